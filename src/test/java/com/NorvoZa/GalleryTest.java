/*
 * Exercises the picture picker, the caption screen and the crop screen in Robolectric, with the
 * device's media store replaced by an in-memory provider. Each test clears the shared list of
 * picture paths, writes real PNG files to disk and registers the provider under the media store
 * authority before the gallery activity starts. It then checks what the picker hands back. Results
 * go from one activity to the next through the shadows' recorded result codes and intents. That
 * covers the gallery's returned image path and caption, the preview screen's result fed back into
 * the gallery, and the crop screen's cropped file. Image sizes are checked by reading only the
 * file headers.
 */
package com.NorvoZa;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.NorvoZa.activity.CropImageActivity;
import com.NorvoZa.activity.GalleryActivity;
import com.NorvoZa.activity.ShowImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picking a picture from the device (gallery grid, camera, caption) and cropping it. */
public class GalleryTest extends AppTestCase {

	@Test
	public void pickedPictureComesBackAsCopyAndIsCroppedToTheRatio() throws Exception {
		// A 40 by 30 picture, so the width and height checks below can tell the two sides apart.
		File picture = picture(40, 30);
		MediaRows.paths.clear();
		MediaRows.paths.add(picture.getPath());
		// Passing true shows the camera button as well as marking the pick as a selfie.
		GalleryActivity gallery = gallery(true);
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.iv_imgCamera).getVisibility());
		GridView grid = (GridView) gallery.findViewById(R.id.gridGallery);
		waitFor("the pictures", () -> grid.getCount() == 1);
		assertEquals(View.GONE, gallery.findViewById(R.id.tv_txtNoData).getVisibility());
		// In selfie mode the pick finishes the gallery at once, with no caption step.
		shadowOf(grid).performItemClick(0);

		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		String copy = shadowOf(gallery).getResultIntent().getStringExtra(GalleryActivity.IMAGE_PATH);
		// The returned path must differ from the source, so the gallery hands back a copy rather
		// than the device's own file, at the same 40 by 30 size.
		assertNotEquals(picture.getPath(), copy);
		assertSize(copy, 40, 30);

		// Crops are the centre at IMAGERATIO (height per width).
		assertSize(crop(copy, 1.26f), 24, 30);
	}

	@Test
	public void noPicturesOnTheDeviceShowsTheEmptyText() {
		MediaRows.paths.clear();
		// With no media rows and no selfie flag, neither the grid nor the camera button should be
		// visible, only the empty text.
		GalleryActivity gallery = gallery(false);
		waitFor("the empty text", () -> gallery.findViewById(R.id.tv_txtNoData).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, gallery.findViewById(R.id.gridGallery).getVisibility());
		assertEquals(View.GONE, gallery.findViewById(R.id.iv_imgCamera).getVisibility());
	}

	@Test
	public void momentPictureGetsACaptionBeforeItComesBack() throws Exception {
		MediaRows.paths.clear();
		MediaRows.paths.add(picture(20, 20).getPath());
		GalleryActivity gallery = gallery(false);
		GridView grid = (GridView) gallery.findViewById(R.id.gridGallery);
		waitFor("the pictures", () -> grid.getCount() == 1);
		shadowOf(grid).performItemClick(0);

		ShadowActivity shadow = shadowOf(gallery);
		// Outside selfie mode a pick opens the preview screen for a result instead of finishing;
		// the test builds that screen itself from the recorded intent.
		Intent preview = shadow.getNextStartedActivityForResult().intent;
		ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class, preview).setup().get();
		tap(show.getWindow().getDecorView(), R.id.iv_imgDone);
		View caption = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The caption is typed with surrounding spaces, and the result below must come back
		// trimmed.
		type(caption, R.id.et_edtStatus, "  At the lake ");
		tap(caption, R.id.bt_btnShare);
		// The preview's result is handed back to the gallery by hand, since the two activities are
		// not linked by a real task.
		shadow.receiveResult(preview, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());

		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("At the lake", shadow.getResultIntent().getStringExtra(GalleryActivity.CAPTION));
		assertSize(shadow.getResultIntent().getStringExtra(GalleryActivity.IMAGE_PATH), 20, 20);
	}

	@Test
	public void cameraShotAsksPermissionAndComesBackWithoutCaption() throws Exception {
		MediaRows.paths.clear();
		GalleryActivity gallery = gallery(true);
		tap(gallery.getWindow().getDecorView(), R.id.iv_imgCamera);
		ShadowActivity shadow = shadowOf(gallery);
		// Tapping the camera first asks for the camera permission; only after the grant below is
		// the capture intent started.
		assertEquals(Manifest.permission.CAMERA, shadow.getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// Grant result 0 is the platform's granted value; the request code must match the one the
		// gallery used, or it would ignore the answer.
		gallery.onRequestPermissionsResult(103, new String[]{Manifest.permission.CAMERA}, new int[]{0});

		Intent camera = shadow.getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The shot is written to the file the capture intent asked for, as a camera app would,
		// before the result is delivered.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", shot);
		shadow.receiveResult(camera, Activity.RESULT_OK, null);

		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// A camera shot comes back with an empty caption rather than a missing one.
		assertEquals("", shadow.getResultIntent().getStringExtra(GalleryActivity.CAPTION));
		assertSize(shadow.getResultIntent().getStringExtra(GalleryActivity.IMAGE_PATH), 30, 20);
		// The gallery returns a copy and removes the temporary camera file.
		assertFalse(shot.exists());
	}

	// ---------------------------------------------------------------- helpers

	private static GalleryActivity gallery(boolean fromSelfie) {
		// The provider must be registered before the activity is set up, because the gallery
		// queries the media store while starting.
		Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
				.putExtra(GalleryActivity.IS_FROM_SELFIE, fromSelfie).putExtra(GalleryActivity.IS_SHOW_CAMERA, fromSelfie);
		return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
	}

	/** Crops as the sign-in and profile screens ask; returns the cropped file's path. */
	private static String crop(String path, float ratio) {
		// Shape 3 and the contest directory are the values the app's own screens pass; the crop is
		// expected to land in that directory.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
				.putExtra(CropImageActivity.IMAGE_PATH, path).putExtra(CropImageActivity.SHAPE, 3)
				.putExtra(CropImageActivity.DIRECTORY_PATH, BaseConstants.CONTEST_DIRECTORY)
				.putExtra(CropImageActivity.IMAGERATIO, ratio);
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
		// The done tap performs the crop and finishes with the new file's path.
		tap(crop.getWindow().getDecorView(), R.id.iv_imgDone);
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		String cropped = shadowOf(crop).getResultIntent().getStringExtra(CropImageActivity.IMAGE_PATH);
		assertEquals(new File(BaseConstants.CONTEST_DIRECTORY), new File(cropped).getParentFile());
		return cropped;
	}

	/**
	 * Only the bounds are decoded, so no pixel data is loaded; joining width and height into one
	 * string lets a failure show both sides at once.
	 */
	private static void assertSize(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		assertEquals(width + "x" + height, options.outWidth + "x" + options.outHeight);
	}

	/**
	 * The PNG is all black, since a fresh RGB image has every pixel zero; only its size matters to
	 * the tests.
	 */
	private File picture(int width, int height) throws Exception {
		File file = folder.newFile();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** Stands in for the device's media store: the pictures of paths (with their sizes), all in one folder. */
	public static class MediaRows extends ContentProvider {
		/**
		 * The list is static and shared by every test and by the provider instance, so each test
		 * clears it before adding its pictures.
		 */
		static final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Projection, selection and sort order are ignored: every query returns all listed
			// paths with these four columns.
			MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
					MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT});
			for (String path : paths) {
				BitmapFactory.Options size = new BitmapFactory.Options();
				size.inJustDecodeBounds = true;
				// Each picture's size is read from its file header, so the rows report the same
				// dimensions the picker would find on a device.
				BitmapFactory.decodeFile(path, size);
				// Every row gets the same bucket id, which puts all pictures in one folder.
				cursor.addRow(new Object[]{path, "1", size.outWidth, size.outHeight});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
