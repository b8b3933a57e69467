/*
 * Base fragment that takes the shared DatabaseHelper from BaseApplication in onCreate. It also
 * changes the exit animation: when a child fragment exits because its parent is being removed, it
 * plays a no-change alpha animation instead of the default. That animation lasts as long as the
 * parent's pending animation, so the child stays drawn while the parent animates away. The
 * duration is read reflectively from the support Fragment's private mNextAnim field, with 250 ms
 * as the fallback.
 */
package com.NorvoZa;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.NorvoZa.helper.DatabaseHelper;
import com.NorvoZa.util.Debug;

import java.lang.reflect.Field;

public class BaseFragment extends android.support.v4.app.Fragment {


	public DatabaseHelper dbHelper;
	private final static int DEFAULT_CHILD_ANIMATION_DURATION = 250;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbHelper = BaseApplication.dbHelper;
	}


	@Override public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation animation;
		Fragment parent = getParentFragment();
		if (!enter
				&& parent != null
				&& parent.isRemoving()) {
			// An alpha of 1 to 1 keeps the child fully opaque for the whole duration rather than
			// fading it.
			animation = new AlphaAnimation(1, 1);
			animation.setDuration(getNextAnimationDuration(parent, DEFAULT_CHILD_ANIMATION_DURATION));
		} else {
			animation = super.onCreateAnimation(transit, enter, nextAnim);
		}
		return animation;
	}

	private static long getNextAnimationDuration(Fragment fragment, long defValue) {
		try {
			// Attempt to get the resource ID of the next animation that
			// will be applied to the given fragment.
			Field nextAnimField = Fragment.class.getDeclaredField("mNextAnim");
			// mNextAnim is private to the support library. If it is renamed, getDeclaredField
			// throws NoSuchFieldException and the 250 ms default is used.
			nextAnimField.setAccessible(true);
			int nextAnimResource = nextAnimField.getInt(fragment);
			// A resource id of 0 (no pending animation) cannot be loaded, so
			// Resources.NotFoundException is thrown and defValue is returned by the catch below.
			Animation nextAnim = AnimationUtils.loadAnimation(fragment.getActivity(), nextAnimResource);

			// ...and if it can be loaded, return that animation's duration
			return (nextAnim == null) ? defValue : nextAnim.getDuration();
		} catch (NoSuchFieldException | IllegalAccessException | Resources.NotFoundException ex) {
			Debug.trace("NoSuchFieldException|IllegalAccessException|Resources.NotFoundException throws");
			return defValue;
		}
	}
}
