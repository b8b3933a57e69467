/*
 * Feeds a RecyclerView with received gifts. Each card shows the sender's photo and first name, a
 * message, the gift image, a relative send date and a points or open label. Holders are created
 * from one layout and filled in onBindViewHolder, which also sizes each card from the screen width
 * captured in the constructor. The isMysteryHongbou flag passed at construction decides what
 * unopened gifts show: an open prompt when it is set, empty text when it is not. Fonts come from
 * BaseApplication's typeface map; most are set once per holder, and the points label's font is
 * reset on bind.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.customView.CircleImageView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.MyGifts;
import com.NorvoZa.util.TimeAgo;
import com.NorvoZa.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyGiftAdapter extends RecyclerView.Adapter <MyGiftAdapter.ViewHolder>
{
        /**
         * Fixed for the adapter's lifetime and read only for gifts that are not open.
         */
        private boolean isMysteryHongbou ;
        private Context mContext ;
        /**
         * Read once in the constructor, so a later change in screen size is not picked up.
         */
        private int[] screenWH ;
        private List <MyGifts> myGifts ;
        private TimeAgo timeAgo;

        public MyGiftAdapter ( final Context context, final List <MyGifts> listItmes, final boolean isMysteryHongbou )
        {
                this.mContext = context;
                this.myGifts = listItmes;
                this.isMysteryHongbou = isMysteryHongbou;
                this.screenWH = Utils.getInstance().getScreenWidthHeight();
                this.timeAgo = BaseApplication.timeAgo;
        }

        @Override
        public int getItemCount ( )
        {
                return this.myGifts.size();
        }

        @Override
        public ViewHolder onCreateViewHolder ( final ViewGroup viewGroup, final int arg1 )
        {
                View v = LayoutInflater.from( viewGroup.getContext() )
                        .inflate(R.layout.item_my_gifts_layout, null);
                ViewHolder mh = new ViewHolder( v );
                return mh ;
        }

        @Override
        public void onBindViewHolder ( final ViewHolder holder, final int position )
        {
                MyGifts gifts = this.myGifts.get( position );
                // The card is half the first screen dimension wide, and that dimension divided by
                // 1.75 high; with a value of 1080 that is 540 by 617, the cast dropping the .14 of
                // 617.14.
                RelativeLayout.LayoutParams relHeader = new RelativeLayout.LayoutParams ( screenWH[ 0 ] / 2 , ( int ) ( this.screenWH[ 0 ] / 1.75 ) );
                holder.mRelative.setLayoutParams( relHeader );

                // getPhoto must not be null; an empty string shows the no-image icon, and anything
                // else loads through Picasso with a gray placeholder and error image.
                if ( !gifts.getPhoto().equalsIgnoreCase( "" ) )
                {
                        Picasso.with( this.mContext )
                                .load( gifts.getPhoto() )
                                .placeholder( R.color.line_gray )
                                .error(R.color.line_gray)
                                .into( holder.imgProfilePic );
                }
                else
                {
                        holder.imgProfilePic.setImageResource( R.mipmap.ic_no_image );
                }

                // The same rule applies to the gift image, except that this load sets no
                // placeholder or error image.
                if ( !gifts.getGiftImage().equalsIgnoreCase( "" ) )
                {
                        Picasso.with( this.mContext )
                                .load( gifts.getGiftImage() )
                                .into( holder.iv_imgGift );
                }
                else
                {
                        holder.iv_imgGift.setImageResource( R.mipmap.ic_no_image );
                }

                // The tag is rewritten on every bind because the holder may now stand for another
                // position.
                holder.imgProfilePic.setTag( position );

                // String.valueOf turns a null name or message into the text "null" rather than
                // throwing.
                holder.txtName.setText( String.valueOf( gifts.getFirstname() ) );
                holder.txtMessage.setText( String.valueOf( gifts.getMessage() ) );

                // The send date is parsed with BaseConstants.DATE_FORMAT into milliseconds and
                // turned into a duration by the shared TimeAgo.
                holder.txtDate.setText( timeAgo.toDuration( Utils.getInstance().getDateInMillis( gifts.getSendDate(), BaseConstants.DATE_FORMAT ) ) );

                /*
                 * Set Text.
                 */
                if ( gifts.isOpen() )
                {
                        holder.mTvOenGift.setVisibility( View.GONE );
                        holder.mTxtReceivedPoints.setTypeface( BaseApplication.mTypefaceMap.get( "fonts/MyriadPro_LightSemiExt_0.otf" ) );
                        // Opened gifts show the points between two string resources, with a space
                        // before the second one.
                        holder.mTxtReceivedPoints.setText( this.mContext.getResources().getString( R.string.str_addPoints1 ) + String.valueOf( gifts.getPoints() ) + " " + this.mContext.getResources().getString( R.string.str_addPoints2 ) );
                }
                else
                {
                        // For unopened gifts with the flag set, the label switches to the bold
                        // font and the open string, and the open label is shown. Without the flag,
                        // the text is blanked and the open label hidden, so a reused holder keeps
                        // nothing from an earlier gift.
                        if ( this.isMysteryHongbou )
                        {
                                holder.mTxtReceivedPoints.setTypeface( BaseApplication.mTypefaceMap.get( "fonts/MyriadBold.ttf" ) );
                                holder.mTxtReceivedPoints.setText( this.mContext.getResources().getString( R.string.str_open ) );
                                holder.mTvOenGift.setVisibility( View.VISIBLE );
                        }
                        else
                        {
                                holder.mTxtReceivedPoints.setText( "" );
                                holder.mTvOenGift.setVisibility( View.GONE );
                        }
                }
        }

        public class ViewHolder extends RecyclerView.ViewHolder
        {
                ImageView iv_img ;
                LinearLayout linMain, mLinUserPic ;
                RelativeLayout mRelative ;
                TextView txtName, txtMessage ;
                CircleImageView imgProfilePic ;
                ImageView iv_imgGift ;
                TextView txtDate, mTxtReceivedPoints, mTvOenGift ;

                /**
                 * Finds each child view once and sets the light font on four text views; binding
                 * may later replace the font of mTxtReceivedPoints.
                 */
                public ViewHolder ( final View view )
                {
                        super( view );
                        mRelative = ( RelativeLayout ) GenericView.findViewById( view, R.id.rl_header );
                        txtName = ( TextView ) GenericView.findViewById( view, R.id.tv_txtName );
                        txtMessage = ( TextView ) GenericView.findViewById( view, R.id.tv_txt_Msg );
                        imgProfilePic = ( CircleImageView ) GenericView.findViewById( view, R.id.iv_imgProfilePic );
                        iv_imgGift = ( ImageView ) GenericView.findViewById( view, R.id.iv_imgGift );
                        txtDate = ( TextView ) GenericView.findViewById( view, R.id.tv_txtDate );
                        mTxtReceivedPoints = ( TextView ) GenericView.findViewById( view, R.id.tv_txt_receivedPoints );
                        mTvOenGift = ( TextView ) GenericView.findViewById( view, R.id.txt_openGift );

                        txtDate.setTypeface( BaseApplication.mTypefaceMap.get( "fonts/MyriadPro_LightSemiExt_0.otf" ) );
                        txtName.setTypeface( BaseApplication.mTypefaceMap.get( "fonts/MyriadPro_LightSemiExt_0.otf" ) );
                        txtMessage.setTypeface( BaseApplication.mTypefaceMap.get( "fonts/MyriadPro_LightSemiExt_0.otf" ) );
                        mTxtReceivedPoints.setTypeface( BaseApplication.mTypefaceMap.get( "fonts/MyriadPro_LightSemiExt_0.otf" ) );
                }
        }
}
