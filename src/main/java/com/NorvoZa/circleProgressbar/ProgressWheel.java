/*
 * Draws a ring as large as fits, centred in the padded area. A light grey full circle serves as
 * the track. A red arc of mProgress degrees is drawn over it, starting at twelve o'clock and
 * running clockwise. setProgress clamps the value and invalidates, so the next onDraw reads the
 * new angle.
 */
package com.NorvoZa.circleProgressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc drawn over it clockwise from the top; the arc spans the progress in degrees.
 */
public class ProgressWheel extends View {

	private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();
	private int mProgress;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float width = 3 * getResources().getDisplayMetrics().density;
		mRimPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setStrokeWidth(width);
		mRimPaint.setColor(0xFFDDDDDD);
		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setStrokeWidth(width);
		mBarPaint.setColor(0xFFE53935);
	}

	/** @param progress degrees of the arc, 0 to 360 */
	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(progress, 360));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A stroke is centred on its path, so the oval is inset by half the 3dp stroke width to
		// keep the whole line inside the square rather than cut off at its edges.
		float inset = mRimPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		// Centres the square along the longer axis: in a 200x100 view with no padding, size is 100
		// and left is (200 - 100) / 2 = 50.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		mBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
		canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
		// An angle of -90 is the top of the oval; 0 progress draws nothing and 360 draws a full
		// red ring over the track.
		canvas.drawArc(mBounds, -90, mProgress, false, mBarPaint);
	}
}
