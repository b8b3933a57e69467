/*
 * Shows a list of ManageUser entries followed by one extra footer row that can show a loading
 * indicator. getItemCount reports one more than the list size, getItemViewType marks the position
 * just past the last entry as the footer, and onCreateViewHolder inflates a different layout for
 * each of the two view types. onBindViewHolder dispatches on the holder's class. userType is fixed
 * at construction and decides whether the chat-now label appears, while isShowLoading can be
 * toggled later and redraws the whole list.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.CircleImageView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.MemberShipType;
import com.NorvoZa.model.ManageUser;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Custom Adapter for RecyclerView
 */
public class ManageUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The caller's list itself, so entries the caller adds show up after the next notify call.
     */
    private final List<ManageUser> manageUserList;
    private int userType;
    /**
     * Only hides or shows the footer's contents; the footer row itself is always counted.
     */
    private boolean isShowLoading;

    /**
     * The two view types returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    public ManageUserAdapter(Context context, List<ManageUser> manageUser, int userType, boolean isShowLoading) {
        this.context = context;
        this.manageUserList = manageUser;
        this.userType = userType;
        this.isShowLoading = isShowLoading;
    }

    /**
     * Redraws every row, not only the footer, so the footer's visibility is refreshed.
     */
    public void isShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two constants, but getItemViewType only ever
        // returns those two.
        RecyclerView.ViewHolder holder = null;

        if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer, parent, false);
            holder = new FooterViewHolder(v);
        } else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_user, parent, false);
            holder = new GenericViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer branch never indexes the list, because the footer's position equals the list
        // size and would be out of range.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            if (isShowLoading) {
                viewHolder.mLinearLoading.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mLinearLoading.setVisibility(View.GONE);
            }
        } else if (holder instanceof GenericViewHolder) {
            final ManageUser manageUser = manageUserList.get(position);
            GenericViewHolder genericViewHolder = (GenericViewHolder) holder;

            // User types 1 and 3 show the chat-now label and 2 and 4 hide it; any other value
            // leaves the visibility a recycled holder already had.
            switch (userType) {
                case 1:
                    genericViewHolder.mTxtChatNow.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    genericViewHolder.mTxtChatNow.setVisibility(View.GONE);
                    break;
                case 3:
                    genericViewHolder.mTxtChatNow.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    genericViewHolder.mTxtChatNow.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            genericViewHolder.mImgUserPic.setTag(position);
            genericViewHolder.mTxtChatNow.setTag(position);
            genericViewHolder.mTxtMoveTo.setTag(position);

            genericViewHolder.mTxtName.setText(manageUser.getFirstname());

            // Unlike in the chat list, an empty photo path still loads the gender icon through
            // Picasso, which replaces any earlier request still pending for this recycled view.
            if (!manageUser.getPhoto().equalsIgnoreCase("")) {
                if (manageUser.getGender() == 1) {
                    Picasso.with(context).load(manageUser.getPhoto()).placeholder(R.mipmap.ic_male).error(R.mipmap.ic_male).resize(100, 100).centerCrop().into(genericViewHolder.mImgUserPic);
                } else {
                    Picasso.with(context).load(manageUser.getPhoto()).placeholder(R.mipmap.ic_female).error(R.mipmap.ic_female).resize(100, 100).centerCrop().into(genericViewHolder.mImgUserPic);
                }
            } else {
                if (manageUser.getGender() == 1) {
                    Picasso.with(context).load(R.mipmap.ic_male).placeholder(R.mipmap.ic_male).error(R.mipmap.ic_male).resize(100, 100).centerCrop().into(genericViewHolder.mImgUserPic);
                } else {
                    Picasso.with(context).load(R.mipmap.ic_female).placeholder(R.mipmap.ic_female).error(R.mipmap.ic_female).resize(100, 100).centerCrop().into(genericViewHolder.mImgUserPic);
                }
            }

            // VIP and gold members get their badge, and free members get resource 0, which clears
            // the image; any other membership value keeps the recycled holder's previous badge.
            if (manageUser.getMembershipType() == MemberShipType.VIP_MEMBER.getMemberShipType()) {
                genericViewHolder.mImgmembershipType.setImageResource(R.mipmap.ic_vip_user);
            } else if (manageUser.getMembershipType() == MemberShipType.GOLD_MEMBER.getMemberShipType()) {
                genericViewHolder.mImgmembershipType.setImageResource(R.mipmap.ic_gold_user);
            } else if (manageUser.getMembershipType() == MemberShipType.FREE_MEMBER.getMemberShipType()) {
                genericViewHolder.mImgmembershipType.setImageResource(0);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * With 5 users, positions 0 to 4 are items and position 5 is the footer; with an empty list,
     * position 0 is the footer.
     */
    private boolean isPositionFooter(int position) {
        return position == manageUserList.size();
    }

    @Override
    public int getItemCount() {
        return manageUserList.size() + 1;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLinearLoading;
        TextView mTxtLoading;
        ProgressBar mProgress;

        public FooterViewHolder(View itemView) {
            super(itemView);

            this.mLinearLoading = (LinearLayout) GenericView.findViewById(itemView, R.id.llLoading);
            this.mTxtLoading = (TextView) GenericView.findViewById(itemView, R.id.tv_txtLoading);
            this.mProgress = (ProgressBar) GenericView.findViewById(itemView, R.id.pb_progress);

            // Fonts are set once when the holder is created, because they do not vary from row to
            // row.
            mTxtLoading.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        }
    }

    public class GenericViewHolder extends RecyclerView.ViewHolder {


        private CircleImageView mImgUserPic;
        private TextView mTxtName;
        private TextView mTxtChatNow;
        private TextView mTxtMoveTo;
        private ImageView mImgmembershipType;

        public GenericViewHolder(View view) {
            super(view);

            this.mImgUserPic = (CircleImageView) GenericView.findViewById(view, R.id.iv_imgUserPic);
            this.mTxtName = (TextView) GenericView.findViewById(view, R.id.tv_txtName);
            this.mTxtChatNow = (TextView) GenericView.findViewById(view, R.id.tv_txtChatNow);
            this.mTxtMoveTo = (TextView) GenericView.findViewById(view, R.id.tv_txtMoveTo);
            this.mImgmembershipType = (ImageView) GenericView.findViewById(view, R.id.iv_imgMembershipType);

            // These typefaces are the same for every row, so they are applied here rather than in
            // onBindViewHolder.
            mTxtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtChatNow.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtMoveTo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        }
    }

}
