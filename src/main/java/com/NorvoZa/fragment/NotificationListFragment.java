/*
 * Shows one notification category's list and pages it in from the server; the category is the
 * integer argument selectedNotificationType, from 1 to 4. onActivityCreated removes that
 * category's unread count from the shared badge total. It then either requests the first page or
 * reattaches the list kept from an earlier view. A scroll listener asks for the next page using
 * the last item's id, and onComplete appends each reply and uses the page size to decide whether
 * more pages are fetched. Taps on a row or its avatar are routed by category and by the item's
 * table flag to profile, gift, moment or selfie screens; one route first sends a request whose
 * reply also arrives in onComplete.
 */
package com.NorvoZa.fragment;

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
import com.NorvoZa.adapter.NotificationListAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.DividerDecoration;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.model.NotificaitonList;
import com.NorvoZa.model.ParticipantsList;
import com.NorvoZa.util.Debug;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This screen is useful to show the list of notification for selected notification category.
 */

public class NotificationListFragment extends Fragment implements IViewClick, RequestListener {
    /**
     * Host activity, captured in onCreate and used for every screen push and for the sliding menu.
     */
    private NorvozaActivity parent;
    private TextView mTxtTitle, mTxtNoRecords;
    private RecyclerView mRecycleGeneralNotification;
    private NotificationListAdapter mNotifiAdapter;
    private DividerDecoration dividerDocaration;
    private LinearLayoutManager mLinearManager;
    /**
     * Category from 1 to 4, read from the arguments; it selects the title, which badge counter is
     * cleared, the request parameter and the click routing. Any other value leaves the title unset
     * and makes taps do nothing, though the list request is still sent with it.
     */
    public int notificationType;
    /**
     * Scroll metrics, refreshed on each downward scroll to detect that the end of the list is
     * visible.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount;
    /**
     * Holds every page received so far. It belongs to the fragment, not the view, so it survives
     * the view being rebuilt and is emptied only by refreshWalletTransactionList.
     */
    private List<NotificaitonList> notifyList = new ArrayList<>();
    /**
     * Id of the last item in notifyList, sent as lastId; 0 makes the next reply count as a first
     * page.
     */
    private int lastRecordID = 0;
    /**
     * True while more pages may exist. The scroll listener clears it before each page request, so
     * reaching the bottom sends one request, and onComplete sets it again only for a full page of
     * 10.
     */
    private boolean loading = true;
    /**
     * Table flag of the tapped item in category 2, stored for its switch.
     */
    private int tableFlag = 0;
    /**
     * Adapter position of the last tapped item, parsed from the view's tag.
     */
    private int viewPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a NorvozaActivity; any other host makes this cast throw.
        parent = (NorvozaActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.frag_notification_list, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTxtTitle = (TextView) GenericView.findViewById(getView(), R.id.tv_txtTitle);//it's title a textview to show the screen name
        mTxtNoRecords = (TextView) GenericView.findViewById(getView(), R.id.tv_txtNoRecord);
        mRecycleGeneralNotification = (RecyclerView) GenericView.findViewById(getView(), R.id.rcv_notification);
        mTxtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mLinearManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecycleGeneralNotification.setLayoutManager(mLinearManager);
        dividerDocaration = new DividerDecoration(getActivity());
        mRecycleGeneralNotification.addItemDecoration(dividerDocaration);//provide divider line in recycler view
        // The caller must supply arguments containing selectedNotificationType; without any
        // arguments this line throws.
        notificationType = getArguments().getInt("selectedNotificationType");
        //set text according to the category selected from other screen.
        switch (notificationType) {
            case 1:
                // Opening a category subtracts its unread count from the total badge and then
                // zeros that count. For example, a total of 9 with 4 general gives 9 - 4 = 5 and
                // general 0. The count must be read before it is reset.
                LoginHelper.getInstance().setBadges(LoginHelper.getInstance().getBadges() - LoginHelper.getInstance().getGeneralNotificaition());
                LoginHelper.getInstance().setGeneralNotification(0);
                mTxtTitle.setText(getResources().getString(R.string.str_general_notification));
                break;
            case 2:
                LoginHelper.getInstance().setBadges(LoginHelper.getInstance().getBadges() - LoginHelper.getInstance().getSCNotification());
                LoginHelper.getInstance().setSCNotification(0);
                mTxtTitle.setText(getResources().getString(R.string.str_selfie_contest_notification));
                break;
            case 3:
                LoginHelper.getInstance().setBadges(LoginHelper.getInstance().getBadges() - LoginHelper.getInstance().getPublicNotification());
                LoginHelper.getInstance().setPublicNotification(0);
                mTxtTitle.setText(getResources().getString(R.string.str_public_moment_notification));
                break;
            case 4:
                LoginHelper.getInstance().setBadges(LoginHelper.getInstance().getBadges() - LoginHelper.getInstance().getAdminNotification());
                LoginHelper.getInstance().setAdminNotification(0);
                mTxtTitle.setText(getResources().getString(R.string.str_special_20_notification));
                break;
        }
        // On a first view the list is empty, so page one is requested with lastRecordID 0. When
        // the view is rebuilt from the back stack, the stored items and loading state are
        // reattached without a new request.
        if (notifyList.isEmpty()) {
            getNotification(lastRecordID, true);
        } else {
            mNotifiAdapter = new NotificationListAdapter(getActivity(), notifyList, loading);
            mRecycleGeneralNotification.setAdapter(mNotifiAdapter);
        }
        //set scroll listener in recycler view
        mRecycleGeneralNotification.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) can start paging.
                if (dy > 0) {
                    visibleItemCount = mLinearManager.getChildCount();
                    totalItemCount = mLinearManager.getItemCount();
                    pastVisibleItems = mLinearManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // The bottom is reached when the first visible position plus the visible
                        // child count covers the item count. For example, first visible 6 with 4
                        // visible and 10 items gives 10 >= 10, so the next page is requested.
                        // Clearing loading first blocks repeat requests while more scroll events
                        // arrive.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            getNotification(lastRecordID, false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns off swiping of the sliding menu each time this screen resumes.
        parent.slidingMenu.setSlidingEnabled(false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        switch (requestCode) {
            case getNotificationList:
                // For this request code the object is a List of NotificaitonList; its size is
                // taken before the merge, so it counts this page alone.
                int pageSize = ((List<NotificaitonList>) object).size();
                notifyList.addAll((List<NotificaitonList>) object);
                // Skipped only when the whole list is still empty, as after an empty first page;
                // then no adapter is set and lastRecordID stays 0. An empty later page still
                // reaches the else branch with pageSize 0, which stops paging.
                if (!notifyList.isEmpty()) {
                    // lastRecordID 0 marks a first page, from the initial load or a refresh, and
                    // builds a new adapter. The list here holds only this page, so 10 items keeps
                    // paging on and 7 turns it off.
                    if (lastRecordID == 0) {
                        loading = notifyList.size() < 10 ? false : true;
                        mNotifiAdapter = new NotificationListAdapter(getActivity(), notifyList, loading);
                        mRecycleGeneralNotification.setAdapter(mNotifiAdapter);
                    } else {
                        // Later pages reuse the adapter. Paging and the loading footer stay on
                        // only when this page was full.
                        loading = pageSize < 10 ? false : true;
                        mNotifiAdapter.isShowLoading(loading);
                        mNotifiAdapter.notifyDataSetChanged();
                    }
                    // The next request continues after the last item held; for example, a list
                    // ending with id 57 sends lastId 57.
                    lastRecordID = notifyList.get(notifyList.size() - 1).getId();
                }
                break;
            // Reply to openPublicSelfiItem: the participant details are handed to the contest
            // profile screen as its arguments.
            case getselfieParticiapteDetails:
                ContestProfileFragment contestProfileFragment = new ContestProfileFragment();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("participantsList", (ParticipantsList) object);
                contestProfileFragment.setArguments(mBundle);
                parent.addFragment(new FragmentNavigationInfo(contestProfileFragment), true);
                break;
        }
    }

    @Override
    public void onException(String error, String status, RequestCode requestCode) {
        switch (requestCode) {
            case getNotificationList:
                // A failed first load shows the no-records text. A failed later page stops paging
                // and tells the adapter to stop showing its loading state.
                if (notifyList.isEmpty()) {
                    mTxtNoRecords.setVisibility(View.VISIBLE);
                } else {
                    loading = false;
                    mNotifiAdapter.isShowLoading(loading);
                }
                break;
        }
    }

    @Override
    public void onClickEvent(View v) {//All click events that you want to handle here
        switch (v.getId()) {
            case R.id.iv_imgBack://back key to go to previous screen
                parent.onBackPressed();
                break;

            case R.id.iv_imgProfilePic://this would open the other user profile on which user wants to read notification text
                // Each clickable view must carry its item position as its tag, in text form, for
                // parseInt to read.
                viewPosition = Integer.parseInt(v.getTag().toString());
                Debug.trace("TableFlag:" + notifyList.get(viewPosition).getTableFlag());
                // The avatar opens the sender's profile for category 1 flags 1 and 2, category 2
                // flags 4 and 5, and all of category 3. Category 1 flag 3 opens received gifts,
                // and category 2 flags 12 to 16 open the selfie contest. Other combinations,
                // including all of category 4, do nothing.
                switch (notificationType) {
                    case 1:
                        switch (notifyList.get(viewPosition).getTableFlag()) {
                            case 1:
                            case 2:
                                openUserProfile(notifyList.get(viewPosition).getSendBy(), notifyList.get(viewPosition).getSendByName(), notifyList.get(viewPosition).getGender());
                                break;
                            case 3:
                                openMyGiftScreen();
                                break;
                        }
                        break;
                    case 2:
                        tableFlag = notifyList.get(viewPosition).getTableFlag();
                        switch (tableFlag) {
                            case 4:
                            case 5:
                                openUserProfile(notifyList.get(viewPosition).getSendBy(), notifyList.get(viewPosition).getSendByName(), notifyList.get(viewPosition).getGender());
                                break;
                            case 12:
                            case 13:
                            case 14:
                            case 15://All these notifications used for the same
                            case 16:
                                openSelfiContest(); //It will be navigate to selfi screen
                                break;
                        }
                        break;
                    case 3:
                        openUserProfile(notifyList.get(viewPosition).getSendBy(), notifyList.get(viewPosition).getSendByName(), notifyList.get(viewPosition).getGender());
                        break;
                }

                break;

            case R.id.relMain://this would open the public screen on which user wants to read notification
                viewPosition = Integer.parseInt(v.getTag().toString());
                try {
                    // Tapping the row differs from tapping the avatar only in categories 2 and 3:
                    // flags 4 and 5 request the selfie entry by record id, and category 3 opens
                    // the public moment by record id. Exceptions thrown while routing are caught
                    // and printed.
                    switch (notificationType) {
                        case 1:
                            switch (notifyList.get(viewPosition).getTableFlag()) {
                                case 1:
                                case 2:
                                    openUserProfile(notifyList.get(viewPosition).getSendBy(), notifyList.get(viewPosition).getSendByName(), notifyList.get(viewPosition).getGender());
                                    break;
                                case 3:
                                    openMyGiftScreen();
                                    break;
                            }
                            break;
                        case 2:
                            tableFlag = notifyList.get(viewPosition).getTableFlag();
                            switch (tableFlag) {
                                case 4:
                                case 5:
                                    openPublicSelfiItem(notifyList.get(viewPosition).getRecordId());
                                    break;
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                case 16:
                                    openSelfiContest();
                                    break;
                            }
                            break;
                        case 3:
                            openPublicMoment(notifyList.get(viewPosition).getRecordId());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * This method would navigate to other user profile.
     *
     * @param sendBy
     * @param sendByName
     * @param gender
     */
    private void openUserProfile(int sendBy, String sendByName, int gender) {
        // Builds the profile screen's arguments from the tapped item's sender and pushes it
        // through the host activity.
        Bundle mbundle = new Bundle();
        UserProfileFragment userProfileFragment = new UserProfileFragment();
        mbundle.putInt("userId", sendBy);
        mbundle.putString("firstName", sendByName);
        mbundle.putInt("gender", gender);
        userProfileFragment.setArguments(mbundle);
        FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(userProfileFragment);
        parent.addFragment(navigationInfo, true);
    }

    /**
     * It would navigate to the received gifts screen
     */
    private void openMyGiftScreen() {
        FragmentNavigationInfo navigationGift = new FragmentNavigationInfo(new MyReceivedGifts());
        parent.addFragment(navigationGift, true);
    }

    /**
     * This API would call to get notification list for the selected notification type
     *
     * @param lastID    lastid from the list
     * @param isLoading loading show or not
     */
    private void getNotification(int lastID, boolean isLoading) {
        // Sends the category and the paging cursor, with the customer id as a string and 1 as the
        // default for the language preference. The reply or failure comes back to onComplete or
        // onException under RequestCode.getNotificationList. If building the JSON throws, the
        // error is only printed and no request is sent.
        try {
            JSONObject params = new JSONObject();
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
            params.put("lastId", lastID);
            params.put("notificationType", notificationType);
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getNotificationList.getUrl(), params, this, RequestCode.getNotificationList, true, isLoading);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method would navigate to public screen after notification received.
     *
     * @param recordId
     */
    private void openPublicMoment(int recordId) {
        // The moment screen gets the current user's id and first name, not the sender's, and
        // isAllMoment false.
        OtherMomentFragment otherMomentFragment = new OtherMomentFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("momentID", recordId);
        mBundle.putInt("userId", LoginHelper.getInstance().getCustomerId());
        mBundle.putString("firstName", LoginHelper.getInstance().getFirstName());
        mBundle.putBoolean("isAllMoment", false);
        otherMomentFragment.setArguments(mBundle);
        FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(otherMomentFragment);
        parent.addFragment(navigationInfo, true);
    }

    /**
     * Refresh the list on the screen
     */
    public void refreshWalletTransactionList() {
        // Setting lastRecordID to 0 and clearing the list makes the next onComplete take the
        // first-page branch and build a fresh adapter. The current loading value is passed as the
        // request's isLoading argument.
        lastRecordID = 0;
        notifyList.clear();
        getNotification(lastRecordID, loading);
    }

    /**
     * This method would call when user notification type is selfie contest.
     */
    private void openSelfiContest() {
        MomentsFragment selfieContestFragment = new MomentsFragment();
        Bundle mBundle = new Bundle();
        // The moments screen is opened at page index 1.
        mBundle.putInt("pageIndex", 1);
        selfieContestFragment.setArguments(mBundle);
        FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(selfieContestFragment);
        // This goes through the static NorvozaActivity instance rather than parent.
        NorvozaActivity.NorvoZaActivity.addFragment(navigationInfo, true);
    }

    /**
     * This API would call only when user click on public notification(selfi contest)
     */
    private void openPublicSelfiItem(int sendBy) {
        // Receives the item's record id and sends it as participateId. The reply arrives in
        // onComplete under getselfieParticiapteDetails, which pushes ContestProfileFragment.
        try {
            JSONObject params = new JSONObject();
            params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            params.put("participateId", sendBy);
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getselfieParticiapteDetails.getUrl(), params, this, RequestCode.getselfieParticiapteDetails, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
