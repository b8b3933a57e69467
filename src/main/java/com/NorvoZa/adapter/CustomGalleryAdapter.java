/*
 * Shows local image files in an adapter view. Each CustomGallery item's sdcard path is loaded
 * through Universal Image Loader, with a progress spinner visible while it loads. Rows are reused
 * through a ViewHolder stored as the row's tag. addAll replaces the contents and clear empties
 * them, and both then call notifyDataSetChanged.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.photoPicker.CustomGallery;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to show list of the images from sdcard.
 *
 */

public class CustomGalleryAdapter extends BaseAdapter {

    /**
     * The two-argument constructor starts from this empty list. The three-argument constructor
     * keeps the caller's list by reference, so addAll and clear also change the caller's list.
     */
    private List<CustomGallery> data = new ArrayList<CustomGallery>();
    private Context mContext;
    private ImageLoader imageLoader;

    public CustomGalleryAdapter(Context c, ImageLoader imageLoader) {
        mContext = c;
        this.imageLoader = imageLoader;
    }

    /** This is used to set the values in images adapter **/
    public CustomGalleryAdapter(Context c, List<CustomGallery> listGalleryItem, ImageLoader imageLoader) {
        mContext = c;
        data = listGalleryItem;
        this.imageLoader = imageLoader;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        final ViewHolder holder;
        // A row is inflated and given a new holder only when there is no view to reuse; a reused
        // row gets its holder back from the tag.
        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(R.layout.item_gallery, null);
            holder = new ViewHolder(row);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        holder.mImgQueue.setTag(position);

        try {
            imageLoader.displayImage("file://" + data.get(position).getSdcardPath(), holder.mImgQueue, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // While a load runs, the row shows ic_no_image and the spinner. The failed,
                    // complete and cancelled callbacks each hide the spinner again.
                    holder.mImgQueue.setImageResource(R.mipmap.ic_no_image);
                    holder.mProgress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.mProgress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.mProgress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    holder.mProgress.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return row;
    }

    public void addAll(List<CustomGallery> files) {
        try {
            // The list is cleared before the new files are added. If files is null, addAll throws,
            // the exception is caught, the list stays empty, and notifyDataSetChanged still runs.
            this.data.clear();
            this.data.addAll(files);
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private ImageView mImgQueue;
        private ProgressBar mProgress;

        View root;

        public ViewHolder(View root) {
            mImgQueue = (ImageView) GenericView.findViewById(root, R.id.iv_imgGallery);
            mProgress = (ProgressBar) GenericView.findViewById(root, R.id.progress);
            this.root = root;
        }
    }

}
