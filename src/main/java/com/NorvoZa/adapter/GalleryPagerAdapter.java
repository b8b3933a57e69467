/*
 * Builds one centre-cropped ImageView per gallery photo and loads its URL with Picasso. Each
 * page's view is also its key object, which isViewFromObject compares by identity and destroyItem
 * removes from the container.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.NorvoZa.model.GalleryList_1;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pages of another user's gallery photos, one full-size photo a page.
 */
public class GalleryPagerAdapter extends PagerAdapter {

	private Context context;

	private List<GalleryList_1> galleryList;

	public GalleryPagerAdapter(Context context, List<GalleryList_1> galleryList) {
		this.context = context;
		this.galleryList = galleryList;
	}

	@Override
	public int getCount() {
		// The list must not be null.
		return galleryList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView mImgPhoto = new ImageView(context);
		mImgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String photo = galleryList.get(position).getPhoto();
		// A null or empty photo URL leaves a blank page.
		if (photo != null && !photo.equals("")) {
			Picasso.with(context).load(photo).into(mImgPhoto);
		}
		container.addView(mImgPhoto, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return mImgPhoto;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
