package com.NorvoZa.listener;

import com.NorvoZa.BaseFragment;

/**
 * A fragment that gets the back key first. On start it registers itself with its activity when
 * the activity implements BackHandlerInterface; the activity then calls onBackPressed and
 * handles back itself only when that returns false.
 */
public abstract class BackPressHandler extends BaseFragment {

	public interface BackHandlerInterface {
		void setSelectedFragment(BackPressHandler selectedFragment);
	}

	/**
	 * @return true when the fragment consumed the back key
	 */
	public abstract boolean onBackPressed();

	@Override public void onStart() {
		super.onStart();
		if (getActivity() instanceof BackHandlerInterface) {
			((BackHandlerInterface) getActivity()).setSelectedFragment(this);
		}
	}
}
