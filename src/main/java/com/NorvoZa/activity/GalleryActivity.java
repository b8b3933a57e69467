/*
 * Lets the user pick a photo from the device's first media-store photo directory or take a new one
 * with the camera. It then either hands the compressed image path straight back to the caller or
 * sends it through ShowImageActivity to add a caption first. The IS_FROM_SELFIE extra chooses
 * between those two routes, and IS_SHOW_CAMERA decides whether the camera icon appears. Each
 * successful route ends in setResult with IMAGE_PATH, plus CAPTION where one is set, followed by
 * finish. The camera output Uri is kept in a field and in the saved instance state, so it is still
 * known when the capture result arrives.
 */
package com.NorvoZa.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.adapter.CustomGalleryAdapter;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.photoPicker.CustomGallery;
import com.NorvoZa.photoPicker.MediaStoreHelper;
import com.NorvoZa.photoPicker.PhotoDirectory;
import com.NorvoZa.util.AppPermission;
import com.NorvoZa.util.Utils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * GalleryActivity shows the list of images
 * on the device.
 */
public class GalleryActivity extends FragmentActivity {

    public static final String CAPTION = "caption";
    public static final String IS_FROM_SELFIE = "isFromSelfieContest";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    public static final String IMAGE_PATH = "imagePath";
    public static final String IS_SHOW_CAMERA = "isShowCamera";
    /**
     * Request codes that separate camera captures from preview results in onActivityResult; both
     * are used with startActivityForResult only within this class.
     */
    private final int CAMERA_REQUEST = 1;
    private final int IMAGE_REQUEST = 2;
    private TextView mTxtTitle, mTxtNoRecords;
    private ImageView mImgCamera;
    private GridView mGridGallery;
    private CustomGalleryAdapter customGalleryAdapter;
    /**
     * Where the camera app is told to write its capture; openCamera sets it and the CAMERA_REQUEST
     * branch reads it, so it must outlive a recreation of this activity.
     */
    private Uri fileUri;
    private boolean isFromSelfie;
    private boolean isShowCamera;
    private ImageLoader imageLoader;
    /**
     * Copy of the directories delivered by MediaStoreHelper; only the element at index 0 feeds the
     * grid.
     */
    private List<PhotoDirectory> listDirectories;


    /**
     * onCreate is the first method to call when the activity starts
     * Any initialization should be in this method
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the capture Uri saved in onSaveInstanceState, so a camera result that arrives
        // after recreation can still locate the photo file.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
        }

        setContentView(R.layout.ac_gallery);
        // The launching Intent must carry an extras bundle; a missing key simply reads as false.
        isFromSelfie = getIntent().getExtras().getBoolean(IS_FROM_SELFIE);
        isShowCamera = getIntent().getExtras().getBoolean(IS_SHOW_CAMERA);
        // The loader is set up before the adapter is built because the adapter is handed this
        // loader instance.
        initImageLoader();
        mImgCamera = (ImageView) GenericView.findViewById(GalleryActivity.this, R.id.iv_imgCamera);

        mTxtTitle = (TextView) GenericView.findViewById(GalleryActivity.this, R.id.tv_txtTitle);
        mGridGallery = (GridView) GenericView.findViewById(GalleryActivity.this, R.id.gridGallery);
        mTxtNoRecords = (TextView) GenericView.findViewById(GalleryActivity.this, R.id.tv_txtNoData);

        customGalleryAdapter = new CustomGalleryAdapter(GalleryActivity.this, imageLoader);
        mTxtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mGridGallery.setAdapter(customGalleryAdapter);

        if (isShowCamera) {
            mImgCamera.setVisibility(View.VISIBLE);
        } else {
            mImgCamera.setVisibility(View.GONE);
        }

        // Fills the grid through MediaStoreHelper's callback; when nothing is found, the
        // no-records text is shown instead.
        getImagesOnDevice();

        mGridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is a CustomGallery whose sdcard path is compressed before it
                // leaves this screen; gallery picks pass false to compressImage, while camera
                // captures pass true.
                CustomGallery gallery = (CustomGallery) parent.getItemAtPosition(position);
                // Selfie callers get the path at once, with no CAPTION extra; other callers go
                // through ShowImageActivity, whose result comes back under IMAGE_REQUEST.
                if (isFromSelfie) {

                    String compressedPath = Utils.getInstance().compressImage(gallery.getSdcardPath(), false);
                    Intent intent = new Intent();
                    intent.putExtra(IMAGE_PATH, compressedPath);
                    setResult(RESULT_OK, intent);
                    finish();

                } else {

                    Intent mIntent = new Intent(GalleryActivity.this, ShowImageActivity.class);
                    String compressedImagePath = Utils.getInstance().compressImage(gallery.getSdcardPath(), false);
                    mIntent.putExtra(ShowImageActivity.IMAGE_PATH, compressedImagePath);
                    startActivityForResult(mIntent, IMAGE_REQUEST);

                }

            }
        });
    }

    /**
     * Initializes the image loader library.
     */
    private void initImageLoader() {
        try {

            // The cache is a hidden folder at the root of external storage; mkdirs creates it and
            // any parents, and it simply returns false if the folder already exists.
            String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp_tmp";
            new File(CACHE_DIR).mkdirs();

            File cacheDir = StorageUtils.getOwnCacheDirectory(getBaseContext(), CACHE_DIR);

            // Images are cached on disk, scaled exactly to their target view size and decoded as
            // RGB_565, which uses two bytes per pixel instead of four.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
            // The disk cache has no size limit, and the memory cache holds bitmaps through weak
            // references so they can be reclaimed under memory pressure.
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getBaseContext()).defaultDisplayImageOptions(defaultOptions).discCache(new UnlimitedDiskCache(cacheDir)).memoryCache(new WeakMemoryCache());

            ImageLoaderConfiguration config = builder.build();
            // ImageLoader is a process-wide singleton; init applies the configuration built above.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);

        } catch (Exception e) {
            // A failure here is only printed, and onCreate carries on with the rest of its setup.
            e.printStackTrace();
        }
    }

    /**
     * This method used for single click event
     * on views of a particular layout.
     */
    public void onClickEvent(View view) {
        // Dispatches on the clicked view's id: the back icon leaves the screen, and the camera
        // icon goes through the permission check.
        switch (view.getId()) {
            case R.id.iv_imgBack:
                onBackPressed();

                break;
            case R.id.iv_imgCamera: {
                // If permission is already granted, the camera opens at once. If the system says a
                // rationale should be shown, a settings dialog appears instead of a new request.
                // Otherwise the permission is requested, and onRequestPermissionsResult opens the
                // camera on a grant.
                if (AppPermission.isCameraPermissionGranted(GalleryActivity.this)) {
                    openCamera();
                } else {
                    if (AppPermission.shouldShowRequestPermissionRationale(GalleryActivity.this, Manifest.permission.CAMERA)) {
                        AppPermission.showSettingsDialog(GalleryActivity.this, getResources().getString(R.string.str_camera_permission), getResources().getString(R.string.str_camera_enable_message), true);
                    } else {
                        requestCameraPermission();
                    }
                }
            }
            break;
        }
    }

    /**
     * This method is used to open the camera
     * for taking a photo.
     */
    public void openCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output Uri is stored in the field before launch, so onActivityResult can find the
        // full-size file the camera app writes.
        fileUri = Utils.getInstance().getOutputMediaFileUri(BaseConstants.CAPTURED_DIRECTORY_NAME, 3);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name

        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /***
     * This method is used to get the list of images
     * and folder of images available in android device
     */
    public void getImagesOnDevice() {
        // Each call starts a fresh list, and the options bundle asks MediaStoreHelper to leave
        // GIFs out.
        listDirectories = new ArrayList<>();
        Bundle mList = new Bundle();
        mList.putBoolean(EXTRA_SHOW_GIF, false);

        MediaStoreHelper.getPhotoDirs(GalleryActivity.this, mList, new MediaStoreHelper.PhotosResultCallback() {
            @Override
            public void onResultCallback(List<PhotoDirectory> dirs) {

                // Only the first directory's photos are shown. A null or empty result, or an empty
                // first directory, swaps the grid for the no-records text.
                if (dirs != null && dirs.size() > 0) {
                    mTxtNoRecords.setVisibility(View.GONE);
                    listDirectories.clear();
                    listDirectories.addAll(dirs);

                    if (listDirectories.get(0).getPhotos() != null && (listDirectories.get(0).getPhotos().size()) > 0) {
                        mGridGallery.setVisibility(View.VISIBLE);
                        mTxtNoRecords.setVisibility(View.GONE);
                        customGalleryAdapter.addAll(listDirectories.get(0).getPhotos());
                    } else {
                        mGridGallery.setVisibility(View.GONE);
                        mTxtNoRecords.setVisibility(View.VISIBLE);
                    }

                } else {
                    mGridGallery.setVisibility(View.GONE);
                    mTxtNoRecords.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * This callback handles the image captured from the camera
     * and the result of the image preview screen.
     *
     * @param requestCode used to check for camera or image preview
     * @param resultCode  checks the type of result like OK, Cancelled
     * @param data        returned result data
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CAMERA_REQUEST:

                if (resultCode == RESULT_OK) {
                    // The capture is read from fileUri, which must be non-null here; that is why
                    // it is saved across recreation.
                    String imagePath = Utils.getInstance().compressImage(fileUri.getPath(), true);
                    // Selfie callers get the capture with an empty caption; otherwise the preview
                    // screen opens, so a capture also ends in the IMAGE_REQUEST branch.
                    if (isFromSelfie) {
                        Intent intent = new Intent();
                        intent.putExtra(IMAGE_PATH, imagePath);
                        intent.putExtra(CAPTION, "");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent mIntent = new Intent(GalleryActivity.this, ShowImageActivity.class);
                        mIntent.putExtra(ShowImageActivity.IMAGE_PATH, imagePath);
                        startActivityForResult(mIntent, IMAGE_REQUEST);
                    }
                }
                break;

            case IMAGE_REQUEST:
                // Non-OK results, such as backing out of the preview, are ignored and the gallery
                // stays open.
                if (resultCode == RESULT_OK) {

                    // The path returned by ShowImageActivity is compressed again, then returned
                    // together with the caption typed in its dialog.
                    String imagePath = data.getStringExtra(ShowImageActivity.IMAGE_PATH);
                    String compressedImagePath = Utils.getInstance().compressImage(imagePath, false);

                    String caption = data.getStringExtra(ShowImageActivity.CAPTION);
                    Intent intent = new Intent();
                    intent.putExtra(IMAGE_PATH, compressedImagePath);
                    intent.putExtra(CAPTION, caption);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * This method is called on a click of the back button on
     * your device to go to the previous screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The slide-out animation is set after finish so that it replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera Uri; the top of onCreate reads it back.
        outState.putParcelable("fileUri", fileUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 103 must match the code used in requestCameraPermission. The camera opens only when
            // AppPermission confirms the grant; a denial leaves the screen unchanged.
            case 103:
                if (AppPermission.isPermissionVerified(grantResults)) {
                    openCamera();
                }
                break;
        }
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(GalleryActivity.this, new String[]{Manifest.permission.CAMERA}, 103);
    }
}
