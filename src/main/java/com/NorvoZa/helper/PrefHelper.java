/*
 * Wraps the app's default SharedPreferences, obtained from the application context, in static get
 * and set calls keyed by the string constants below. Every write opens a fresh editor, changes one
 * key (or clears them all) and hands it to apply. apply uses Editor.apply through reflection when
 * that method exists and falls back to commit otherwise. Doubles are stored as their raw long bits
 * because the store has no double type.
 */
package com.NorvoZa.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.NorvoZa.BaseApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefHelper {

	/**
	 * Other classes read and write through these strings, so changing a value orphans data already
	 * stored under the old one.
	 */
	public static final String IS_LOGIN_CALL = "isLoginAgain";
	public static final String KEY_TOTAL_LIKE = "totalLikeInnerCall";
	public static String KEY_LANGUAGE_ID = "languageID";
	public static String KEY_USER = "userDetails";
	public static String KEY_AGAIN_LOGIN = "againLogin";
	public static String KEY_APP_CONSTANTS = "appConstants";
	public static String KEY_MOMENT_MORE_COUNT = "moreCount";
	public static String KEY_CURRENCY_SYMBOL = "currencySymbol";
	public static String KEY_LIKE_COUNT = "likeCount";
	public static String KEY_DAILY_LIKES = "dailyLikes";
	public static String KEY_API_COUNTER = "counter";
	public static String KEY_AGE = "age";
	public static String JPUSHKEY = "jpushkey";
	public static String KEY_ZOOM_INST = "zoomInstFirstTime";

	public static void setString(String key, String value) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getAppContext())
				.edit();
		editor.putString(key, value);
		apply(editor);
	}

	public static String getString(String key, String value) {
		SharedPreferences _preference = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getAppContext());
		return _preference.getString(key, value);
	}

	public static void setInt(String key, int value) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getAppContext())
				.edit();
		editor.putInt(key, value);
		apply(editor);
	}

	public static int getInt(String key, int value) {
		SharedPreferences _preference = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getAppContext());
		return _preference.getInt(key, value);
	}

	public static boolean getBoolean(String key, boolean value) {
		SharedPreferences _preference = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getAppContext());
		return _preference.getBoolean(key, value);
	}

	public static void setBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getAppContext())
				.edit();
		editor.putBoolean(key, value);
		apply(editor);
	}

	public static void setLong(String key, long value) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getAppContext())
				.edit();
		editor.putLong(key, value);
		apply(editor);
	}

	public static void setDouble(String key, double value) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getAppContext())
				.edit();
		// Example: 1.0 is stored as the long 4607182418800017408, its IEEE 754 bit pattern.
		editor.putLong(key, Double.doubleToRawLongBits(value));
		apply(editor);
	}

	public static long getDouble(String key, double value) {
		SharedPreferences _preference = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getAppContext());
		// Returns the raw bits, not a double, so callers must apply Double.longBitsToDouble. The
		// default is converted the same way, so a missing key gives back the bits of value.
		return (_preference.getLong(key, Double.doubleToRawLongBits(value)));
	}

	public static void deletePreference(String key) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getAppContext())
				.edit();
		editor.remove(key);
		apply(editor);
	}

	public static void deleteAllPreferences() {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(BaseApplication.getAppContext())
				.edit();
		// Removes every key in the default file, including the stored user, while LoginHelper's
		// in-memory copy stays until the process restarts.
		editor.clear();
		apply(editor);
	}

	// apply compatibility implementation
	private static final Method sApplyMethod = findApplyMethod();

	// returns the apply-method of Editor if available
	private static Method findApplyMethod() {
		try {
			Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
			// Looked up by name rather than called directly, so this class does not depend on
			// apply existing.
			return cls.getMethod("apply");
		} catch (NoSuchMethodException unused) {
			// ignore
		}
		return null;
	}

	// uses Editor.apply if available
	public static void apply(SharedPreferences.Editor editor) {
		if (sApplyMethod != null) {
			try {
				// apply updates memory at once and writes to disk in the background. If the
				// reflective call throws, control falls through to commit, so the change is still
				// written, synchronously.
				sApplyMethod.invoke(editor);
				return;
			} catch (InvocationTargetException unused) {
				// ignore
			} catch (IllegalAccessException unused) {
				// ignore
			}
		}
		editor.commit();
	}
}
