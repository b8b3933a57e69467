/*
 * Shows the user's current membership and the Gold or VIP plan list from getMemberShipList, and
 * records a plan purchase. A buy tap stores the plan in mSelectedMembership and opens the payment
 * choice dialog. The chosen payment type goes through choosePayment and makePayment, which post
 * addPaymentDetail with status PENDING. A successful purchase reply calls getMembershipList again,
 * and its answer updates the membership stored in LoginHelper, the activity's membership details,
 * the header line and the plans.
 */
package com.NorvoZa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.AdpMemberShip;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.MemberShipType;
import com.NorvoZa.enumeration.PayWithType;
import com.NorvoZa.enumeration.PaymentStatus;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.AdapterInterface;
import com.NorvoZa.listener.IPurchasemembership;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.model.MemberShip;
import com.NorvoZa.model.MembershipData;
import com.NorvoZa.model.MembershipDetails;
import com.NorvoZa.model.MembershipList;
import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Debug;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gold and VIP membership plans. Buying one asks for the payment type and records the purchase with
 * addPaymentDetail; the membership shown (here and in the drawer) is the one the server reports.
 */
public class MemberShipFragment extends Fragment implements IViewClick, RequestListener, AdapterInterface, IPurchasemembership {

	private NorvozaActivity parent;
	private TextView mTxtHeader, mTxtMembershipType, mTxtGoldMember, mTxtVIPMember, mTxtNoData;
	private ImageView mImgLeft;
	private RecyclerView mRecycleMembership;
	private AdpMemberShip memberShipAdapter;
	/**
	 * Last plan sets from the server, holding both lists. It is null until the first answer, and
	 * until then showPlans shows an empty list.
	 */
	private MemberShip memberShip;
	/**
	 * The list handed to the adapter; showPlans refills it in place so the adapter keeps the same
	 * reference.
	 */
	private List<MembershipData> membershipList = new ArrayList<MembershipData>();
	/**
	 * Selected plan tab, Gold until a tab is tapped. It also goes into the purchase as the
	 * membership type.
	 */
	private int mMembershipType = MemberShipType.GOLD_MEMBER.getMemberShipType();
	/**
	 * Set by the buy tap and read by choosePayment, so a payment choice relies on a plan having
	 * been tapped first.
	 */
	private MembershipData mSelectedMembership;
	/**
	 * From the IS_INNER_FRAG argument; an inner screen shows a back arrow and locks the side menu.
	 */
	private boolean isInnerFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parent = (NorvozaActivity) getActivity();
		// Missing arguments mean a top-level screen.
		isInnerFragment = getArguments() != null && getArguments().getBoolean(BaseConstants.IS_INNER_FRAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_membership, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		parent.slidingMenu.setSlidingEnabled(!isInnerFragment);
	}

	@Override
	public void onPause() {
		super.onPause();
		// A plan list that answers after the screen is left would bind into a detached fragment.
		BaseApplication.getInstance().cancelPendingRequests(RequestCode.getMemberShipList.name());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mImgLeft = (ImageView) GenericView.findViewById(getView(), R.id.imgLeft);
		mTxtHeader = (TextView) GenericView.findViewById(getView(), R.id.txtHeader);
		mTxtMembershipType = (TextView) GenericView.findViewById(getView(), R.id.tv_txtMembershipType);
		mTxtGoldMember = (TextView) GenericView.findViewById(getView(), R.id.tv_txtGoldMember);
		mTxtVIPMember = (TextView) GenericView.findViewById(getView(), R.id.tv_txtVIPMember);
		mTxtNoData = (TextView) GenericView.findViewById(getView(), R.id.tv_txtNoData);
		mRecycleMembership = (RecyclerView) GenericView.findViewById(getView(), R.id.rc_membership);

		mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtMembershipType.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtGoldMember.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtVIPMember.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtNoData.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		// Both icons send an imgLeft click to manageBackpressed.
		mImgLeft.setImageResource(isInnerFragment ? R.mipmap.ic_back : R.mipmap.ic_navigation);

		mRecycleMembership.setLayoutManager(new LinearLayoutManager(getActivity()));
		memberShipAdapter = new AdpMemberShip(getActivity(), membershipList, this);
		mRecycleMembership.setAdapter(memberShipAdapter);
		// Shows the membership already in LoginHelper before the server answers.
		showMembershipDetails();
		getMembershipList();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.imgLeft:
				parent.manageBackpressed();
				break;
			case R.id.tv_txtGoldMember:
				// Tab taps only refilter the plans already loaded; no request is made.
				mMembershipType = MemberShipType.GOLD_MEMBER.getMemberShipType();
				showPlans();
				break;
			case R.id.tv_txtVIPMember:
				mMembershipType = MemberShipType.VIP_MEMBER.getMemberShipType();
				showPlans();
				break;
			case R.id.llalipay:
				// The llalipay and llwechat clicks hand the matching PayWithType to choosePayment.
				choosePayment(PayWithType.ALIPAY);
				break;
			case R.id.llwechat:
				choosePayment(PayWithType.WECHAT);
				break;
		}
	}

	/* AdapterInterface: the buy button of plan number id */
	@Override
	public void onItemClickEvent(View view, int position, int id, int resultWallet) {
		// It is id, not position, that indexes the plans currently shown.
		mSelectedMembership = membershipList.get(id);
		CustomDialog.getInstance().showPaymentChooseDialog(getActivity());
	}

	private void choosePayment(PayWithType payWithType) {
		// The choice dialog closes before the request is built.
		CustomDialog.getInstance().hide();
		try {
			JSONObject params = new JSONObject();
			params.put(ApiList.KEY_MEMBERSHIP_ID, mSelectedMembership.getId());
			params.put(ApiList.KEY_MEMBERSHIP_TYPE, mMembershipType);
			params.put(ApiList.KEY_DURATION_TYPE, mSelectedMembership.getDuration());
			// The pay-with type goes in as the first argument, named resultWallet, and the plan's
			// points go in as the price.
			makePayment(payWithType.getPayWithType(), mSelectedMembership.getPoints(), params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/* IPurchasemembership: records the purchase; the payment provider confirms it to the server */
	@Override
	public void makePayment(int resultWallet, int price, JSONObject object) {
		try {
			// customerId is sent as a string here, while languageId stays an int.
			object.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
			object.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
			object.put(ApiList.KEY_POINTS, price);
			object.put(ApiList.KEY_PAY_FROM, resultWallet);
			// The purchase is stored as pending with an empty transaction id.
			object.put(ApiList.KEY_PAYMENT_STATUS, PaymentStatus.PENDING.getPaymentStatus());
			object.put(ApiList.KEY_TRANSACTION_Id, "");
			RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.addPaymentDetail.getUrl(), object, this,
					RequestCode.addPaymentDetail, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getMembershipList() {
		try {
			JSONObject params = new JSONObject();
			params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
			params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
			RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getMemberShipList.getUrl(), params, this,
					RequestCode.getMemberShipList, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onComplete(RequestCode requestCode, Object object) {
		switch (requestCode) {
			case getMemberShipList:
				MembershipList result = (MembershipList) object;
				MembershipDetails details = result.getMembershipDetails();
				// The server's membership replaces the stored one before
				// parent.setMembershipDetails and showMembershipDetails read it.
				LoginHelper.getInstance().setMembershipType(details.getMembershipType());
				LoginHelper.getInstance().setMembershipActivation(details.getMembershipActivation());
				LoginHelper.getInstance().setMembershipExpire(details.getMembershipExpirep());
				parent.setMembershipDetails();
				showMembershipDetails();
				// Plans are shown for the tab already selected, so a reload after a purchase keeps
				// the user's tab.
				memberShip = result.getMembershipList();
				showPlans();
				break;
			case addPaymentDetail:
				// A recorded purchase reloads the list, so the membership shown comes from the
				// server rather than from the plan just bought.
				getMembershipList();
				break;
		}
	}

	@Override
	public void onException(String error, String status, RequestCode requestCode) {
		Debug.trace("Error:" + error);
		switch (requestCode) {
			case getMemberShipList:
				// Only a list error is shown in place; purchase errors go to a toast and leave the
				// screen as it is.
				mTxtNoData.setVisibility(View.VISIBLE);
				mTxtNoData.setText(error);
				break;
			case addPaymentDetail:
				ToastHelper.displayCustomBlueToast(error);
				break;
		}
	}

	private void showPlans() {
		boolean isGold = mMembershipType == MemberShipType.GOLD_MEMBER.getMemberShipType();
		// The chosen tab gets color_4 and the other gets color_19.
		mTxtGoldMember.setTextColor(getResources().getColor(isGold ? R.color.color_4 : R.color.color_19));
		mTxtVIPMember.setTextColor(getResources().getColor(isGold ? R.color.color_19 : R.color.color_4));
		membershipList.clear();
		if (memberShip != null) {
			// Replaced, not appended, so switching tabs never mixes Gold and VIP plans.
			membershipList.addAll(isGold ? memberShip.getGoldMemberShipList() : memberShip.getVipMemberShipList());
		}
		memberShipAdapter.notifyDataSetChanged();
	}

	private void showMembershipDetails() {
		// A free member sees no membership line.
		if (LoginHelper.getInstance().getMemberShipType() == MemberShipType.FREE_MEMBER.getMemberShipType()) {
			mTxtMembershipType.setVisibility(View.GONE);
		} else {
			mTxtMembershipType.setVisibility(View.VISIBLE);
			// Built from the "since" text, a space, the activation value, " - " and the expiration
			// value. Any type other than VIP gets the Gold text.
			mTxtMembershipType.setText(getResources().getString(LoginHelper.getInstance().getMemberShipType()
					== MemberShipType.VIP_MEMBER.getMemberShipType() ? R.string.str_VIP_user_since : R.string.str_gold_user_since)
					+ " " + LoginHelper.getInstance().getMembershipActivation() + " - " + LoginHelper.getInstance().getmembershipExpiration());
		}
	}
}
