/*
 * Shows a RecyclerView of winners; each row has rank, first name, like count and a rounded,
 * grey-bordered photo. The constructor derives one photo width from the screen width.
 * onBindViewHolder uses that width to size either the remote photo or a gender-based fallback
 * icon. SimpleViewHolder finds the child views and sets their font once per inflated row.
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
import com.NorvoZa.customView.RoundedTransformationWithBorderColor;
import com.NorvoZa.enumeration.Gender;
import com.NorvoZa.model.WinnerUserList;
import com.NorvoZa.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SimpleAdapter extends RecyclerView.Adapter<SimpleAdapter.SimpleViewHolder> {

    private final Context mContext;
    private List<WinnerUserList> winnerUserList;
    private int[] screenWH;
    private int winner;

    public SimpleAdapter(Context mContext, List<WinnerUserList> winnerUserLists) {
        this.mContext = mContext;
        this.winnerUserList = winnerUserLists;
        screenWH = Utils.getInstance().getScreenWidthHeight();
        // The photo width is 19% of the screen width, truncated: a 1080 px screen gives 205 px.
        winner = (int) (screenWH[0] * 0.19);
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_winners, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        WinnerUserList userList = winnerUserList.get(position);
        holder.mTxtRank.setText(String.valueOf(userList.getRank()));
        holder.mTxtName.setText(userList.getFirstName());
        holder.mTxtLikeCount.setText(String.valueOf(userList.getLikeCount()));
        int winners;
        // A gender equal to Gender.MALE's type picks the male icon, and every other value picks
        // the female one. That icon serves as placeholder, error image and fallback.
        if (userList.getGender() == Gender.MALE.getType()) {
            winners = R.mipmap.ic_male;
        } else {
            winners = R.mipmap.ic_female;
        }
        // A non-null, non-empty photo URL is resized to width by width × 1.26, e.g. 205 × 258.
        // Without one, the local icon is drawn as a square, e.g. 205 × 205. Both pass through the
        // same rounded transformation with the grey border colour.
        if (userList.getPhoto() != null && userList.getPhoto().length() > 0) {
            Picasso.with(mContext).load(userList.getPhoto()).placeholder(winners).error(winners)
                    .transform(new RoundedTransformationWithBorderColor(5, mContext.getResources().getColor(R.color.grey)))
                    .resize(winner, (int) (winner * 1.26f)).into(holder.mImgWinners);
        } else {
            Picasso.with(mContext).load(winners).placeholder(winners).error(winners)
                    .transform(new RoundedTransformationWithBorderColor(5, mContext.getResources().getColor(R.color.grey)))
                    .resize(winner, winner).into(holder.mImgWinners);
        }
        // Refreshed on each bind so the recycled view holds its current position.
        holder.mImgWinners.setTag(position);
    }

    @Override
    public int getItemCount() {
        return winnerUserList.size();
    }

    /**
     * Static, so it holds no reference to the adapter; it finds the row's views and sets their
     * font once per inflated row.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {

        TextView mTxtRank, mTxtName, mTxtLikeCount;
        ImageView mImgWinners;

        public SimpleViewHolder(View view) {
            super(view);
            mTxtRank = (TextView) GenericView.findViewById(view, R.id.tv_txtRank);
            mTxtName = (TextView) GenericView.findViewById(view, R.id.tv_txtName);
            mTxtLikeCount = (TextView) GenericView.findViewById(view, R.id.tv_txtLikeCount);
            mImgWinners = (ImageView) GenericView.findViewById(view, R.id.iv_imgWinner);
            mTxtRank.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            mTxtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            mTxtLikeCount.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        }

    }
}
