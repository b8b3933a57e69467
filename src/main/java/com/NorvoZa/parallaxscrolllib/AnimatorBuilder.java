package com.NorvoZa.parallaxscrolllib;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the views that move with the sticky header and moves them as it scrolls.
 */
public class AnimatorBuilder {

	private final List<View> mParallaxViews = new ArrayList<View>();

	public static AnimatorBuilder create() {
		return new AnimatorBuilder();
	}

	/** The view moves down by half of what the header moves up, so it seems to scroll slower. */
	public AnimatorBuilder applyVerticalParallax(View view) {
		mParallaxViews.add(view);
		return this;
	}

	void animate(int scrolledY) {
		for (View view : mParallaxViews) {
			view.setTranslationY(scrolledY / 2f);
		}
	}
}
