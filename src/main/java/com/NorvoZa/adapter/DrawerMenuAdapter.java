/*
 * Builds the rows of a navigation drawer list from Sliding items, each showing its trimmed menu
 * text and an icon. The icon is chosen by row position, not by the item, with a pressed or
 * unpressed variant depending on the item's selected flag. The text colour follows the same flag.
 * The order of the list must therefore match the fixed icon order in getView. A row at position 10
 * or above has no icon case, so it keeps whatever icon its recycled view already showed.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.Sliding;

import java.util.List;

public class DrawerMenuAdapter extends BaseAdapter {

    private Context context;
    private List<Sliding> slidingList;
    public boolean isLogin = false;

    public DrawerMenuAdapter(Context context, List<Sliding> slidingList) {
        this.context = context;
        this.slidingList = slidingList;
    }

    @Override
    public int getCount() {
        return slidingList.size();
    }

    @Override
    public Object getItem(int i) {
        return slidingList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position itself serves as the item id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder holder;
        // The layout is inflated and its views looked up only for a new row; a reused row gets its
        // holder back from the tag.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.raw_drawer, null);
            holder = new ViewHolder(row);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        Sliding mSliding = (Sliding) getItem(position);

        // The typeface is looked up by asset path in BaseApplication's map and applied on every
        // bind.
        holder.mTxtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        holder.mTxtName.setText(mSliding.getMenu().trim());

        // Positions map to icons in this order: 0 home, 1 conversation, 2 selfie, 3 preference, 4
        // invite, 5 membership, 6 wallet, 7 manage group, 8 setting, 9 faq. For example, a
        // selected item at position 2 shows ic_selfie_pressed.
        switch (position) {
            case 0:
                if (mSliding.isSelected()) {
                    holder.mImgIcon.setImageResource(R.mipmap.ic_home_pressed);
                } else {
                    holder.mImgIcon.setImageResource(R.mipmap.ic_home_unpressed);
                }
                break;
            case 1:
                if (mSliding.isSelected()) {
                    holder.mImgIcon.setImageResource(R.mipmap.ic_conversation_pressed);
                } else {
                    holder.mImgIcon.setImageResource(R.mipmap.ic_conversation_unpressed);
                }
                break;
            case 2:
                if (mSliding.isSelected()) {
                    holder.mImgIcon.setImageResource(R.mipmap.ic_selfie_pressed);
                } else {
                    holder.mImgIcon.setImageResource(R.mipmap.ic_selfie_unpressed);
                }
                break;
            case 3:
                if (mSliding.isSelected()) {
                    holder.mImgIcon.setImageResource(R.mipmap.ic_preference_pressed);
                } else {
                    holder.mImgIcon.setImageResource(R.mipmap.ic_preference_unpressed);
                }
                break;
            case 4:
                // Position 4 ignores the selected flag and always shows the unpressed invite icon,
                // although its text colour still changes with selection.
                holder.mImgIcon.setImageResource(R.mipmap.ic_invite_unpressed);
                break;
            case 5:
                if (mSliding.isSelected()) {
                    holder.mImgIcon.setImageResource(R.mipmap.ic_membership_pressed);
                } else {
                    holder.mImgIcon.setImageResource(R.mipmap.ic_membership_unpressed);
                }
                break;
            case 6:
                if (mSliding.isSelected()) {
                    holder.mImgIcon.setImageResource(R.mipmap.ic_wallet_pressed);
                } else {
                    holder.mImgIcon.setImageResource(R.mipmap.ic_wallet_unpressed);
                }
                break;
            case 7:
                if (mSliding.isSelected()) {
                    holder.mImgIcon.setImageResource(R.mipmap.ic_manage_group_selected);
                } else {
                    holder.mImgIcon.setImageResource(R.mipmap.ic_manage_group);
                }
                break;
            case 8:
                if (mSliding.isSelected()) {
                    holder.mImgIcon.setImageResource(R.mipmap.ic_setting_pressed);
                } else {
                    holder.mImgIcon.setImageResource(R.mipmap.ic_setting_unpressed);
                }
                break;
            case 9:
                if (mSliding.isSelected()) {
                    holder.mImgIcon.setImageResource(R.mipmap.ic_faq_pressed);
                } else {
                    holder.mImgIcon.setImageResource(R.mipmap.ic_faq_unpressed);
                }
                break;
        }

        // A selected item's text uses the navigation_selector colour and an unselected item's text
        // is black. Both branches run on every bind, so a recycled row never keeps an earlier
        // colour.
        if (mSliding.isSelected()) {
            holder.mTxtName.setTextColor(context.getResources().getColor(R.color.navigation_selector));
        } else {
            holder.mTxtName.setTextColor(context.getResources().getColor(android.R.color.black));
        }
        return row;
    }

    private class ViewHolder {
        private TextView mTxtName;
        private ImageView mImgIcon;

        View root;

        public ViewHolder(View root) {
            mTxtName = (TextView) GenericView.findViewById(root, R.id.txtMenuItem);
            mImgIcon = (ImageView) GenericView.findViewById(root, R.id.imgMenuItem);
            this.root = root;
        }
    }
}
