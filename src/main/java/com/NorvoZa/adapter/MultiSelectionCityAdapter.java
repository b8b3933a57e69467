/*
 * Lists cities as "city, state" rows for a multi-select search. Cities whose id is in a shared
 * selection map are marked, and the search text is highlighted inside each label. The owner
 * narrows the list by calling notifyDataSet with the current search text and the filtered cities,
 * which also redraws the rows. The selection map is held by reference, can be swapped through
 * setList, and is checked by city id on every bind. The static highlight helper finds each match
 * in an accent-free, lower-case copy of the text and styles the same offsets in the original.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.City;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.List;

/**
 * MultiSelectionCityAdapter is an individual city options provided all city(list) by searching some data with text.
 */
public class MultiSelectionCityAdapter extends BaseAdapter
{
        private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        /**
         * Static so that the static highlight method can reach resources; each new adapter
         * overwrites it, so it holds the context of the most recently built adapter.
         */
        private static Context context ;
        private List <City> cityList ;
        /**
         * Keys are city ids; only whether a key is present is read here.
         */
        private HashMap <Integer, City> localSelectedCity ;
        /**
         * Stays empty until notifyDataSet is called, and while it is empty highlight returns
         * labels unchanged.
         */
        private String serchText = "" ;

        public MultiSelectionCityAdapter ( final Context context, final List <City> city, final HashMap <Integer, City> localSelectedCity )
        {
                super();
                MultiSelectionCityAdapter.context = context;
                this.cityList = city ;
                this.localSelectedCity = localSelectedCity;
        }

        /**
         * Replaces the selection map without calling notifyDataSetChanged, so visible rows show
         * the new selection only when they are next bound.
         */
        public void setList ( HashMap <Integer, City> localSelectedCity )
        {
                this.localSelectedCity = localSelectedCity;
        }

        @Override
        public int getCount ( )
        {
                return this.cityList.size();
        }

        @Override
        public Object getItem ( final int position )
        {
                return cityList.get( position );
        }

        @Override
        public long getItemId ( final int position )
        {
                return 0;
        }

        @SuppressWarnings ( { "ConstantConditions", "deprecation" } )
        @Override
        public View getView ( final int position, final View convertView, final ViewGroup parent )
        {
                View row = convertView;
                ViewHolder holder;

                if ( row == null )
                {
                        row = LayoutInflater.from( context ).inflate( R.layout.item_citylist, null );
                        holder = new ViewHolder( row );
                        row.setTag( holder );
                }
                else
                {
                        holder = ( ViewHolder ) row.getTag();
                }
                City city = ( City ) getItem( position );

                holder.mTxtName.setTypeface( BaseApplication.mTypefaceMap.get( "fonts/MyriadPro_LightSemiExt_0.otf" ) );
                // The full label is built before highlighting, so a match can also fall in the
                // state name or span the comma.
                holder.mTxtName.setText( highlight( serchText, city.getCityName() + ", " + city.getStateName() ) );

                /*
                 * Set city list (selected & cheked)
                 */
                holder.mCityUpper.setVisibility( View.VISIBLE );
                // Rows are reused, so both icons are set on every bind; the lower icon stays
                // visible only for a selected city and is removed from layout otherwise.
                holder.mCityLower.setVisibility( View.VISIBLE );
                if ( this.localSelectedCity.containsKey( city.getCityId() ) )
                {
                        holder.mCityUpper.setImageResource( R.mipmap.ic_checked );
                        holder.mCityLower.setVisibility( View.VISIBLE );
                }
                else
                {
                        holder.mCityUpper.setImageResource( R.mipmap.ic_unchecked );
                        holder.mCityLower.setVisibility( View.GONE );
                }

                return row ;
        }

        /**
         * Takes the new text and the new list together so the highlight always matches the rows
         * shown, then asks the list to rebind everything.
         */
        public void notifyDataSet ( final String searchText, final List <City> citySearchList )
        {
                this.serchText = searchText ;
                this.cityList = citySearchList;
                this.notifyDataSetChanged();
        }

        @SuppressWarnings ( "deprecation" )
        public static CharSequence highlight ( final String search, final String originalText )
        {
                // An empty search returns the plain text; search must not be null.
                if ( search.length() == 0 )
                {
                        return originalText ;
                }

                // ignore case and accents
                // the same thing should have been done for the search text
                String normalizedText = Normalizer
                        .normalize( originalText, Normalizer.Form.NFD )
                        .replaceAll( "\\p{InCombiningDiacriticalMarks}+", "" )
                        .toLowerCase();

                // Matching runs on the normalized text, so search must already be lower case and
                // free of accents to match; searching "sao" in "São Paulo, SP" looks in "sao
                // paulo, sp" and finds start 0.
                int start = normalizedText.indexOf( search );
                if ( start < 0 )
                {
                        // not found, nothing to to
                        return originalText;
                }
                else
                {
                        // highlight each appearance in the original text
                        // while searching in normalized text
                        Spannable highlighted = new SpannableString( originalText );
                        while ( start >= 0 )
                        {
                                // Offsets found in the normalized text are applied to the
                                // original, and clamping to the original length keeps a span
                                // inside it if the two lengths differ; for "sao" the span is 0 to
                                // 3, covering "São".
                                final int spanStart = Math.min( start, originalText.length() );
                                final int spanEnd = Math.min( start + search.length(), originalText.length() );

                                // Each match gets two spans: a light blue color read through the
                                // static context, and bold style.
                                highlighted.setSpan( new ForegroundColorSpan( context.getResources().getColor( R.color.light_blue ) ), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                                highlighted.setSpan( new StyleSpan( Typeface.BOLD ), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

                                // Searching again from the end of the last match means overlapping
                                // matches are not highlighted; the loop ends when indexOf returns
                                // -1.
                                start = normalizedText.indexOf( search, spanEnd );
                        }

                        return highlighted ;
                }
        }

        /*
         * Describe list item view.
         */
        private class ViewHolder
        {
                private ImageView mCityUpper ;
                private ImageView mCityLower ;
                private TextView mTxtName ;
                View root ;

                /**
                 * Looks up the name view and the two icons once per inflated row.
                 */
                public ViewHolder ( final View root )
                {
                        this.mTxtName =  ( TextView ) GenericView.findViewById( root, R.id.txtCityName );
                        this.mCityLower =  ( ImageView ) GenericView.findViewById( root, R.id.iv_CityLower );
                        this.mCityUpper =  ( ImageView ) GenericView.findViewById( root, R.id.iv_CityUpper );
                        this.root = root ;
                }
        }
}
