/*
 * Shows a list of Comment objects as list rows. Each row has a profile picture, a "name, age"
 * line, the comment text and a relative time. The adapter reads straight from the list passed in,
 * so changes to that list appear once the owner notifies the adapter. getView reuses a row when
 * the list hands one back, and reads the row's child views from the ViewHolder kept in its tag
 * instead of looking them up again. Pictures load asynchronously through Picasso, and the shared
 * TimeAgo from BaseApplication turns each comment date into a duration string.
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
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.Comment;
import com.NorvoZa.util.TimeAgo;
import com.NorvoZa.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * MomentCommentsAdapter is an view adapter to hold comments for the particular moments.
 */
public class MomentCommentsAdapter extends BaseAdapter
{
        private final Context context;
        private final List<Comment> commentList;
        /**
         * Taken once from BaseApplication in the constructor, so every row formats its date with
         * the same instance.
         */
        private TimeAgo timeAgo;

        public MomentCommentsAdapter ( final Context context, final List <Comment> commentList )
        {
                super();
                this.context = context;
                this.commentList = commentList;
                timeAgo = BaseApplication.timeAgo;
        }

        @Override
        public int getCount ( )
        {
                return this.commentList.size();
        }

        @Override
        public Object getItem ( final int position )
        {
                return this.commentList.get( position );
        }

        @SuppressWarnings ( "IFCANBESWITCH" )
        @Override
        public long getItemId ( final int position )
        {
                // Every row reports id 0; the adapter derives no ids from the comments.
                return 0;
        }

        @SuppressWarnings ( { "ConstantConditions", "deprecation" } )
        @Override
        public View getView ( final int position, final View convertView, final ViewGroup parent )
        {
                View row = convertView;
                ViewHolder holder ;
                // A null convertView means no row is free for reuse, so a new row is inflated and
                // its holder is stored as the tag; otherwise the holder saved earlier is read
                // back.
                if ( row == null )
                {
                        row = LayoutInflater.from( this.context ).inflate( R.layout.item_comment_moment, null );
                        holder = new ViewHolder( row );
                        row.setTag( holder );
                }
                else
                {
                        holder = ( ViewHolder ) row.getTag();
                }
                Comment mComment = ( Comment ) getItem( position );

                /*
                 * Set profile image.
                 */
                if ( !mComment.getPhoto().equalsIgnoreCase( "" ) )
                {
                        // Gender 1 uses the male icon as placeholder and error image, and any
                        // other value uses the female icon; the picture is cropped to fill a 100
                        // by 100 square. getPhoto must not be null, since equalsIgnoreCase is
                        // called on it.
                        if ( mComment.getGender() == 1 )
                        {
                                Picasso.with( this.context )
                                        .load( mComment.getPhoto() )
                                        .placeholder( R.mipmap.ic_male )
                                        .error( R.mipmap.ic_male )
                                        .resize( 100, 100 )
                                        .centerCrop()
                                        .into( holder.mImgProfilePic );
                        }
                        else
                        {
                                Picasso.with( this.context )
                                        .load( mComment.getPhoto() )
                                        .placeholder( R.mipmap.ic_female )
                                        .error( R.mipmap.ic_female )
                                        .resize( 100, 100 )
                                        .centerCrop()
                                        .into( holder.mImgProfilePic );
                        }
                }
                else
                {
                        // Cancelling first stops a load that an earlier row started for this
                        // recycled view from finishing later and covering the default icon set
                        // below.
                        Picasso.with( this.context ).cancelRequest( holder.mImgProfilePic );
                        holder.mImgProfilePic.setImageResource( mComment.getGender() == 1 ? R.mipmap.ic_male : R.mipmap.ic_female );
                }

                // The first name is trimmed before the comma, so a first name "  Sam " with age 27
                // shows as "Sam, 27".
                holder.mTxtName.setText( mComment.getFirstName().trim() + ", "
                        + mComment.getAge() );
                holder.mTxtComment.setText( mComment.getComment() );
                holder.mTxtDate.setText( mComment.getCommentDate() );
                // The date string is parsed with BaseConstants.DATE_FORMAT into milliseconds and
                // passed to TimeAgo, and this duration text is what the row finally shows.
                holder.mTxtDate.setText( timeAgo.toDuration( Utils.getInstance().getDateInMillis( mComment.getCommentDate(), BaseConstants.DATE_FORMAT ) ) );
                return row ;
        }

        /*
         * Describe list item view.
         */
        private class ViewHolder
        {
                private ImageView mImgProfilePic ;
                private TextView mTxtName ;
                private TextView mTxtComment ;
                private TextView mTxtDate ;
                View root ;

                /**
                 * Looks up the four child views once when the row is inflated, so getView only
                 * sets their contents; root keeps the row itself.
                 */
                public ViewHolder ( final View root )
                {
                        this.mImgProfilePic =  ( ImageView ) GenericView.findViewById( root, R.id.iv_imgCommentPic );
                        this.mTxtName =  ( TextView ) GenericView.findViewById( root, R.id.tv_txtName );
                        this.mTxtComment =  ( TextView ) GenericView.findViewById( root, R.id.tv_txtComment );
                        this.mTxtDate =  ( TextView ) GenericView.findViewById( root, R.id.tv_txtDate );
                        this.root = root;
                }
        }
}
