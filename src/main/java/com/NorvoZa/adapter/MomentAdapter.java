/*
 * Backs an AdapterView with a list of moments, showing each one's comment and an image cell sized
 * from the feed width passed to the constructor. Row views are reused through a holder stored in
 * the view's tag. A moment with an image path loads that image by URL; an empty path hides the
 * image view and shows a separate no-image view instead.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.Moment;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MomentAdapter extends BaseAdapter {

    private Context context;
    private List<Moment> momentList;
    /**
     * Pixel width of the feed, used to derive each cell's image size.
     */
    private int widthOfFeedView;

    public MomentAdapter(Context context, List<Moment> momentList, int widthOfFeedView) {
        this.context = context;
        this.momentList = momentList;
        this.widthOfFeedView = widthOfFeedView;
    }

    @Override
    public int getCount() {
        return momentList.size();
    }

    @Override
    public Object getItem(int position) {
        return momentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // Only newly inflated rows get a holder; recycled rows already carry theirs in their tag.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.item_moment, null);
            holder = new ViewHolder(row);
            row.setTag(holder);
        }
        holder = (ViewHolder) row.getTag();

        Moment moment = ((Moment) getItem(position));

        holder.mTxtName.setText(moment.getMomentComment());

        // The width is a third-ish of the feed, truncated, and the height is 50 less; a 960 px
        // feed gives a 300 by 250 cell.
        int width = (int) (widthOfFeedView / 3.2);

        holder.mImgMoment.getLayoutParams().width = width;
        holder.mImgMoment.getLayoutParams().height = width - 50;

        // With an image path, only the moment view is shown, and the image is scaled to fit inside
        // the cell without cropping. Otherwise the moment view is hidden and cleared, and the
        // no-image view shows the placeholder, cropped to the same cell size.
        if (!moment.getMomentImage().equalsIgnoreCase("")) {
            holder.mImgNoImage.setVisibility(View.GONE);
            holder.mImgMoment.setVisibility(View.VISIBLE);

            Picasso.with(context).load(moment.getMomentImage()).placeholder(R.mipmap.ic_no_image).error(R.mipmap.ic_no_image).resize(holder.mImgMoment.getLayoutParams().width,holder.mImgMoment.getLayoutParams().height).centerInside().into(holder.mImgMoment);
        } else {
            holder.mImgNoImage.setVisibility(View.VISIBLE);
            holder.mImgMoment.setVisibility(View.GONE);
            holder.mImgMoment.setImageResource(0);

            Picasso.with(context).load(R.mipmap.ic_no_image).resize(holder.mImgMoment.getLayoutParams().width,holder.mImgMoment.getLayoutParams().height).centerCrop().into(holder.mImgNoImage);
        }
        return row;
    }

    /**
     * Holds the row's views, found once per inflated row.
     */
    private class ViewHolder {
        View root;

        private ImageView mImgMoment;
        private TextView mTxtName;
        private ImageView mImgNoImage;

        public ViewHolder(View root) {
            this.mImgMoment = (ImageView) GenericView.findViewById(root, R.id.iv_imgMoment);
            this.mTxtName = (TextView) GenericView.findViewById(root, R.id.tv_txtName);
            this.mImgNoImage = (ImageView) GenericView.findViewById(root, R.id.iv_imgNoImage);
            this.root = root;
        }
    }

}
