/*
 * Runs as an AsyncTask. doInBackground streams the URL given as the first parameter into a file in
 * BaseConstants.DOWNLOAD_DIRECTORY, named by getFileNameFromURL, and returns the file's absolute
 * path, or null on any exception. onPostExecute runs on the main thread and takes that path. When
 * the path is set, it broadcasts a media-scanner request for the file and shows the saved toast;
 * when it is null, it shows the failure toast.
 */
package com.NorvoZa.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves the image at the given URL into the pictures folder (BaseConstants.DOWNLOAD_DIRECTORY),
 * makes it known to the gallery and tells the user by toast.
 */
public class DownloadImage extends AsyncTask<String, Void, String> {

	private Context context;

	public DownloadImage(Context context) {
		this.context = context;
	}

	@Override protected String doInBackground(String... params) {
		try {
			File dir = new File(BaseConstants.DOWNLOAD_DIRECTORY);
			// If the folder cannot be created, opening the FileOutputStream throws, and the catch
			// below returns null, which leads to the failure toast.
			dir.mkdirs();
			File file = new File(dir, Utils.getInstance().getFileNameFromURL(params[0]));
			// try-with-resources closes both streams even when reading or writing throws part way
			// through the copy.
			try (InputStream input = new URL(params[0]).openStream(); OutputStream output = new FileOutputStream(file)) {
				byte[] buffer = new byte[4096];
				int count;
				while ((count = input.read(buffer)) != -1) {
					output.write(buffer, 0, count);
				}
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			Debug.trace("DownloadImage", "failed: " + e);
			return null;
		}
	}

	@Override protected void onPostExecute(String path) {
		if (path != null) {
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
			ToastHelper.displayCustomToast(context.getString(R.string.str_image_saved));
		} else {
			ToastHelper.displayCustomToast(context.getString(R.string.str_image_download_failed));
		}
	}
}
