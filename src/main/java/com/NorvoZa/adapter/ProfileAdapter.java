/*
 * Feeds a ListView of profile parameters, showing each ItemList either as an editable free-text
 * field or as a wrapping set of chips for its selected options. getView reuses convertView when
 * given and keeps the child views in a ViewHolder stored as the row's tag. Text typed into the
 * field is written back into the matching ItemList.userText, so the list itself holds the edits.
 * Every chip shares one FlowLayout.LayoutParams built in the constructor.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.flowLayout.FlowLayout;
import com.NorvoZa.model.ItemList;

import java.util.List;

public class ProfileAdapter extends BaseAdapter {

    private List<ItemList> itemList;
    /**
     * Shared by all chips: wrap-content size with 10 pixel margins on left, top and right and none
     * at the bottom.
     */
    private FlowLayout.LayoutParams params;
    private Context mContext;

    public ProfileAdapter(Context mContext, List<ItemList> itemList) {
        this.mContext = mContext;
        this.itemList = itemList;
        params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 0);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A new row is inflated only when there is nothing to reuse; otherwise the holder cached
        // in the tag supplies the views.
        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(R.layout.item_profile, null);
            row.setTag(new ViewHolder(row));
        }
        final ViewHolder holder = (ViewHolder) row.getTag();

        final ItemList item = (ItemList) getItem(position);

        holder.mTxtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        holder.mTxtValue.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        holder.mTxtTitle.setText(Html.fromHtml(item.Key));

        holder.mTxtDescTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        holder.mEdtDesc.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        // ParameterId 1 means a free-text field; any other value shows the title row with option
        // chips.
        if (item.ParameterId == 1) {
            holder.mLinearDesc.setVisibility(View.VISIBLE);
            holder.mRelativeParent.setVisibility(View.GONE);
            holder.mView.setVisibility(View.GONE);
            holder.flowLayout.setVisibility(View.GONE);
            holder.mEdtDesc.setHint(item.Key);
            // The old watcher was created for the position this row showed before. Removing it
            // before setText keeps the new text from being written into that other item.
            holder.mEdtDesc.removeTextChangedListener(holder.mWatcher);
            holder.mEdtDesc.setText(item.userText);
            holder.mTxtDescTitle.setText(item.Key);

            InputFilter[] fArray = new InputFilter[1];
            // The filter is set after setText, so it limits what the user types next, not the text
            // just restored from userText.
            fArray[0] = new InputFilter.LengthFilter(item.Maxlength);
            holder.mEdtDesc.setFilters(fArray);

            // Keep the typed text in the item
            holder.mWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    itemList.get(position).userText = holder.mEdtDesc.getText().toString();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.mEdtDesc.addTextChangedListener(holder.mWatcher);
        } else {
            holder.mLinearDesc.setVisibility(View.GONE);
            holder.mRelativeParent.setVisibility(View.VISIBLE);
            holder.mView.setVisibility(View.VISIBLE);

            holder.flowLayout.setVisibility(View.VISIBLE);
            // Chips from an earlier bind are removed before this item's chips are added.
            holder.flowLayout.removeAllViews();

            if (!item.Value.isEmpty()) {
                holder.flowLayout.setVisibility(View.VISIBLE);
                // Show a chip for each selected option
                for (int i = 0; i < item.Value.size(); i++) {
                    // An option becomes a chip only when its SelectOptid equals its OptionId.
                    if (item.Value.get(i).SelectOptid == item.Value.get(i).OptionId) {

                        TextView text = new TextView(mContext);
                        text.setLayoutParams(params);
                        text.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
                        text.setPadding(15, 10, 15, 10);
                        text.setTextSize(16);
                        text.setText(Html.fromHtml(item.Value.get(i).OptionName));
                        text.setTextColor(Color.BLACK);
                        Drawable txtBg = mContext.getResources().getDrawable(R.drawable.rounded_transparent);
                        // Color.parseColor throws IllegalArgumentException for a Bgcolor it cannot
                        // parse. MULTIPLY tints the rounded background with that colour.
                        txtBg.setColorFilter(Color.parseColor(item.Bgcolor), PorterDuff.Mode.MULTIPLY);
                        if (Build.VERSION.SDK_INT < 16) {
                            text.setBackgroundDrawable(txtBg);
                        } else {
                            text.setBackgroundDrawable(txtBg);
                        }

                        holder.flowLayout.addView(text);
                    }
                }
            } else {
                holder.flowLayout.setVisibility(View.GONE);
            }

        }

        // The row's title area carries the list position bound at this moment.
        holder.mRelativeParent.setTag(position);

        return row;
    }

    /**
     * Caches the child views of one row. root keeps the row view itself, and mWatcher holds the
     * listener currently on mEdtDesc so the next bind can remove it.
     */
    private class ViewHolder {
        private TextView mTxtTitle, mTxtValue, mTxtDescTitle;
        private RelativeLayout mRelativeParent;
        private LinearLayout mLinearDesc;
        private View mView;
        private EditText mEdtDesc;
        private TextWatcher mWatcher;
        View root;
        private FlowLayout flowLayout;

        public ViewHolder(View root) {

            mTxtTitle = (TextView) GenericView.findViewById(root, R.id.tv_txtTitle);
            mTxtValue = (TextView) GenericView.findViewById(root, R.id.tv_txtValue);

            mRelativeParent = (RelativeLayout) GenericView.findViewById(root, R.id.rl_Relative);

            mLinearDesc = (LinearLayout) GenericView.findViewById(root, R.id.ll_desc);

            mView = GenericView.findViewById(root, R.id.view);

            mEdtDesc = (EditText) GenericView.findViewById(root, R.id.et_edtDesc);

            mTxtDescTitle = (TextView) GenericView.findViewById(root, R.id.tv_txtAboutText);

            flowLayout = (FlowLayout) GenericView.findViewById(root, R.id.flowLayout);

            this.root = root;

        }
    }
}
