/*
 * Lists Gifts in a RecyclerView, one item_gift row each, showing a points label and an image
 * loaded with Picasso. The ViewHolder finds both views and sets the label font once per created
 * row, and onBindViewHolder then fills them from giftList at the bound position.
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
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.Gifts;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GiftRecycleAdapter extends RecyclerView.Adapter<GiftRecycleAdapter.ViewHolder> {

    private Context context;
    private List<Gifts> giftList;


    public GiftRecycleAdapter(Context context, List<Gifts> giftList) {
        this.context = context;
        this.giftList = giftList;
    }

    @Override
    public int getItemCount() {
        return giftList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gift,null);
        ViewHolder mh = new ViewHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Gifts gift = giftList.get(position);
        //Setting points text
        holder.pointTv.setText(gift.getPoints()+" "+context.getResources().getString(R.string
                .str_point_txt));

        // An empty URL, compared ignoring case, skips Picasso and shows ic_no_image at once.
        // getGiftImage() must not be null, because equalsIgnoreCase on null throws a
        // NullPointerException.
        if(!gift.getGiftImage().equalsIgnoreCase(""))
            Picasso.with(context).load(gift.getGiftImage()).error(R.mipmap.ic_app_logo)
                    .placeholder(R.mipmap.ic_app_logo).into(holder.mImgGift, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    holder.mImgGift.setImageResource(R.mipmap.ic_no_image);
                }
            });
        else
            holder.mImgGift.setImageResource(R.mipmap.ic_no_image);

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView pointTv;
        private ImageView mImgGift;

        public ViewHolder(View view) {
            super(view);
            mImgGift = (ImageView) GenericView.findViewById(view,R.id.iv_imgGift);
            pointTv = (TextView) GenericView.findViewById(view,R.id.pointTv);

            // Set in the constructor rather than on each bind because the typeface stays on the
            // view across rebinds.
            pointTv.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0" +
                    ".otf"));
        }
    }
}
