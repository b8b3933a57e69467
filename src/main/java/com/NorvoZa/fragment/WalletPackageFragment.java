/*
 * Lists point packages from getPackageList in a grid and records a package purchase. A grid tap
 * stores the package in mSelectedPackage and opens the payment choice dialog. The llalipay or
 * llwechat click then posts addPaymentDetail with the package's id, points and price, status
 * PENDING and an empty transaction id. On success, the remaining points from the reply are stored
 * in LoginHelper and the balance line is rewritten from them through getPoints.
 */
package com.NorvoZa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.AdpWalletPackage;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.PayWithType;
import com.NorvoZa.enumeration.PaymentStatus;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.model.PackageList;
import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Debug;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Point packages to buy. A package tapped asks for the payment type and records the purchase with
 * addPaymentDetail; the points come with the server's answer once the payment is confirmed.
 */
public class WalletPackageFragment extends Fragment implements IViewClick, RequestListener {

	private NorvozaActivity parent;
	private TextView mTxtHeader, mTxtPoints, mTxtNoData;
	private GridView mGridPackage;
	/**
	 * Kept across view re-creation, so coming back to this screen rebinds the loaded packages
	 * without a new request.
	 */
	private List<PackageList> packageList = new ArrayList<PackageList>();
	/**
	 * Set by a grid tap and read by addPaymentDetail, so a payment choice needs a tap first.
	 */
	private PackageList mSelectedPackage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parent = (NorvozaActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_wallet_package, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The side menu stays locked on this screen.
		parent.slidingMenu.setSlidingEnabled(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mTxtHeader = (TextView) GenericView.findViewById(getView(), R.id.txtHeader);
		mTxtPoints = (TextView) GenericView.findViewById(getView(), R.id.tv_txtPoints);
		mTxtNoData = (TextView) GenericView.findViewById(getView(), R.id.tv_txtNoData);
		mGridPackage = (GridView) GenericView.findViewById(getView(), R.id.gv_package);

		mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtPoints.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtNoData.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		// The balance stored in LoginHelper shows before any purchase.
		mTxtPoints.setText(getPoints());

		// The adapter is built over packageList, so onComplete only appends and notifies.
		mGridPackage.setAdapter(new AdpWalletPackage(getActivity(), packageList));
		mGridPackage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				mSelectedPackage = packageList.get(position);
				CustomDialog.getInstance().showPaymentChooseDialog(getActivity());
			}
		});
		// Fetched only while the list is empty; because onComplete appends, a second fetch would
		// double a filled list.
		if (packageList.isEmpty()) {
			getPackageList();
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.imgLeft:
				parent.manageBackpressed();
				break;
			case R.id.llalipay:
				addPaymentDetail(PayWithType.ALIPAY);
				break;
			case R.id.llwechat:
				addPaymentDetail(PayWithType.WECHAT);
				break;
		}
	}

	private void getPackageList() {
		try {
			JSONObject params = new JSONObject();
			params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
			params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
			RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getPackageList.getUrl(), params, this,
					RequestCode.getPackageList, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/* records the purchase; the payment provider confirms it to the server */
	private void addPaymentDetail(PayWithType payWithType) {
		// The choice dialog closes before the request is built.
		CustomDialog.getInstance().hide();
		try {
			JSONObject params = new JSONObject();
			params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
			params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
			params.put(ApiList.KEY_PACKAGE_ID, mSelectedPackage.getId());
			params.put(ApiList.KEY_POINTS, mSelectedPackage.getPoint());
			params.put(ApiList.KEY_PRICE, mSelectedPackage.getPrice());
			params.put(ApiList.KEY_PAY_FROM, payWithType.getPayWithType());
			params.put(ApiList.KEY_PAYMENT_STATUS, PaymentStatus.PENDING.getPaymentStatus());
			params.put(ApiList.KEY_TRANSACTION_Id, "");
			RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.addPaymentDetail.getUrl(), params, this,
					RequestCode.addPaymentDetail, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onComplete(RequestCode requestCode, Object object) {
		switch (requestCode) {
			case getPackageList:
				packageList.addAll((List<PackageList>) object);
				((AdpWalletPackage) mGridPackage.getAdapter()).notifyDataSetChanged();
				break;
			case addPaymentDetail:
				try {
					// The reply is parsed as a JSON string, and its result.remainingPoint becomes
					// the stored balance before the text is refreshed. A reply without these keys
					// throws JSONException, caught below, and the balance stays unchanged.
					LoginHelper.getInstance().setRemainingPoints(new JSONObject((String) object).getJSONObject("result").getInt("remainingPoint"));
					mTxtPoints.setText(getPoints());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void onException(String error, String status, RequestCode requestCode) {
		Debug.trace("Error:" + error);
		switch (requestCode) {
			case getPackageList:
				// Only a list error is shown on screen; purchase errors are shown as a toast.
				mTxtNoData.setVisibility(View.VISIBLE);
				mTxtNoData.setText(error);
				break;
			case addPaymentDetail:
				ToastHelper.displayCustomBlueToast(error);
				break;
		}
	}

	private String getPoints() {
		// A balance of 1 point or more shows the count and the point label, so 250 gives "250 "
		// followed by str_point_txt. A balance of 0 or less shows str_no_points.
		return LoginHelper.getInstance().getRemainingPoints() >= 1 ? LoginHelper.getInstance().getRemainingPoints() + " "
				+ getResources().getString(R.string.str_point_txt) : getResources().getString(R.string.str_no_points);
	}
}
