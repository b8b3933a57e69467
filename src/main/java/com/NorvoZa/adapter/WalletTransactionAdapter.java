/*
 * Shows wallet transactions in a RecyclerView, one row per WalletList entry in a list fixed at
 * construction. onCreateViewHolder inflates a row, and ViewHolder finds its views and sets their
 * fixed typefaces once. onBindViewHolder then fills in the transaction id, a date split across two
 * text views and the message. It also sets a points amount whose sign, colour and typeface come
 * from the entry's payment status and transaction type. Rows alternate between two background
 * colours by position.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.WalletList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WalletTransactionAdapter extends RecyclerView.Adapter<WalletTransactionAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Final reference with no setter, so rows always come from the list passed to the constructor.
     */
    private final List<WalletList> mWalletList;

    public WalletTransactionAdapter(Context context, List<WalletList> walletList) {
        this.mContext = context;
        this.mWalletList = walletList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_transaction, parent, false);
        ViewHolder mh = new ViewHolder(view);
        return mh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final WalletList walletList = mWalletList.get(position);

        // Even and odd positions get different backgrounds. The colour is set on every bind
        // because holders are reused across positions.
        if (position % 2 == 0) {
            holder.mRelativeMain.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.mRelativeMain.setBackgroundColor(Color.parseColor("#fafafa"));
        }

        holder.mTxtId.setText(String.valueOf(walletList.getTransactionid()));

        // getCreateddate is taken as milliseconds since the epoch. The formatters below use the
        // device's default locale and time zone.
        Date date = new Date();
        date.setTime(walletList.getCreateddate());
        String month = new SimpleDateFormat("MMM").format(date);
        String year = new SimpleDateFormat("yy").format(date);
        String Date1 = new SimpleDateFormat("dd").format(date);

        // Month abbreviation, an apostrophe and a two-digit year share one view; the day of the
        // month goes in the other.
        holder.mTxtMonth.setText(month + "'" + year);
        holder.mTxtDate.setText(Date1);
        // Replaces the two-character sequence backslash-n with the system line separator, so
        // escaped newlines in the message become real line breaks. String.replace matches
        // literally, not as a regex.
        holder.mTxtName.setText(walletList.getMessageText().replace("\\n", System.getProperty("line.separator")));

        // amount text, colour and font depend on payment status and transaction type
        switch (walletList.getPaymentstatus()) {
            // Status 1: types 1 and 3 show the points unsigned in green, and type 2 shows them
            // with a minus in red. Types 1 and 3 differ only in typeface.
            case 1:
                switch (walletList.getTransactionType()) {
                    case 1:
                        holder.mTxtCredit.setText(String.valueOf(walletList.getPoints()));
                        holder.mTxtCredit.setTextColor(mContext.getResources().getColor(R.color.circular_green));
                        holder.mTxtCredit.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
                        break;
                    case 2:
                        holder.mTxtCredit.setText("-" + walletList.getPoints());
                        holder.mTxtCredit.setTextColor(mContext.getResources().getColor(R.color.red));
                        holder.mTxtCredit.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
                        break;
                    case 3:
                        holder.mTxtCredit.setText(String.valueOf(walletList.getPoints()));
                        holder.mTxtCredit.setTextColor(mContext.getResources().getColor(R.color.circular_green));
                        holder.mTxtCredit.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
                        break;
                }
                break;
            // Status 2 shows every type with a leading minus in red, all with the same typeface.
            case 2:
                switch (walletList.getTransactionType()) {
                    case 1:
                        holder.mTxtCredit.setText("-" + String.valueOf(walletList.getPoints()));
                        holder.mTxtCredit.setTextColor(mContext.getResources().getColor(R.color.red));
                        holder.mTxtCredit.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
                        break;
                    case 2:
                        holder.mTxtCredit.setText("-" + walletList.getPoints());
                        holder.mTxtCredit.setTextColor(mContext.getResources().getColor(R.color.red));
                        holder.mTxtCredit.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
                        break;
                    case 3:
                        holder.mTxtCredit.setText("-" + String.valueOf(walletList.getPoints()));
                        holder.mTxtCredit.setTextColor(mContext.getResources().getColor(R.color.red));
                        holder.mTxtCredit.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
                        break;
                }
                break;
            // Status 3 shows every type unsigned in yellow, with the typeface used for the row's
            // other text. Any other status, or a type outside 1 to 3, runs no branch, so
            // mTxtCredit keeps the text, colour and typeface from the holder's previous bind.
            case 3:
                switch (walletList.getTransactionType()) {
                    case 1:
                        holder.mTxtCredit.setText(String.valueOf(walletList.getPoints()));
                        holder.mTxtCredit.setTextColor(mContext.getResources().getColor(R.color.circular_yellow));
                        holder.mTxtCredit.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
                        break;
                    case 2:
                        holder.mTxtCredit.setText(String.valueOf(walletList.getPoints()));
                        holder.mTxtCredit.setTextColor(mContext.getResources().getColor(R.color.circular_yellow));
                        holder.mTxtCredit.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
                        break;
                    case 3:
                        holder.mTxtCredit.setText(String.valueOf(walletList.getPoints()));
                        holder.mTxtCredit.setTextColor(mContext.getResources().getColor(R.color.circular_yellow));
                        holder.mTxtCredit.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
                        break;
                }
        }
    }

    @Override
    public int getItemCount() {
        return mWalletList.size();
    }

    /**
     * Typefaces are set here for every text view except mTxtCredit, whose typeface
     * onBindViewHolder chooses on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRelativeMain;
        private TextView mTxtDate;
        private TextView mTxtMonth;
        private TextView mTxtName;
        private TextView mTxtId;
        private TextView mTxtCredit;

        public ViewHolder(View root) {
            super(root);
            mRelativeMain = (RelativeLayout) GenericView.findViewById(root, R.id.linMain);
            mTxtDate = (TextView) GenericView.findViewById(root, R.id.tv_txtDate);
            mTxtMonth = (TextView) GenericView.findViewById(root, R.id.tv_txtMonth);
            mTxtName = (TextView) GenericView.findViewById(root, R.id.tv_txtName);
            mTxtId = (TextView) GenericView.findViewById(root, R.id.tv_txtId);
            mTxtCredit = (TextView) GenericView.findViewById(root, R.id.tv_txtCredit);

            mTxtDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtMonth.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtId.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        }
    }
}
