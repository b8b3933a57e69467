/*
 * Shows the signed-in user's wallet: the profile picture, a membership badge, the remaining points
 * and a transaction list that loads page by page. The first page is requested when the view is
 * built and the list is empty. Later pages are requested when the user scrolls down to the last
 * item. The `loading` flag allows only one page request at a time. Each request goes out through
 * RestClient with this fragment as the listener, and the result comes back to onComplete or
 * onException. The next page is keyed by the id of the last record held in `lastRecordID`.
 */
package com.NorvoZa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.WalletTransactionAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.customView.RoundedTransformationWithBorderColor;
import com.NorvoZa.enumeration.MemberShipType;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.model.WalletList;
import com.NorvoZa.util.Debug;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WalletTransactionFragment extends Fragment implements IViewClick, RequestListener {
    //region Variables
    private NorvozaActivity parent;
    /**
     * Built from `walletList` and shared with it, so adding to the list and then calling
     * notifyDataSetChanged is enough to show a new page.
     */
    private WalletTransactionAdapter transactionAdapter;
    private RecyclerView mRecycleWallet;
    private TextView mTxtHeader, mTxtPoints, mTxtAvail;
    private ImageView mImgProfilePic, mImgMembershipType;
    private Button mBtnAddPoints;
    /**
     * Kept for as long as the fragment instance lives, so a rebuilt view can show the rows already
     * loaded without fetching them again.
     */
    private List<WalletList> walletList = new ArrayList<WalletList>();
    private LinearLayoutManager linearManager;
    /**
     * True while another page may be requested. It is set false before a request is sent and set
     * true again in onComplete or onException, so at most one page request is outstanding.
     */
    private boolean loading = true;
    /**
     * Filled in on each downward scroll from the layout manager; kept as fields only so the scroll
     * listener can write to them.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount;
    /**
     * Id of the last row loaded, sent as `lastId` for the next page. Zero means no page has
     * arrived yet, and onComplete uses this to decide whether to create the adapter.
     */
    private int lastRecordID = 0;
    //endregion

    //region Functions Overrides
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a NorvozaActivity or this cast throws. The activity is used for the
        // sliding menu, back handling and fragment navigation.
        parent = (NorvozaActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to `container`
        // itself.
        View mainView = inflater.inflate(R.layout.fragment_wallet_transaction, container, false);
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment comes back to the foreground, so the sliding menu is enabled
        // again even if another screen turned it off.
        parent.slidingMenu.setSlidingEnabled(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTxtHeader = (TextView) GenericView.findViewById(getView(), R.id.txtHeader);
        mImgProfilePic = (ImageView) GenericView.findViewById(getView(), R.id.imgProfile);
        mImgMembershipType = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgMembershipType);
        mTxtPoints = (TextView) GenericView.findViewById(getView(), R.id.tv_txtPoints);
        mTxtAvail = (TextView) GenericView.findViewById(getView(), R.id.tv_txtAvailable);
        mBtnAddPoints = (Button) GenericView.findViewById(getView(), R.id.bt_btnAddPoints);
        mRecycleWallet = (RecyclerView) GenericView.findViewById(getView(), R.id.rc_wallet);

        //FONTS
        mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtPoints.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtAvail.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mBtnAddPoints.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        //Default Settings
        linearManager = new LinearLayoutManager(getActivity());
        // The scroll listener below reads child counts and positions from this same manager, so it
        // must be the one set on the RecyclerView.
        mRecycleWallet.setLayoutManager(linearManager);

        //LOAD PROFILE IMG

        if (LoginHelper.getInstance().getGender() == 1) {
            // An empty URL loads the placeholder drawable itself, so the same round, bordered
            // transform applies whether or not the user has a photo.
            if(!LoginHelper.getInstance().getProfilePic().equalsIgnoreCase("")){
                Picasso.with(getActivity()).load(LoginHelper.getInstance().getProfilePic()).
                        placeholder(R.mipmap.ic_male)
                        .error(R.mipmap.ic_male)
                        .transform(new RoundedTransformationWithBorderColor(0, getResources().getColor(R.color.fourthRank)))
                        .into(mImgProfilePic);
            } else {
                Picasso.with(getActivity()).load(R.mipmap.ic_male)
                        .placeholder(R.mipmap.ic_male)
                        .error(R.mipmap.ic_male)
                        .transform(new RoundedTransformationWithBorderColor(0, getResources().getColor(R.color.fourthRank)))
                        .into(mImgProfilePic);
            }
            } else {
            if(!LoginHelper.getInstance().getProfilePic().equalsIgnoreCase("")){
                Picasso.with(getActivity()).load(LoginHelper.getInstance().getProfilePic()).
                        placeholder(R.mipmap.ic_female)
                        .error(R.mipmap.ic_female)
                        .transform(new RoundedTransformationWithBorderColor(0, getResources().getColor(R.color.fourthRank)))
                        .into(mImgProfilePic);
            } else {
                Picasso.with(getActivity()).load(R.mipmap.ic_female)
                        .placeholder(R.mipmap.ic_female)
                        .error(R.mipmap.ic_female)
                        .transform(new RoundedTransformationWithBorderColor(0, getResources().getColor(R.color.fourthRank)))
                        .into(mImgProfilePic);
            }
        }
        // A free member hides the badge, and VIP and gold set their own icon. Any other value
        // leaves the image from the layout.
        if (LoginHelper.getInstance().getMemberShipType() == MemberShipType.FREE_MEMBER.getMemberShipType()) {
            mImgMembershipType.setVisibility(View.GONE);
        } else if (LoginHelper.getInstance().getMemberShipType() == MemberShipType.VIP_MEMBER.getMemberShipType()) {
            mImgMembershipType.setImageResource(R.mipmap.ic_vip_user);
        } else if (LoginHelper.getInstance().getMemberShipType() == MemberShipType.GOLD_MEMBER.getMemberShipType()) {
            mImgMembershipType.setImageResource(R.mipmap.ic_gold_user);
        }
        mTxtPoints.setText(String.valueOf(LoginHelper.getInstance().getRemainingPoints()));


        //ADAPTER SETTING
        if (walletList.isEmpty()) {
            getWalletListing(0, true);
        } else {
            transactionAdapter = new WalletTransactionAdapter(getActivity(), walletList);
            mRecycleWallet.setAdapter(transactionAdapter);
        }

        mRecycleWallet.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls (positive dy) can trigger a load, so scrolling up or the
                // first layout pass never fetches a page.
                if (dy > 0) {
                    visibleItemCount = linearManager.getChildCount();
                    totalItemCount = linearManager.getItemCount();
                    pastVisibleItems = linearManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // For example, 5 rows visible from position 15 in a list of 20 gives 5 +
                        // 15 >= 20, so the next page is requested after `lastRecordID`.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            getWalletListing(lastRecordID, false);
                        }
                    }
                }
            }
        });
    }
        //endregion

    @Override
    public void onClickEvent(View v) {
        // Called through IViewClick, with views told apart by their id.
        switch (v.getId()) {
            //region Handling OnClick
            case R.id.imgLeft:
                parent.manageBackpressed();
                break;

            case R.id.bt_btnAddPoints:
                // Opens the wallet package screen on top of this one through the host activity's
                // fragment navigation.
                FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(new WalletPackageFragment());
                parent.addFragment(navigationInfo, true);
                break;
            //endregion
            default:
                break;

        }
    }

    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        switch (requestCode) {
            //region getWalletListing
            case getWalletListing:
                // Assumes the response object is a List<WalletList>. Each page is added to the end
                // of the list, so the list stays in the order the server returned.
                this.walletList.addAll((List<WalletList>) object);
                // `lastRecordID` is still 0 for the first page, since it is updated only below.
                // That is why the first page creates and attaches the adapter, and later pages
                // only notify it.
                if (lastRecordID == 0) {
                    transactionAdapter = new WalletTransactionAdapter(getActivity(), walletList);
                    mRecycleWallet.setAdapter(transactionAdapter);
                } else {
                    transactionAdapter.notifyDataSetChanged();
                }
                // Paging is reopened after a page has been merged into the list.
                loading = true;
                int listSize = walletList.size();
                // An empty page leaves `lastRecordID` unchanged, so the next scroll to the bottom
                // asks again with the same `lastId`.
                if (listSize > 0) {
                    lastRecordID = walletList.get(listSize - 1).getId();
                }
                // The points shown are refreshed from LoginHelper after each page.
                mTxtPoints.setText(String.valueOf(LoginHelper.getInstance().getRemainingPoints()));
                break;
            //endregion
            default:
                break;
        }
    }

    @Override
    public void onException(String error, String status, RequestCode requestCode) {
        Debug.trace("Error:" + error);
        switch (requestCode) {
            case getWalletListing:
                // Paging reopens on failure too, so a later scroll to the bottom can request the
                // same page again.
                loading = true;
                break;
        }

    }

    //region User-defined Functions

    private void getWalletListing(int lastID, boolean isLoadingRequired) {
        try {
            // The request body holds the language id from preferences (1 if none is stored), the
            // customer id as a string, and the id after which the next page should start.
            JSONObject params = new JSONObject();
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
            params.put("lastId", lastID);
            // `isLoadingRequired` is true only for the first-page call from onActivityCreated and
            // false for scroll-triggered pages.
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getWalletListing.getUrl(), params, this, RequestCode.getWalletListing, true, isLoadingRequired);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //endregion
}
