/*
 * Binds a list of searchList entries to rows of a ListView-style adapter, one inflated
 * raw_single_item layout per row. getView reuses a recycled row when it gets one, taking its
 * ViewHolder from the view tag. It then fills in the name with the age, the distance, a profile
 * photo loaded through Picasso, and a membership badge. The screen size is read once in the
 * constructor and sets the photo's target size. setList swaps the backing list without calling
 * notifyDataSetChanged, so the caller must trigger the refresh.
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

public class SearchItemAdapter_Single extends BaseAdapter{

    /**
     * Screen width sits at index 0; it is fetched once here and used to size every profile photo.
     */
    private int[] screenWH;
    private Context context;
    private List<searchList> sList;

    public SearchItemAdapter_Single(Context context, List<searchList> sList) {
        this.context = context;
        this.sList = sList;
        screenWH = Utils.getInstance().getScreenWidthHeight();
    }

    @Override
    public int getCount() {
        return sList.size();
    }

    /**
     * Replaces only the list reference; the list view is not told, so notifyDataSetChanged must
     * follow before the change shows.
     */
    public void setList(List<searchList> sList)
    {
        this.sList = sList;
    }

    public List<searchList> getList()
    {
        return this.sList;
    }

    @Override
    public Object getItem(int position) {
        return sList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only fresh rows are inflated and given a holder; recycled rows already carry one in
        // their tag, which saves repeated view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.raw_single_item, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final ViewHolder holder = (ViewHolder) convertView.getTag();
        searchList searchItem = (searchList) getItem(position);

        holder.mTxtSingleName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        holder.mTxtLocation.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        holder.mTxtSingleName.setText(searchItem.getFirstName() +", "+ searchItem.getAge());

        holder.mTxtLocation.setText(searchItem.getDistanceNew());

        // The picture path must be non-null because equalsIgnoreCase is called on it; an empty
        // path takes the else branch.
        if (!searchItem.getProfilePic().equalsIgnoreCase("")) {
            // The photo is centre-cropped to full screen width by width × 1.26, so a 1080 px wide
            // screen gives 1080 × 1360. Both callbacks hide the progress bar, so it goes away
            // whether the load succeeds or fails.
            Picasso.with(context).load(searchItem.getProfilePic())
                    .resize(screenWH[0], (int) (screenWH[0] * 1.26f))
                    .centerCrop().into(holder.mImhProfilePic, new Callback() {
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
            // Cancelling first stops an earlier request on this recycled ImageView from placing
            // the previous row's photo after the image was cleared.
            Picasso.with(context).cancelRequest(holder.mImhProfilePic);
            holder.mImhProfilePic.setImageDrawable(null);
            holder.mProgress.setVisibility(View.GONE);
        }

        // Free hides the badge, and VIP and gold each show their own icon; a type that matches
        // none of the three leaves the badge as the recycled row last set it.
        if (searchItem.getMembershipType() == MemberShipType.FREE_MEMBER.getMemberShipType()) {
            holder.mImgMembership.setVisibility(View.GONE);
        } else if (searchItem.getMembershipType() == MemberShipType.VIP_MEMBER.getMemberShipType()) {
            holder.mImgMembership.setVisibility(View.VISIBLE);
            holder.mImgMembership.setImageResource(R.mipmap.ic_vip_user);
        } else if (searchItem.getMembershipType() == MemberShipType.GOLD_MEMBER.getMemberShipType()) {
            holder.mImgMembership.setVisibility(View.VISIBLE);
            holder.mImgMembership.setImageResource(R.mipmap.ic_gold_user);
        }

        return convertView;
    }

    /**
     * Caches the row's child views, found once per inflated row, so getView does not search the
     * hierarchy again on each bind.
     */
    class ViewHolder {
        private ImageView mImhProfilePic, mImgMembership, mImgLike, mImgUnLike;
        private TextView mTxtSingleName, mTxtLocation;
        private ProgressBar mProgress;
        View root;

        public ViewHolder(View root) {
            this.mImhProfilePic = (ImageView) GenericView.findViewById(root, R.id.iv_imgProfile);
            this.mProgress = (ProgressBar) GenericView.findViewById(root, R.id.progressbar);
            this.mImgMembership = (ImageView) GenericView.findViewById(root, R.id.iv_imgMembership);
            this.mTxtSingleName = (TextView) GenericView.findViewById(root, R.id.tv_txtName);
            this.mTxtLocation = (TextView) GenericView.findViewById(root, R.id.tv_txtLocation);
            this.mImgLike = (ImageView) GenericView.findViewById(root, R.id.iv_imgLike);
            this.mImgUnLike = (ImageView) GenericView.findViewById(root, R.id.iv_imgUnLike);
            this.root = root;
        }
    }
}
