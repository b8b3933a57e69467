/*
 * Binds a list of public moments into RecyclerView rows showing the author's photo, name and age,
 * city, relative post time, caption or text-only status, like and comment counts, up to three
 * comments, a horizontal strip of related moments, and upload and loading indicators. Tapping a
 * related moment pushes an OtherMomentFragment through the host NorvozaActivity. Long-pressing the
 * moment image opens a bottom dialog that hands the image path to DownloadImage. Action views get
 * the row position as their tag, so a listener reading the tag can map the view back to its item.
 * The fields path and commentList are scratch values rewritten on every bind.
 */
package com.NorvoZa.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.core.DownloadImage;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.CircleImageView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.customView.HorizontalListView;
import com.NorvoZa.fragment.OtherMomentFragment;
import com.NorvoZa.model.Comment;
import com.NorvoZa.model.Moment;
import com.NorvoZa.model.PublicMoment;
import com.NorvoZa.util.TimeAgo;
import com.NorvoZa.util.Utils;
import com.lawo.emojicon.EmojiconTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PublicMomentListAdapter extends RecyclerView.Adapter<PublicMomentListAdapter.ViewHolder> {

    /**
     * Cast to NorvozaActivity when a related moment is tapped, so it must be that activity for
     * navigation to work.
     */
    private Context mContext;
    /**
     * Held by reference, not copied; changes the caller makes to this list show up after the next
     * notify call.
     */
    private List<PublicMoment> listPublicMoment;
    /**
     * Pixel width used to size the moment image and passed on to each related-moment
     * MomentAdapter.
     */
    private int widthOfFeedView;
    private int actualWidth;
    private int actualHeight;
    private String path;
    private List<Comment> commentList;
    private TimeAgo timeAgo;
    /**
     * When true, the last row shows mProgressBar2 as a footer spinner for the next page.
     */
    private boolean loading;
    private int deviceHeight;

    public PublicMomentListAdapter(Context mContext, int widthOfFeedView, List<PublicMoment> listPublicMoment, boolean loading) {
        this.mContext = mContext;
        this.widthOfFeedView = widthOfFeedView;
        this.listPublicMoment = listPublicMoment;
        // Shared application-wide formatter that turns a millisecond timestamp into relative text.
        this.timeAgo = BaseApplication.timeAgo;
        this.loading = loading;
        // Keeps the second entry of the screen size pair.
        deviceHeight = Utils.getInstance().getScreenWidthHeight()[1];
    }

    /**
     * set loading state and refresh the list
     *
     * @param loading whether the next page is being loaded
     */
    public void setParam(boolean loading) {
        this.loading = loading;
        // Rebinds every visible row so the last row can show or hide its footer spinner.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_publicmoment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return listPublicMoment.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every string getter used below with equalsIgnoreCase or trim must return non-null, or
        // binding throws.
        final PublicMoment publicMomentItem = listPublicMoment.get(position);
        // Only the first name is trimmed; for example " Ana " and age 27 become "Ana, 27".
        holder.mTxtName.setText(publicMomentItem.getFirstName().trim() + ", " +
                                publicMomentItem.getAge());
        holder.mTxtCity.setText(publicMomentItem.getCityName());
        //load profile
        int placeHolderId = (publicMomentItem.getGender() == 1) ? R.mipmap.ic_male : R.mipmap.ic_female;
        // With a photo URL, the gender icon serves as placeholder and error image; with no photo,
        // the icon resource itself is loaded at the same 100 by 100 size.
        if (!publicMomentItem.getPhoto().equalsIgnoreCase("")) {
            if (publicMomentItem.getGender() == 1) {
                Picasso.with(mContext).load(publicMomentItem.getPhoto())
                        .placeholder(R.mipmap.ic_male)
                        .error(R.mipmap.ic_male)
                        .resize(100, 100)
                        .centerCrop()
                        .into(holder.mImgProfile);
            } else {
                Picasso.with(mContext).load(publicMomentItem.getPhoto())
                        .placeholder(R.mipmap.ic_female)
                        .error(R.mipmap.ic_female)
                        .resize(100, 100)
                        .centerCrop()
                        .into(holder.mImgProfile);
            }
        } else {
            Picasso.with(mContext).load(placeHolderId)
                    .resize(100, 100)
                    .centerCrop()
                    .into(holder.mImgProfile);
        }

        //set date time
        if (publicMomentItem.getMomentDate().equalsIgnoreCase("")) {
            // INVISIBLE rather than GONE keeps the date's space so the header layout does not
            // shift.
            holder.mTxtDate.setVisibility(View.INVISIBLE);
        } else {
            holder.mTxtDate.setVisibility(View.VISIBLE);
            // The stored date string is parsed with BaseConstants.DATE_FORMAT into milliseconds,
            // which timeAgo turns into relative text.
            holder.mTxtDate.setText(timeAgo.toDuration(Utils.getInstance().
                    getDateInMillis(publicMomentItem.getMomentDate(), BaseConstants.DATE_FORMAT)));
        }

        if (publicMomentItem.getMomentComment().equalsIgnoreCase("")) {
            holder.mTxtTagLine.setVisibility(View.GONE);
        } else {
            holder.mTxtTagLine.setVisibility(View.VISIBLE);
            //set length upto 200
            InputFilter[] fArray = new InputFilter[1];
            // A LengthFilter also applies to setText, so a caption longer than 200 characters is
            // cut to its first 200.
            fArray[0] = new InputFilter.LengthFilter(200);
            holder.mTxtTagLine.setFilters(fArray);
            holder.mTxtTagLine.setText(publicMomentItem.getMomentComment().trim());
        }

        //Set Like count and Comment count
        holder.mTxtLikeCount.setText(String.valueOf(publicMomentItem.getLikeCount()));
        holder.mTxtCommentCount.setText(String.valueOf(publicMomentItem.getCommentCount()));

        //check here imagepath has url or it only has a local path
        if (!publicMomentItem.getMomentImage().equalsIgnoreCase("")) {
            // An image moment uses the tagline for its caption and hides the status text; the else
            // branch does the reverse.
            holder.mTxtStatus.setVisibility(View.GONE);
            holder.mFeedImage.setVisibility(View.VISIBLE);
            holder.pbProgress.setVisibility(View.VISIBLE);
            path = publicMomentItem.getMomentImage();
            if (!Utils.getInstance().isServerURL(path)) {
                path = "file://" + path;
            }
            // Both dimensions at 0 mean the size is unknown: the view is sized by
            // adjustImageAspect and the bitmap decoded into a box 0.6 of the feed width by 1.26
            // times that, for example 1000 gives 600 by 756, with centerInside keeping the whole
            // image visible.
            if (publicMomentItem.getImageHeight() == 0 && publicMomentItem.getImageWidth() == 0) {
                Utils.getInstance().adjustImageAspect(widthOfFeedView, holder.mFeedImage);
                Picasso.with(mContext)
                        .load(path)
                        .placeholder(R.color.line_gray)
                        .error(R.color.line_gray)
                        .resize((int) (widthOfFeedView * 0.6), (int) ((widthOfFeedView * 0.6) * 1.26f))
                        .centerInside()
                        .into(holder.mFeedImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Both callbacks hide the spinner, so it disappears whether the
                                // load succeeds or fails.
                                holder.pbProgress.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                holder.pbProgress.setVisibility(View.GONE);
                            }
                        });
            } else {
                // With a known size the view is as wide as the feed and as tall as the aspect
                // ratio gives, in integer math; for example feed width 1000 and an 800 by 600
                // image give 1000 * 600 / 800 = 750.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mFeedImage.getLayoutParams();
                params.width = widthOfFeedView;
                params.height = (widthOfFeedView * publicMomentItem.getImageHeight() / publicMomentItem.getImageWidth());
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
            // Text-only moment: the caption goes into mTxtStatus and the tagline is hidden so the
            // text is not shown twice.
            holder.mFeedImage.setVisibility(View.GONE);
            holder.pbProgress.setVisibility(View.GONE);
            holder.mTxtStatus.setVisibility(View.VISIBLE);
            holder.mTxtTagLine.setVisibility(View.GONE);
            holder.mTxtStatus.setText(publicMomentItem.getMomentComment());
        }

        //set comment list of image
        holder.mLinearComment.removeAllViews();
        if (publicMomentItem.getMomentCommentList().isEmpty()) {
            holder.mLinearComment.setVisibility(View.GONE);
        } else {
            holder.mLinearComment.setVisibility(View.VISIBLE);
            // A list of four or more is cut to its first three entries with subList, and a shorter
            // list is used whole, so at most three comments appear.
            if (publicMomentItem.getMomentCommentList().size() >= 4) {
                commentList = publicMomentItem.getMomentCommentList().subList(0, 3);
            } else {
                commentList = publicMomentItem.getMomentCommentList();
            }
            //set up custom view for comment
            for (int i = 0; i < commentList.size(); i++) {
                // Only the last comment row is flagged, which hides its divider.
                if (i == commentList.size() - 1) {
                    // The tag joins the comment index and row position as strings, for example i =
                    // 2 and position = 5 give "25".
                    setUpCommentView(commentList.get(i), holder.mLinearComment, true, "" + i + position);
                } else {
                    setUpCommentView(commentList.get(i), holder.mLinearComment, false, "" + i + position);
                }
            }
        }

        //check related momet is available for image or not
        if (publicMomentItem.getRelatedMomentList().isEmpty()) {
            holder.mTxtCheckout.setVisibility(View.GONE);
            holder.momentList.setVisibility(View.GONE);
        } else {
            holder.mTxtCheckout.setVisibility(View.VISIBLE);
            holder.momentList.setVisibility(View.VISIBLE);
            // A fresh MomentAdapter is built on each bind so the strip always shows this item's
            // related moments.
            MomentAdapter momentAdapter = new MomentAdapter(mContext, publicMomentItem.getRelatedMomentList(), widthOfFeedView);
            holder.momentList.setAdapter(momentAdapter);
        }

        //set like and comment of image
        if (publicMomentItem.isLike()) {
            holder.mImgLike.setImageResource(R.mipmap.ic_like_fill);
        } else {
            holder.mImgLike.setImageResource(R.mipmap.ic_like);
        }
        //set comment
        if (publicMomentItem.isComment()) {
            holder.mImgComment.setImageResource(R.mipmap.ic_comment_fill);
        } else {
            holder.mImgComment.setImageResource(R.mipmap.ic_comment);
        }

        //navigate on other moment
        holder.momentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The strip's adapter returns a Moment for the tapped index, whose id selects the
                // moment to open.
                Moment momentDetails = (Moment) parent.getItemAtPosition(position);
                //navigate to other fragment
                OtherMomentFragment otherMomentFragment = new OtherMomentFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("momentID", momentDetails.getMomentId());
                bundle.putInt("userId", publicMomentItem.getCustomerId());
                bundle.putString("firstName", publicMomentItem.getFirstName());
                bundle.putBoolean("isAllMoment", false);
                otherMomentFragment.setArguments(bundle);
                FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(otherMomentFragment);
                ((NorvozaActivity) mContext).addFragment(navigationInfo, true);
            }
        });

        //set id for various button
        holder.mImgLike.setTag(position);
        holder.mImgComment.setTag(position);
        holder.mTxtCommentCount.setTag(position);
        holder.mIvSharingMenu.setTag(position);
        holder.mIvReportMenu.setTag(position);
        holder.mTxtCheckout.setTag(position);
        holder.mImgProfile.setTag(position);

        //show progress at last if next call is ongoing
        if (loading && position == (listPublicMoment.size() - 1)) {
            holder.mProgressBar2.setVisibility(View.VISIBLE);
        } else {
            holder.mProgressBar2.setVisibility(View.GONE);
        }

        if (publicMomentItem.isUploading()) {
            holder.mRelativeUploading.setVisibility(View.VISIBLE);
        } else {
            holder.mRelativeUploading.setVisibility(View.GONE);
        }

        //download picture on long click
        holder.mFeedImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                downloadPictureDialog(publicMomentItem.getMomentImage());
                return true;
            }
        });
    }

    /**
     * Looks up every row view once per inflated layout and applies fonts once, since fonts do not
     * change between items; mTxtUploading is looked up only to set its font.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRelativeUploading;
        private TextView mTxtUploading;
        private CircleImageView mImgProfile;
        private TextView mTxtName;
        private TextView mTxtCity;
        private TextView mTxtDate;
        private EmojiconTextView mTxtTagLine;
        private ImageView mFeedImage;
        private ProgressBar pbProgress;
        private TextView mTxtLikeCount;
        private TextView mTxtCommentCount;
        private HorizontalListView momentList;
        private ProgressBar mProgressBar2;
        private TextView mTxtCheckout;
        private ImageView mImgLike;
        private ImageView mImgComment;
        private LinearLayout mLinearComment;
        private EmojiconTextView mTxtStatus;
        private ImageView mIvSharingMenu;
        private ImageView mIvReportMenu;

        public ViewHolder(View root) {
            super(root);
            mRelativeUploading = (RelativeLayout) GenericView.findViewById(root, R.id.rl_uploading);
            mTxtUploading = (TextView) GenericView.findViewById(root, R.id.tv_txtUploading);
            mImgProfile = (CircleImageView) GenericView.findViewById(root, R.id.iv_imgProfilePic);
            mTxtName = (TextView) GenericView.findViewById(root, R.id.tv_txtName);
            mTxtCity = (TextView) GenericView.findViewById(root, R.id.tv_txtCity);
            mTxtDate = (TextView) GenericView.findViewById(root, R.id.tv_txtDate);
            mFeedImage = (ImageView) GenericView.findViewById(root, R.id.iv_imgMomentPhoto);
            pbProgress = (ProgressBar) GenericView.findViewById(root, R.id.pb_progress);
            mTxtTagLine = (EmojiconTextView) GenericView.findViewById(root, R.id.tv_txtTagline);
            mTxtLikeCount = (TextView) GenericView.findViewById(root, R.id.txt_likeCount);
            mTxtCommentCount = (TextView) GenericView.findViewById(root, R.id.txt_commentCount);
            mLinearComment = (LinearLayout) GenericView.findViewById(root, R.id.ll_comment);
            mTxtCheckout = (TextView) GenericView.findViewById(root, R.id.tv_txtCheckoutMoments);
            momentList = (HorizontalListView) GenericView.findViewById(root, R.id.dataHorizontalListView);
            mImgLike = (ImageView) GenericView.findViewById(root, R.id.iv_likeButton);
            mImgComment = (ImageView) GenericView.findViewById(root, R.id.iv_commentButton);
            mIvSharingMenu = (ImageView) GenericView.findViewById(root, R.id.iv_sharingMenu);
            mIvReportMenu = (ImageView) GenericView.findViewById(root, R.id.iv_reportMenu);
            mTxtStatus = (EmojiconTextView) GenericView.findViewById(root, R.id.tv_txtStatus);
            mProgressBar2 = (ProgressBar) GenericView.findViewById(root, R.id.progressBar2);
            mTxtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            mTxtCity.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            mTxtDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            mTxtStatus.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtTagLine.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtLikeCount.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtCommentCount.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtCheckout.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            mTxtUploading.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        }
    }

    /**
     * Inflates one comment row, fills it from the Comment, and appends it to linearComment; the
     * caller clears that layout first and decides which row is last.
     */
    private void setUpCommentView(Comment comment, LinearLayout linearComment, boolean isLastRecord, String position) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.item_comment_moment, null);
        RelativeLayout mRelRootView = (RelativeLayout) GenericView.findViewById(row, R.id.rel_rootView);
        CircleImageView mImgProfilePic = (CircleImageView) GenericView.findViewById(row, R.id.iv_imgCommentPic);
        TextView mTxtName = (TextView) GenericView.findViewById(row, R.id.tv_txtName);
        TextView mTxtComment = (TextView) GenericView.findViewById(row, R.id.tv_txtComment);
        TextView mTxtDate = (TextView) GenericView.findViewById(row, R.id.tv_txtDate);
        View mDividerView = GenericView.findViewById(row, R.id.dividerView);
        mTxtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtComment.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        //set image and detail
        if (!comment.getPhoto().equalsIgnoreCase("")) {
            if (comment.getGender() == 1) {
                Picasso.with(mContext).load(comment.getPhoto())
                        .placeholder(R.mipmap.ic_male)
                        .error(R.mipmap.ic_male)
                        .resize(100, 100)
                        .centerCrop()
                        .into(mImgProfilePic);
            } else {
                Picasso.with(mContext).load(comment.getPhoto())
                        .placeholder(R.mipmap.ic_female)
                        .error(R.mipmap.ic_female)
                        .resize(100, 100)
                        .centerCrop()
                        .into(mImgProfilePic);
            }
        }
        mTxtName.setText(comment.getFirstName().trim() + ", " + comment.getAge());
        mTxtComment.setText(comment.getComment());
        mTxtDate.setText(comment.getCommentDate());

        //set date
        //convert date into day,month or hour
        mTxtDate.setText(timeAgo.toDuration(Utils.getInstance().
                getDateInMillis(comment.getCommentDate(), BaseConstants.DATE_FORMAT)));
        //for last record dont show divider
        if (isLastRecord) {
            mDividerView.setVisibility(View.INVISIBLE);
        } else {
            mDividerView.setVisibility(View.VISIBLE);
        }
        // Tags the row root with the caller's index-and-position key.
        mRelRootView.setTag(position);
        //add into linear layout
        linearComment.addView(row);
    }

    /**
     * Dialog for download picture of moment
     *
     * @param imagePath path of the moment image
     */
    private void downloadPictureDialog(final String imagePath) {
        // A new dialog is built on each long press and anchored at the bottom of the screen at
        // full width.
        final Dialog mDialog = new Dialog(mContext, R.style.CustomDialogTheme);
        mDialog.setContentView(R.layout.diag_download_image);
        //set specification
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // FILL_PARENT is the older name for MATCH_PARENT.
        wlp.width = WindowManager.LayoutParams.FILL_PARENT;
        window.setAttributes(wlp);
        //view initialization
        Button mBtnCancel = (Button) GenericView.findViewById(mDialog, R.id.bt_btnCancel);
        Button mBtnDownload = (Button) GenericView.findViewById(mDialog, R.id.bt_btnDownload);
        //set typeface
        mBtnCancel.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mBtnDownload.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        //set on click listener
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //dismiss dialog
                mDialog.dismiss();
            }
        });
        //on download click
        mBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //download image from here
                mDialog.dismiss();
                // The dialog closes before the download starts, and the image path is passed
                // unchanged.
                new DownloadImage(mContext).execute(imagePath);
            }
        });
        //show dialog
        mDialog.show();
    }


}
