/*
 * Shows contest participants as rows with rank, name and age, like and comment counts, an optional
 * description, a small avatar and a large selfie, and lets the user type how many likes to add to
 * each participant. getView binds a fresh or recycled row through its ViewHolder. It attaches a
 * TextWatcher that writes the typed number back into the bound ParticipantsList item, and a focus
 * listener that clears the field when it gains focus. All rows' focus listeners share the field
 * lastFocussedPosition to track which row owns focus. A long press on the selfie opens a bottom
 * dialog whose download button passes the image path to DownloadImage.
 */
package com.NorvoZa.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.core.DownloadImage;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.ParticipantsList;
import com.NorvoZa.util.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SelfieAdapter extends BaseAdapter {

    private int[] screenWH;
    private Context mContext;
    private List<ParticipantsList> participantsList;
    /**
     * Position of the row whose like field last gained focus, or -1 when none is recorded; only
     * the focus listeners built in getView read and write it.
     */
    private int lastFocussedPosition = -1;

    public SelfieAdapter(Context mContext, List<ParticipantsList> mList) {
        this.mContext = mContext;
        this.participantsList = mList;
        screenWH = Utils.getInstance().getScreenWidthHeight();
    }

    /**
     * Swaps the list and calls notifyDataSetChanged, so the visible rows rebind against the new
     * data.
     */
    public void setData(List<ParticipantsList> mList) {
        this.participantsList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return participantsList.size();
    }

    @Override
    public Object getItem(int position) {
        return participantsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View row = view;
        if (row == null) {
            // Inflated without a parent, so the inflater does not apply the layout attributes on
            // the row's root.
            row = LayoutInflater.from(mContext).inflate(R.layout.item_selfie, null);
            ViewHolder holder = new ViewHolder(row);
            row.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) row.getTag();
        final ParticipantsList participateList = (ParticipantsList) getItem(position);
        holder.mTxtCount.setText(String.valueOf(participateList.getRank()));
        holder.mTxtUser.setText(participateList.getFirstName() + " - " + participateList.getAge());
        holder.mTxtLikeCount.setText(String.valueOf(participateList.getLikeCount()));
        holder.mTxtCommentCount.setText(String.valueOf(participateList.getCommentCount()));

        // The old watcher still points at the participant this row showed before recycling;
        // removing it before setText keeps that text change from overwriting the previous
        // participant's added like count.
        if (holder.mLikeWatcher != null) {
            holder.mEdtLike.removeTextChangedListener(holder.mLikeWatcher);
        }
        // A stored count of 0 shows as an empty field rather than "0".
        if (participateList.getAddLikeCount() != 0) {
            holder.mEdtLike.setText(String.valueOf(participateList.getAddLikeCount()));
        } else {
            holder.mEdtLike.setText("");
        }

        if (!participateList.getDescription().equalsIgnoreCase("")) {
            holder.mTxtDescription.setVisibility(View.VISIBLE);
            holder.mTxtDescription.setText(participateList.getDescription().trim());
        } else {
            holder.mTxtDescription.setVisibility(View.GONE);
        }

        int placeHolderId;
        // Gender 1 picks the male icon and any other value the female one; the chosen icon serves
        // as both placeholder and error image below.
        if (participateList.getGender() == 1) {
            placeHolderId = R.mipmap.ic_male;
        } else {
            placeHolderId = R.mipmap.ic_female;
        }

        // The avatar is cropped to 100 × 100; if the remote load fails, the error callback
        // replaces it with the no-image icon at the same size.
        if (!participateList.getPhoto().equalsIgnoreCase("")) {
            Picasso.with(mContext).load(participateList.getPhoto()).placeholder(placeHolderId).error(placeHolderId)
                    .resize(100, 100).centerCrop().into(holder.mImgUser, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(mContext).load(R.mipmap.ic_no_image)
                            .resize(100, 100).centerCrop().into(holder.mImgUser);
                }
            });
        } else {
            Picasso.with(mContext).load(placeHolderId).resize(100, 100).centerCrop().into(holder.mImgUser);
        }

        // The logo view sits over the selfie while it loads: success hides it, failure keeps it,
        // and both hide the progress bar. The selfie width is 60% of the screen width, e.g. 648 px
        // on a 1080 px screen, with 0 passed as the height.
        if (!participateList.getSelfieImage().equalsIgnoreCase("")) {
            holder.mImgSelfie.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(participateList.getSelfieImage()).resize((int) (screenWH[0] * 0.6), 0).into(holder.mImgBackground, new Callback() {
                @Override
                public void onSuccess() {
                    holder.mImgSelfie.setVisibility(View.GONE);
                    holder.mProgressImage.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    holder.mImgSelfie.setVisibility(View.VISIBLE);
                    holder.mProgressImage.setVisibility(View.GONE);
                }
            });
        } else {
            // With no selfie, the logo view shows the large splash logo and the background image
            // is cleared.
            holder.mImgSelfie.setVisibility(View.VISIBLE);
            holder.mImgSelfie.setImageResource(R.mipmap.ic_splash_logo_big);
            holder.mProgressImage.setVisibility(View.GONE);
            holder.mImgBackground.setImageResource(0x00000000);
        }

        // Each bind sets a new listener in place of the previous one, so position and holder
        // always refer to the current item.
        holder.mEdtLike.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // The check runs 200 ms after focus is gained, on a Handler bound to the
                    // calling thread's looper.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The first row to gain focus, or the recorded row again, records its
                            // position, requests focus and clears its field, and the watcher then
                            // sets that participant's added likes to 0. A different row gaining
                            // focus while another is recorded does nothing.
                            if (lastFocussedPosition == -1) {
                                lastFocussedPosition = position;
                                holder.mEdtLike.requestFocus();
                                holder.mEdtLike.setText("");
                            } else if (lastFocussedPosition != position) {
                            } else {
                                lastFocussedPosition = position;
                                holder.mEdtLike.requestFocus();
                                holder.mEdtLike.setText("");
                            }
                        }

                    }, 200);
                } else {
                    // Losing focus clears the record, so the next row to gain focus is treated as
                    // the first.
                    lastFocussedPosition = -1;
                }
            }
        });

        // Built fresh on each bind so it captures the current participant; it is attached only
        // after the field text was set above, so that setText does not fire it.
        holder.mLikeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Non-empty text is parsed as a decimal int and stored, so the field must hold
                // only digits or parseInt throws. Empty text stores 0; deleting "12" one digit at
                // a time stores 1 and then 0.
                if (s.length() >= 1) {
                    participateList.setAddLikeCount(Integer.parseInt(s.toString()));
                } else {
                    participateList.setAddLikeCount(0);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        holder.mEdtLike.addTextChangedListener(holder.mLikeWatcher);

        // Tags are refreshed on every bind because a recycled view otherwise keeps the position of
        // the row it showed before.
        holder.mImgUser.setTag(position);
        holder.mTxtCommentCount.setTag(position);
        holder.mTxtLikeCount.setTag(position);
        holder.mImgBackground.setTag(position);
        holder.mTxtLike.setTag(position);
        // A long press opens the download dialog for this row's selfie path and returns true, so
        // no normal click follows.
        holder.mImgBackground.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                downloadPictureDialog(participateList.getSelfieImage());
                return true;
            }
        });

        return row;
    }

    /**
     * Looks up every child view once per inflated row, applies the shared font and fixes the size
     * of the selfie area.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtCount, mTxtUser, mTxtDescription, mTxtLikeCount, mTxtCommentCount, mTxtLike;
        private ImageView mImgUser, mImgBackground, mImgSelfie;
        private ProgressBar mProgressImage;
        private EditText mEdtLike;
        private TextWatcher mLikeWatcher;

        public ViewHolder(View view) {
            super(view);

            this.mTxtCount = (TextView) GenericView.findViewById(view, R.id.tv_txtCount);
            this.mTxtUser = (TextView) GenericView.findViewById(view, R.id.tv_txtUser);
            this.mImgUser = (ImageView) GenericView.findViewById(view, R.id.iv_imgUser);
            this.mImgBackground = (ImageView) GenericView.findViewById(view, R.id.iv_background);
            this.mImgSelfie = (ImageView) GenericView.findViewById(view, R.id.iv_logo);
            this.mProgressImage = (ProgressBar) GenericView.findViewById(view, R.id.progressSelfi);
            this.mTxtDescription = (TextView) GenericView.findViewById(view, R.id.tv_txtDescription);
            this.mTxtLikeCount = (TextView) GenericView.findViewById(view, R.id.tv_txtLikeCount);
            this.mTxtCommentCount = (TextView) GenericView.findViewById(view, R.id.tv_txtCommentCount);
            this.mTxtLike = (TextView) GenericView.findViewById(view, R.id.tv_txtLike);
            this.mEdtLike = (EditText) GenericView.findViewById(view, R.id.et_edtLike);

            this.mTxtCount.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            this.mTxtUser.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            this.mTxtLikeCount.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            this.mTxtCommentCount.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            this.mTxtLike.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            this.mEdtLike.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            this.mTxtDescription.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));

            // The selfie area is screen width by width × 1.26, e.g. 1080 × 1360 on a 1080 px wide
            // screen. This reads the outer adapter's screenWH, which the constructor sets before
            // any holder is built.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWH[0], (int) (screenWH[0] * 1.26f));
            mImgBackground.setLayoutParams(layoutParams);

        }

    }

    /**
     * Builds a full-width dialog anchored to the bottom of the screen with Cancel and Download
     * buttons; Download dismisses the dialog first and then passes the image path to a new
     * DownloadImage.
     */
    private void downloadPictureDialog(final String imagePath) {
        final Dialog mDialog = new Dialog(mContext, R.style.CustomDialogTheme);
        mDialog.setContentView(R.layout.diag_download_image);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        Button mBtnCancel = (Button) GenericView.findViewById(mDialog, R.id.bt_btnCancel);
        Button mBtnDownload = (Button) GenericView.findViewById(mDialog, R.id.bt_btnDownload);

        mBtnCancel.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mBtnDownload.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                new DownloadImage(mContext).execute(imagePath);
            }
        });

        mDialog.show();
    }
}
