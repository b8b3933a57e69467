/*
 * Lists cities as "city, state" rows and marks each match of the current search text with
 * coloured, bold spans. A caller passes a filtered list and its query through notifyDataSet, and
 * getView hands that query to the static highlight method on every bind. highlight finds matches
 * in a lowercased, accent-stripped copy of the row text and puts spans at the same offsets in the
 * unmodified text. The static Context set by each constructor supplies the highlight colour, so an
 * adapter must exist before highlight finds a match.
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
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.City;

import java.text.Normalizer;
import java.util.List;

public class SingelSelectionCityAdapter extends BaseAdapter {

    private List<City> cityList;
    /**
     * Static so the static highlight method can read resources; each new adapter overwrites it for
     * every instance.
     */
    private static Context context;
    private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private String serchText = "";

    public SingelSelectionCityAdapter(Context ctx, List<City> city) {
        context = ctx;
        cityList = city;
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.item_citylist, null);
            ViewHolder holder = new ViewHolder(row);
            row.setTag(holder);
        }
        // Read back from the tag in both paths, so a recycled row reuses the views found once in
        // ViewHolder.
        ViewHolder holder = (ViewHolder) row.getTag();

        City city = (City) getItem(position);
        holder.mTxtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        // The query is matched against the whole "city, state" string, so a match can also fall
        // inside the state name.
        holder.mTxtName.setText(highlight(serchText, city.getCityName() + ", " + city.getStateName()));
        return row;
    }

    private class ViewHolder {

        private TextView mTxtName;
        View root;

        public ViewHolder(View view) {
            mTxtName = (TextView) GenericView.findViewById(view, R.id.txtCityName);
            root = view;
        }
    }

    /**
     * Swaps the list reference and the query together before refreshing, so every visible row is
     * rebound with the same query.
     */
    public void notifyDataSet(String search, List<City> citySearchList) {
        serchText = search;
        cityList = citySearchList;
        notifyDataSetChanged();
    }


    /**
     * An empty search returns the text unchanged. The query is compared as given against
     * lowercased text, so an uppercase query never matches. Example: search "sa" on "São Paulo,
     * SP" normalizes to "sao paulo, sp", matches at 0, and spans 0..2 over "Sã".
     */
    public static CharSequence highlight(String search, String originalText) {
        if (search.length() == 0)
            return originalText;
        else {
            // ignore case and accents
            // the same thing should have been done for the search text
            String normalizedText = Normalizer.normalize(originalText, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase();

            int start = normalizedText.indexOf(search);
            if (start < 0) {
                // not found, nothing to do
                return originalText;
            } else {
                // highlight each appearance in the original text
                // while searching in normalized text
                Spannable highlighted = new SpannableString(originalText);
                while (start >= 0) {
                    // Clamped to the original length because the offsets come from the normalized
                    // copy, whose length can differ from the original's.
                    int spanStart = Math.min(start, originalText.length());
                    int spanEnd = Math.min(start + search.length(), originalText.length());

                    highlighted.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.light_blue)),
                            spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    highlighted.setSpan(
                            new StyleSpan(Typeface.BOLD),
                            spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Resuming at spanEnd keeps matches from overlapping: "aa" in "aaa" marks only
                    // 0..2.
                    start = normalizedText.indexOf(search, spanEnd);
                }
                return highlighted;
            }
        }
    }

}
