/*
 * Shows the like packages the server returns in a three-column grid, with the user's remaining
 * points in a header, and lets the user buy one. onActivityCreated binds the views and either
 * requests the package list or reuses the list already held by this instance. Tapping a buy view
 * stores its row in viewPosition and opens one of two dialogs: one leads to WalletPackageFragment,
 * the other confirms the purchase. Confirming calls purchaseLikes, which posts the package at
 * viewPosition. onComplete and onException route each server reply by its RequestCode, and a
 * successful purchase updates LoginHelper's points and likes before navigating back.
 */
package com.NorvoZa.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.LikesPackageAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.model.LikePackage;
import com.NorvoZa.util.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyLikesFragment extends Fragment implements IViewClick, RequestListener {

    /**
     * Host activity, cast in onCreate; used for back navigation and for pushing
     * WalletPackageFragment.
     */
    private NorvozaActivity parent;
    private TextView mTxtNoData, mTxtTotalPoints;
    private RecyclerView mRecycleLike;
    /**
     * Created with the fragment instance rather than the view, so it keeps its contents when the
     * view is rebuilt; onActivityCreated relies on that to skip a second fetch.
     */
    private List<LikePackage> likePackageList = new ArrayList<LikePackage>();
    private LikesPackageAdapter likeAdapter;
    /**
     * Index into likePackageList of the last tapped buy view; set in onClickEvent and read later
     * by purchaseLikes when the confirmation is accepted.
     */
    private int viewPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (NorvozaActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_buy_likes, null);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView mTxtTitle = (TextView) GenericView.findViewById(getView(), R.id.txtHeader);
        mTxtTotalPoints = (TextView) GenericView.findViewById(getView(), R.id.tv_txtPoints);
        mTxtNoData = (TextView) GenericView.findViewById(getView(), R.id.tv_txtNoData);
        mRecycleLike = (RecyclerView) GenericView.findViewById(getView(), R.id.rc_likes);

        mTxtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtTotalPoints.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtNoData.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));

        mTxtTitle.setText(getResources().getString(R.string.str_purchase_like));
        // Shows the points LoginHelper holds right now; the text is set again once the package
        // list request finishes either way.
        mTxtTotalPoints.setText(getPoints());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecycleLike.setLayoutManager(gridLayoutManager);

        // An empty list means nothing has been loaded yet, so a request is made; otherwise a fresh
        // adapter is built over the kept list for the new RecyclerView.
        if (likePackageList.isEmpty()) {
            getLikesPackageList();
        } else {
            likeAdapter = null;
            likeAdapter = new LikesPackageAdapter(getActivity(), likePackageList);
            mRecycleLike.setAdapter(likeAdapter);
        }
    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.imgLeft:
                parent.manageBackpressed();
                break;

            case R.id.btnYes:
                CustomDialog.getInstance().hide();
                break;


            case R.id.tv_txtBuyNow:
                // The tapped view's tag carries its row position as text; a tag that is not
                // numeric makes parseInt throw NumberFormatException.
                viewPosition = Integer.parseInt(v.getTag().toString());
                // The package cost is compared with the cached remaining points, e.g. 40 points
                // against a 50-point package opens the insufficient-points dialog, while 50
                // against 50 opens the purchase confirmation.
                if (LoginHelper.getInstance().getRemainingPoints() < likePackageList.get(viewPosition).getPoint()) {
                    showPurchasePoints(getActivity(), getResources().getString(R.string.str_insufficient_point), getResources().getString(R.string.str_buy_now_txt));
                } else {
                    showPurchaseLikeDialog(getActivity(), getResources().getString(R.string.str_purchase_likes), getResources().getString(R.string.str_yes));
                }
                break;
        }
    }

    /**
     * Posts the customer id as a string and the language id from preferences, defaulting to 1; the
     * reply arrives in onComplete or onException tagged getLikePackageList.
     */
    private void getLikesPackageList() {
        try {
            JSONObject params = new JSONObject();
            params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));

            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getLikePackageList.getUrl(),
                    params, BuyLikesFragment.this, RequestCode.getLikePackageList, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        switch (requestCode) {
            case getLikePackageList:
                mTxtTotalPoints.setText(getPoints());
                // The reply is cast to List<LikePackage> and appended to whatever the list already
                // holds. The adapter is attached only when the list is non-empty, so an empty
                // reply leaves the grid without an adapter and the no-data label hidden.
                likePackageList.addAll((List<LikePackage>) object);
                if (!likePackageList.isEmpty()) {
                    likeAdapter = new LikesPackageAdapter(getActivity(), likePackageList);
                    mRecycleLike.setAdapter(likeAdapter);
                }
                break;

            case purchaseLikes:
                // The purchase reply is a raw JSON string. Its result object's remainingPoint and
                // remainingLikes overwrite the cached values before leaving the screen. A missing
                // key throws JSONException, which is printed, and the user stays on this screen.
                String response = (String) object;
                try {
                    JSONObject jResponse = new JSONObject(response);
                    LoginHelper.getInstance().setRemainingPoints(jResponse.getJSONObject("result").getInt("remainingPoint"));
                    LoginHelper.getInstance().setTotalLikes(jResponse.getJSONObject("result").getInt("remainingLikes"));
                    parent.manageBackpressed();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onException(String error, String status, RequestCode requestCode) {
        switch (requestCode) {
            case getLikePackageList:
                // The server's error text is shown in the no-data label in place of the grid
                // content.
                mTxtNoData.setVisibility(View.VISIBLE);
                mTxtNoData.setText(error);
                mTxtTotalPoints.setText(getPoints());
                break;

            case purchaseLikes:
                ToastHelper.displayCustomBlueToast(error);
                break;
        }
    }

    /**
     * Builds the request from the package at viewPosition, sending its id, point cost and number
     * of likes as strings along with the customer and language ids.
     */
    private void purchaseLikes() {
        try {
            JSONObject params = new JSONObject();
            params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
            params.put("packageId", String.valueOf(likePackageList.get(viewPosition).getId()));
            params.put("points", String.valueOf(likePackageList.get(viewPosition).getPoint()));
            params.put("noOfLikes", String.valueOf(likePackageList.get(viewPosition).getNoOfLikes()));
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));

            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.purchaseLikes.getUrl(),
                    params, BuyLikesFragment.this, RequestCode.purchaseLikes, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirmation dialog built on the diag_logout layout. "No" only dismisses it. "Yes" dismisses
     * it, then sends the user to WalletPackageFragment when remaining points are below 1 and
     * otherwise starts the purchase.
     */
    public void showPurchaseLikeDialog(Context mContext, String msg, String positiveButtonText) {
        final Dialog dialog = new Dialog(mContext, R.style.DialogTheme);
        View view = LayoutInflater.from(mContext).inflate(R.layout.diag_logout, null);

        TextView mTxtAlert = (TextView) GenericView.findViewById(view, R.id.txtAlert);
        mTxtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        Button mBtnYes = (Button) GenericView.findViewById(view, R.id.btnYes);
        Button mBtnNo = (Button) GenericView.findViewById(view, R.id.btnNo);
        mBtnYes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mBtnNo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mBtnYes.setText(positiveButtonText);
        mTxtAlert.setText(msg);

        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (LoginHelper.getInstance().getRemainingPoints() < 1) {
                    FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(new WalletPackageFragment());
                    parent.addFragment(navigationInfo, true);
                } else {
                    purchaseLikes();
                }
            }
        });
        // With outside touches ignored, only the two buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Dialog for a package that costs more than the remaining points. It uses the same layout as
     * the confirmation, and its positive button opens WalletPackageFragment through
     * parent.addFragment.
     */
    public void showPurchasePoints(Context mContext, String msg, String positiveButtonText) {
        final Dialog dialog = new Dialog(mContext, R.style.DialogTheme);
        View view = LayoutInflater.from(mContext).inflate(R.layout.diag_logout, null);

        TextView mTxtAlert = (TextView) GenericView.findViewById(view, R.id.txtAlert);
        mTxtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        Button mBtnYes = (Button) GenericView.findViewById(view, R.id.btnYes);
        Button mBtnNo = (Button) GenericView.findViewById(view, R.id.btnNo);
        mBtnYes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mBtnNo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mBtnYes.setText(positiveButtonText);
        mTxtAlert.setText(msg);

        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(new WalletPackageFragment());
                parent.addFragment(navigationInfo, true);
            }
        });

        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Builds the header text, e.g. 25 remaining points gives "25 " followed by str_point_txt,
     * while 0 or any negative value gives str_no_points.
     */
    private String getPoints() {
        String pointText = "";
        if (LoginHelper.getInstance().getRemainingPoints() >= 1) {
            pointText = String.valueOf(LoginHelper.getInstance().getRemainingPoints() + " " + getResources().getString(R.string.str_point_txt));
        } else {
            pointText = getResources().getString(R.string.str_no_points);
        }
        return pointText;
    }
}
