package com.NorvoZa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes the contest selfie with the device's camera into the file whose path comes as the String
 * extra MediaStore.EXTRA_OUTPUT, and answers RESULT_OK with the picture's "width" and "height".
 */
public class CaptureActivity extends Activity {

	private static final int CAMERA_REQUEST = 0;
	private String mPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPath = getIntent().getStringExtra(MediaStore.EXTRA_OUTPUT);
		if (savedInstanceState == null) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPath)));
			startActivityForResult(intent, CAMERA_REQUEST);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mPath, options);
		if (resultCode == RESULT_OK && options.outWidth > 0) {
			Intent result = new Intent();
			result.putExtra("width", options.outWidth);
			result.putExtra("height", options.outHeight);
			setResult(RESULT_OK, result);
		}
		finish();
	}
}
