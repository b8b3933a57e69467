package com.NorvoZa.slidingMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Left drawer: the menu lies behind the activity content, which moves right to uncover it.
 * The menu opens and closes at once; a swipe from the left edge opens it, a swipe to the left or
 * a tap on the uncovered content strip closes it.
 */
public class SlidingMenu extends FrameLayout {

	private final FrameLayout mContent;
	private final GradientDrawable mShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
			new int[]{0x66000000, 0x00000000});
	private final int mTouchSlop;
	private final int mEdgeWidth;
	private View mMenu;
	private int mBehindOffset;
	private int mShadowWidth;
	private boolean mMenuShowing;
	private boolean mSlidingEnabled = true;
	private boolean mTracking;
	private float mDownX;

	public SlidingMenu(Context context) {
		super(context);
		mContent = new FrameLayout(context);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mEdgeWidth = (int) (48 * getResources().getDisplayMetrics().density);
	}

	public void setMenu(int layoutId) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		mMenu.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
		addView(mMenu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getMenu() {
		return mMenu;
	}

	/** Only a left menu is offered (mode 0). */
	public void setMode(int mode) {
	}

	/** The edge swipe always starts within the left margin (touch mode 0). */
	public void setTouchModeAbove(int touchMode) {
	}

	/** The menu opens at once, so it never shows a part-faded state. */
	public void setFadeDegree(float degree) {
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	/** Width of the content strip that stays in view while the menu is open. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setSlidingEnabled(boolean enabled) {
		mSlidingEnabled = enabled;
	}

	/** Moves the activity's content into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (parent.getChildCount() > 0) {
			View child = parent.getChildAt(0);
			parent.removeViewAt(0);
			mContent.addView(child);
		}
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		setMenuShowing(true);
	}

	public void toggle(boolean animate) {
		setMenuShowing(!mMenuShowing);
	}

	private void setMenuShowing(boolean showing) {
		mMenuShowing = showing;
		if (mMenu != null) {
			mMenu.setVisibility(showing ? VISIBLE : INVISIBLE);
		}
		mContent.setTranslationX(showing ? getMenuWidth() : 0);
		invalidate();
	}

	private int getMenuWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMenu != null) {
			mMenu.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - mBehindOffset);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mContent.setTranslationX(mMenuShowing ? getMenuWidth() : 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mMenuShowing && mShadowWidth > 0) {
			int left = (int) mContent.getTranslationX();
			mShadow.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = ev.getX();
				// While the menu is open, the uncovered content strip only closes the menu.
				mTracking = mMenuShowing ? mDownX >= getMenuWidth() || mSlidingEnabled
						: mSlidingEnabled && mDownX < mEdgeWidth;
				return mMenuShowing && mDownX >= getMenuWidth();
			case MotionEvent.ACTION_MOVE:
				return mTracking && Math.abs(ev.getX() - mDownX) > mTouchSlop;
			default:
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mTracking) {
			return false;
		}
		float dx = ev.getX() - mDownX;
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (mSlidingEnabled && !mMenuShowing && dx > mTouchSlop) {
					mTracking = false;
					setMenuShowing(true);
				} else if (mSlidingEnabled && mMenuShowing && dx < -mTouchSlop) {
					mTracking = false;
					setMenuShowing(false);
				}
				break;
			case MotionEvent.ACTION_UP:
				mTracking = false;
				if (mMenuShowing && Math.abs(dx) <= mTouchSlop && mDownX >= getMenuWidth()) {
					setMenuShowing(false);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				mTracking = false;
				break;
		}
		return true;
	}
}
