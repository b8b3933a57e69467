/*
 * Queries MediaStore for JPEG and PNG images, plus GIF when asked, through a support CursorLoader.
 * Then it groups the rows by folder bucket into PhotoDirectory lists of CustomGallery paths.
 * getPhotoDirs starts the load, and onLoadFinished builds the list and hands it to the caller's
 * PhotosResultCallback.
 */
package com.NorvoZa.photoPicker;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.NorvoZa.activity.GalleryActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the device's images from MediaStore and groups them by folder.
 */
public class MediaStoreHelper {

	/**
	 * Gets the finished list of folders, whose first entry always holds every image.
	 */
	public interface PhotosResultCallback {
		void onResultCallback(List<PhotoDirectory> dirs);
	}

	/**
	 * Answers, on the main thread, a list whose first entry holds all images and whose other
	 * entries hold the images of one folder each, newest first. GIF images are left out unless
	 * args holds GalleryActivity.EXTRA_SHOW_GIF = true.
	 */
	public static void getPhotoDirs(final FragmentActivity activity, Bundle args, final PhotosResultCallback resultCallback) {
		// restartLoader with id 0 drops any earlier loader under that id, so each call runs a new
		// query with the new args.
		activity.getSupportLoaderManager().restartLoader(0, args, new LoaderManager.LoaderCallbacks<Cursor>() {
			@Override
			public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
				// A null bundle counts as no GIF, so only JPEG and PNG are asked for.
				boolean showGif = bundle != null && bundle.getBoolean(GalleryActivity.EXTRA_SHOW_GIF, false);
				// The selection holds one "=?" per MIME type. With showGif it becomes three MIME
				// tests joined by "or" against three arguments, and without it two against two.
				String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?"
						+ (showGif ? " or " + MediaStore.Images.Media.MIME_TYPE + "=?" : "");
				// The arguments must match the "=?" count built above: two without GIF, three with
				// it.
				String[] selectionArgs = showGif ? new String[]{"image/jpeg", "image/png", "image/gif"}
						: new String[]{"image/jpeg", "image/png"};
				// The projection order is fixed: column 0 is the file path (DATA) and column 1 the
				// bucket id, which onLoadFinished reads by index.
				return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID},
						selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
			}

			@Override
			public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
				List<PhotoDirectory> dirs = new ArrayList<PhotoDirectory>();
				// This all-images entry is added first and always, even when the cursor is null or
				// empty.
				PhotoDirectory all = new PhotoDirectory();
				dirs.add(all);
				if (data != null) {
					// A LinkedHashMap keeps buckets in first-seen order. Since rows come newest
					// first, each folder's place follows its newest image.
					Map<String, PhotoDirectory> buckets = new LinkedHashMap<String, PhotoDirectory>();
					// Rewinds to before the first row, so the loop reads every row even if the
					// cursor was moved before.
					data.moveToPosition(-1);
					while (data.moveToNext()) {
						CustomGallery photo = new CustomGallery(data.getString(0));
						// Folders are keyed by bucket id (column 1). A bucket seen for the first
						// time gets a new PhotoDirectory.
						PhotoDirectory dir = buckets.get(data.getString(1));
						if (dir == null) {
							dir = new PhotoDirectory();
							buckets.put(data.getString(1), dir);
						}
						dir.getPhotos().add(photo);
						// The same CustomGallery object goes into both its folder and the
						// all-images entry.
						all.getPhotos().add(photo);
					}
					// The folder entries follow the all-images entry. With no rows, the list holds
					// just one empty entry.
					dirs.addAll(buckets.values());
				}
				// Called even when the cursor is null, with a list holding only the empty
				// all-images entry.
				resultCallback.onResultCallback(dirs);
			}

			@Override
			public void onLoaderReset(Loader<Cursor> loader) {
			}
		});
	}
}
