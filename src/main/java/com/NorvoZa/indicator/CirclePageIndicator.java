/*
 * Draws one circle per ViewPager page: the current page's circle is filled and the others are
 * outlined. setViewPager makes the indicator the pager's page change listener. Page selection
 * updates mCurrentPage and redraws, and every callback is also passed on to the listener set with
 * setOnPageChangeListener. onMeasure and onDraw size and centre the row from the adapter's page
 * count and mRadius.
 */
package com.NorvoZa.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager; the dot of the current page is filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	/**
	 * Outside listener that page callbacks are forwarded to; it may be null.
	 */
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * Dot radius in pixels, 3 dp by default after conversion with the screen density.
	 */
	private float mRadius;
	private int mCurrentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 3 * getResources().getDisplayMetrics().density;
		mPaintPage.setStyle(Paint.Style.STROKE);
		mPaintPage.setStrokeWidth(getResources().getDisplayMetrics().density);
		mPaintPage.setColor(0xFFFFFFFF);
		mPaintFill.setColor(0xFFFFFFFF);
	}

	public void setRadius(float radius) {
		mRadius = radius;
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view) {
		// The old pager is unhooked so it no longer moves this indicator.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs setViewPager first, because mViewPager is used directly.
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	private int getCount() {
		// No pager or no adapter counts as zero pages, which draws nothing.
		return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// n dots of width 2r with 2r gaps need (4n - 2)r, so 3 pages with r = 6 px need 60 px plus
		// padding. The + 1 covers the truncation to int.
		int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, 4 * count - 2) * mRadius) + 1;
		// Height is one diameter plus the outline's stroke width, plus padding.
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + mPaintPage.getStrokeWidth()) + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// Dots are 2 radii wide with 2 radii between them, centred in the view.
		float step = 4 * mRadius;
		float rowWidth = (4 * count - 2) * mRadius;
		// left is the first dot's centre: the row is centred in the padded width and then shifted
		// by one radius.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + mRadius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
		}
	}
}
