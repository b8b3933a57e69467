/*
 * Supplies the preference fragments to a fragment pager, with the page count fixed by the
 * constructor argument.
 */
package com.NorvoZa.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.NorvoZa.fragment.Preference_1_Fragment;
import com.NorvoZa.fragment.Preference_2_Fragment;
import com.NorvoZa.fragment.Preference_3_Fragment;

public class PreferencePagerAdapter extends FragmentStatePagerAdapter {

    private int numOfTabs;

    public PreferencePagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.numOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        // Positions 0, 1 and 2 create Preference_1, _2 and _3 fragments in that order. Any other
        // position returns null, so a numOfTabs above three reaches pages with no fragment.
        switch (position) {
            case 0:
                fragment = new Preference_1_Fragment();
                break;
            case 1:
                fragment = new Preference_2_Fragment();
                break;
            case 2:
                fragment = new Preference_3_Fragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
