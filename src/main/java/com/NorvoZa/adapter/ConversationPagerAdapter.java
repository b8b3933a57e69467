/*
 * Supplies the fragments of a tabbed pager. Position 0 is a ConversationFragment and position 1 an
 * AllMatchedListFragment, and each gets the constructor's isFromInner flag as a boolean argument.
 * getCount returns the tab count passed in. setPrimaryItem records whichever fragment the pager
 * makes primary, so getCurrentFragment can return it.
 */
package com.NorvoZa.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.NorvoZa.fragment.AllMatchedListFragment;
import com.NorvoZa.fragment.ConversationFragment;

public class ConversationPagerAdapter extends FragmentStatePagerAdapter {

    private Fragment mCurrentFragment;
    private Bundle bundle;
    private int numOfTabs;
    private boolean isFromInner;
    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public ConversationPagerAdapter(FragmentManager fm, int NumOfTabs, boolean isFromInnerbackpress) {
        super(fm);
        this.numOfTabs = NumOfTabs;
        this.isFromInner=isFromInnerbackpress;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The field is updated before calling super, so getCurrentFragment returns the new page.
        // It stays null until the pager first calls this method.
        if (getCurrentFragment() != object) {
            mCurrentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        // Any index other than 0 or 1 returns null, so the tab count passed to the constructor
        // must not exceed 2.
        switch (i) {
            case 0:
                fragment = new ConversationFragment();
                bundle = new Bundle();
                bundle.putBoolean("isFromInner",isFromInner);
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new AllMatchedListFragment();
                bundle = new Bundle();
                bundle.putBoolean("isFromInner",isFromInner);
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
