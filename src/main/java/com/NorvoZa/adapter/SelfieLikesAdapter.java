/*
 * Binds SelfieLikes entries to a RecyclerView, one item_liked_list row each. A row shows an
 * avatar, the name joined with the entry's message, a relative "time ago" for the creation date,
 * and the total like count. onCreateViewHolder builds the views once per holder and
 * onBindViewHolder fills them per position. The TimeAgo helper is a shared instance taken from
 * BaseApplication.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.SelfieLikes;
import com.NorvoZa.util.TimeAgo;
import com.NorvoZa.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SelfieLikesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<SelfieLikes> likedList;
    /**
     * Shared formatter taken from BaseApplication when the adapter is built.
     */
    private TimeAgo timeAgo = BaseApplication.timeAgo;

    public SelfieLikesAdapter(Context mContext, List<SelfieLikes> likedList) {
        this.mContext = mContext;
        this.likedList = likedList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so the inflater does not apply the layout attributes on the
        // row's root.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_liked_list, null);
        return new GenericViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SelfieLikes selfieLikes = likedList.get(position);
        GenericViewHolder genericViewHolder = (GenericViewHolder) viewHolder;
        // A non-empty photo path is loaded remotely with a gender-based placeholder and error
        // image (male for gender 1, female otherwise). An empty path loads the local male or
        // female icon directly. Every case is cropped to 100 × 100.
        if (!selfieLikes.getPhoto().equalsIgnoreCase("")) {
            if (selfieLikes.getGender() == 1) {
                Picasso.with(mContext).load(selfieLikes.getPhoto()).placeholder(R.mipmap.ic_male).error(R.mipmap.ic_male).resize(100, 100).centerCrop().into(genericViewHolder.mImgUserPic);
            } else {
                Picasso.with(mContext).load(selfieLikes.getPhoto()).placeholder(R.mipmap.ic_female).error(R.mipmap.ic_female).resize(100, 100).centerCrop().into(genericViewHolder.mImgUserPic);
            }
        } else {
            if (selfieLikes.getGender() == 1) {
                // Here the local male icon is loaded, while its placeholder and error image are
                // the female icon.
                Picasso.with(mContext).load(R.mipmap.ic_male).placeholder(R.mipmap.ic_female).error(R.mipmap.ic_female).resize(100, 100).centerCrop().into(genericViewHolder.mImgUserPic);
            } else {
                Picasso.with(mContext).load(R.mipmap.ic_female).placeholder(R.mipmap.ic_female).error(R.mipmap.ic_female).resize(100, 100).centerCrop().into(genericViewHolder.mImgUserPic);
            }
        }
        genericViewHolder.mTxtName.setText(selfieLikes.getFirstName() + " " + selfieLikes.getMessage());

        // The creation date is parsed with BaseConstants.DATE_FORMAT into milliseconds and turned
        // into a duration by TimeAgo. A space and the localized "ago" string follow it.
        genericViewHolder.mTxtDetails.setText(timeAgo.toDuration(Utils.getInstance().getDateInMillis(selfieLikes.getCreateDate(), BaseConstants.DATE_FORMAT)) + " " + mContext.getResources().getString(R.string.strAgo));
        genericViewHolder.mTxtTotalLikes.setText(selfieLikes.getTotalLikeCount() + " " + mContext.getResources().getString(R.string.str_total_likes));
        // Refreshed on each bind so a recycled image view carries its current position.
        genericViewHolder.mImgUserPic.setTag(position);
    }

    @Override
    public int getItemCount() {
        return likedList.size();
    }

    public class GenericViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImgUserPic;
        private TextView mTxtName, mTxtDetails, mTxtTotalLikes;

        public GenericViewHolder(View view) {
            super(view);

            this.mImgUserPic = (ImageView) GenericView.findViewById(view, R.id.iv_imgUserPic);
            this.mTxtName = (TextView) GenericView.findViewById(view, R.id.tv_txtName);
            this.mTxtDetails = (TextView) GenericView.findViewById(view, R.id.tv_txtDetails);
            this.mTxtTotalLikes = (TextView) GenericView.findViewById(view, R.id.tv_txtTotalLikes);

            this.mTxtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            this.mTxtDetails.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            this.mTxtTotalLikes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        }

    }
}
