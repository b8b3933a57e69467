package com.NorvoZa.imageProcessing;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Pixel filters of the contest photo editor; each returns a new bitmap and leaves the source as is.
 */
public class ImageEditore {

	/** Adds value (0 = unchanged) to the red, green and blue of every pixel. */
	public static Bitmap makeBrightnessBitmap(Bitmap bitmap, int value) {
		int[] pixels = getPixels(bitmap);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = Color.argb(Color.alpha(p), clamp(Color.red(p) + value), clamp(Color.green(p) + value), clamp(Color.blue(p) + value));
		}
		return toBitmap(pixels, bitmap);
	}

	/** Spreads the colours away from mid-grey by 1 + value / 100 (0 = unchanged). */
	public static Bitmap makeContrastBitmap(Bitmap bitmap, int value) {
		float factor = 1f + value / 100f;
		int[] pixels = getPixels(bitmap);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = Color.argb(Color.alpha(p), clamp(Math.round((Color.red(p) - 128) * factor) + 128),
					clamp(Math.round((Color.green(p) - 128) * factor) + 128), clamp(Math.round((Color.blue(p) - 128) * factor) + 128));
		}
		return toBitmap(pixels, bitmap);
	}

	/** Multiplies every pixel by the colour shade (an ARGB int; its alpha is ignored). */
	public static Bitmap makeShadingFilterBitmap(Bitmap bitmap, int shade) {
		int[] pixels = getPixels(bitmap);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = Color.argb(Color.alpha(p), Color.red(p) * Color.red(shade) / 255, Color.green(p) * Color.green(shade) / 255,
					Color.blue(p) * Color.blue(shade) / 255);
		}
		return toBitmap(pixels, bitmap);
	}

	static int[] getPixels(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	static Bitmap toBitmap(int[] pixels, Bitmap source) {
		return Bitmap.createBitmap(pixels, source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
	}

	static int clamp(int value) {
		return Math.max(0, Math.min(255, value));
	}
}
