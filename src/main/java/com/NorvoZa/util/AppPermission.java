package com.NorvoZa.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.NorvoZa.R;

/**
 * Runtime permission checks, and the dialog that sends the user to the app's system settings
 * after a permission was refused.
 */
public class AppPermission {

	private static boolean isGranted(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isCameraPermissionGranted(Activity activity) {
		return isGranted(activity, Manifest.permission.CAMERA);
	}

	public static boolean isReadExternalStoragePermissionGranted(Activity activity) {
		return isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	public static boolean isMicrophonePermissionGranted(Activity activity) {
		return isGranted(activity, Manifest.permission.RECORD_AUDIO);
	}

	public static boolean isLocationPermissionGranted(Activity activity) {
		return isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/** True when every requested permission was granted. */
	public static boolean isPermissionVerified(int[] grantResults) {
		if (grantResults == null || grantResults.length == 0) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
		return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
	}

	/**
	 * Explains why the permission is needed and offers the app's settings page.
	 *
	 * @param cancelable whether the user may close the dialog without going to the settings
	 */
	public static void showSettingsDialog(final Activity activity, String title, String message, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(cancelable)
				.setPositiveButton(R.string.str_go_to_setting, new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", activity.getPackageName(), null));
						activity.startActivity(intent);
					}
				});
		if (cancelable) {
			builder.setNegativeButton(R.string.str_cancel, null);
		}
		builder.show();
	}
}
