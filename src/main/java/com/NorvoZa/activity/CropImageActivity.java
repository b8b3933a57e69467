package com.NorvoZa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.GraphicsUtil;
import com.NorvoZa.util.Utils;

/**
 * Shows the centre of the image at the wanted height-to-width ratio (IMAGERATIO, square when not
 * given); Done saves that crop as a JPEG in DIRECTORY_PATH and returns its path in IMAGE_PATH.
 * SHAPE and BITMAPRATIO are sent by callers; every crop is a rectangle and the bitmap's own size
 * is read from the file.
 */
public class CropImageActivity extends Activity {

	public static final String IMAGE_PATH = "image-path";
	public static final String SHAPE = "shape";
	public static final String DIRECTORY_PATH = "directory-path";
	public static final String IMAGERATIO = "image-ratio";
	public static final String BITMAPRATIO = "bitmap-ratio";

	private ImageView mImgCrop;
	private Bitmap mBitmapCrop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_crop_image);
		mImgCrop = (ImageView) GenericView.findViewById(this, R.id.iv_imgShow);
		String path = getIntent().getStringExtra(IMAGE_PATH);
		float ratio = getIntent().getFloatExtra(IMAGERATIO, 1f);
		int[] screenWH = Utils.getInstance().getScreenWidthHeight();
		Bitmap bitmap = GraphicsUtil.getInstance().getBitmapFromPath(path, screenWH[0], screenWH[0]);
		if (bitmap == null) {
			Debug.trace("CropImageActivity: cannot read " + path);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		int width = bitmap.getWidth();
		int height = Math.round(width * ratio);
		if (height > bitmap.getHeight()) {
			height = bitmap.getHeight();
			width = Math.round(height / ratio);
		}
		mBitmapCrop = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
		mImgCrop.setImageBitmap(mBitmapCrop);
	}

	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.iv_imgBack:
				onBackPressed();
				break;
			case R.id.iv_imgDone:
				String croppedPath = GraphicsUtil.getInstance().saveImage(mBitmapCrop, getIntent().getStringExtra(DIRECTORY_PATH));
				if (croppedPath.equals("")) {
					setResult(RESULT_CANCELED);
				} else {
					Intent intent = new Intent();
					intent.putExtra(IMAGE_PATH, croppedPath);
					setResult(RESULT_OK, intent);
				}
				finish();
				break;
		}
	}
}
