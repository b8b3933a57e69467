/*
 * Previews one image file named by the IMAGE_PATH extra and lets the user attach a caption before
 * returning. onCreate builds the caption dialog up front and draws a bitmap sized from the screen
 * width; the done icon only shows that prebuilt dialog. Pressing share in the dialog returns the
 * unchanged path and the trimmed caption with RESULT_OK, which GalleryActivity reads under its
 * IMAGE_REQUEST code.
 */
package com.NorvoZa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.GraphicsUtil;
import com.NorvoZa.util.Utils;

public class ShowImageActivity extends Activity {

    /**
     * These key strings equal GalleryActivity's IMAGE_PATH and CAPTION values, so both classes
     * read and write the same extras.
     */
    public static String IMAGE_PATH = "imagePath";
    public static String CAPTION = "caption";
    private ProgressBar mProgress;
    private ImageView mImgImage;
    private RelativeLayout mRelativeParent;
    private int deviceWidth, deviceHeight;
    private AlertDialog addMomentDialog;
    private String path;

    /**
     * onCreate is the first method to call when the activity starts
     * Any initialization should be in this method
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_show_image);
        // The path must be present in the extras; it is used for decoding here and handed back
        // unchanged on share.
        path = getIntent().getExtras().getString(IMAGE_PATH);
        Debug.trace("PATH:" + path);
        Log.e("Tracking", "Show Image Path");
        mImgImage = (ImageView) GenericView.findViewById(ShowImageActivity.this, R.id.iv_imgShow);
        mProgress = (ProgressBar) GenericView.findViewById(ShowImageActivity.this, R.id.pb_progress);
        mRelativeParent = (RelativeLayout) GenericView.findViewById(ShowImageActivity.this, R.id.rl_parent);
        int[] screenSize = Utils.getInstance().getScreenWidthHeight();
        deviceWidth = screenSize[0];
        deviceHeight = screenSize[1];
        Utils.getInstance().hideKeyboard(mRelativeParent);
        // The dialog is created before any click can reach onClickEvent, which calls show on it
        // without a null check.
        showUploadDialog();
        setImage();

    }
    private DisplayMetrics metrics;
    /**
     * Target size last computed by setImage and passed to getBitmapFromPath.
     */
    int breadth;
    int length;
    int[] screenWH;
    private void setImage(){
        Log.e("Tracking", "Set Image");
        metrics = new DisplayMetrics();
        screenWH = Utils.getInstance().getScreenWidthHeight();
        length = screenWH[0];


        Bitmap mBitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only the image's dimensions are read into options and no
        // pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        // Example: a 1080-pixel-wide screen and a 2160-pixel-wide image give aspectRatio 0.5, so
        // breadth becomes 1080 × 0.5 = 540.
        float aspectRatio = (float) length / (float) imageWidth;
        breadth = (int) (length * aspectRatio);

        // The bitmap is requested at the computed screen-fit dimensions.
        mBitmap = GraphicsUtil.getInstance().getBitmapFromPath(path, length, breadth);
        mImgImage.setImageBitmap(mBitmap);

    }
    @Override
    protected void onDestroy() {
        // Dismissing a still-visible dialog before the activity is destroyed keeps its window from
        // leaking.
        if (addMomentDialog != null && addMomentDialog.isShowing()) {
            addMomentDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * This method used for single click event
     * on views of a particular layout.
     */
    public void onClickEvent(View v) {

        switch (v.getId()) {
            // Done only reopens the prebuilt caption dialog; the result is set from the dialog's
            // share button.
            case R.id.iv_imgDone: {
                Log.e("Tracking", "Show Image Done");
                addMomentDialog.show();
            }
            break;
        }

    }

    /**
     * This method used to show the upload dialog
     * which show as a alert box over the current
     * activity.
     */
    private void showUploadDialog() {
        final EditText mEdtStatus;
        Button mBtnShare;
        View dialogView = View.inflate(ShowImageActivity.this, R.layout.frag_add_moment, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ShowImageActivity.this, R.style.DialogTheme);
        // Cancelling the dialog, by back or a touch outside it, only closes it; the activity stays
        // open with no result set.
        builder.setView(dialogView).setCancelable(true);
        addMomentDialog = builder.create();
        addMomentDialog.setCanceledOnTouchOutside(true);
        addMomentDialog.setCancelable(true);
        // Asks for the soft keyboard to show when the dialog window gets focus, so the caption
        // field can be typed into at once.
        addMomentDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        mEdtStatus = (EditText) GenericView.findViewById(dialogView, R.id.et_edtStatus);
        mBtnShare = (Button) GenericView.findViewById(dialogView, R.id.bt_btnShare);

        mEdtStatus.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mBtnShare.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));

        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the path as received plus the caption with surrounding whitespace
                // trimmed; an empty field gives an empty caption.
                addMomentDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra(IMAGE_PATH, path);
                intent.putExtra(CAPTION, mEdtStatus.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();


            }
        });
    }

}
