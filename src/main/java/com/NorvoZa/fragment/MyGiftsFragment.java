/*
 * Shows the signed-in customer's received gifts in a two-column, pull-to-refresh grid that loads
 * more pages as the user scrolls. Each request to the gift-list endpoint sends lastId, the id of
 * the last gift held. refreshList resets lastId to 0, so onComplete replaces the list, while a
 * nonzero lastId makes onComplete append. The loading flag gates scroll paging: it is cleared when
 * the scroll listener fires a page request and set again when a response arrives. onCreate casts
 * the hosting activity to NorvozaActivity and onAttach casts it to IVisibleFragment, so the host
 * must be both.
 */
package com.NorvoZa.fragment;

import android.app.Activity;
import android.os.Bundle;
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
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.listener.IVisibleFragment;
import com.NorvoZa.model.MyGifts;
import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyGiftsFragment extends Fragment implements IViewClick, RequestListener {

    private NorvozaActivity parent;
    private SwipeRefreshLayout srGiftLayout;
    private TextView mTxtNoRecords;
    private RecyclerView mRecycleGift;
    private MyGiftAdapter giftAdapter;
    /**
     * Backing list shared with MyGiftAdapter; onComplete changes it in place and notifies the
     * adapter, and onClickEvent indexes it by the tapped view's position.
     */
    private List<MyGifts> giftList = new ArrayList<MyGifts>();
    /**
     * Id of the last gift loaded, sent as lastGiftId; 0 means the next response replaces the list
     * instead of extending it.
     */
    private int lastId = 0;
    private IVisibleFragment currentFragment;
    /**
     * True while scrolling may request another page; it is set false as soon as a page request
     * fires, so repeated scroll events don't stack requests.
     */
    private boolean loading = true;
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    private GridLayoutManager linearManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (NorvozaActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_gifts_layout, container, false);


        return view;
    }


    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility change re-runs onResume, which only loads data while the hint is true;
        // isAttached keeps this from running before onAttach has set currentFragment.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isAttached) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        parent.slidingMenu.setSlidingEnabled(true);
        if (getUserVisibleHint()) {
            // Reports this fragment as the visible one to the activity, through the interface
            // captured in onAttach.
            currentFragment.getVisibleFragment(this);

            // Drops any gift-list request still in flight so its response cannot land after the
            // refresh below.
            BaseApplication.getInstance().cancelPendingRequests(RequestCode.getReceiveGiftList.name());

            if (CustomDialog.getInstance().isDialogShowing())
                CustomDialog.getInstance().hide();


            // An empty list refreshes with the progress indicator; a filled one refreshes silently
            // so the existing gifts stay on screen.
            if (giftList.isEmpty())
                refreshList(true);
            else refreshList(false);
        }
    }

    private boolean isAttached = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Captured here for onResume; a host that does not implement IVisibleFragment fails at
            // once with a ClassCastException.
            currentFragment = (IVisibleFragment) activity;
            isAttached = true;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement interface onAttach");
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTxtNoRecords = (TextView) GenericView.findViewById(getView(), R.id.tv_txtNoRecords);
        mRecycleGift = (RecyclerView) GenericView.findViewById(getView(), R.id.rc_gift);
        srGiftLayout = (SwipeRefreshLayout) GenericView.findViewById(getView(), R.id.srGifts);
        mTxtNoRecords.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        linearManager = new GridLayoutManager(getActivity(), 2);

        mRecycleGift.setLayoutManager(linearManager);

        srGiftLayout.setRefreshing(false);
        srGiftLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A swipe reloads from the first page without the progress indicator.
                refreshList(false);
            }
        });

        mRecycleGift.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can reach the end of the list, so upward ones are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearManager.getChildCount();
                    totalItemCount = linearManager.getItemCount();
                    pastVisibleItems = linearManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Fires when the last item is on screen. For example, with 10 items, 6
                        // children laid out and the first visible at position 4, 6 + 4 >= 10
                        // triggers the next page.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            //load the next page of gifts
                            getGifts(lastId, false);
                        }
                    }
                }
            }

        });
    }

    /**
     * Posts the gift-list request with the current language, customer, time zone and the last gift
     * id as the page cursor; isMysteryHongbao is always 0 here. JSON or client exceptions are only
     * printed, and loading keeps its current value.
     */
    private void getGifts(int lastID, boolean is_progressBar) {
        try {
            JSONObject params = new JSONObject();

            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));

            params.put("lastGiftId", lastID);
            params.put("isMysteryHongbao", 0);
            params.put("timeZone", Utils.getInstance().getTimeZone());
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getReceiveGiftList.getUrl(), params, this,
                    RequestCode.getReceiveGiftList, true, is_progressBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.imgLeft:
                parent.manageBackpressed();

                break;
            case R.id.iv_imgProfilePic:
                // The profile picture's tag holds its item position as text, which selects the
                // gift whose sender's profile is opened.
                int viewPosition1 = Integer.parseInt(v.getTag().toString());

                UserProfileFragment userProfileFragment = new UserProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("userId", giftList.get(viewPosition1).getSenderId());
                bundle.putString("firstName", giftList.get(viewPosition1).getFirstname());
                userProfileFragment.setArguments(bundle);

                FragmentNavigationInfo info = new FragmentNavigationInfo(userProfileFragment);
                parent.addFragment(info, true);
                break;
        }
    }

    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        switch (requestCode) {

            case getReceiveGiftList:
                Debug.trace("Here");
                srGiftLayout.setVisibility(View.VISIBLE);
                mTxtNoRecords.setVisibility(View.GONE);
                // Re-enables scroll paging now that a response has arrived.
                loading = true;
                srGiftLayout.setRefreshing(false);
                srGiftLayout.setVisibility(View.VISIBLE);
                mTxtNoRecords.setVisibility(View.GONE);
                // lastId is still 0 only after refreshList, so this branch replaces the whole
                // list; otherwise the page is appended.
                if (lastId == 0) {
                    Debug.trace("inside if");
                    giftList.clear();
                    giftList.addAll((List<MyGifts>) object);
                    Debug.trace("Size:" + giftList.size());
                    // A new adapter is built only for a non-empty first page; an empty one just
                    // notifies any existing adapter so it shows the cleared list.
                    if (!giftList.isEmpty()) {
                        Debug.trace("inside if if");
                        giftAdapter = new MyGiftAdapter(getActivity(), giftList,false );
                        mRecycleGift.setAdapter(giftAdapter);
                    } else if (giftAdapter != null) {
                        giftAdapter.notifyDataSetChanged();
                    }

                } else {
                    Debug.trace("inside else");
                    giftList.addAll((List<MyGifts>) object);
                    giftAdapter.notifyDataSetChanged();
                }
                if (!giftList.isEmpty()) {
                    // The last gift's id becomes the cursor for the next page; an empty result
                    // leaves lastId as it was.
                    lastId = giftList.get(giftList.size() - 1).getId();
                }
                break;

        }

    }

    @Override
    public void onException(String error, String status, RequestCode requestCode) {
        switch (requestCode) {
            case getReceiveGiftList:
                // Leaves paging off, so scrolling requests no further page until a later request
                // completes.
                loading = false;
                srGiftLayout.setRefreshing(false);
                // The error text replaces the grid only when there is nothing to show; if gifts
                // are already loaded, the grid stays as it is.
                if (giftList.isEmpty()) {
                    srGiftLayout.setVisibility(View.GONE);
                    mTxtNoRecords.setVisibility(View.VISIBLE);
                    mTxtNoRecords.setText("" + error);
                }

                break;

        }
    }

    /**
     * Restarts from the first page: cancels any pending gift-list request, resets the cursor to 0
     * and fetches again.
     */
    public void refreshList(boolean isProgressBar) {
        BaseApplication.getInstance().cancelPendingRequests(RequestCode.getReceiveGiftList.name());
        lastId = 0;
        getGifts(lastId, isProgressBar);
    }
}
