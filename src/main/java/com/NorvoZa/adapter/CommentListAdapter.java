/*
 * Binds a list of Comment objects into RecyclerView rows inflated from item_commentlist, each
 * showing the commenter's first name, the comment text, a relative time and a profile picture
 * loaded through Picasso. onCreateViewHolder inflates a row, and its ViewHolder looks up the child
 * views once. onBindViewHolder then fills those views for a given position. The list is kept by
 * reference, so the caller must use the adapter's notify methods after changing it. Each bind
 * stores the row position as a tag on three views, so code reading those tags can map a touched
 * view back to its comment.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.customView.CircleImageView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.Comment;
import com.NorvoZa.util.TimeAgo;
import com.NorvoZa.util.Utils;
import com.lawo.emojicon.EmojiconTextView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> {

    private Context mContext;
    private List<Comment> commentsList;
    TimeAgo timeAgo;

    public CommentListAdapter(Context mContext, List<Comment> commentsList) {
        this.mContext = mContext;
        this.commentsList = commentsList;
        // The formatter comes from a static field on BaseApplication when the adapter is
        // constructed, so every row shares that one instance.
        timeAgo = BaseApplication.timeAgo;
    }

    @Override
    public int getItemCount() {
        return commentsList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commentlist, parent, false);
        ViewHolder mh = new ViewHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Comment commentsItem = commentsList.get(position);
        holder.mTxtCommenterName.setText(commentsItem.getFirstName());
        holder.mTxtCommenterComment.setText(commentsItem.getComment());
        // The stored date string is parsed with BaseConstants.DATE_FORMAT into milliseconds, and
        // TimeAgo then turns that value into the relative text shown.
        holder.mTxtCommentDate.setText(timeAgo.toDuration(Utils.getInstance().getDateInMillis(commentsItem.getCommentDate(), BaseConstants.DATE_FORMAT)));
        // Tags are rewritten on every bind, so a recycled row always carries its current position
        // rather than the one it was first bound to.
        holder.mImgOption.setTag(position);
        holder.mLinearParent.setTag(position);
        holder.mRelativeProfile.setTag(position);

        int placeHolderId;
        // Only a gender of 1 gets the male placeholder; every other value, including 0, gets the
        // female one.
        if (commentsItem.getGender() == 1)
            placeHolderId = R.mipmap.ic_male;
        else
            placeHolderId = R.mipmap.ic_female;

        // An empty photo string skips the network load and shows the gender placeholder instead.
        // The photo must not be null, since equalsIgnoreCase is called on it.
        if (!commentsItem.getPhoto().equalsIgnoreCase("")) {
            Picasso.with(mContext).load(commentsItem.getPhoto()).placeholder(placeHolderId).error(placeHolderId).resize(100, 100).centerCrop().into(holder.mImgProfilePic, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // On failure this second load replaces the image with ic_no_image, so a failed
                    // URL ends up showing that icon rather than the gender placeholder set through
                    // error().
                    Picasso.with(mContext).load(R.mipmap.ic_no_image).resize(100, 100).centerCrop().into(holder.mImgProfilePic);
                }
            });
        } else {
            Picasso.with(mContext).load(placeHolderId).resize(100, 100).centerCrop().into(holder.mImgProfilePic);
        }

        // Visibility is set in both branches so a recycled row never keeps the selection overlay
        // from an earlier comment.
        if (commentsItem.isSelected()) {
            holder.mViewSelection.setVisibility(View.VISIBLE);
        } else {
            holder.mViewSelection.setVisibility(View.GONE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView mImgProfilePic;
        private TextView mTxtCommenterName;
        private TextView mTxtCommentDate;
        private EmojiconTextView mTxtCommenterComment;
        private ImageView mImgOption;
        private View mViewSelection;
        private RelativeLayout mRelativeProfile;
        private LinearLayout mLinearParent;

        public ViewHolder(View view) {
            super(view);
            mImgProfilePic = (CircleImageView) GenericView.findViewById(view, R.id.iv_imgProfilePic);
            mTxtCommenterName = (TextView) GenericView.findViewById(view, R.id.tv_txtCommenterName);
            mTxtCommentDate = (TextView) GenericView.findViewById(view, R.id.tv_txtCommentDate);
            mTxtCommenterComment = (EmojiconTextView) GenericView.findViewById(view, R.id.tv_txtCommenterComment);
            mImgOption = (ImageView) GenericView.findViewById(view, R.id.iv_imgOption);
            mRelativeProfile = (RelativeLayout) GenericView.findViewById(view, R.id.rl_profile);
            mLinearParent = (LinearLayout) GenericView.findViewById(view, R.id.ll_parent);
            mViewSelection = GenericView.findViewById(view, R.id.viewSelection);
        }
    }
}
