/*
 * Binds each NotificaitonList record to a recycled item_notification row. getView reuses a row's
 * cached ViewHolder and stripes the background by position. It then fills the row from the record:
 * the sender image or a fallback icon through Picasso, an optional moment image, the sender name,
 * the message, and a relative time built by parsing the date string and passing its millis to the
 * shared TimeAgo instance. Each part is shown or hidden on every bind, so a recycled row never
 * keeps the previous item's state.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.customView.CircleImageView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.customView.RoundedTransformationWithBorderColor;
import com.NorvoZa.model.NotificaitonList;
import com.NorvoZa.util.TimeAgo;
import com.NorvoZa.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * This adapter is used to show notification list
 */
public class AdpNotificationList extends BaseAdapter {

    //---------------------------------------------------
    // Members
    //---------------------------------------------------

    private Context mContext = null;
    /**
     * Held by reference, not copied; getCount and getView read it directly, so changes to this
     * list appear once the adapter is asked to redraw.
     */
    private List<NotificaitonList> listItmes = null;

    /**
     * Taken from BaseApplication's static timeAgo when the adapter is built; getView uses it to
     * turn a date in millis into relative text.
     */
    private TimeAgo timeAgo;

    //---------------------------------------------------
    // Constructor & handler for BaseAdapter Methods
    //---------------------------------------------------

    public AdpNotificationList(Context context, List<NotificaitonList> listItmes) {
        super();
        mContext = context;
        this.listItmes = listItmes;
        timeAgo = BaseApplication.timeAgo;

    }

    @Override
    public int getCount() {
        return listItmes.size();
    }

    @Override
    public Object getItem(int position) {
        return "";
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //---------------------------------------------------
    // Methods
    //---------------------------------------------------

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // A new row is inflated and its views looked up once; a recycled row brings its ViewHolder
        // back through the tag, avoiding repeated findViewById calls.
        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(R.layout.item_notification, null);
            holder = new ViewHolder(row);
            row.setTag(holder);
        } else
            holder = (ViewHolder) row.getTag();

        // Alternates row colours: even positions (0, 2, 4) are white, odd ones (1, 3) are light
        // grey #fafafa.
        if (position % 2 == 0) {
            holder.relMain.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.relMain.setBackgroundColor(Color.parseColor("#fafafa"));
        }

        // With a non-empty profile URL, the circular view loads it at 100x100 with the launcher
        // icon as placeholder and error image. Otherwise that view is hidden and the separate
        // no-image view shows the launcher icon through a rounded transform.
        if (!TextUtils.isEmpty(listItmes.get(position).getProfilepic())) {

            holder.imgProfilePic.setVisibility(View.VISIBLE);
            holder.mImgNoImage.setVisibility(View.GONE);

            if (listItmes.get(position).getGender() == 1) {
                Picasso.with(mContext).load(listItmes.get(position).getProfilepic()).placeholder(R.mipmap.ic_launcher).
                        error(R.mipmap.ic_launcher).resize(100, 100).centerInside().into(holder.imgProfilePic);

            } else {
                Picasso.with(mContext).load(listItmes.get(position).getProfilepic()).placeholder(R.mipmap.ic_launcher).
                        error(R.mipmap.ic_launcher).resize(100, 100).centerInside().into(holder.imgProfilePic);
            }
        } else {

            holder.imgProfilePic.setVisibility(View.GONE);
            holder.mImgNoImage.setVisibility(View.VISIBLE);

            if (listItmes.get(position).getGender() == 1) {

                Picasso.with(mContext).load(R.mipmap.ic_launcher).resize(100, 100).
                        transform(new RoundedTransformationWithBorderColor(0, Color.WHITE)).centerInside().into(holder.mImgNoImage);

            } else {

                Picasso.with(mContext).load(R.mipmap.ic_launcher).resize(100, 100).
                        transform(new RoundedTransformationWithBorderColor(0, Color.WHITE)).centerInside().into(holder.mImgNoImage);

            }
        }

        // The moment thumbnail is hidden when the record has no image URL; otherwise it loads at
        // 100x100 with the app logo as placeholder and error image.
        if (TextUtils.isEmpty(listItmes.get(position).getMomentImage())) {
            holder.imgItem.setVisibility(View.GONE);
        } else {
            holder.imgItem.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(listItmes.get(position).getMomentImage()).placeholder(R.mipmap.ic_app_logo).
                    error(R.mipmap.ic_app_logo).resize(100, 100).centerInside().into(holder.imgItem);
        }

        // Name, message and date each hide their view when null or empty, so an item with none of
        // them shows only its images.
        if (listItmes.get(position).getSendByName() != null && listItmes.get(position).getSendByName().length() > 0) {
            holder.txtName.setVisibility(View.VISIBLE);
            holder.txtName.setText(String.valueOf(listItmes.get(position).getSendByName()));
        } else {
            holder.txtName.setVisibility(View.GONE);
        }

        if (listItmes.get(position).getMessageText() != null && listItmes.get(position).getMessageText().length() > 0) {
            holder.txtMessage.setVisibility(View.VISIBLE);
            // Appends a space and eight non-breaking spaces (&#160;), which TextView neither
            // collapses nor breaks a line on. The string concatenation turns the Spanned into
            // plain text.
            holder.txtMessage.setText(listItmes.get(position).getMessageText() + " " + Html.fromHtml("&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;"));
        } else {
            holder.txtMessage.setVisibility(View.GONE);
        }

        if (listItmes.get(position).getNotificationDate() != null && listItmes.get(position).getNotificationDate().length() > 0) {
            holder.txtDate.setVisibility(View.VISIBLE);
            // The date string is parsed with BaseConstants.DATE_FORMAT into millis, which TimeAgo
            // turns into elapsed-time text.
            holder.txtDate.setText(timeAgo
                            .toDuration(Utils.getInstance().getDateInMillis(listItmes.get(position).getNotificationDate(),
                                    BaseConstants.DATE_FORMAT))
            );
        } else {
            holder.txtDate.setVisibility(View.GONE);
        }

        // The row's position is stored on the profile image on each bind, so the tag follows the
        // item a recycled row currently shows.
        holder.imgProfilePic.setTag(position);
        return row;
    }

    //---------------------------------------------------
    // Inner class
    //---------------------------------------------------

    static class ViewHolder {

        View root;
        TextView txtName;
        TextView txtMessage;

        RelativeLayout relMain;
        CircleImageView imgProfilePic;
        ImageView imgItem, mImgNoImage;
        TextView txtDate;

        /**
         * Looks up all row views once per inflated row and gives the three text views the same
         * typeface from BaseApplication's map.
         */
        public ViewHolder(View root) {
            txtName = GenericView.findViewById(root, R.id.tv_txtName);
            txtMessage = GenericView.findViewById(root, R.id.tv_txt_Msg);
            relMain = GenericView.findViewById(root, R.id.relMain);
            imgProfilePic = GenericView.findViewById(root, R.id.iv_imgProfilePic);
            imgItem = GenericView.findViewById(root, R.id.imgItem);
            txtDate = GenericView.findViewById(root, R.id.tv_txtDate);
            mImgNoImage = GenericView.findViewById(root, R.id.iv_imgNoImage);

            txtDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            txtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            txtMessage.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        }
    }

    //---------------------------------------------------
}
