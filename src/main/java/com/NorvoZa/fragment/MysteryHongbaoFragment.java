package com.NorvoZa.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.MyGiftAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.customView.RecyclerItemClickListener;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.listener.IVisibleFragment;
import com.NorvoZa.model.MyGifts;
import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Mystery Hongbao Fragment
 */
public class MysteryHongbaoFragment extends Fragment implements IViewClick,
		RequestListener {

	private NorvozaActivity parent;
	private GridLayoutManager linearManager;
	private MyGiftAdapter giftAdapter;
	private RecyclerView mRecycleGift;
	private SwipeRefreshLayout srGiftLayout;
	private TextView mTxtNoRecords;
	private boolean isAttached = false;
	private IVisibleFragment currentFragment;
	private boolean isVisibleToUser;
	private List<MyGifts> mysteryHongbouList = new ArrayList<MyGifts>();
	/**
	 * Paging cursor. 0 means the next response replaces the list; any other value means the
	 * response is appended. After each response it holds the id of the last listed gift, and that
	 * id is sent as lastGiftId.
	 */
	private int lastId = 0;

	private int visibleItemCount;
	private int totalItemCount;
	private int pastVisibleItems;
	/**
	 * Gate for scroll paging. It is cleared when a next page is requested and set again only in
	 * onComplete, so only one page request from scrolling is outstanding at a time. After
	 * onException it stays cleared, and scrolling asks for nothing until a later request
	 * completes.
	 */
	private boolean loading = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a NorvozaActivity, or this cast throws. Every navigation from this
		// screen goes through it.
		parent = (NorvozaActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.my_gifts_layout, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mTxtNoRecords = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtNoRecords);

		mRecycleGift = (RecyclerView) GenericView.findViewById(getView(),
				R.id.rc_gift);
		srGiftLayout = (SwipeRefreshLayout) GenericView.findViewById(
				getView(), R.id.srGifts);

		mTxtNoRecords.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));

		linearManager = new GridLayoutManager(getActivity(), 2);
		mRecycleGift.setLayoutManager(linearManager);

		srGiftLayout.setRefreshing(false);

		/**
		 * Refresh list
		 */
		srGiftLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						refreshList(false);
					}
				});

		/**
		 * List Scroll Listener
		 */

		mRecycleGift.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Only a downward scroll can reach the end of the list.
				if (dy > 0) // check for scroll down
				{
					visibleItemCount = linearManager.getChildCount();
					totalItemCount = linearManager.getItemCount();
					pastVisibleItems = linearManager
							.findFirstVisibleItemPosition();

					if (loading) {
						// Fires once the last item is on screen. For example, 6 visible items
						// starting at position 14 of 20 gives 6 + 14 = 20 >= 20. In the two-column
						// grid these counts are items, not rows.
						if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
							loading = false;
							getMysteryHongbou(lastId, false);
						}
					}
				}
			}
		});

		mRecycleGift.addOnItemTouchListener(new RecyclerItemClickListener(
				getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
					@Override
					public void onItemClick(View view, final int position) {

						// If not opened yet, mark it open and show the open packet screen
						if (!mysteryHongbouList.get(position).isOpen()) {

							// The gift is marked open before the delay, so a second tap within the
							// 400 ms sees it open and schedules no second detail screen. Gifts
							// that are already open ignore taps.
							mysteryHongbouList.get(position).setIsOpen(true);

							Handler handlerReset = new Handler();
							// The gift is read from the list when this runs, not at the moment it
							// was tapped.
							handlerReset.postDelayed(new Runnable() {
								@Override
								public void run() {
									MysteryHongbaoDetailFrag profileFragment = new MysteryHongbaoDetailFrag();
									Bundle bundle = new Bundle();
									bundle.putInt(
											"selectedId",
											mysteryHongbouList.get(position)
													.getId());
									bundle.putInt(
											"selectedPoints",
											mysteryHongbouList.get(position)
													.getPoints());
									bundle.putString(
											"selectedPhoto",
											mysteryHongbouList.get(position)
													.getGiftImage());
									profileFragment.setArguments(bundle);
									FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(
											profileFragment);
									parent.addFragment(navigationInfo, true);
								}
							}, 400);
						}
					}
				}));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement IVisibleFragment, because onResume reports this fragment to
			// it.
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
		this.isVisibleToUser = isVisibleToUser;
		// The visibility hint can arrive before attach. isAttached keeps onResume from running
		// then, while currentFragment is still unset.
		if (isVisibleToUser && isAttached) {
			onResume();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Pages that are not visible do nothing here, so only the shown page loads its list.
		if (this.getUserVisibleHint()) {
			currentFragment.getVisibleFragment(this);

			// remove pending request
			BaseApplication.getInstance().cancelPendingRequests(
					RequestCode.getMysteryHongbaoList.name());

			if (CustomDialog.getInstance().isDialogShowing())
				CustomDialog.getInstance().hide();

			// The progress bar is shown only when nothing is listed yet.
			if (mysteryHongbouList.isEmpty()) {
				refreshList(true);
			} else {
				refreshList(false);
			}
		}
	}

	/**
	 * In this section Api calling for Mystery gift
	 */
	private void getMysteryHongbou(int lastID, boolean is_progressBar) {

		try {

			JSONObject params = new JSONObject();
			params.put("languageId", PrefHelper.getInt(
					PrefHelper.KEY_LANGUAGE_ID, 1));
			params.put("customerId",
					String.valueOf(LoginHelper.getInstance().getCustomerId()));
			params.put("lastGiftId", lastID);
			params.put("isMysteryHongbao", 1);
			params.put("timeZone", Utils.getInstance().getTimeZone());
			
			RestClient.getInstance().post(getActivity(),
					1,
					ApiList.APIs.getReceiveGiftList.getUrl(), params, this,
					RequestCode.getMysteryHongbaoList, true, is_progressBar);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClickEvent(View v) {

		/**
		 * Click Listener
		 */

		switch (v.getId()) {
		case R.id.imgLeft:
			parent.manageBackpressed();
			break;
		case R.id.iv_imgProfilePic:
            // The avatar's tag must hold its list position as a number string.
            int viewPosition = Integer.parseInt(v.getTag().toString());
            UserProfileFragment userProfileFragment = new UserProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("userId", mysteryHongbouList.get(viewPosition).getSenderId());
            bundle.putString("firstName", mysteryHongbouList.get(viewPosition).getFirstname());
            userProfileFragment.setArguments(bundle);
            FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(
                    userProfileFragment);
            parent.addFragment(navigationInfo, true);
            break;
		}
	}

	/**
	 * Api Response Handled here
	 */
	@Override
	public void onComplete(RequestCode requestCode, Object object) {

		switch (requestCode) {
		case getMysteryHongbaoList:
			loading = true;
			srGiftLayout.setRefreshing(false);
			srGiftLayout.setVisibility(View.VISIBLE);
			mTxtNoRecords.setVisibility(View.GONE);
			// A refresh replaces the list. The adapter is created only when the first page has
			// items.
			if (lastId == 0) {
				mysteryHongbouList.clear();
				mysteryHongbouList.addAll((List<MyGifts>) object);
				if (!mysteryHongbouList.isEmpty()) {
					giftAdapter = new MyGiftAdapter(getActivity(),
							mysteryHongbouList, true);
					mRecycleGift.setAdapter(giftAdapter);
				}
			} else {
				// Appending relies on the adapter created by an earlier first page.
				mysteryHongbouList.addAll((List<MyGifts>) object);
				giftAdapter.notifyDataSetChanged(); // notify the adapter for
													// new set of data
			}

			lastId = mysteryHongbouList.get(mysteryHongbouList.size() - 1)
					.getId();

			break;
		default:
			break;
		}

	}

	/**
	 * Exception Handling
	 */
	@Override
	public void onException(String error, String status,
			RequestCode requestCode) {

		switch (requestCode) {
		case getMysteryHongbaoList:
			loading = false;
			srGiftLayout.setRefreshing(false);
			// If items are already listed, a failed load leaves them in place and shows no error.
			if (mysteryHongbouList.isEmpty()) {
				mTxtNoRecords.setText("" + error);
				mTxtNoRecords.setVisibility(View.VISIBLE);
				srGiftLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	public void refreshList(boolean isProgressBar) {
		// Resetting the cursor makes onComplete replace the list rather than append to it.
		lastId = 0;
		getMysteryHongbou(lastId, isProgressBar);
	}

}
