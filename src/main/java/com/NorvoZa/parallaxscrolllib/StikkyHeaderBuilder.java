package com.NorvoZa.parallaxscrolllib;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * Sticks a header over the top of a ScrollView. The header is a view laid over the ScrollView
 * (not inside it); the scroll content is padded by the header's height so that it starts below
 * it. As the content scrolls, the header is pushed up with it until only its least height shows.
 */
public class StikkyHeaderBuilder {

	private final ScrollView mScrollView;
	private View mHeader;
	private int mMinHeight;
	private HeaderStikkyAnimator mAnimator;

	private StikkyHeaderBuilder(ScrollView scrollView) {
		mScrollView = scrollView;
	}

	public static StikkyHeaderBuilder stickTo(ScrollView scrollView) {
		return new StikkyHeaderBuilder(scrollView);
	}

	public StikkyHeaderBuilder setHeader(int headerId, ViewGroup root) {
		mHeader = root.findViewById(headerId);
		return this;
	}

	/** @param minHeight least height of the header in pixels */
	public StikkyHeaderBuilder minHeightHeaderDim(int minHeight) {
		mMinHeight = minHeight;
		return this;
	}

	public StikkyHeaderBuilder animator(HeaderStikkyAnimator animator) {
		mAnimator = animator;
		return this;
	}

	public void build() {
		ViewTreeObserver observer = mScrollView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				update();
			}
		});
		observer.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				update();
			}
		});
		update();
	}

	private void update() {
		if (mScrollView.getChildCount() > 0) {
			View content = mScrollView.getChildAt(0);
			if (content.getPaddingTop() != mHeader.getHeight()) {
				content.setPadding(content.getPaddingLeft(), mHeader.getHeight(), content.getPaddingRight(),
						content.getPaddingBottom());
			}
		}
		int pushed = Math.min(mScrollView.getScrollY(), Math.max(0, mHeader.getHeight() - mMinHeight));
		mHeader.setTranslationY(-pushed);
		if (mAnimator != null) {
			mAnimator.onScroll(pushed);
		}
	}
}
