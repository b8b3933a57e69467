/*
 * Supplies one ManageUserProfileFragment per tab and passes it an int "userType" argument:
 * position 0 gets the liked type, 1 favourite, 2 rejected and 3 blocked. Each getItem call builds
 * a fresh fragment and appends it to a static list that is shared by all instances and returned by
 * getFragmentsList. The tab count comes from the constructor, not from the switch.
 */
package com.NorvoZa.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.NorvoZa.enumeration.ManageUser;
import com.NorvoZa.fragment.ManageUserProfileFragment;

import java.util.List;

/**
 * Tab ViewPagerAdapter
 */
public class ManageUserPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Scratch bundle that each getItem call replaces.
     */
    private Bundle bundle;
    /**
     * Static, so each constructor call rebinds it to the latest list passed in; getItem appends to
     * it every time the pager asks for a fragment, including re-creations of a tab it has already
     * built.
     */
    public static List<Fragment> fragments;
    private int numOfTabs;

    public ManageUserPagerAdapter(FragmentManager fm, int NumOfTabs, List<Fragment> fragments) {
        super(fm);
        this.numOfTabs = NumOfTabs;
        ManageUserPagerAdapter.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 fall through the switch and return null.
        ManageUserProfileFragment tabLayoutFragment = null;
        switch (position) {
            case 0:
                tabLayoutFragment = new ManageUserProfileFragment();

                bundle = new Bundle();
                bundle.putInt("userType", ManageUser.LIKED.getUserType());
                tabLayoutFragment.setArguments(bundle);

                fragments.add(tabLayoutFragment);
                break;
            case 1:
                tabLayoutFragment = new ManageUserProfileFragment();

                bundle = new Bundle();
                bundle.putInt("userType", ManageUser.FAVOURITE.getUserType());
                tabLayoutFragment.setArguments(bundle);

                fragments.add(tabLayoutFragment);
                break;
            case 2:
                tabLayoutFragment = new ManageUserProfileFragment();

                bundle = new Bundle();
                bundle.putInt("userType", ManageUser.REJECTED.getUserType());
                tabLayoutFragment.setArguments(bundle);

                fragments.add(tabLayoutFragment);
                break;
            case 3:
                tabLayoutFragment = new ManageUserProfileFragment();

                bundle = new Bundle();
                bundle.putInt("userType", ManageUser.BLOCKED.getUserType());
                tabLayoutFragment.setArguments(bundle);

                fragments.add(tabLayoutFragment);
                break;
        }
        return tabLayoutFragment;
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }

    public static List<Fragment> getFragmentsList() {
        return fragments;
    }
}
