package com.NorvoZa.util;

import android.util.Log;

/**
 * Debug logging through android.util.Log.
 */
public class Debug {

	private static final String TAG = "NorvoZa";

	public static void trace(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	public static void trace(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}
}
