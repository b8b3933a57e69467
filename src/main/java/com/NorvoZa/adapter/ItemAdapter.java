/*
 * Fills a list of Values rows from one raw_item layout in one of two modes fixed at construction.
 * Single choice shows a RadioButton, while multi-select shows a text label with a check image.
 * getView reuses recycled rows through the ViewHolder in each row's tag, and in both modes an item
 * counts as chosen when its SelectOptid equals its OptionId.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.Values;

import java.util.List;

public class ItemAdapter extends BaseAdapter {

    private Context context;
    private List<Values> valueList;
    private boolean isMultiSelect;

    public ItemAdapter(Context context, List<Values> valueList, boolean isMultiSelect) {
        this.context = context;
        this.valueList = valueList;
        this.isMultiSelect = isMultiSelect;
    }

    @Override
    public int getCount() {
        return valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.raw_item, null);
            holder = new ViewHolder(row);
            row.setTag(holder);
        } else
            holder = (ViewHolder) row.getTag();

        Values value = (Values) getItem(position);
        // Visibilities are set again in each branch because a recycled row may last have been
        // drawn in the other mode.
        if (isMultiSelect) {

            holder.mTxtItemName.setVisibility(View.VISIBLE);
            holder.mRadioButton.setVisibility(View.GONE);
            holder.mImgUnchecked.setVisibility(View.VISIBLE);

            holder.mTxtItemName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0" +
                    ".otf"));
            // Html.fromHtml renders any markup in OptionName, so tags in a name show as styled
            // text rather than raw characters.
            holder.mTxtItemName.setText(Html.fromHtml(value.OptionName));

            if (value.SelectOptid == value.OptionId) {
                // This one image view swaps between the checked and unchecked drawables, while
                // mImgChecked is a separate view shown only for a selected item.
                holder.mImgUnchecked.setImageResource(R.mipmap.ic_checked);
                holder.mImgChecked.setVisibility(View.VISIBLE);
            } else {
                holder.mImgUnchecked.setImageResource(R.mipmap.ic_unchecked);
                holder.mImgChecked.setVisibility(View.GONE);
            }
        } else {

            holder.mRadioButton.setVisibility(View.VISIBLE);
            holder.mTxtItemName.setVisibility(View.GONE);
            holder.mImgUnchecked.setVisibility(View.GONE);
            holder.mImgChecked.setVisibility(View.GONE);

            holder.mRadioButton.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0" +
                    ".otf"));
            holder.mRadioButton.setText(Html.fromHtml(value.OptionName));
            // Both outcomes are set explicitly so a recycled RadioButton does not keep the checked
            // state of the row it showed before.
            if (value.SelectOptid == value.OptionId) {
                holder.mRadioButton.setChecked(true);
            } else {
                holder.mRadioButton.setChecked(false);
            }
        }
        return row;
    }

    /**
     * Replaces the list reference held by the adapter, with no copy, and notifies so the visible
     * rows are redrawn from it.
     */
    public void notifyDataSet(List<Values> valueSearchList) {
        this.valueList = valueSearchList;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private RadioButton mRadioButton;
        private ImageView mImgUnchecked, mImgChecked;
        private TextView mTxtItemName;
        View root;

        public ViewHolder(View root) {
            mRadioButton = (RadioButton) GenericView.findViewById(root,R.id.rb_radio);
            mImgUnchecked = (ImageView) GenericView.findViewById(root,R.id.iv_ImgUnchecked);
            mTxtItemName = (TextView) GenericView.findViewById(root,R.id.tv_txtItemName);
            mImgChecked = (ImageView) GenericView.findViewById(root,R.id.iv_ImgChecked);
            this.root = root;
        }
    }
}
