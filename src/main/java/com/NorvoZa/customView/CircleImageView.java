/*
 * Rebuilds a circle path each time the view's size changes. onDraw clips the canvas to that path
 * around ImageView's normal drawing, so nothing outside the circle is painted.
 */
package com.NorvoZa.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image clipped to the largest circle that fits the view.
 */
public class CircleImageView extends ImageView {

	private final Path mClip = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mClip.reset();
		// For a 100x60 view the circle is centred at (50, 30) with radius 30.
		mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int save = canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		// Restoring to the saved count removes the clip, so drawing done on this canvas afterwards
		// is not clipped.
		canvas.restoreToCount(save);
	}
}
