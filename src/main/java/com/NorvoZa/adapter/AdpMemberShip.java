/*
 * Shows membership plans in a RecyclerView, one card per MembershipData entry, and passes presses
 * of each card's buy button to the AdapterInterface given by the caller. The list from the
 * constructor is kept by reference, so every bind reads whatever that list holds at the time.
 * onCreateViewHolder inflates a card and ViewHolder looks up and styles its views once.
 * onBindViewHolder then fills those views for a given position.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.listener.AdapterInterface;
import com.NorvoZa.model.MembershipData;

import java.text.NumberFormat;
import java.util.List;

public class AdpMemberShip extends RecyclerView.Adapter<AdpMemberShip.ViewHolder> {

    private Context context;
    private List<MembershipData> membership;
    private AdapterInterface mAdapterInterface;

    public AdpMemberShip(Context context, List<MembershipData> arrayList, AdapterInterface mAdapterInterface) {
        this.context = context;
        this.membership = arrayList;
        this.mAdapterInterface = mAdapterInterface;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so it must stay in step with any changes
        // the owner makes to that list.
        return membership.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The card is inflated with no parent, so the inflater does not apply layout parameters
        // declared on the item's root element.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_membership_layout, null);
        AdpMemberShip.ViewHolder holder = new AdpMemberShip.ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MembershipData goldMembership = membership.get(position);
        // The title is the duration followed by the localized month word, so a duration of 12
        // becomes "12 " plus that string.
        holder.mTitleTV.setText(goldMembership.getDuration() + " " + context.getResources().getString(R.string.str_month));

        // A blank or whitespace-only description hides the block. The text is also cleared because
        // holders are recycled and would otherwise keep the previous row's description.
        if (TextUtils.isEmpty(goldMembership.getDescription().toString().trim())) {
            holder.lldiscription.setVisibility(View.GONE);
            holder.discriptionVal.setText("");
        } else {
            holder.lldiscription.setVisibility(View.VISIBLE);
            holder.discriptionVal.setText("" + goldMembership.getDescription());
        }

        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);

        // The plan's title goes into the price view. mTitleTV shows the duration instead.
        holder.pricrTv.setText("" + goldMembership.getTitle());
        holder.pointTv.setText( goldMembership.getPoints() + " " + context.getResources().getString(R.string.str_point_txt) );
        // The listener is replaced on every bind and captures this bind's position, so a recycled
        // button reports the row it currently shows. The other two arguments are always 0.
        holder.buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapterInterface.onItemClickEvent(v,0,position,0);
            }
        });
    }

    /**
     * Looks up the card's views once, when the holder is created, and applies the shared typeface
     * from BaseApplication's map, so binding only sets text and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitleTV, pointTv, pricrTv, discriptionVal;
        private Button buyBtn;
        private LinearLayout lldiscription;

        public ViewHolder(View view) {
            super(view);
            mTitleTV = (TextView) GenericView.findViewById(view, R.id.titleTV);
            pointTv = (TextView) GenericView.findViewById(view, R.id.pointTV);
            pricrTv = (TextView) GenericView.findViewById(view, R.id.pricrTv);
            buyBtn = (Button) GenericView.findViewById(view, R.id.bt_btnBuyNow);
            discriptionVal = (TextView) GenericView.findViewById(view, R.id.discriptionVal);
            lldiscription = (LinearLayout) GenericView.findViewById(view, R.id.lldiscription);


            mTitleTV.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            pointTv.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            pricrTv.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            buyBtn.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            discriptionVal.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        }
    }
}
