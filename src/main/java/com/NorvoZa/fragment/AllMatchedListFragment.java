/*
 * Shows the logged-in customer's matched profiles in a vertical RecyclerView, loaded page by page
 * from the getMatchedProfile API. Whenever the fragment becomes visible, onResume calls
 * refreshList, which clears the list and requests the first page; the scroll listener asks for the
 * next page when the last item comes into view. onComplete appends each page and keeps the last
 * customer id as the cursor for the next request, while onException shows the error text if
 * nothing is loaded. The loading flag keeps scrolling from firing a second page request before the
 * first answers. The host activity must be a NorvozaActivity implementing IVisibleFragment.
 */
package com.NorvoZa.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseFragment;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.MatchedProfileAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.listener.IVisibleFragment;
import com.NorvoZa.model.matchedProfile;
import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AllMatchedListFragment extends BaseFragment implements IViewClick,RequestListener {

	private NorvozaActivity parent;

	private RecyclerView mRecycleManageUser;

	private TextView mTxtNoData;

	private MatchedProfileAdapter matchedProfileAdapter;

	/**
	 * Set only in onAttach, so setUserVisibleHint does not run onResume before currentFragment
	 * exists.
	 */
	private boolean isAttached = false;
	private LinearLayoutManager layoutManager;
	private boolean isFromInner;
	/**
	 * Filled from the layout manager on each downward scroll to decide when the list end is
	 * reached.
	 */
	private int visibleItemCount,totalItemCount,pastVisibleItems;

	/**
	 * Paging cursor sent as lastId: 0 asks for the first page, otherwise it holds the customer id
	 * of the last loaded profile.
	 */
	private int lastRecordID = 0;

	private List<matchedProfile> matchedProfileList = new ArrayList<>();
	private IVisibleFragment currentFragment;
	/**
	 * True while a scroll may trigger a page request; cleared when one is sent and set again by
	 * onComplete (only if the list holds items) or onException.
	 */
	private boolean loading = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parent = (NorvozaActivity) getActivity();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast fails for a host that does not implement IVisibleFragment, and is rethrown
			// with a readable message.
			currentFragment = (IVisibleFragment) activity;
			isAttached = true;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement interface onAttach");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Visibility changes in a pager do not call onResume, so it is called by hand to reload
		// the list.
		if (isVisibleToUser && isAttached) {
			onResume();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_chat_user, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindControls();
	}

	private void bindControls() {
		Bundle bundle = getArguments();
		LinearLayout linParent = (LinearLayout) GenericView.findViewById(getView(), R.id.linParent);
		mTxtNoData = (TextView) GenericView.findViewById(getView(), R.id.tv_txtNoData);
		mRecycleManageUser = (RecyclerView) GenericView.findViewById(getView(), R.id.rcv_manage_user);

		// isFromInner decides in onResume whether the sliding menu may be opened.
		if(bundle!= null && bundle.containsKey("isFromInner")){
			isFromInner = bundle.getBoolean("isFromInner");
		}

		Utils.getInstance().setupOutSideTouchHideKeyboard(linParent);

		layoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
		mRecycleManageUser.setLayoutManager(layoutManager);

		mTxtNoData.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mRecycleManageUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				// Only downward scrolls can reach the end of the list, so upward scrolls are
				// ignored.
				if (dy > 0) //check for scroll down
				{
					visibleItemCount = layoutManager.getChildCount();
					totalItemCount = layoutManager.getItemCount();
					pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

					if (loading)
					{
						// Example: 5 visible rows starting at position 15 in a 20-item list give 5
						// + 15 = 20 >= 20, so the next page is requested.
						if ( (visibleItemCount + pastVisibleItems) >= totalItemCount)
						{
							// Cleared before the request so further scroll events cannot send the
							// same page again.
							loading = false;
							callMatchedProfileList(false);
						}
					}
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_imgUserPic:
			// The tagged view holds its adapter position as a string; a non-numeric tag throws
			// NumberFormatException.
			int viewPosition = Integer.parseInt(v.getTag().toString());
			UserProfileFragment userProfileFragment = new UserProfileFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("userId", matchedProfileList.get(viewPosition).getCustomerId());
			bundle.putString("firstName", matchedProfileList.get(viewPosition).getFirstname());
			userProfileFragment.setArguments(bundle);
			FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(userProfileFragment);
			parent.addFragment(navigationInfo, true);
			break;
		case R.id.lin_name:
			viewPosition = Integer.parseInt(v.getTag().toString());
			// Opens a chat with the tapped profile, passing its name, photo and customer id.
			ChatFragment profileFragment = new ChatFragment();
			bundle = new Bundle();
			bundle.putSerializable("ReceiverName", matchedProfileList.get(viewPosition).getFirstname());
			bundle.putSerializable("ReceiverPhoto", matchedProfileList.get(viewPosition).getPhoto());
			bundle.putSerializable("ReceiverId", matchedProfileList.get(viewPosition).getCustomerId());
			profileFragment.setArguments(bundle);
			navigationInfo = new FragmentNavigationInfo(profileFragment);
			parent.addFragment(navigationInfo, true);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onComplete(RequestCode requestCode, Object object) {
		switch (requestCode) {
			case getMatchedProfile:
				mTxtNoData.setVisibility(View.GONE);
				// A zero cursor means this answer is the first page, so rows from an earlier load
				// are dropped.
				if(lastRecordID == 0){
					matchedProfileList.clear();
				}
				// The response object is assumed to be a List of matchedProfile; anything else
				// throws ClassCastException.
				matchedProfileList.addAll((List<matchedProfile>)object);
				if (!matchedProfileList.isEmpty()) {
					// The first page creates and attaches the adapter; later pages only notify it,
					// since it already wraps the same list.
					if (lastRecordID == 0) {
						matchedProfileAdapter = new MatchedProfileAdapter(getActivity(), matchedProfileList);
						mRecycleManageUser.setAdapter(matchedProfileAdapter);
					} else {
						matchedProfileAdapter.notifyDataSetChanged();
					}
					loading = true;
					// Example: if the page ends with customer 57, the next scroll request sends
					// lastId 57.
					lastRecordID = matchedProfileList.get(matchedProfileList.size() - 1).getCustomerId();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onException(String error, String status, RequestCode requestCode) {
		switch (requestCode) {
			case getMatchedProfile:
				// The error text replaces the list only when nothing is loaded, and loading is
				// reset so a later scroll can retry.
				if (matchedProfileList.isEmpty()) {
					mTxtNoData.setVisibility(View.VISIBLE);
					mTxtNoData.setText(error);
				}
				loading = true;
				break;
			default:
				break;
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(isFromInner){
			parent.slidingMenu.setSlidingEnabled(false);
		}else
			parent.slidingMenu.setSlidingEnabled(true);

		// Runs only when this page is actually visible: it registers itself with the host, cancels
		// chat user list requests, hides an open dialog and reloads from the first page.
		if (getUserVisibleHint()) {
			currentFragment.getVisibleFragment(this);
			BaseApplication.getInstance().cancelPendingRequests(RequestCode.chatUserList.name());

			if(CustomDialog.getInstance().isDialogShowing()) {
				CustomDialog.getInstance().hide();
			}
			refreshList(true);
		}
	}

	private void refreshList(boolean isLoadingRequire){
		// A pending list request is dropped, so its answer cannot land as a later page, and
		// resetting lastRecordID to 0 makes the next request start from the first page.
		BaseApplication.getInstance().cancelPendingRequests(RequestCode.getMatchedProfile.name());
		matchedProfileList.clear();
		// The adapter stays null until the first non-empty page arrives.
		if (matchedProfileAdapter != null) {
			matchedProfileAdapter.notifyDataSetChanged();
		}
		lastRecordID = 0;
		callMatchedProfileList(isLoadingRequire);
	}
	
	/*
	 * This method will make  api call to get all matched profile records
	 */
	private void callMatchedProfileList(boolean isLoadingRequire){
		try {
			JSONObject params = new JSONObject();
			params.put("customerId", LoginHelper.getInstance().getCustomerId());
			params.put("lastId", lastRecordID);

			params.put("gender", LoginHelper.getInstance().getGender());
			// Falls back to language id 1 when no language preference is stored.
			params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID,1)));

			// 1 is the POST request method
			RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getMatchedProfile.getUrl(), params, this,
					RequestCode.getMatchedProfile,true,isLoadingRequire);
		} catch (Exception e) {
			// A failure while building the parameters is only printed, and no request is sent.
			e.printStackTrace();
		}
	}
}
