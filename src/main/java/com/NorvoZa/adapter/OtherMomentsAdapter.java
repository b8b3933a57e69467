/*
 * Binds a list of MomentList entries into feed rows. Every row shows the same owner name, city and
 * profile picture passed to the constructor, plus its own date, text, like and comment counts,
 * image and up to three comments. onCreateViewHolder inflates a row, and its ViewHolder looks up
 * the child views and sets fonts once. onBindViewHolder then fills a reused holder, turning each
 * optional section on or off explicitly because holders move between entries. Comment rows are
 * built by setUpCommentView and appended on each bind, and a long press on the moment image opens
 * downloadPictureDialog, which hands the image path to DownloadImage.
 */
package com.NorvoZa.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.core.DownloadImage;
import com.NorvoZa.customView.CircleImageView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.Comment;
import com.NorvoZa.model.MomentList;
import com.NorvoZa.util.TimeAgo;
import com.NorvoZa.util.Utils;
import com.lawo.emojicon.EmojiconTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OtherMomentsAdapter extends RecyclerView.Adapter<OtherMomentsAdapter.ViewHolder> {
    private final Context mContext;
    private final List<MomentList> publicMomentList;
    /**
     * Owner details shared by every row; an empty profilePic means no avatar load is started at
     * all.
     */
    private final String profilePic, city, userName;
    /**
     * widthOfFeedView is the pixel width used to size moment images; gender 1 selects the male
     * avatar placeholder and any other value the female one.
     */
    private int widthOfFeedView, gender;
    /**
     * Taken from BaseApplication once at construction and used for every relative date this
     * adapter shows.
     */
    private TimeAgo timeAgo;

    public OtherMomentsAdapter(Context mContext, List<MomentList> publicMomentList, int widthOfFeedView, String userName, String city, String profilePic, int gender) {
        this.mContext = mContext;
        this.publicMomentList = publicMomentList;
        this.widthOfFeedView = widthOfFeedView;
        this.userName = userName;
        this.city = city;
        this.profilePic = profilePic;
        this.gender = gender;
        timeAgo = BaseApplication.timeAgo;
    }

    @Override
    public OtherMomentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A fresh row is inflated for each holder the RecyclerView requests; binds reuse it
        // without inflating again.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_other_moment, null);
        ViewHolder mh = new ViewHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The list is held by reference, so entries the caller adds or changes show up here only
        // after the adapter is notified.
        final MomentList userMoments = publicMomentList.get(position);

        holder.mTxtName.setText(userName);
        holder.mTxtCity.setText(city);

        // An empty date string clears the date text, so nothing from an earlier bind remains.
        if (!userMoments.getMomentDate().equalsIgnoreCase(""))
            holder.mTxtDate.setText(timeAgo.toDuration(Utils.getInstance().getDateInMillis(userMoments.getMomentDate(), BaseConstants.DATE_FORMAT)));
        else
            holder.mTxtDate.setText("");

        // Picasso shows the gender placeholder while loading and on error, and resizes the avatar
        // to 100 by 100 pixels.
        if (!profilePic.equalsIgnoreCase("")) {
            if (gender == 1)
                Picasso.with(mContext)
                        .load(profilePic)
                        .placeholder(R.mipmap.ic_male)
                        .error(R.mipmap.ic_male)
                        .resize(100, 100)
                        .into(holder.mImgProfilePic);
            else {
                Picasso.with(mContext)
                        .load(profilePic)
                        .placeholder(R.mipmap.ic_female)
                        .error(R.mipmap.ic_female)
                        .resize(100, 100)
                        .into(holder.mImgProfilePic);
            }
        }


        // An empty comment hides the tagline view rather than leaving an empty line.
        if (userMoments.getMomentComment().equalsIgnoreCase("")) {
            holder.mTxtTagLine.setVisibility(View.GONE);
        } else {
            holder.mTxtTagLine.setVisibility(View.VISIBLE);
            // The LengthFilter also applies to setText, so a comment longer than 200 characters is
            // shown cut to its first 200.
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(200);
            holder.mTxtTagLine.setFilters(fArray);
            holder.mTxtTagLine.setText(userMoments.getMomentComment());
        }
        holder.mTxtLikeCount.setText(String.valueOf(userMoments.getLikeCount()));
        holder.mTxtCommentCount.setText(String.valueOf(userMoments.getCommentCount()));

        if (!userMoments.getMomentImage().equalsIgnoreCase("")) {

            // path is an instance field used only within this bind, so it is overwritten by the
            // next bind.
            path = userMoments.getMomentImage();

            // Local images are loaded through a file URI
            if (!Utils.getInstance().isServerURL(path))
                path = "file://" + path;


            // The image section replaces the text-only section, and the spinner stays visible
            // until one of the Picasso callbacks hides it.
            holder.mRelative_2.setVisibility(View.VISIBLE);
            holder.mRelative_3.setVisibility(View.GONE);
            holder.pbProgress.setVisibility(View.VISIBLE);



            // When no dimensions are stored (both 0), the view is sized from the feed width and
            // the bitmap is downscaled to fit inside a box 0.6 of that width wide and 1.26 times
            // that high; centerInside keeps its own aspect ratio.
            if (userMoments.getImageHeight() == 0 && userMoments.getImageWidth() == 0) {

                Utils.getInstance().adjustImageAspect(widthOfFeedView, holder.mFeedImage);

                Picasso.with(mContext)
                        .load(path)
                        .placeholder(R.color.line_gray)
                        .error(R.color.line_gray)
                        .resize((int) (widthOfFeedView * 0.6), (int) (widthOfFeedView * 0.6 * 1.26f))
                        .centerInside()
                        .into(holder.mFeedImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Hiding the spinner in both onSuccess and onError keeps a failed
                                // load from leaving it spinning.
                                holder.pbProgress.setVisibility(View.GONE);
                            }
                            @Override
                            public void onError() {
                                holder.pbProgress.setVisibility(View.GONE);
                            }
                        });
            } else {
                // With stored dimensions the view keeps the image's aspect ratio. For example, a
                // feed width of 1080 and a 1200 by 900 image give 1080 * 900 / 1200 = 810.
                // Multiplying first matters, because 900 / 1200 in integer math would be 0.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mFeedImage.getLayoutParams();
                params.width = widthOfFeedView;
                params.height = widthOfFeedView * userMoments.getImageHeight() / userMoments.getImageWidth();

                Picasso.with(mContext)
                        .load(path)
                        .placeholder(R.color.line_gray)
                        .error(R.color.line_gray)
                        .into(holder.mFeedImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                holder.pbProgress.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                holder.pbProgress.setVisibility(View.GONE);
                            }
                        });
            }

        } else {
            // A moment without an image shows its comment in the status view instead, and the
            // tagline is hidden so the same text does not appear twice.
            holder.mRelative_2.setVisibility(View.GONE);
            holder.mRelative_3.setVisibility(View.VISIBLE);
            holder.mTxtStatus.setText(userMoments.getMomentComment());
            holder.mTxtTagLine.setVisibility(View.GONE);
        }
        // Comment rows are added on every bind, so the rows from the holder's previous entry must
        // be cleared first or they would pile up.
        holder.mLinearComment.removeAllViews();
        if (userMoments.getMomentCommentList().isEmpty()) {
            holder.mLinearComment.setVisibility(View.GONE);
        } else {
            holder.mLinearComment.setVisibility(View.VISIBLE);
            // Show at most three comments
            if (userMoments.getMomentCommentList().size() >= 4)
                commentList = userMoments.getMomentCommentList().subList(0, 3);
            else
                commentList = userMoments.getMomentCommentList();

            // Only the last comment row hides its divider. The tag joins the comment index and
            // position as text; index 1 at position 12 gives "112".
            for (int i = 0; i < commentList.size(); i++) {
                if (i == (commentList.size() - 1))
                    setUpCommentView(commentList.get(i), holder.mLinearComment, true, "" + i + position);
                else
                    setUpCommentView(commentList.get(i), holder.mLinearComment, false, "" + i + position);
            }
        }
        // The filled like and comment icons mark moments the user has already liked or commented
        // on.
        if (userMoments.islike())
            holder.mImgLike.setImageResource(R.mipmap.ic_like_fill);
        else
            holder.mImgLike.setImageResource(R.mipmap.ic_like);

        if (userMoments.isComment())
            holder.mIvCommentButton.setImageResource(R.mipmap.ic_comment_fill);
        else
            holder.mIvCommentButton.setImageResource(R.mipmap.ic_comment);

        // The uploading overlay is set on every bind, so a reused holder never keeps another
        // entry's overlay.
        if(userMoments.isUploading()) {
            holder.mRelativeUploading.setVisibility(View.VISIBLE);
        } else {
            holder.mRelativeUploading.setVisibility(View.GONE);
        }

        // Each tappable view carries the adapter position bound at this moment; the next bind of
        // the holder overwrites it.
        holder.mImgLike.setTag(position);
        holder.mIvCommentButton.setTag(position);
        holder.mTxtCommentCount.setTag(position);
        holder.mIvSharingMenu.setTag(position);
        holder.mIvReportMenu.setTag(position);
        holder.mImgProfilePic.setTag(position);
        holder.mLinUserDetail.setTag(position);

        holder.mFeedImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                downloadPictureDialog(userMoments.getMomentImage());
                return true;
            }
        });

    }

    /**
     * Working fields written during onBindViewHolder; they carry no state between binds.
     */
    private List<Comment> commentList;
    private String path;

    @Override
    public int getItemCount() {

        return publicMomentList.size();
    }

    /**
     * Holds the row's child views so each bind skips view lookups. Fonts are applied here once per
     * holder, from BaseApplication.mTypefaceMap keyed by asset path.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtName, mTxtCity, mTxtDate, mTxtLikeCount, mTxtCommentCount, mTxtUploading;
        private EmojiconTextView mTxtTagLine;
        private EmojiconTextView mTxtStatus;
        private RelativeLayout mRelative_2, mRelative_3, mRelativeUploading;
        private CircleImageView mImgProfilePic;
        private ImageView mFeedImage, mImgLike, mIvCommentButton, mIvSharingMenu, mIvReportMenu;
        private LinearLayout mLinearComment, mLinUserDetail;
        private ProgressBar pbProgress;

        public ViewHolder(View root) {
            super(root);
            mRelativeUploading = (RelativeLayout) GenericView.findViewById(root, R.id.rl_uploading);
            mTxtUploading = (TextView) GenericView.findViewById(root, R.id.tv_txtUploading);
            mTxtName = (TextView) GenericView.findViewById(root, R.id.tv_txtName);
            mTxtCity = (TextView) GenericView.findViewById(root, R.id.tv_txtCity);
            mTxtDate = (TextView) GenericView.findViewById(root, R.id.tv_txtDate);
            mImgProfilePic = (CircleImageView) GenericView.findViewById(root, R.id.iv_imgProfilePic);
            mTxtStatus = (EmojiconTextView) GenericView.findViewById(root, R.id.tv_txtStatus);
            mFeedImage = (ImageView) GenericView.findViewById(root, R.id.iv_imgMomentPhoto);
            pbProgress = (ProgressBar) GenericView.findViewById(root, R.id.pb_progress);
            mTxtTagLine = (EmojiconTextView) GenericView.findViewById(root, R.id.tv_txtTagline);
            mTxtLikeCount = (TextView) GenericView.findViewById(root, R.id.txt_likeCount);
            mTxtCommentCount = (TextView) GenericView.findViewById(root, R.id.txt_commentCount);
            mLinearComment = (LinearLayout) GenericView.findViewById(root, R.id.ll_comment);
            mImgLike = (ImageView) GenericView.findViewById(root, R.id.iv_likeButton);
            mIvCommentButton = (ImageView) GenericView.findViewById(root, R.id.iv_commentButton);
            mIvSharingMenu = (ImageView) GenericView.findViewById(root, R.id.iv_sharingMenu);
            mIvReportMenu = (ImageView) GenericView.findViewById(root, R.id.iv_reportMenu);
            mRelative_2 = (RelativeLayout) GenericView.findViewById(root, R.id.rel_parent2);
            mRelative_3 = (RelativeLayout) GenericView.findViewById(root, R.id.rel_parent3);
            mLinUserDetail = (LinearLayout) GenericView.findViewById(root, R.id.lin_userDetail);

            mTxtUploading.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            mTxtDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            mTxtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            mTxtCity.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            mTxtStatus.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtTagLine.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtLikeCount.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtCommentCount.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        }

    }

    /**
     * Inflates one comment row, fills avatar, name, text and relative date, tags its root with the
     * composite position string and appends it to linearComment. Callers clear linearComment
     * first.
     */
    private void setUpCommentView(Comment comment, LinearLayout linearComment, boolean isLastRecord, String position) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.item_comment_moment, null);

        RelativeLayout mRelRootView = (RelativeLayout) GenericView.findViewById(row, R.id.rel_rootView);
        CircleImageView mImgProfilePic = (CircleImageView) GenericView.findViewById(row, R.id.iv_imgCommentPic);
        TextView mTxtName = (TextView) GenericView.findViewById(row, R.id.tv_txtName);
        TextView mTxtComment = (TextView) GenericView.findViewById(row, R.id.tv_txtComment);
        TextView mTxtDate = (TextView) GenericView.findViewById(row, R.id.tv_txtDate);
        View mDividerView = GenericView.findViewById(row, R.id.dividerView);

        mTxtComment.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        // No avatar load is started for a commenter without a photo. gender 1 selects the male
        // placeholder, any other value the female one, and the image is cropped to 100 by 100.
        if (!comment.getPhoto().equalsIgnoreCase(""))
            if (comment.getGender() == 1)
                Picasso.with(mContext)
                        .load(comment.getPhoto())
                        .placeholder(R.mipmap.ic_male)
                        .error(R.mipmap.ic_male)
                        .resize(100, 100)
                        .centerCrop()
                        .into(mImgProfilePic);
            else {
                Picasso.with(mContext)
                        .load(comment.getPhoto())
                        .placeholder(R.mipmap.ic_female)
                        .error(R.mipmap.ic_female)
                        .resize(100, 100)
                        .centerCrop()
                        .into(mImgProfilePic);
            }

        mTxtName.setText(comment.getFirstName());
        mTxtComment.setText(comment.getComment());
        mTxtDate.setText(comment.getCommentDate());
        mTxtDate.setText(timeAgo.toDuration(Utils.getInstance().getDateInMillis(comment.getCommentDate(), BaseConstants.DATE_FORMAT)));

        // The last row drops its divider so no line appears below the final comment.
        if (isLastRecord)
            mDividerView.setVisibility(View.GONE);
        else
            mDividerView.setVisibility(View.VISIBLE);

        mRelRootView.setTag(position);

        linearComment.addView(row);
    }

    /**
     * Shows a bottom-anchored, full-width dialog whose Download button starts a DownloadImage for
     * imagePath, and whose Cancel button only closes it.
     */
    private void downloadPictureDialog(final String imagePath) {
        final Dialog mDialog = new Dialog(mContext, R.style.CustomDialogTheme);
        mDialog.setContentView(R.layout.diag_download_image);

        final Window window = mDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Gravity and width are written back through setAttributes so the dialog sits along the
        // bottom edge across the full width.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        Button mBtnCancel = (Button) GenericView.findViewById(mDialog, R.id.bt_btnCancel);
        Button mBtnDownload = (Button) GenericView.findViewById(mDialog, R.id.bt_btnDownload);

        mBtnCancel.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mBtnDownload.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the download starts, so it does not stay open
                // while the image is fetched.
                mDialog.dismiss();
                new DownloadImage(mContext).execute(imagePath);
            }
        });

        mDialog.show();
    }
}
