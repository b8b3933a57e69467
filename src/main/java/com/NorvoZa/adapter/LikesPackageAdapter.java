/*
 * Shows like packages in a RecyclerView, one item_like_package row per LikePackage, with like and
 * point counts and singular or plural labels. The ViewHolder finds the five text views once.
 * onBindViewHolder sets their fonts and text for the bound position and tags the buy-now view with
 * that position, and setData swaps the list and redraws all rows.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.LikePackage;

import java.util.List;

public class LikesPackageAdapter extends RecyclerView.Adapter<LikesPackageAdapter.ViewHolder> {

    private Context context;
    private List<LikePackage> likePackageList;


    public LikesPackageAdapter(Context context, List<LikePackage> likePackageList) {
        this.context = context;
        this.likePackageList = likePackageList;
    }

    public void setData(List<LikePackage> likePackageList) {
        this.likePackageList = likePackageList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_like_package,null);
        ViewHolder mh = new ViewHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        LikePackage likePackage = likePackageList.get(position);

        // Fonts are reapplied on every bind, looked up in the map by the font's asset path.
        holder.mTxtLikeCount.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        holder.mTxtLike.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        holder.mTxtPointCount.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        holder.mTxtPoint.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        holder.mTxtBuyNow.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));

        holder.mTxtLikeCount.setText(String.valueOf(likePackage.getNoOfLikes()));
        holder.mTxtPointCount.setText(String.valueOf(likePackage.getPoint()));

        // A count of 1 or less, zero included, takes the singular label: 1 like shows str_like,
        // and 5 likes shows str_likes. The points label below follows the same rule.
        if (likePackage.getNoOfLikes() <= 1)
            holder.mTxtLike.setText(context.getResources().getString(R.string.str_like));
        else
            holder.mTxtLike.setText(context.getResources().getString(R.string.str_likes));

        if (likePackage.getPoint() <= 1)
            holder.mTxtPoint.setText(context.getResources().getString(R.string.str_point));
        else
            holder.mTxtPoint.setText(context.getResources().getString(R.string.str_point_txt));


        // Storing the adapter position lets code that reads this view's tag find the matching
        // entry in likePackageList; the tag is refreshed whenever the row is rebound.
        holder.mTxtBuyNow.setTag(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return likePackageList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtPointCount, mTxtPoint, mTxtLikeCount, mTxtLike, mTxtBuyNow;
        View root;

        public ViewHolder(View root) {
            super(root);
            mTxtPointCount = (TextView) GenericView.findViewById(root,R.id.tv_txtPointCount);
            mTxtPoint = (TextView) GenericView.findViewById(root,R.id.tv_txtPoints);
            mTxtLikeCount = (TextView) GenericView.findViewById(root,R.id.tv_txtLikesCount);
            mTxtLike = (TextView) GenericView.findViewById(root,R.id.tv_txtLikes);
            mTxtBuyNow = (TextView) GenericView.findViewById(root,R.id.tv_txtBuyNow);
            this.root = root;
        }
    }


}
