/*
 * Lets the user pick a gift for another member and send it with a comment, paid for in points.
 * onActivityCreated shows the balance and posts a getGifts request, and onComplete turns the
 * returned GiftCategory list into the RecyclerView adapter. A tap on a gift arrives in
 * onItemClickEvent, which compares the balance with the gift's cost, stores the chosen gift and
 * opens a confirmation alert. Its btnYes reaches onClickEvent, where isPurchesePoint picks either
 * the wallet screen or the comment dialog. Sending the comment posts sendGift, and onComplete
 * applies the new balance from the response.
 */
package com.NorvoZa.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.GiftListMainAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.AdapterInterface;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.model.GiftCategory;
import com.NorvoZa.util.CustomDialog;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftsMembershipFragment extends Fragment implements
		IViewClick, AdapterInterface, RequestListener {

	private NorvozaActivity parent;
	private LinearLayoutManager layoutManager;
	private RecyclerView giftList;
	private GiftListMainAdapter giftListAdapter;
	public Context mcontext;
	/**
	 * giftReceiverID comes from the fragment arguments and is handed to the adapter.
	 * mGiftReceiverID, mSelectedGiftPoints and mGiftID hold the gift chosen in onItemClickEvent
	 * until callSubmitComment sends them.
	 */
	private int giftReceiverID,mGiftReceiverID,mSelectedGiftPoints;
	private TextView mTvHeader, mTxtPoints;
	private List<GiftCategory> giftCategories = new ArrayList<>();
	/**
	 * Set by onItemClickEvent. True means the balance was too low, so btnYes opens the wallet;
	 * false means btnYes continues to the comment dialog.
	 */
	private boolean isPurchesePoint = false;
	private int mGiftID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parent = (NorvozaActivity) getActivity();
		// getArguments() must be non-null here; if the key is absent, getInt returns 0.
		giftReceiverID = getArguments().getInt("giftReceiverID");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_gifts_memberships, null);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Side-menu swiping is switched off while this screen is resumed; ManageUserFragment
		// switches it back on in its own onResume.
		parent.slidingMenu.setSlidingEnabled(false);
	}

	// #region Get Gift List
	private void getGiftAndMembers(int lastSortOrder, boolean isShowDialog) {
		try {
			// customerId is sent as a string, lastSortOrder is passed as given (the only caller
			// uses 0), and languageId falls back to 1 when no preference is stored.
			JSONObject params = new JSONObject();
			params.put("customerId", String.valueOf(LoginHelper.getInstance()
					.getCustomerId()));
			params.put("lastSortOrder", lastSortOrder);
			params.put("languageId", PrefHelper.getInt(
					PrefHelper.KEY_LANGUAGE_ID, 1));

			// This fragment is passed as the listener, and its onComplete and onException handle
			// RequestCode.getGifts. isShowDialog is passed straight through as the last argument.
			RestClient.getInstance().post(this.getActivity(), 1,
					ApiList.APIs.getGifts.getUrl(), params, this,
					RequestCode.getGifts, true, isShowDialog);
		} catch (JSONException e) {
			// If building the JSON fails, the error is only logged and no request is sent.
			e.printStackTrace();
		}
	}
	// #endregion

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mTvHeader = (TextView) GenericView.findViewById(getView(), R.id.txtHeader);
		mTxtPoints = (TextView) GenericView.findViewById(getView(), R.id.tv_txtPoints);
		giftList = (RecyclerView) GenericView.findViewById(getView(), R.id.giftList);

		mTvHeader.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtPoints.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));


		/* Set Initial Points Text */
		if (LoginHelper.getInstance().getRemainingPoints() > 0) {
			mTxtPoints.setVisibility(View.VISIBLE);
		} else {
			mTxtPoints.setVisibility(View.GONE);
		}
		// getPoints uses the same threshold as the visibility check. With 0 points the label is
		// hidden; with 1 it reads "1 " followed by str_point_txt.
		mTxtPoints.setText(getPoints());

		/* Get Gift Categories From WebService */
		getGiftAndMembers(0, true);

		// The list has no adapter until onComplete handles the gift response.
		layoutManager = new LinearLayoutManager(getActivity(),
				LinearLayoutManager.VERTICAL, false);
		giftList.setLayoutManager(layoutManager);
	}

	/* IViewClick */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.imgLeft:
			parent.manageBackpressed();
			break;
		case R.id.btnYes:
			CustomDialog.getInstance().hide();
			if (isPurchesePoint) {
				FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(
						new WalletPackageFragment());
				parent.addFragment(navigationInfo, true);
			} else {
				showWriteCommentDialog();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onComplete(RequestCode requestCode, Object object) {
		String response;
		JSONObject jResponse;
		switch (requestCode) {

		case getGifts:
			// Each getGifts result replaces the list and builds a new adapter, passing this
			// fragment as its AdapterInterface.
			giftCategories = (List<GiftCategory>) object;
			giftListAdapter = new GiftListMainAdapter(parent, giftCategories,
					giftReceiverID, this);
			giftList.setAdapter(giftListAdapter);

			if (LoginHelper.getInstance().getRemainingPoints() > 0) {
				mTxtPoints.setVisibility(View.VISIBLE);
			} else {
				mTxtPoints.setVisibility(View.GONE);
			}

			mTxtPoints.setText(getPoints());
			break;

		case sendGift:
			// For sendGift the payload is the raw response string. result.remainingPoint is a
			// numeric string that becomes the stored balance: "120" stores 120 and shows the
			// label, while "0" hides it.
			response = (String) object;
			try {
				jResponse = new JSONObject(response);
				String points = jResponse.getJSONObject("result").getString(
						"remainingPoint");
				String message = jResponse.getString("message");
				LoginHelper.getInstance().setRemainingPoints(
						Integer.parseInt(points));

				if (LoginHelper.getInstance().getRemainingPoints() > 0) {
					mTxtPoints.setVisibility(View.VISIBLE);
				} else {
					mTxtPoints.setVisibility(View.GONE);
				}

				mTxtPoints.setText(LoginHelper.getInstance()
						.getRemainingPoints()
						+ " "
						+ getResources().getString(R.string.str_point_txt));

				// The success alert closes itself 2100 ms later, through a Handler bound to the
				// calling thread's looper.
				CustomDialog.getInstance().showSuccessfullyAlert(getActivity(),
						message);
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {

					@Override
					public void run() {

						CustomDialog.getInstance().hide();
					}
				};
				handler.postDelayed(runnable, 2100);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}

	}

	@Override
	public void onException(String message, String exception,
			RequestCode requestCode) {
		// Only a failed getGifts is handled. No adapter is set, but the points label still
		// reflects the stored balance.
		switch (requestCode) {
		case getGifts:

			if (LoginHelper.getInstance().getRemainingPoints() > 0) {
				mTxtPoints.setVisibility(View.VISIBLE);
			} else {
				mTxtPoints.setVisibility(View.GONE);
			}
			mTxtPoints.setText(getPoints());
			break;
		}
	}

	// #region Click Event
	@Override
	public void onItemClickEvent(View v, final int giftReceiverID,
			final int selectedGiftPoints, int mgiftid) {

		// Any open CustomDialog is hidden first. With 50 points, a 30-point gift (50 >= 30) stores
		// the pending gift and asks to send it, while a 60-point gift asks the user to buy points
		// instead.
		CustomDialog.getInstance().hide();
		if (LoginHelper.getInstance().getRemainingPoints() >= selectedGiftPoints) {

			// The receiver id reported by the adapter, not the fragment-argument field it shadows,
			// is the one callSubmitComment sends.
			mGiftReceiverID = giftReceiverID;
			mSelectedGiftPoints = selectedGiftPoints;
			mGiftID = mgiftid;
			isPurchesePoint = false;
			CustomDialog.getInstance().showProfileImageDeleteAlert(
					getActivity(),
					getResources().getString(R.string.str_send_gift_txt),
					getResources().getString(R.string.str_send));
		} else {
			isPurchesePoint = true;
			CustomDialog.getInstance().showProfileImageDeleteAlert(
					getActivity(),
					getResources()
							.getString(R.string.str_purchase_points_txt),
					getResources().getString(R.string.str_purchase_point));
		}
	}

	// #endregion

	private void showWriteCommentDialog() {
		// This is a plain Dialog, separate from CustomDialog. Its own btnYes gets the listener set
		// below.
		final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
		dialog.setContentView(R.layout.dialog_submit_comment);

		final Button mBtnYes = (Button) GenericView
				.findViewById(dialog, R.id.btnYes);
		final MaterialEditText edtComment = (MaterialEditText) GenericView
				.findViewById(dialog, R.id.edtComment);
		TextView mTxtTitle = (TextView) GenericView.findViewById(dialog,
				R.id.txtTitle);

		mTxtTitle.setText(getResources().getString(R.string.str_Comment));
		mBtnYes.setText(getResources().getString(R.string.str_send_comment));
		edtComment.setFloatingLabelText(getResources().getString(
				R.string.str_enterComment));

		mBtnYes.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		edtComment.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));

		mBtnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty comment keeps the dialog open and shows a toast. A non-empty one is
				// submitted, and then the dialog is dismissed.
				if (edtComment.getText().toString() != null
						&& edtComment.getText().toString().length() > 0) {
					callSubmitComment(edtComment.getText().toString());
					dialog.dismiss();
				} else {
					ToastHelper.displayInfo(getResources().getString(
							R.string.str_enterCommentMsg));
				}
			}
		});

		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	private void callSubmitComment(String comment) {

		try {
			JSONObject params = new JSONObject();
			// Relies on the values stored by onItemClickEvent, and the sendGift result again comes
			// back to this fragment's onComplete.
			params.put("customerId", LoginHelper.getInstance().getCustomerId());
			params.put("languageId", PrefHelper.getInt(
					PrefHelper.KEY_LANGUAGE_ID, 1));
			params.put("receiverId", mGiftReceiverID);
			params.put("giftId", mGiftID);
			params.put("message", comment);
			params.put("points", mSelectedGiftPoints);

			RestClient.getInstance().post(parent, 1,
					ApiList.APIs.sendGift.getUrl(), params, this, RequestCode.sendGift,
					true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For 1 or more points, returns the balance plus str_point_txt (5 gives "5 " followed by that
	 * string); otherwise returns str_no_points.
	 */
	private String getPoints() {
		return (LoginHelper.getInstance().getRemainingPoints() >= 1) ? LoginHelper
				.getInstance().getRemainingPoints()
				+ " "
				+ getResources().getString(R.string.str_point_txt)
				: getResources().getString(R.string.str_no_points);
	}
}
