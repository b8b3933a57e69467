/*
 * Shows gift categories as vertical rows. Each row holds a title with the category's gift count
 * and a horizontal nested list of that category's gifts drawn by GiftRecycleAdapter. Tapping a
 * gift stores its id and points in the adapter. The tap is then reported through
 * AdapterInterface.onItemClickEvent with the view, the receiver id given at construction, the
 * points and the gift id.
 */
package com.NorvoZa.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.CustomRecyclerView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.customView.RecyclerItemClickListener;
import com.NorvoZa.listener.AdapterInterface;
import com.NorvoZa.model.GiftCategory;

import java.util.List;

public class GiftListMainAdapter extends RecyclerView.Adapter<GiftListMainAdapter.ViewHolder> {

    private Context mContext;
    private List<GiftCategory> giftList;
    private int giftReceiverID;
    private AdapterInterface mAdapterInterface;
    private int giftId;
    /**
     * Holds the points of the most recently tapped gift, overwritten on each tap; it stays 0 until
     * the first tap.
     */
    private int selectedGiftPoints = 0;

    public GiftListMainAdapter(Activity context, List<GiftCategory> giftListPojo, int GiftReceiverID, AdapterInterface mAdapterInterface) {
        this.mContext = context;
        this.giftList = giftListPojo;
        this.giftReceiverID = GiftReceiverID;
        this.mAdapterInterface = mAdapterInterface;
    }

    @Override
    public GiftListMainAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_containing_vertical_listview, viewGroup, false);
        GiftListMainAdapter.ViewHolder mh = new GiftListMainAdapter.ViewHolder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(final GiftListMainAdapter.ViewHolder holder, int i) {
        final GiftCategory giftCategoryitem = giftList.get(i);
        // A new layout manager and adapter are made on every bind, because a recycled row may have
        // shown a different category.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        holder.giftItemList.setLayoutManager(layoutManager);
        GiftRecycleAdapter giftAdapter = new GiftRecycleAdapter(mContext, giftCategoryitem.getGiftList());
        holder.giftItemList.setAdapter(giftAdapter);
        // The title is the category name followed by its gift count in brackets, for example
        // "Roses (4)" for four gifts.
        holder.catTv.setText(giftCategoryitem.getCategoryTitle() + " (" + giftCategoryitem.getGiftList().size() + ")");

        // The previous listener is removed before a new one is added. Otherwise a recycled row
        // would collect listeners, and one tap would fire each of them with a stale category.
        if (holder.itemClickListener != null) holder.giftItemList.removeOnItemTouchListener(holder.itemClickListener);
        holder.giftItemList.addOnItemTouchListener(holder.itemClickListener = new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes this category's gift list, which the listener captures through
                // the final giftCategoryitem of the bind that created it.
                giftId = giftCategoryitem.getGiftList().get(position).getGiftId();
                selectedGiftPoints = giftCategoryitem.getGiftList().get(position).getPoints();
                mAdapterInterface.onItemClickEvent(view, giftReceiverID,selectedGiftPoints,giftId);
            }
        }));
    }

    @Override
    public int getItemCount() {
        return giftList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CustomRecyclerView giftItemList;
        private TextView catTv;
        private RecyclerView.OnItemTouchListener itemClickListener;

        public ViewHolder(View root) {
            super(root);
            giftItemList = (CustomRecyclerView) root.findViewById(R.id.recyclerviewGift);
            catTv = (TextView) GenericView.findViewById(root, R.id.catTv);
            catTv.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        }
    }
}
