/*
 * Binds matched profiles into rows that show a first name and a round photo. Photos are loaded by
 * Picasso and cropped to a square whose side is the header_height dimension, with a gender icon
 * used as placeholder, as error image, or in place of an empty photo path.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.CircleImageView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.matchedProfile;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Custom Adapter for RecyclerView
 */
public class MatchedProfileAdapter extends RecyclerView.Adapter<MatchedProfileAdapter.ViewHolder> {

    private final Context context;
    /**
     * The caller's list, read on each bind and count query.
     */
    private final List<matchedProfile> matchedProfileList;

    public MatchedProfileAdapter(Context context, List<matchedProfile> matchedProfileList) {
        this.context = context;
        this.matchedProfileList = matchedProfileList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_matched_profile, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        matchedProfile manageUser = matchedProfileList.get(position);

        holder.mTxtName.setText(manageUser.getFirstname());
        holder.mTxtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        // The photo and name views carry the position they were bound at as their tags.
        holder.mImgUserPic.setTag(position);
        holder.mLinName.setTag(position);

        // getDimension returns pixels as a float, and the cast truncates it, so 56.5 becomes a 56
        // by 56 crop. Gender 1 uses the male icon and any other value the female one.
        if (!manageUser.getPhoto().equalsIgnoreCase("")) {
            if (manageUser.getGender() == 1) {
                Picasso.with(context).load(manageUser.getPhoto()).placeholder(R.mipmap.ic_male).error(R.mipmap.ic_male).resize((int) context.getResources().getDimension(R.dimen.header_height), (int) context.getResources().getDimension(R.dimen.header_height)).centerCrop().into(holder.mImgUserPic);
            } else {
                Picasso.with(context).load(manageUser.getPhoto()).placeholder(R.mipmap.ic_female).error(R.mipmap.ic_female).resize((int) context.getResources().getDimension(R.dimen.header_height), (int) context.getResources().getDimension(R.dimen.header_height)).centerCrop().into(holder.mImgUserPic);
            }
        } else {
            // Setting a resource directly does not stop a Picasso load started for this view at an
            // earlier bind, so that load is cancelled first; otherwise it could finish later and
            // replace the icon.
            Picasso.with(context).cancelRequest(holder.mImgUserPic);
            if (manageUser.getGender() == 1) {
                holder.mImgUserPic.setImageResource(R.mipmap.ic_male);
            } else {
                holder.mImgUserPic.setImageResource(R.mipmap.ic_female);
            }
        }
    }

    @Override
    public int getItemCount() {
        return matchedProfileList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView mImgUserPic;
        private TextView mTxtName;
        private LinearLayout mLinName;

        public ViewHolder(View view) {
            super(view);

            this.mImgUserPic = (CircleImageView) GenericView.findViewById(view, R.id.iv_imgUserPic);
            this.mTxtName = (TextView) GenericView.findViewById(view, R.id.tv_txtName);
            this.mLinName = (LinearLayout) GenericView.findViewById(view, R.id.lin_name);
        }
    }
}
