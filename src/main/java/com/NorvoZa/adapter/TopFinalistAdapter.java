/*
 * Binds finalist cards for a list: rank, name, city, tagline, and like and comment counts with
 * filled or outline icons. Each card also has a full-width selfie background and a round profile
 * photo, both loaded through Picasso. Every row has an editable add-like count that is written
 * back into the bound ParticipantsList item, so the adapter's list also stores what the user
 * typed. getView relies on ViewHolder for views found once per inflated row. It also uses the
 * holder's stored TextWatcher, which each bind detaches before setting text and reattaches
 * afterwards. setData swaps the whole list and refreshes.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.CircleImageView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.ParticipantsList;
import com.NorvoZa.util.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TopFinalistAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Screen width and height from Utils, read once. The width drives both the background view
     * size and the selfie decode width.
     */
    private int[] screenWH;
    private List<ParticipantsList> participantList;
    /**
     * Integer resource used only as the base for the selfie's decode height.
     */
    private int ImageWH;

    public TopFinalistAdapter(Context context, List<ParticipantsList> list) {
        this.mContext = context;
        screenWH = Utils.getInstance().getScreenWidthHeight();
        participantList = list;
        this.ImageWH = mContext.getResources().getInteger(R.integer.TopFinalistImageWidth);
    }

    public void setData(List<ParticipantsList> list) {
        participantList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return participantList.size();
    }

    @Override
    public Object getItem(int position) {
        return participantList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(R.layout.item_finalist, null);
            ViewHolder holder = new ViewHolder(row);
            row.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) row.getTag();

        ParticipantsList participant = (ParticipantsList) getItem(position);

        // Gender 1 picks the male placeholder and any other value picks the female one. The same
        // image covers both the loading and error states of the profile photo.
        final int placeHolder;

        if (participant.getGender() == 1) {
            placeHolder = R.mipmap.ic_male;
        } else {
            placeHolder = R.mipmap.ic_female;
        }

        if (participant.getIslike()) {
            holder.mIvLikeCount.setImageResource(R.mipmap.ic_like_fill);
        } else {
            holder.mIvLikeCount.setImageResource(R.mipmap.ic_like);
        }

        if (participant.getIscomment()) {
            holder.mIvCommentCount.setImageResource(R.mipmap.ic_comment_fill);
        } else {
            holder.mIvCommentCount.setImageResource(R.mipmap.ic_comment);
        }

        // For a non-empty selfie URL, the logo and spinner stay visible until Picasso reports
        // back. Success hides both; an error keeps the logo and hides only the spinner.
        if (!participant.getSelfieImage().equalsIgnoreCase("")) {
            holder.mIvLogo.setVisibility(View.VISIBLE);

            holder.mProgressSelfi.setVisibility(View.VISIBLE);
            // The decode size is 60% of the screen width by ImageWH × 0.6 × 1.26. With a width of
            // 1080 and ImageWH of 1000 that is 648 by 756, keeping the 1.26 height ratio used for
            // the view.
            Picasso.with(mContext)
                    .load(participant.getSelfieImage())
                    .resize((int) (screenWH[0] * .60), (int) (ImageWH * .60 * 1.26f))
                    .into(holder.mIvBackground, new Callback() {

                        @Override
                        public void onSuccess() {
                            holder.mIvLogo.setVisibility(View.GONE);
                            holder.mProgressSelfi.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            holder.mIvLogo.setVisibility(View.VISIBLE);
                            holder.mProgressSelfi.setVisibility(View.GONE);
                        }
                    });
        } else {
            // Cancelling stops a load started for the row's previous participant from landing in
            // this recycled view after it has been cleared.
            Picasso.with(mContext).cancelRequest(holder.mIvBackground);
            holder.mIvBackground.setImageDrawable(null);
            holder.mIvLogo.setVisibility(View.VISIBLE);
            holder.mIvLogo.setImageResource(R.mipmap.ic_splash_logo_big);
            holder.mProgressSelfi.setVisibility(View.GONE);
        }

        if (!participant.getPhoto().equalsIgnoreCase("")) {
            // Square decode at the largeProfilePicWH dimension, center-cropped.
            Picasso.with(mContext)
                    .load(participant.getPhoto())
                    .error(placeHolder)
                    .placeholder(placeHolder)
                    .resize((int) mContext.getResources().getDimension(R.dimen.largeProfilePicWH),
                            (int) mContext.getResources().getDimension(R.dimen.largeProfilePicWH))
                    .centerCrop()
                    .into(holder.mIvSecondIv, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
        } else {
            holder.mIvSecondIv.setImageResource(placeHolder);
        }

        holder.mTxtFinalistRank.setText(String.valueOf(participant.getRank()));
        holder.mTvLikeCount.setText("" + participant.getLikeCount());
        holder.mTVCommentCount.setText("" + participant.getCommentCount());
        holder.mTxtFinalistName.setText(participant.getFirstName().trim());
        holder.mTxtCountry.setText(participant.getCityName().trim());
        holder.mTxtTagLine.setText(participant.getDescription().trim());

        // Detaching the previous bind's watcher first matters. Otherwise setText below would fire
        // it and write this row's count into the participant at whatever position the row last
        // showed.
        if (holder.mAddLikesWatcher != null) {
            holder.mAddLikesCount.removeTextChangedListener(holder.mAddLikesWatcher);
        }

        // A stored add-like count of 0 becomes 1, the count shown and sent.
        if (participant.getAddLikeCount() != 0) {
            holder.mAddLikesCount.setText(String.valueOf(participant.getAddLikeCount()));
        } else {
            participant.setAddLikeCount(1);
            holder.mAddLikesCount.setText("1");
        }

        // These views carry the current position as a tag, reset on every bind because recycled
        // views would otherwise keep an old position.
        holder.mAddLikestxt.setTag(position);
        holder.mIvBackground.setTag(position);
        holder.mIvLogo.setTag(position);
        holder.mLinComment.setTag(position);
        holder.mIvLikeCount.setTag(position);
        holder.mTvLikeCount.setTag(position);
        holder.mIvSecondIv.setTag(position);
        holder.mImgDownload.setTag(position);

        // Typed text is written back as the participant's add-like count; empty text is 0. The
        // watcher's position is this bind's final position parameter.
        holder.mAddLikesWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, so the participant always holds the current text:
                // typing "1" then "2" stores 1, then 12. The list is read at call time, so after
                // setData the new list is the one written to.
                participantList.get(position).setAddLikeCount(s.length() == 0 ? 0 : Integer.parseInt(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Attached only after the text is set, so the bind itself never triggers the write-back.
        holder.mAddLikesCount.addTextChangedListener(holder.mAddLikesWatcher);
        return row;
    }

    /**
     * Finds each view once per inflated row and applies typefaces then, so each bind only sets
     * content.
     */
    public class ViewHolder {

        ImageView mIvBackground, mIvLogo;
        TextView mTxtFinalistRank, mTxtFinalistName, mTxtCountry;
        TextView mTvLikeCount, mTVCommentCount;
        TextView mAddLikestxt;
        EditText mAddLikesCount;
        /**
         * The watcher now attached to mAddLikesCount, kept so the next bind can remove it; null
         * until the first bind.
         */
        TextWatcher mAddLikesWatcher;
        ProgressBar mProgressSelfi;
        LinearLayout mLinComment, mLinLikeView;
        ImageView mIvLikeCount, mIvCommentCount, mImgDownload;
        TextView mTxtTagLine;
        CircleImageView mIvSecondIv;

        public ViewHolder(View view) {
            mIvBackground = (ImageView) GenericView.findViewById(view, R.id.iv_background);
            mIvLogo = (ImageView) GenericView.findViewById(view, R.id.iv_logo);
            mTxtFinalistRank = (TextView) GenericView.findViewById(view, R.id.tv_txtFinalistRank);
            mTxtFinalistName = (TextView) GenericView.findViewById(view, R.id.tv_txtFinalistName);
            mTxtCountry = (TextView) GenericView.findViewById(view, R.id.tv_txtCountry);
            mIvSecondIv = (CircleImageView) GenericView.findViewById(view, R.id.iv_secondiv);
            mTvLikeCount = (TextView) GenericView.findViewById(view, R.id.txt_likeCount);
            mTVCommentCount = (TextView) GenericView.findViewById(view, R.id.txt_commentCount);
            mAddLikesCount = (EditText) GenericView.findViewById(view, R.id.edt_addLikesCount);
            mAddLikestxt = (TextView) GenericView.findViewById(view, R.id.txt_addLikestxt);
            mProgressSelfi = (ProgressBar) GenericView.findViewById(view, R.id.progressSelfi);
            mLinComment = (LinearLayout) GenericView.findViewById(view, R.id.lin_comment);
            mIvLikeCount = (ImageView) GenericView.findViewById(view, R.id.iv_likeCount);
            mLinLikeView = (LinearLayout) GenericView.findViewById(view, R.id.lin_likeView);
            mIvCommentCount = (ImageView) GenericView.findViewById(view, R.id.iv_commentCount);
            mTxtTagLine = (TextView) GenericView.findViewById(view, R.id.tv_txtTagline);
            mImgDownload = (ImageView) GenericView.findViewById(view, R.id.iv_imgDownload);

            mTxtFinalistName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
            mTxtCountry.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTvLikeCount.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTVCommentCount.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mAddLikesCount.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtTagLine.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

            // The background fills the screen width, with a height 1.26 times that. At 1080 pixels
            // wide it is 1360 tall after int truncation of 1360.8.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWH[0], (int) (screenWH[0] * 1.26f));
            mIvBackground.setLayoutParams(layoutParams);
        }
    }
}
