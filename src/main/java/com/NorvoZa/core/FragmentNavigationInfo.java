package com.NorvoZa.core;

import android.support.v4.app.Fragment;

/**
 * One entry of an activity's navigation stack.
 */
public class FragmentNavigationInfo {

	private Fragment fragment;

	public FragmentNavigationInfo(Fragment fragment) {
		this.fragment = fragment;
	}

	public Fragment getFragment() {
		return fragment;
	}
}
