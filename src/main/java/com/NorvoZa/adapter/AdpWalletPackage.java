/*
 * Supplies grid cells for wallet packages from a list of PackageList entries. Each cell shows a
 * point count, the localized points label and a price with a currency symbol read from
 * preferences. getView reuses convertView when one is given and keeps the looked-up views in the
 * row's tag. That way the lookup and typeface setup in ViewHolder run only when a new row is
 * inflated.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.model.PackageList;

import java.util.List;

public class AdpWalletPackage extends BaseAdapter {
    private Context mContext;
    private List<PackageList> listItmes;
    public AdpWalletPackage(Context c,List<PackageList> listItmes) {
        mContext = c;
        this.listItmes = listItmes;
    }

    @Override
    public int getCount() {
        return listItmes.size();
    }

    @Override
    public Object getItem(int position) {
        return listItmes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so the ids cannot tell packages apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // A recycled row already carries a ViewHolder in its tag, so only a fresh row needs
        // inflating and a new holder.
        if(row == null) {
            row = LayoutInflater.from(mContext).inflate(R.layout.grid_item_package, null);
            ViewHolder holder = new ViewHolder(row);
            row.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) row.getTag();
        holder.txtCreditValue.setText(String.valueOf(listItmes.get(position).getPoint()));
        holder.txtCreditLbl.setText(mContext.getResources().getString(R.string.str_point_txt));
        // The symbol falls back to "RMB" when none is stored. Because the left side is already a
        // String, ' ' is appended as a character rather than added as a number. With no stored
        // symbol and a price that prints as 50, this reads " RMB 50".
        holder.txtCreditAmount.setText(" "+ PrefHelper.getString(PrefHelper.KEY_CURRENCY_SYMBOL, "RMB") + ' '+ String.valueOf(listItmes.get(position).getPrice()));
        return row;
    }

    /**
     * Static, so it holds no reference to the adapter. Its constructor finds the cell's text views
     * and applies the shared typeface to all four.
     */
    static class ViewHolder {

        TextView txtCreditValue;
        TextView txtCreditLbl;
        TextView txtCreditAmount;
        TextView txtBuyNow;
        LinearLayout linBlockPcakge;

        public ViewHolder(View root) {

            txtCreditValue = (TextView) GenericView.findViewById(root,R.id.txtCreditValue);
            txtCreditLbl = (TextView) GenericView.findViewById(root,R.id.txtCreditLbl);
            txtCreditAmount = (TextView) GenericView.findViewById(root,R.id.txtCreditAmount);
            txtBuyNow = (TextView) GenericView.findViewById(root,R.id.txtBuyNow);
            txtCreditValue.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            txtCreditLbl.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            txtCreditAmount.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            txtBuyNow.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        }
    }
}
