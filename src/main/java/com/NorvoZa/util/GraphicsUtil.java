package com.NorvoZa.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap helpers: decoding at a wanted size, bytes for share thumbnails, saving to a folder.
 */
public class GraphicsUtil {

	private static GraphicsUtil instance;

	private GraphicsUtil() {
	}

	public static GraphicsUtil getInstance() {
		if (instance == null) instance = new GraphicsUtil();
		return instance;
	}

	public byte[] bitmapToByteArray(Bitmap bitmap) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
		return output.toByteArray();
	}

	/**
	 * Decodes the file, halving its size while it stays at least width x height.
	 */
	public Bitmap getBitmapFromPath(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Saves the bitmap as a JPEG in the given folder.
	 *
	 * @return the saved file's path, or "" when it could not be written
	 */
	public String saveImage(Bitmap bitmap, String directory) {
		File dir = new File(directory);
		dir.mkdirs();
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream output = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
			output.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			Debug.trace("saveImage failed: " + e);
			return "";
		}
	}
}
