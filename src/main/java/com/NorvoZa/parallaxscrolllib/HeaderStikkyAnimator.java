package com.NorvoZa.parallaxscrolllib;

/**
 * Moves views of a sticky header while it is pushed up; subclasses say which views and how.
 */
public abstract class HeaderStikkyAnimator {

	private AnimatorBuilder mAnimatorBuilder;

	public abstract AnimatorBuilder getAnimatorBuilder();

	/** @param scrolledY how far the header is pushed up, 0 up to its height less its least height */
	public void onScroll(int scrolledY) {
		if (mAnimatorBuilder == null) {
			mAnimatorBuilder = getAnimatorBuilder();
		}
		mAnimatorBuilder.animate(scrolledY);
	}
}
