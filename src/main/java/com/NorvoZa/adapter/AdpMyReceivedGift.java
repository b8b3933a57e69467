/*
 * Gives a pager the two received-gift tab fragments and records in mCurrentFragment which one is
 * on screen.
 */
package com.NorvoZa.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.NorvoZa.fragment.MyGiftsFragment;
import com.NorvoZa.fragment.MysteryHongbaoFragment;

/**
 * Pager for the two received-gift tabs: gifts and mystery hongbao gifts.
 */
public class AdpMyReceivedGift extends FragmentStatePagerAdapter {

	public Fragment mCurrentFragment;
	private int numOfTabs;

	public AdpMyReceivedGift(FragmentManager fm, int numOfTabs) {
		super(fm);
		this.numOfTabs = numOfTabs;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		if (mCurrentFragment != object) {
			// Updated each time the pager sets its primary page, so mCurrentFragment follows the
			// visible tab.
			mCurrentFragment = ((Fragment) object);
		}
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public Fragment getItem(int i) {
		Fragment fragment = null;
		switch (i) {
			case 0:
				fragment = new MyGiftsFragment();
				break;
			case 1:
				fragment = new MysteryHongbaoFragment();
				break;
		}
		// Positions other than 0 and 1 give null, so numOfTabs must not be above 2.
		return fragment;
	}

	@Override
	public int getCount() {
		return numOfTabs;
	}
}
