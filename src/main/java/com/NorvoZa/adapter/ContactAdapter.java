/*
 * Shows MatchUser entries as rows with a first name and a photo, and colours every place in the
 * name where the current search text occurs. notifyDataSet swaps the search text and the list
 * together and refreshes the whole list. onBindViewHolder passes the stored search text to the
 * static highlight method. That method searches an accent-stripped, lower-cased copy of the name
 * and colours the same index ranges in the original string. getItem returns the MatchUser behind a
 * position.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.CircleImageView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.MatchUser;
import com.squareup.picasso.Picasso;

import java.text.Normalizer;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {

    private Context context;
    private List<MatchUser> matchProfile;
    /**
     * The search text starts empty, so highlight returns names unchanged until notifyDataSet
     * supplies a search.
     */
    private String serchText = "";

    public ContactAdapter(Context context, List<MatchUser> matchProfile) {
        this.context = context;
        this.matchProfile = matchProfile;
    }

    public void notifyDataSet(String searchText, List<MatchUser> citySearchList) {
        this.serchText = searchText;
        this.matchProfile = citySearchList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout width and height of the row's root
        // element are not resolved against the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.item_match_user, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MatchUser matchUser = matchProfile.get(position);
        holder.mTxtName.setText(highlight(serchText, matchUser.getFirstname()));

        if (!matchUser.getPhoto().equalsIgnoreCase("")) {
            // A gender of 1 uses the male placeholder and error image; any other value uses the
            // female ones. Both sides are resized to the header_height dimension in pixels.
            if (matchUser.getGender() == 1)
                Picasso.with(context).load(matchUser.getPhoto()).placeholder(R.mipmap.ic_male).error(R.mipmap.ic_male).resize((int) context.getResources().getDimension(R.dimen.header_height), (int) context.getResources().getDimension(R.dimen.header_height)).centerCrop().into(holder.mImgUserPic);
            else
                Picasso.with(context).load(matchUser.getPhoto()).placeholder(R.mipmap.ic_female).error(R.mipmap.ic_female).resize((int) context.getResources().getDimension(R.dimen.header_height), (int) context.getResources().getDimension(R.dimen.header_height)).centerCrop().into(holder.mImgUserPic);
        } else {
            // With no photo the placeholder resource is set directly, without going through
            // Picasso.
            if (matchUser.getGender() == 1)
                holder.mImgUserPic.setImageResource(R.mipmap.ic_male);
            else
                holder.mImgUserPic.setImageResource(R.mipmap.ic_female);
        }

    }

    @Override
    public int getItemCount() {
        return matchProfile.size();
    }

    public Object getItem(int position) {
        return matchProfile.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView mImgUserPic;
        private TextView mTxtName;
        private RelativeLayout mRelativeParent;

        public ViewHolder(View view) {
            super(view);
            mRelativeParent = (RelativeLayout) GenericView.findViewById(view, R.id.rl_parent);
            mImgUserPic = (CircleImageView) GenericView.findViewById(view, R.id.iv_imgUserPic);
            mTxtName = (TextView) GenericView.findViewById(view, R.id.tv_txtName);
            mTxtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        }
    }


    /**
     * Only originalText is normalized here, so the caller must pass search already lower-cased and
     * stripped of accents. An empty search returns the text unchanged.
     */
    public static CharSequence highlight(String search, String originalText) {
        // ignore case and accents
        // the same thing should have been done for the search text
        if (search.length() == 0)
            return originalText;

        // NFD splits accented letters into a base letter and a combining mark, the regex removes
        // the marks, and the result is lower-cased. For example, "José" becomes "jose", so the
        // search "jos" matches at index 0 and characters 0 to 3 of "José" are coloured.
        String normalizedText = Normalizer.normalize(originalText, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();

        int start = normalizedText.indexOf(search);

        if (start < 0) {
            // not found, nothing to to
            return originalText;
        } else {
            // highlight each appearance in the original text
            // while searching in normalized text
            Spannable highlighted = new SpannableString(originalText);
            while (start >= 0) {
                // The indices come from the normalized text but are applied to the original, so
                // both ends are clamped to the original's length to keep setSpan within range.
                int spanStart = Math.min(start, originalText.length());
                int spanEnd = Math.min(start + search.length(), originalText.length());

                highlighted.setSpan(new ForegroundColorSpan(Color.parseColor("#5d5acd")), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The next search starts at the end of the previous match, so overlapping matches
                // are skipped: "aa" in "aaa" colours only characters 0 to 2.
                start = normalizedText.indexOf(search, spanEnd);
            }

            return highlighted;
        }
    }
}
