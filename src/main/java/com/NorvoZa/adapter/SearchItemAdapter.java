/*
 * Backs a grid of search results with a BaseAdapter: each cell shows name and age, a distance
 * string, a profile picture sized from the screen width, and a membership badge. The list is held
 * by reference and changed in place by setList, setItemAtPosition and removeItemAt, each followed
 * by notifyDataSetChanged so the grid redraws. Cells are recycled, with a ViewHolder stored in
 * each cell's tag to skip repeated view lookups.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.MemberShipType;
import com.NorvoZa.model.searchList;
import com.NorvoZa.util.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchItemAdapter extends BaseAdapter {

    /*context from activity*/
    private Context context;

    /*list of search results*/
    private List<searchList> searchList;

    public int positionOfSwipView;

    /*boolean for identify whether API call is ongoing or not*/
    private boolean isAPICalling = false;

    /*getting screen width from util class*/
    private int[] screenWH;

    public SearchItemAdapter(Context context, List<com.NorvoZa.model.searchList> searchList, int positionOfSwipView) {
        this.context = context;
        this.searchList = searchList;
        this.positionOfSwipView = positionOfSwipView;
        screenWH = Utils.getInstance().getScreenWidthHeight();
    }


    /**
     * Clears the held list and copies the new entries into it, so the caller's original list
     * changes too; passing the very list this adapter holds would empty it before the copy.
     */
    public void setList(List<searchList> memberBriefLists) {
        this.searchList.clear();
        this.searchList.addAll(memberBriefLists);
        notifyDataSetChanged();
    }

    /**
     * get search list
     *
     * @return the list shown by this adapter
     */
    public List<searchList> getList() {
        return this.searchList;
    }

    public void setAPICalling(boolean isAPICalling) {
        this.isAPICalling = isAPICalling;
    }

    /**
     * set item at position
     *
     * @param position index to replace
     * @param mBean    new item
     */
    public void setItemAtPosition(int position, searchList mBean) {
        // Replaces one entry in place; the position must be within the list or set throws.
        this.searchList.set(position, mBean);
        notifyDataSetChanged();
    }

    /**
     * remove item at position
     *
     * @param position index to remove
     */
    public void removeItemAt(int position) {
        this.searchList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated only when there is none to reuse; either way the holder is then
        // read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        final searchList searchList = (searchList) getItem(position);
        holder.mTxtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        holder.mTxtLocation.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        //setting data to the view
        holder.mTxtName.setText(searchList.getFirstName() + ", " + searchList.getAge());
        holder.mTxtLocation.setText(searchList.getDistanceNew());
        // Non-empty pictures load into a box 0.4 of screen width by 1.26 times that, for example
        // width 1080 gives 432 by 544, cropped to fill; both callbacks hide the spinner.
        if (!searchList.getProfilePic().equalsIgnoreCase("")) {

            //image url
            final String urlString = searchList.getProfilePic();
            Picasso.with(context).load(urlString)
                    .resize((int) (screenWH[0] * 0.4), (int) (screenWH[0] * 1.26f * 0.4))
                    .centerCrop()
                    .into(holder.mImhProfilePic, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.mProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            holder.mProgress.setVisibility(View.GONE);
                        }
                    });
        } else {
            // The pending request for this recycled cell is cancelled and its image cleared, so a
            // slow load for an earlier item cannot land here.
            Picasso.with(context).cancelRequest(holder.mImhProfilePic);
            holder.mImhProfilePic.setImageDrawable(null);
            holder.mProgress.setVisibility(View.GONE);
        }
        //set membership image
        if (searchList.getMembershipType() == MemberShipType.FREE_MEMBER.getMemberShipType()) {
            holder.mImgMembership.setVisibility(View.GONE);
        } else if (searchList.getMembershipType() == MemberShipType.VIP_MEMBER.getMemberShipType()) {
            holder.mImgMembership.setVisibility(View.VISIBLE);
            holder.mImgMembership.setImageResource(R.mipmap.ic_vip_user);
        } else if (searchList.getMembershipType() == MemberShipType.GOLD_MEMBER.getMemberShipType()) {
            holder.mImgMembership.setVisibility(View.VISIBLE);
            holder.mImgMembership.setImageResource(R.mipmap.ic_gold_user);
        }

        return convertView;
    }

    class ViewHolder {
        View root;
        /*textview for name and location*/
        private TextView mTxtName, mTxtLocation;
        /*get imageview from view*/
        private ImageView mImhProfilePic;
        /*membership*/
        private ImageView mImgMembership;
        //Progress bar
        private ProgressBar mProgress;

        public ViewHolder(View root) {
            mTxtName = (TextView) GenericView.findViewById(root, R.id.tv_txtName);
            mTxtLocation = (TextView) GenericView.findViewById(root, R.id.tv_txtLocation);
            mImhProfilePic = (ImageView) GenericView.findViewById(root, R.id.imgItem);
            mImgMembership = (ImageView) GenericView.findViewById(root, R.id.iv_imgMembership);
            mProgress = (ProgressBar) GenericView.findViewById(root, R.id.progressbar);
            this.root = root;
        }
    }
}
