/*
 * Paints the source through a clamped BitmapShader into a new bitmap of the same size. Only a
 * rounded rectangle inset by mMargin on every side is filled, so the margin stays transparent. The
 * source is recycled because a new bitmap is returned. key() includes both parameters so each
 * radius and margin pair is cached apart.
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
 * Picasso transformation: the image with rounded corners, inset by a transparent margin.
 */
public class RoundedTransformation implements Transformation {

	private final int mRadius;
	private final int mMargin;

	public RoundedTransformation(int radius, int margin) {
		mRadius = radius;
		mMargin = margin;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		new Canvas(output).drawRoundRect(new RectF(mMargin, mMargin, source.getWidth() - mMargin,
				source.getHeight() - mMargin), mRadius, mRadius, paint);
		if (source != output) {
			source.recycle();
		}
		return output;
	}

	@Override
	public String key() {
		return "rounded(radius=" + mRadius + ", margin=" + mMargin + ")";
	}
}
