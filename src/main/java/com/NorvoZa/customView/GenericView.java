/*
 * Three overloads call findViewById on a View, Dialog or Activity and cast the result to the type
 * the caller assigns it to. A wrong type fails with ClassCastException where the result is used,
 * not inside these methods.
 */
package com.NorvoZa.customView;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * findViewById that returns the view already typed as the caller's variable.
 */
public class GenericView {

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(View view, int id) {
		return (T) view.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(Dialog dialog, int id) {
		return (T) dialog.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}
}
