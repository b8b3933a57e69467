/*
 * Shows one paged, searchable list of users for the category in userType and lets the user open a
 * profile, start a chat, or move the listed person to another category. onResume and
 * getManageUserList reset paging and call getManageUserDetails, which posts to RestClient; results
 * come back through onComplete or onException, keyed by RequestCode. Pages are appended to
 * manageUserList, and the last item's id becomes the cursor for the next request, which the scroll
 * listener fires near the end of the list. Row taps reach onClickEvent and set viewPosition, the
 * move-to dialog sets newStatus, and manageUserListing posts the change. The manageUser branch of
 * onComplete then reads both fields to update or drop that row.
 */
package com.NorvoZa.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.ManageUserAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.DividerDecoration;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.CircleImageView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.ManageUserStatus;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.listener.IVisibleFragment;
import com.NorvoZa.model.ManageUser;
import com.NorvoZa.util.CustomDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IViewClick so taps on views tagged with a list position arrive in onClickEvent, and
 * RequestListener so both network requests report back here by RequestCode.
 */
public class ManageUserProfileFragment extends Fragment implements IViewClick, RequestListener {
	private NorvozaActivity parent;

	/**
	 * userType picks the list sent as listType and the dialog's labels and option mapping.
	 * newStatus keeps the dialog's choice until the manageUser response is handled. viewPosition
	 * indexes manageUserList for the row being acted on.
	 */
	private int userType, newStatus, viewPosition;
	/**
	 * Paging cursor sent as lastRecordId; 0 means the first page, and onComplete builds a new
	 * adapter only in that case.
	 */
	private int lastRecordID = 0;
	/**
	 * Scratch values filled by the scroll listener on each downward scroll.
	 */
	private int pastVisibleItems, visibleItemCount, totalItemCount;

	private RecyclerView mRecycleManageUser;
	private LinearLayoutManager layoutManager;
	private ManageUserAdapter userAdapter;
	private TextView mTxtNoData;

	/**
	 * The same list instance is handed to ManageUserAdapter, so clearing it or adding to it and
	 * then calling notifyDataSetChanged changes what the RecyclerView shows.
	 */
	private List<ManageUser> manageUserList = new ArrayList<ManageUser>();

	private IVisibleFragment currentFragment;
	private boolean isVisibleToUser;
	/**
	 * Set only after the host is cast, so setUserVisibleHint cannot run onResume before parent and
	 * currentFragment exist.
	 */
	private boolean isAttached = false;
	/**
	 * True when another page may exist and the next scroll to the end may request it. It is
	 * cleared while a page request is in flight, after a short first page and after a failed page,
	 * and it is also passed to the adapter through isShowLoading.
	 */
	private boolean loading = true;
	private String searchText = "";

	private DividerDecoration dividerDocaration;

	/**
	 * Kept in a field so each option's click handler can dismiss it and onClickEvent can hide it.
	 */
	private Dialog manageDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parent = (NorvozaActivity) getActivity();
		// Bundle.getInt returns 0 when the key is absent; 0 matches no case in the dialog's
		// switches, so no option would set a status.
		userType = getArguments().getInt("userType");

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The host must implement IVisibleFragment; otherwise the cast fails and a
			// ClassCastException with a clearer message is thrown.
			currentFragment = (IVisibleFragment) activity;
			isAttached = true;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement interface onAttach");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reruns onResume when this page becomes visible after attach, so the list reloads each
		// time it is shown.
		if (isVisibleToUser && isAttached) {
			onResume();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_manage_user_profile, null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		parent.slidingMenu.setSlidingEnabled(true);
		// Only the visible page reports itself to the host and reloads; hidden pages skip the
		// network call.
		if (getUserVisibleHint()) {
			currentFragment.getVisibleFragment(this);

			lastRecordID = 0;
			manageUserList.clear();
			if (userAdapter != null) {
				// Hides the adapter's loading row until the first page's size decides whether
				// paging continues.
				loading = false;
				userAdapter.isShowLoading(loading);
				userAdapter.notifyDataSetChanged();
			}

			// Cancels any list request still pending under this tag, so its result cannot be added
			// to the list that was just cleared.
			BaseApplication.getInstance().cancelPendingRequests(
					RequestCode.getManageUserList.name());
			if (CustomDialog.getInstance().isDialogShowing()) {
				CustomDialog.getInstance().hide();
			}
			// Clears the search, so coming back to the page shows the unfiltered list from its
			// first record.
			searchText = "";
			getManageUserDetails(userType, lastRecordID, searchText, true);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mTxtNoData = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtNoData);
		mRecycleManageUser = (RecyclerView) GenericView.findViewById(getView(),
				R.id.rcv_manage_user);
		layoutManager = new LinearLayoutManager(getActivity(),
				LinearLayoutManager.VERTICAL, false);
		mRecycleManageUser.setLayoutManager(layoutManager);
		dividerDocaration = new DividerDecoration(getActivity());
		mRecycleManageUser.addItemDecoration(dividerDocaration);
		mTxtNoData.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mRecycleManageUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Upward scrolls (dy <= 0) never trigger paging.
				if (dy > 0) // check for scroll down
				{
					visibleItemCount = layoutManager.getChildCount();
					totalItemCount = layoutManager.getItemCount();
					pastVisibleItems = layoutManager
							.findFirstVisibleItemPosition();
					if (loading) {
						// Fires when the last item is on screen. For example, with 10 items, the
						// first visible at position 4 and 6 on screen, 6 + 4 >= 10 requests the
						// next page. loading is cleared first so later scroll events don't send
						// duplicate requests; onComplete sets it again.
						if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
							loading = false;
							getManageUserDetails(userType, lastRecordID,
									searchText, false);
						}
					}
				}
			}
		});
	}

	/**
	 * Builds a fresh four-option dialog for the row at viewPosition, with labels chosen by
	 * userType. For list 1 the options are favourite, reject, block and remove; list 2 gives like,
	 * favourite, block and remove; list 3 unfavourite, like, block and reject; list 4 like,
	 * favourite, unblock and reject. Each option's listener maps the same label to a
	 * ManageUserStatus.
	 */
	private void showUserSelectionDialog() {
		manageDialog = new Dialog(getActivity(), R.style.DialogTheme);
		View v = (LayoutInflater.from(getActivity()).inflate(
				R.layout.diag_manage_user, null));

		manageDialog.setContentView(v);
		manageDialog.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		CircleImageView mImgUser = (CircleImageView) GenericView.findViewById(v, R.id.iv_imgUser);
		TextView mTxtUsername = (TextView) GenericView.findViewById(v, R.id.tv_txtUsername);
		TextView mTxt1 = (TextView) GenericView.findViewById(v, R.id.tv_txt1);
		TextView mTxt2 = (TextView) GenericView.findViewById(v, R.id.tv_txt2);
		TextView mTxt3 = (TextView) GenericView.findViewById(v, R.id.tv_txt3);
		TextView mTxt4 = (TextView) GenericView.findViewById(v, R.id.tv_txt4);

		View view1 = GenericView.findViewById(v, R.id.view1);
		GenericView.findViewById(v, R.id.view2);
		View view3 = GenericView.findViewById(v, R.id.view3);

		mTxtUsername.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxt1.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxt2.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxt3.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxt4.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));

		mTxtUsername.setText(manageUserList.get(viewPosition).getFirstname());
		// getPhoto must not return null here, because equalsIgnoreCase is called on it. An empty
		// photo uses the gender icon directly, and Picasso uses the same icon as placeholder and
		// error image.
		if (!manageUserList.get(viewPosition).getPhoto().equalsIgnoreCase("")) {

			// Gender 1 gets the male icon; any other value gets the female icon.
			if (manageUserList.get(viewPosition).getGender() == 1) {
				Picasso.with(getActivity())
						.load(manageUserList.get(viewPosition).getPhoto())
						.placeholder(R.mipmap.ic_male)
						.error(R.mipmap.ic_male).resize(100, 100).centerCrop()
						.into(mImgUser);
			} else {
				Picasso.with(getActivity())
						.load(manageUserList.get(viewPosition).getPhoto())
						.placeholder(R.mipmap.ic_female)
						.error(R.mipmap.ic_female).resize(100, 100).centerCrop()
						.into(mImgUser);
			}
		} else if (manageUserList.get(viewPosition).getGender() == 1) {
			mImgUser.setImageResource(R.mipmap.ic_male);
		} else {
			mImgUser.setImageResource(R.mipmap.ic_female);
		}

		switch (userType) {
		case 1:
			// Hides the favourite option and its divider when the user is already a favourite.
			if (manageUserList.get(viewPosition).isFavoriteUser()) {
				mTxt1.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
			} else {
				mTxt1.setVisibility(View.VISIBLE);
				view1.setVisibility(View.VISIBLE);
			}

			mTxt1.setText(getResources().getString(
					R.string.str_favourite));
			mTxt2.setText(getResources().getString(R.string.str_reject));
			mTxt3.setText(getResources().getString(R.string.str_block));
			mTxt4.setText(getResources().getString(R.string.str_remove));
			break;
		case 2:
			if (manageUserList.get(viewPosition).isFavoriteUser()) {
				mTxt2.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
			} else {
				mTxt2.setVisibility(View.VISIBLE);
				view1.setVisibility(View.VISIBLE);
			}

			mTxt1.setText(getResources().getString(
					R.string.str_manage_like));
			mTxt2.setText(getResources().getString(
					R.string.str_favourite));
			mTxt3.setText(getResources().getString(R.string.str_block));
			mTxt4.setText(getResources().getString(R.string.str_remove));
			break;
		case 3:
			// likeStatus 1 hides the like option, and 2 hides the reject option and its divider.
			// Any other value shows both, matching the values the manageUser response writes for
			// list 3.
			if (manageUserList.get(viewPosition).getLikeStatus() == 1) {
				mTxt2.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
			} else if (manageUserList.get(viewPosition).getLikeStatus() == 2) {
				mTxt4.setVisibility(View.GONE);
				view3.setVisibility(View.GONE);
			} else {
				mTxt2.setVisibility(View.VISIBLE);
				view1.setVisibility(View.VISIBLE);
				mTxt4.setVisibility(View.VISIBLE);
				view3.setVisibility(View.VISIBLE);
			}
			mTxt1.setText(getResources().getString(
					R.string.str_unFavourite));
			mTxt2.setText(getResources().getString(
					R.string.str_manage_like));
			mTxt3.setText(getResources().getString(R.string.str_block));
			mTxt4.setText(getResources().getString(R.string.str_reject));
			break;
		case 4:
			// Only the favourite label is toggled here; the view1 divider is left as inflated.
			if (manageUserList.get(viewPosition).isFavoriteUser()) {
				mTxt2.setVisibility(View.GONE);
			} else {
				mTxt2.setVisibility(View.VISIBLE);
			}

			mTxt1.setText(getResources().getString(R.string.str_manage_like));
			mTxt2.setText(getResources().getString(R.string.str_favourite));
			mTxt3.setText(getResources().getString(R.string.str_unBlock));
			mTxt4.setText(getResources().getString(R.string.str_reject));
			break;
		}
		// The photo opens the full profile with userId and firstName, closing the dialog first.
		mImgUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				manageDialog.dismiss();
				UserProfileFragment userProfileFragment = new UserProfileFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("userId", manageUserList.get(viewPosition)
						.getCustomerId());
				bundle.putString("firstName", manageUserList.get(viewPosition)
						.getFirstname());
				userProfileFragment.setArguments(bundle);
				FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(
						userProfileFragment);
				parent.addFragment(navigationInfo, true);
			}
		});
		// First option maps list 1 to favourite, lists 2 and 4 to like, and list 3 to remove. For
		// a userType outside 1 to 4, newStatus keeps whatever value it held before.
		mTxt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				manageDialog.dismiss();
				switch (userType) {
				case 1:
					newStatus = ManageUserStatus.MOVE_TO_FAVOURITE
							.getUserStatus();
					break;
				case 2:
					newStatus = ManageUserStatus.MOVE_TO_LIKE.getUserStatus();
					break;
				case 3:
					newStatus = ManageUserStatus.REMOVE_FROM_LIST
							.getUserStatus();
					break;
				case 4:
					newStatus = ManageUserStatus.MOVE_TO_LIKE.getUserStatus();
					break;

				default:
					break;
				}
				// A remove sends the current list as the status with removeFlag 1, and any other
				// choice sends the new status with removeFlag 0. Example: in list 3 the first
				// option becomes REMOVE_FROM_LIST, so manageUserListing(3, 1) posts newStatus 3
				// and removeFlag 1.
				if (newStatus == ManageUserStatus.REMOVE_FROM_LIST
						.getUserStatus()) {
					manageUserListing(userType, 1);
				} else {
					manageUserListing(newStatus, 0);
				}
			}
		});

		// Second option maps list 1 to reject, lists 2 and 4 to favourite, and list 3 to like.
		mTxt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				manageDialog.dismiss();
				switch (userType) {
				case 1:
					newStatus = ManageUserStatus.MOVE_TO_REJECT
							.getUserStatus();
					break;
				case 2:
					newStatus = ManageUserStatus.MOVE_TO_FAVOURITE
							.getUserStatus();
					break;
				case 3:
					newStatus = ManageUserStatus.MOVE_TO_LIKE.getUserStatus();
					break;
				case 4:
					newStatus = ManageUserStatus.MOVE_TO_FAVOURITE
							.getUserStatus();
					break;

				default:
					break;
				}
				if (newStatus == ManageUserStatus.REMOVE_FROM_LIST
						.getUserStatus()) {
					manageUserListing(userType, 1);
				} else {
					manageUserListing(newStatus, 0);
				}

			}
		});
		// Third option blocks from lists 1 to 3; from list 4 (unblock) it removes the row from the
		// list.
		mTxt3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				manageDialog.dismiss();
				switch (userType) {
				case 1:
					newStatus = ManageUserStatus.MOVE_TO_BLOCK.getUserStatus();
					break;
				case 2:
					newStatus = ManageUserStatus.MOVE_TO_BLOCK.getUserStatus();
					break;
				case 3:
					newStatus = ManageUserStatus.MOVE_TO_BLOCK.getUserStatus();
					break;
				case 4:
					newStatus = ManageUserStatus.REMOVE_FROM_LIST
							.getUserStatus();
					break;
				default:
					break;
				}
				if (newStatus == ManageUserStatus.REMOVE_FROM_LIST
						.getUserStatus()) {
					manageUserListing(userType, 1);
				} else {
					manageUserListing(newStatus, 0);
				}
			}
		});

		// Fourth option removes from lists 1 and 2 and rejects from lists 3 and 4.
		mTxt4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				manageDialog.dismiss();
				switch (userType) {
				case 1:
					newStatus = ManageUserStatus.REMOVE_FROM_LIST
							.getUserStatus();
					break;
				case 2:
					newStatus = ManageUserStatus.REMOVE_FROM_LIST
							.getUserStatus();
					break;
				case 3:
					newStatus = ManageUserStatus.MOVE_TO_REJECT
							.getUserStatus();
					break;
				case 4:
					newStatus = ManageUserStatus.MOVE_TO_REJECT
							.getUserStatus();
					break;
				default:
					break;
				}
				if (newStatus == ManageUserStatus.REMOVE_FROM_LIST
						.getUserStatus()) {
					manageUserListing(userType, 1);
				} else {
					manageUserListing(newStatus, 0);
				}
			}
		});
		manageDialog.show();

	}

	@Override
	public void onClickEvent(View v) {

		// Routes taps by view id. Only the row ids and the alert's yes button are handled;
		// anything else is ignored.
		switch (v.getId()) {
		// The yes button of the alert shown in the chat branch below; viewPosition still refers to
		// the row tapped there, so the gift goes to that user.
		case R.id.btnYes:
			CustomDialog.getInstance().hide();
			GiftsMembershipFragment  giftmembershipFragment = new GiftsMembershipFragment ();
			Bundle bundle = new Bundle();
			bundle.putInt("giftReceiverID", manageUserList.get(viewPosition).getCustomerId());
			giftmembershipFragment.setArguments(bundle);
			FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(
					giftmembershipFragment);
			parent.addFragment(navigationInfo, true);
			break;
		case R.id.iv_imgUserPic:
			if (manageDialog != null && manageDialog.isShowing()) {
				manageDialog.hide();
			}
			// The tag must hold the row's position as text; Integer.parseInt throws on anything
			// else.
			viewPosition = Integer.parseInt(v.getTag().toString());
			UserProfileFragment userProfileFragment = new UserProfileFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putInt("userId", manageUserList.get(viewPosition)
					.getCustomerId());
			bundle2.putString("firstName", manageUserList.get(viewPosition)
					.getFirstname());
			userProfileFragment.setArguments(bundle2);
			FragmentNavigationInfo navigationInfo1 = new FragmentNavigationInfo(
					userProfileFragment);
			parent.addFragment(navigationInfo1, true);
			break;
		case R.id.tv_txtChatNow:
			if (manageDialog != null && manageDialog.isShowing()) {
				manageDialog.hide();
			}
			viewPosition = Integer.parseInt(v.getTag().toString());
			// Chat opens only when isLikedByUser is true. Otherwise an alert offers a gift, and
			// its yes button returns here as btnYes.
			if (manageUserList.get(viewPosition).isLikedByUser()) {
				ChatFragment profileFragment = new ChatFragment();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("ReceiverId", manageUserList
						.get(viewPosition).getCustomerId());
				bundle1.putString("ReceiverPhoto", manageUserList
						.get(viewPosition).getPhoto());
				bundle1.putString("ReceiverName", manageUserList
						.get(viewPosition).getFirstname());
				profileFragment.setArguments(bundle1);
				FragmentNavigationInfo navigationInfo11 = new FragmentNavigationInfo(
						profileFragment);
				parent.addFragment(navigationInfo11,
						true);
			} else {
				CustomDialog.getInstance().showAlert(
						getActivity(),
						setChatText(),
						getResources().getString(
								R.string.str_send_gift));
			}
			break;

		case R.id.tv_txtMoveTo:
			if (manageDialog != null && manageDialog.isShowing()) {
				manageDialog.hide();
			}
			viewPosition = Integer.parseInt(v.getTag().toString());
			showUserSelectionDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Requests one page of the list after lastRecordID, filtered by searchText. If building the
	 * JSON throws, the exception is only printed and no request is sent, so neither onComplete nor
	 * onException runs.
	 */
	private void getManageUserDetails(int listType, int lastRecordID,
			String searchText, boolean isLoadingRequire) {
		try {
			JSONObject params = new JSONObject();
			params.put("customerId", LoginHelper.getInstance().getCustomerId());
			params.put("lastRecordId", lastRecordID);
			params.put("searchText", searchText);
			params.put("listType", listType);
			params.put("gender", LoginHelper.getInstance().getGender());
			// The stored language id, defaulting to 1, is sent as a string.
			params.put("languageId", String.valueOf(PrefHelper.getInt(
					PrefHelper.KEY_LANGUAGE_ID, 1)));
			RestClient.getInstance().post(getActivity(),
					1,
					ApiList.APIs.getManageUserList.getUrl(), params, this,
					RequestCode.getManageUserList, true, isLoadingRequire);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onComplete(RequestCode requestCode, Object data) {

		switch (requestCode) {
		// Each page is appended. On the first page, loading is true only when at least 10 items
		// arrived; for example, 7 items stop further scroll requests. Later pages set loading true
		// again. The id of the last item becomes the cursor for the next request.
		case getManageUserList:

			mTxtNoData.setVisibility(View.GONE);
			manageUserList.addAll((List<ManageUser>) data);
			if (lastRecordID == 0) {
				loading = (manageUserList.size() < 10) ? false
						: true;
				userAdapter = new ManageUserAdapter(getActivity(),
						manageUserList, userType, loading);
				mRecycleManageUser.setAdapter(userAdapter);
			} else {
				loading = true;
				userAdapter.isShowLoading(loading);
				userAdapter.notifyDataSetChanged();
			}
			lastRecordID = manageUserList.get(manageUserList.size() - 1).getId();
			break;

		// The server's message is shown as a toast, then the local row is updated to match the
		// chosen status.
		case manageUser:
			String response = (String) data;
			try {
				JSONObject manageUserListJson = new JSONObject(response);
				ToastHelper.displayCustomToast(manageUserListJson
						.getString("message"));
				switch (userType) {
				// Lists 1 and 2 keep the row and mark it favourite when favourite was chosen; any
				// other status drops the row.
				case 1:
					if (newStatus != ManageUserStatus.MOVE_TO_FAVOURITE
							.getUserStatus()) {
						manageUserList.remove(manageUserList.get(viewPosition));
					} else {
						manageUserList.get(viewPosition).setIsFavoriteUser(true);
					}
					break;
				case 2:
					if (newStatus != ManageUserStatus.MOVE_TO_FAVOURITE
							.getUserStatus()) {
						manageUserList.remove(manageUserList.get(viewPosition));
					} else {
						manageUserList.get(viewPosition).setIsFavoriteUser(true);
					}
					break;
				// In list 3, like and reject keep the row and set likeStatus to 1 or 2, which the
				// dialog reads to hide the matching option. Anything else drops the row.
				case 3:
					if (newStatus == ManageUserStatus.MOVE_TO_LIKE
							.getUserStatus()
							|| newStatus == ManageUserStatus.MOVE_TO_REJECT
									.getUserStatus()) {
						if (newStatus == ManageUserStatus.MOVE_TO_LIKE
								.getUserStatus()) {
							manageUserList.get(viewPosition).setLikeStatus(1);
						} else if (newStatus == ManageUserStatus.MOVE_TO_REJECT
								.getUserStatus()) {
							manageUserList.get(viewPosition).setLikeStatus(2);
						}
					} else {
						manageUserList.remove(manageUserList.get(viewPosition));
					}
					break;
				case 4:
					// In list 4, every option that reaches the server drops the row.
					manageUserList.remove(manageUserList.get(viewPosition));
					break;
				default:
					break;
				}
				// If the last row was removed, the next page is fetched from the current cursor
				// without resetting it.
				if (manageUserList.isEmpty()) {
					getManageUserDetails(userType, lastRecordID, searchText,
							true);
				} else {
					userAdapter.isShowLoading(loading);
					userAdapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(String message, String title,
			RequestCode requestCode) {
		switch (requestCode) {
		// A failed first load shows the server's message in the empty-state text. A failed later
		// page stops further paging and hides the loading row.
		case getManageUserList:

			if (manageUserList.isEmpty()) {
				mTxtNoData.setVisibility(View.VISIBLE);
				mTxtNoData.setText(message);
			} else {
				loading = false;
				userAdapter.isShowLoading(loading);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts a status change for the row at viewPosition. recordId is the row's id (the same value
	 * used as the paging cursor), and userId is the listed person's customer id. The response
	 * comes back as RequestCode.manageUser.
	 */
	private void manageUserListing(int newStatus, int removeFlag) {
		try {
			JSONObject params = new JSONObject();
			params.put("customerId", LoginHelper.getInstance().getCustomerId());
			params.put("recordId", manageUserList.get(viewPosition).getId());
			params.put("userId", manageUserList.get(viewPosition)
					.getCustomerId());
			params.put("listType", userType);
			params.put("newStatus", newStatus);
			params.put("removeFlag", removeFlag);
			params.put("languageId", String.valueOf(PrefHelper.getInt(
					PrefHelper.KEY_LANGUAGE_ID, 1)));
			
			RestClient.getInstance().post(getActivity(),
					1,
					ApiList.APIs.manageUserList.getUrl(), params, this,
					RequestCode.manageUser, true, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restarts the list for the given category and search text: stops the loading row, clears the
	 * list and cursor, cancels any pending page request and hides CustomDialog before loading the
	 * first page.
	 */
	public void getManageUserList(String text, int mUserType) {
		userType = mUserType;
		searchText = text;
		if (userAdapter != null) {
			userAdapter.isShowLoading(false);
		}
		manageUserList.clear();
		lastRecordID = 0;
		BaseApplication.getInstance().cancelPendingRequests(
				RequestCode.getManageUserList.name());
		if (CustomDialog.getInstance().isDialogShowing()) {
			CustomDialog.getInstance().hide();
		}
		getManageUserDetails(userType, lastRecordID, searchText, true);
	}

	/**
	 * Builds a sentence from the row's name and pronouns; gender 1 uses the him and his strings,
	 * and any other gender uses the her string for both.
	 */
	private String setMomentText() {
		String him = "";
		if (manageUserList.get(viewPosition).getGender() == 1) {
			him = getResources().getString(R.string.str_him);
		} else {
			him = getResources().getString(R.string.str_her);
		}
		String his = "";
		if (manageUserList.get(viewPosition).getGender() == 1) {
			his = getResources().getString(R.string.str_his);
		} else {
			his = getResources().getString(R.string.str_her);

		}
		return manageUserList.get(viewPosition).getFirstname() + " "
				+ getResources().getString(R.string.str_chat_validation_1) + " "
				+ his + " " + getResources().getString(R.string.str_moments)
				+ ". " + getResources().getString(R.string.str_send) + " "
				+ him + " "
				+ getResources().getString(R.string.str_profile_show_validation);
	}

	private String setChatText() {
		String chat = "";
		// Only language id 1, the default, builds the sentence with the name and pronoun. Other
		// languages use the single str_manage_chat string. For a gender other than 1, the her
		// string fills both pronoun places.
		if (PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1) == 1) {
			String him = "";
			if (manageUserList.get(viewPosition).getGender() == 1) {
				him = getResources().getString(R.string.str_him);
			} else {
				him = getResources().getString(R.string.str_her);
			}

			chat = manageUserList.get(viewPosition).getFirstname() + " "
					+ getResources().getString(R.string.str_chat_validation_2)
					+ " " + him + ". "
					+ getResources().getString(R.string.str_send) + " " + him
					+ " "
					+ getResources().getString(R.string.str_profile_show_validation);
		} else {
			chat = getResources().getString(R.string.str_manage_chat);
		}

		return chat;
	}
}
