package com.NorvoZa.imageProcessing;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Colour saturation of the contest photo editor.
 */
public class ImageProcessor {

	/** Moves every pixel away from its grey by 1 + degree / 100 (0 = unchanged); returns a new bitmap. */
	public static Bitmap tintImage(Bitmap bitmap, int degree) {
		float factor = 1f + degree / 100f;
		int[] pixels = ImageEditore.getPixels(bitmap);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			float grey = 0.299f * Color.red(p) + 0.587f * Color.green(p) + 0.114f * Color.blue(p);
			pixels[i] = Color.argb(Color.alpha(p), ImageEditore.clamp(Math.round(grey + (Color.red(p) - grey) * factor)),
					ImageEditore.clamp(Math.round(grey + (Color.green(p) - grey) * factor)),
					ImageEditore.clamp(Math.round(grey + (Color.blue(p) - grey) * factor)));
		}
		return ImageEditore.toBitmap(pixels, bitmap);
	}
}
