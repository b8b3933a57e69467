/*
 * Draws the source through a BitmapShader as a rounded rectangle that fills a new bitmap of the
 * same size. It then strokes a border in mBorderColor on top with the same corner radius, recycles
 * the source and returns the new bitmap. key() includes radius and colour so that each combination
 * is cached apart.
 */
package com.NorvoZa.customView;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation: the image with rounded corners and a border line of the given colour.
 */
public class RoundedTransformationWithBorderColor implements Transformation {

	private final int mRadius;
	private final int mBorderColor;

	public RoundedTransformationWithBorderColor(int radius, int borderColor) {
		mRadius = radius;
		mBorderColor = borderColor;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		// The border is a thirtieth of the shorter side, but at least 2px: a 300x240 image gives
		// 240 / 30 = 8, and a 45x45 image gives 1, raised to 2.
		float border = Math.max(2, Math.min(width, height) / 30);
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		RectF rect = new RectF(0, 0, width, height);
		canvas.drawRoundRect(rect, mRadius, mRadius, paint);
		Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(border);
		borderPaint.setColor(mBorderColor);
		// A stroke is centred on its path, so insetting the rectangle by half the border width
		// keeps the whole border inside the bitmap instead of half cut off.
		rect.inset(border / 2, border / 2);
		canvas.drawRoundRect(rect, mRadius, mRadius, borderPaint);
		if (source != output) {
			source.recycle();
		}
		return output;
	}

	@Override
	public String key() {
		return "roundedBorder(radius=" + mRadius + ", color=" + mBorderColor + ")";
	}
}
