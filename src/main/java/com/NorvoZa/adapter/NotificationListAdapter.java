/*
 * Feeds a RecyclerView with notifications followed by one footer row that shows or hides a loading
 * indicator. Positions 0 to size minus 1 map to notifications and the position equal to the list
 * size is the footer. The count is therefore always one more than the list, and the footer exists
 * even when the list is empty. getItemViewType picks the type from the position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder tells the two holders
 * apart by class. The loading flag is set at construction and can be changed through
 * isShowLoading, which rebinds every row.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.customView.CircleImageView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.NotificaitonList;
import com.NorvoZa.util.TimeAgo;
import com.NorvoZa.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter< RecyclerView.ViewHolder >
{
        private final Context mContext ;
        /**
         * Read by position on each bind; the adapter holds the caller's list, so changes made to
         * it show once the adapter is notified.
         */
        private final List <NotificaitonList> notificationList ;
        /**
         * Read only when the footer is bound.
         */
        private boolean isShowLoading ;
        /**
         * These type ids are returned by getItemViewType and matched again in onCreateViewHolder.
         */
        private static final int TYPE_ITEM = 1 ;
        private static final int TYPE_FOOTER = 2 ;
        private TimeAgo timeAgo ;

        public NotificationListAdapter ( final Context mContext, final List <NotificaitonList> notificationList, final boolean isShowLoading )
        {
                this.mContext = mContext;
                this.notificationList = notificationList ;
                this.isShowLoading = isShowLoading;
                this.timeAgo = BaseApplication.timeAgo;
        }

        /**
         * Changing the flag refreshes every row, not just the footer, because notifyDataSetChanged
         * invalidates the whole list.
         */
        public void isShowLoading ( final boolean isShowLoading )
        {
                this.isShowLoading = isShowLoading;
                this.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder ( final ViewGroup parent, final int viewType )
        {
                // Stays null only for a view type other than the two below, which getItemViewType
                // never returns.
                RecyclerView.ViewHolder holder = null ;
                if ( viewType == TYPE_FOOTER )
                {
                        // Inflating against parent with attachToRoot false gives the row the
                        // parent's layout params without adding it; RecyclerView adds the row
                        // itself.
                        View v = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_footer, parent, false );
                        holder = new FooterViewHolder( v );
                }
                else if ( viewType == TYPE_ITEM )
                {
                        View v = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_notification, parent, false );
                        holder = new GenericViewHolder( v );
                }
                return holder ;
        }

        @Override
        public void onBindViewHolder ( final RecyclerView.ViewHolder holder, final int position )
        {
                // The holder's class, not the position, picks the branch, so binding the footer
                // never indexes the list.
                if ( holder instanceof FooterViewHolder )
                {
                        FooterViewHolder footerHolder = ( FooterViewHolder ) holder ;
                        if ( this.isShowLoading )
                        {
                                footerHolder.mLinearLoading.setVisibility( View.VISIBLE );
                        }
                        else
                        {
                                footerHolder.mLinearLoading.setVisibility( View.GONE );
                        }
                }
                else if ( holder instanceof GenericViewHolder )
                {
                        // The position is below the list size here, because only the last position
                        // produces a footer holder.
                        NotificaitonList notifyList = this.notificationList.get( position );
                        GenericViewHolder genericViewHolder = ( GenericViewHolder ) holder ;

                        // For either gender, a non-empty URL loads with the launcher icon as
                        // placeholder and error image, resized to 100 by 100 and fitted inside
                        // without cropping. A null or empty URL loads the launcher icon directly.
                        if ( !TextUtils.isEmpty( notifyList.getProfilepic() ) )
                        {
                                if ( notifyList.getGender() == 1 )
                                {
                                        Picasso.with( this.mContext )
                                                .load( notifyList.getProfilepic() )
                                                .placeholder( R.mipmap.ic_launcher )
                                                .error( R.mipmap.ic_launcher )
                                                .resize( 100, 100 )
                                                .centerInside()
                                                .into( genericViewHolder.mImgProfilePic );
                                }
                                else
                                {
                                        Picasso.with( this.mContext )
                                                .load( notifyList.getProfilepic() )
                                                .placeholder( R.mipmap.ic_launcher )
                                                .error( R.mipmap.ic_launcher )
                                                .resize( 100, 100 )
                                                .centerInside()
                                                .into( genericViewHolder.mImgProfilePic );
                                }
                        }
                        else
                        {
                                if ( notifyList.getGender() == 1 )
                                {
                                        Picasso.with( this.mContext )
                                                .load( R.mipmap.ic_launcher )
                                                .resize( 100, 100 )
                                                .centerInside()
                                                .into( genericViewHolder.mImgProfilePic );
                                }
                                else
                                {
                                        Picasso.with( this.mContext )
                                                .load( R.mipmap.ic_launcher )
                                                .resize( 100, 100 )
                                                .centerInside()
                                                .into( genericViewHolder.mImgProfilePic );
                                }
                        }

                        // A null or empty moment image hides the item view; a reused holder gets
                        // the view shown again when its next notification has an image.
                        if ( TextUtils.isEmpty( notifyList.getMomentImage() ) )
                        {
                                genericViewHolder.mImgItem.setVisibility( View.GONE );
                        }
                        else
                        {
                                genericViewHolder.mImgItem.setVisibility( View.VISIBLE );
                                Picasso.with( this.mContext )
                                        .load( notifyList.getMomentImage() )
                                        .placeholder( R.mipmap.ic_app_logo )
                                        .error( R.mipmap.ic_app_logo )
                                        .resize( 100, 100 )
                                        .centerInside()
                                        .into( genericViewHolder.mImgItem );
                        }

                        // The eight &#160; entities decode to non-breaking spaces, and
                        // concatenation turns the Spanned result into plain text. The message
                        // therefore ends with one space and eight spaces that are neither
                        // collapsed nor broken across lines.
                        genericViewHolder.mTxtMessage.setText( notifyList.getMessageText() + " " + Html.fromHtml( "&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;" ) );
                        // The date line is shown only for a non-empty date string; the string is
                        // parsed with BaseConstants.DATE_FORMAT into milliseconds and formatted by
                        // the shared TimeAgo.
                        if ( !TextUtils.isEmpty( notifyList.getNotificationDate() ) )
                        {
                                genericViewHolder.mTxtDate.setVisibility( View.VISIBLE );
                                genericViewHolder.mTxtDate.setText( timeAgo.toDuration( Utils.getInstance().getDateInMillis( notifyList.getNotificationDate(), BaseConstants.DATE_FORMAT ) ) );
                        }
                        else
                        {
                                genericViewHolder.mTxtDate.setVisibility( View.GONE );
                        }

                        // Both this tag and the picture's tag are rewritten on every bind, because
                        // a recycled holder may now show another position.
                        genericViewHolder.relMain.setTag( position );

                        // getSendByName must not be null, since trim is called before the empty
                        // check; a name of only spaces counts as empty and hides both the name and
                        // the given label.
                        if ( TextUtils.isEmpty ( notifyList.getSendByName().trim() ) )
                        {
                                genericViewHolder.mTxtName.setVisibility( View.GONE );
                                genericViewHolder.mTxtGiven.setVisibility( View.GONE );
                        }
                        else
                        {
                                genericViewHolder.mTxtName.setVisibility( View.VISIBLE );
                                genericViewHolder.mTxtName.setText( notifyList.getSendByName() );
                                // The given label appears only for table flag 4, and any other
                                // value hides it.
                                if ( notifyList.getTableFlag() == 4 )
                                {
                                        genericViewHolder.mTxtGiven.setVisibility( View.VISIBLE );
                                }
                                else
                                {
                                        genericViewHolder.mTxtGiven.setVisibility( View.GONE );
                                }
                        }
                        genericViewHolder.mImgProfilePic.setTag( position );
                }
        }

        @Override
        public int getItemViewType ( final int position )
        {
                // With three notifications, positions 0 to 2 give TYPE_ITEM and position 3 gives
                // TYPE_FOOTER.
                return isPositionFooter( position ) ? TYPE_FOOTER : TYPE_ITEM ;
        }

        private boolean isPositionFooter ( final int position )
        {
                return position == notificationList.size();
        }

        @Override
        public int getItemCount ( )
        {
                // The extra one is the footer row, present whatever the list holds.
                return ( notificationList.size() ) + 1;
        }

        public class GenericViewHolder extends RecyclerView.ViewHolder
        {
                private TextView mTxtName, mTxtMessage ;
                private RelativeLayout relMain ;
                private CircleImageView mImgProfilePic ;
                private ImageView mImgItem ;
                private TextView mTxtDate, mTxtGiven ;

                /**
                 * Looks up the row's views once and sets the light font on the four text views, so
                 * binding only changes content and visibility.
                 */
                public GenericViewHolder ( final View view )
                {
                        super( view );
                        this.mTxtName = ( TextView ) GenericView.findViewById( view, R.id.tv_txtName );
                        this.mTxtMessage = ( TextView ) GenericView.findViewById( view, R.id.tv_txt_Msg );
                        this.relMain = ( RelativeLayout ) GenericView.findViewById( view, R.id.relMain );
                        this.mImgProfilePic = ( CircleImageView ) GenericView.findViewById( view, R.id.iv_imgProfilePic );
                        this.mImgItem = ( ImageView ) GenericView.findViewById( view, R.id.imgItem );
                        this.mTxtDate = ( TextView ) GenericView.findViewById( view, R.id.tv_txtDate );
                        this.mTxtGiven = ( TextView ) GenericView.findViewById( view, R.id.tv_txt_hasGiven );

                        mTxtDate.setTypeface( BaseApplication.mTypefaceMap.get( "fonts/MyriadPro_LightSemiExt_0.otf" ) );
                        mTxtName.setTypeface( BaseApplication.mTypefaceMap.get( "fonts/MyriadPro_LightSemiExt_0.otf" ) );
                        mTxtMessage.setTypeface( BaseApplication.mTypefaceMap.get( "fonts/MyriadPro_LightSemiExt_0.otf" ) );
                        mTxtGiven.setTypeface( BaseApplication.mTypefaceMap.get( "fonts/MyriadPro_LightSemiExt_0.otf" ) );
                }
        }

        /**
         * Describe loading layout
         */
        class FooterViewHolder extends RecyclerView.ViewHolder
        {
                LinearLayout mLinearLoading ;
                TextView mTxtLoading ;
                ProgressBar mProgress ;

                /**
                 * Keeps the loading container that binding toggles, together with its text, which
                 * gets the light font here, and its progress bar.
                 */
                public FooterViewHolder( final View itemView )
                {
                        super( itemView );
                        this.mLinearLoading = ( LinearLayout ) GenericView.findViewById( itemView, R.id.llLoading );
                        this.mTxtLoading = ( TextView ) GenericView.findViewById( itemView, R.id.tv_txtLoading );
                        this.mProgress = ( ProgressBar ) GenericView.findViewById( itemView, R.id.pb_progress );
                        this.mTxtLoading.setTypeface( BaseApplication.mTypefaceMap.get( "fonts/MyriadPro_LightSemiExt_0.otf" ) );
                }
        }
}
