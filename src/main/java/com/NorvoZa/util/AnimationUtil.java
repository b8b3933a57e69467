package com.NorvoZa.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Ready-made view animations.
 */
public class AnimationUtil {

	/** Scales about the view's centre. */
	public static Animation scaleAnimation(int duration, float fromX, float toX, float fromY, float toY) {
		Animation animation = new ScaleAnimation(fromX, toX, fromY, toY,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		return animation;
	}

	public static Animation alphaAnimation(float fromAlpha, float toAlpha, int duration) {
		Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setDuration(duration);
		return animation;
	}

	/** Slides the view out to the left by its own width. */
	public static Animation outToLeftAnimation(int duration) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(duration);
		return animation;
	}

	/**
	 * Runs the animations on the view at the same time, held after they end when fillAfter is
	 * set. Separate startAnimation calls would let each one replace the one before.
	 */
	public static void startTogether(View view, boolean fillAfter, Animation... animations) {
		AnimationSet set = new AnimationSet(false);
		for (Animation animation : animations) {
			set.addAnimation(animation);
		}
		set.setFillAfter(fillAfter);
		view.startAnimation(set);
	}
}
