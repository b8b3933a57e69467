package com.NorvoZa.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that draws circles growing and fading out from its centre behind its children
 * while the ripple animation runs.
 */
public class RippleBackground extends RelativeLayout {

	private static final int RIPPLE_COUNT = 4;
	private static final long DURATION = 3000;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mRunning;
	private long mStartTime;

	public RippleBackground(Context context) {
		super(context);
		mPaint.setColor(0xFF0099CC);
	}

	public RippleBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF0099CC);
	}

	public void startRippleAnimation() {
		if (!mRunning) {
			mRunning = true;
			mStartTime = SystemClock.uptimeMillis();
			invalidate();
		}
	}

	public void stopRippleAnimation() {
		mRunning = false;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mRunning) {
			float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
			float elapsed = (SystemClock.uptimeMillis() - mStartTime) % DURATION / (float) DURATION;
			for (int i = 0; i < RIPPLE_COUNT; i++) {
				// Each ripple starts a quarter of the period after the one before.
				float progress = (elapsed + i / (float) RIPPLE_COUNT) % 1f;
				mPaint.setAlpha((int) (160 * (1f - progress)));
				canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * progress, mPaint);
			}
			postInvalidateOnAnimation();
		}
		super.dispatchDraw(canvas);
	}
}
