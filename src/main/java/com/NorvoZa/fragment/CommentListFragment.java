/*
 * Shows one participant's comment thread and lets the user post comments, load older pages by
 * pulling down, and delete or report comments. onCreate reads the participant from the arguments.
 * onActivityCreated either binds the views at once or first fetches the participant's details, and
 * that response then calls bindControls. Every request goes through RestClient with this fragment
 * as listener, and onComplete and onException branch on the RequestCode. The handlers share
 * list_Comment, which the adapter also displays, along with the paging cursors firstCommentId and
 * lastCommentId and viewPosition, the row index that click handlers set and that the dialogs,
 * delete requests and delete animation read later.
 */
package com.NorvoZa.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseFragment;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.CommentListAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.CircleImageView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.model.Comment;
import com.NorvoZa.model.ParticipantsList;
import com.NorvoZa.util.AnimationUtil;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;
import com.lawo.emojicon.EmojiconEditText;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row and toolbar clicks arrive through IViewClick.onClickEvent, and network results arrive
 * through RequestListener.onComplete and onException.
 */
public class CommentListFragment extends BaseFragment implements IViewClick, RequestListener {
    /**
     * Set in onCreate. Used for the sliding menu, the emoji widget, back handling and pushing
     * profile fragments.
     */
    private NorvozaActivity parent;
    private CommentListAdapter adapterCommentList;
    private LinearLayout laybgcolor;
    private ProgressBar mProgressBarLoadComment;
    private SwipeRefreshLayout swipeRefreshList;
    private LinearLayoutManager layoutManager;
    /**
     * Comments in display order, with index 0 at the top. Fetched pages are inserted at the front
     * and posted comments are appended at the end. The adapter is built on this same list
     * instance, so edits here show after notifyDataSetChanged.
     */
    private ArrayList<Comment> list_Comment = new ArrayList<>();
    /**
     * lastCommentId is the id of the bottom row and is sent with each new comment. viewPosition is
     * the adapter index of the last tapped row and stays valid only until the list changes.
     */
    private int lastCommentId = 0, viewPosition;
    /**
     * Id of the top row, sent as the cursor for the next older page. It stays 0 until a page has
     * loaded, and 0 makes the comment-list response clear the list before inserting.
     */
    public int firstCommentId = 0;
    /**
     * Set when a pull starts a page request and cleared when that page's response arrives, so a
     * second pull cannot start an overlapping request.
     */
    private boolean isFirstVisible = false;
    private TextView mTxtHeader, mTxtNoComment;
    private ImageView mImgDelete, mImgToggleKeyboardEmoji,mIvBackground;
    private CircleImageView mImgProfilePic;
    private EmojiconEditText mEdtComment;
    private RecyclerView mRcvCommnetList;
    /**
     * Size of the most recent page, raised by the number of posted comments and reset to 0 when a
     * page request fails. Pulling for more is allowed only while it is 10 or more.
     */
    private int lastCommentListDataCount = 0;
    /**
     * Keeps the previous message when a later response fails to parse, so that message would be
     * shown again.
     */
    private String successMsg = "";
    private JSONObject resObj = null;
    /**
     * Held in a field so showDeleteConf can refuse to open a second dialog while one is showing.
     */
    private Dialog dialogDeleteConf;
    /**
     * Supplied either by the "participantsList" argument or by the participant-details response.
     * bindControls needs it to be non-null.
     */
    public ParticipantsList participantsList;
    private RelativeLayout rel_parent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (NorvozaActivity) getActivity();
        // May be null when the caller passed only "recId". onActivityCreated then loads the
        // participant instead.
        participantsList = (ParticipantsList) getArguments().get("participantsList");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up later through getView() in bindControls, so binding cannot happen
        // before onCreateView has returned.
        View view = inflater.inflate(R.layout.frag_comments, null);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Removes this screen's notification count from the badge total and then zeroes it.
        // Example: 7 badges with 3 of these notifications leaves 4.
        LoginHelper.getInstance().setBadges(LoginHelper.getInstance().getBadges() - LoginHelper.getInstance().getSCNotification());
        LoginHelper.getInstance().setSCNotification(0);
        // With a participant already known, bind now. Otherwise bindControls runs from the
        // getselfieParticiapteDetails response.
        if (participantsList != null) {
            bindControls();
        } else {
            // The "recId" argument goes into callGetDetailAPI's customerId parameter, which is
            // sent to the server as participateId.
            callGetDetailAPI(getArguments().getInt("recId"), false);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // The sliding menu is turned off while this fragment is resumed, and this fragment never
        // turns it back on.
        parent.slidingMenu.setSlidingEnabled(false);
    }

    /**
     * Needs both participantsList and getView() to be non-null. It fills the header and images,
     * sets up the list and schedules the first load.
     */
    private void bindControls() {
        rel_parent = (RelativeLayout) GenericView.findViewById(getView(), R.id.rel_parent);
        mTxtHeader = (TextView) GenericView.findViewById(getView(), R.id.txtHeader);
        mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mImgProfilePic = (CircleImageView) GenericView.findViewById(getView(), R.id.iv_imgProfilePic);
        mEdtComment = (EmojiconEditText) GenericView.findViewById(getView(), R.id.edt_Comment);
        mImgToggleKeyboardEmoji = (ImageView) GenericView.findViewById(getView(), R.id.imgToggleKeyboardEmoji);
        parent.initEmojiWidget(mEdtComment, mImgToggleKeyboardEmoji);
        mRcvCommnetList = (RecyclerView) GenericView.findViewById(getView(), R.id.rcv_commnetList);
        laybgcolor = (LinearLayout) GenericView.findViewById(getView(), R.id.laybgcolor);
        mTxtNoComment = (TextView) GenericView.findViewById(getView(), R.id.tv_txtNoComment);
        mTxtNoComment.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mProgressBarLoadComment = (ProgressBar) GenericView.findViewById(getView(), R.id.progressBarLoadComment);
        swipeRefreshList = (SwipeRefreshLayout) GenericView.findViewById(getView(), R.id.swipeRefreshList);
        mImgDelete = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgDelete);
        layoutManager = new LinearLayoutManager(getActivity());
        // The list fills from the bottom, so the last entry of list_Comment sits next to the
        // comment input when content is short.
        layoutManager.setStackFromEnd(true);
        mRcvCommnetList.setLayoutManager(layoutManager);
        mIvBackground = (ImageView) GenericView.findViewById(getView(), R.id.iv_background);
        mTxtHeader.setText(participantsList.getFirstName());
        // An empty selfie URL shows the no-image resource. Otherwise the image is resized to the
        // configured width and a height 1.26 times that width, cast to int. For example, a width
        // of 400 gives 504.
        if (!participantsList.getSelfieImage().equalsIgnoreCase("")) {
            Picasso.with(getActivity()).load(participantsList.getSelfieImage())
                    .error(R.mipmap.ic_app_logo)
                    .placeholder(R.mipmap.ic_app_logo)
                    .resize(getResources().getInteger(R.integer.TopFinalistImageWidth), (int) (getResources().getInteger(R.integer.TopFinalistImageWidth)  * 1.26f))
                    .into(mIvBackground,new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // If the download fails, the no-image resource replaces the error
                            // drawable.
                            Picasso.with(getActivity())
                                    .load(R.mipmap.ic_no_image)
                                    .into(mIvBackground);
                        }
                    });
        } else {
            mIvBackground.setImageResource(R.mipmap.ic_no_image);
        }
        int defaultResourceID;
        // Gender 1 selects the male default. Any other value selects the female default.
        if (participantsList.getGender() == 1) {
            defaultResourceID = R.mipmap.ic_male;
        } else {
            defaultResourceID = R.mipmap.ic_female;
        }
        // A non-empty photo URL is loaded as a 100×100 center crop, with the gender default used
        // as placeholder and error image.
        if (!participantsList.getPhoto().equalsIgnoreCase("")) {
            Picasso.with(getActivity()).load(participantsList.getPhoto())
                    .error(defaultResourceID)
                    .placeholder(defaultResourceID)
                    .resize(100, 100)
                    .centerCrop()
                    .into(mImgProfilePic);
        } else {
            if (participantsList.getGender() == 1) {
                mImgProfilePic.setImageResource(R.mipmap.ic_male);
            } else {
                mImgProfilePic.setImageResource(R.mipmap.ic_female);
            }

        }
        ArrayList<View> listView = new ArrayList<>();
        listView.add(mImgToggleKeyboardEmoji);
        Utils.getInstance().setupOutSideTouchHideKeyboard(swipeRefreshList, listView);
        Handler handlerTimer = new Handler();
        // After 600 ms, an empty list triggers the first page request with the progress dialog. A
        // non-empty list sends no request and is wrapped in a new adapter.
        handlerTimer.postDelayed(new Runnable() {
            public void run() {
                if (list_Comment.isEmpty()) {
                    CallGetCommentListApi(true);
                } else {
                    mProgressBarLoadComment.setVisibility(View.GONE);
                    adapterCommentList = new CommentListAdapter(getActivity(), list_Comment);
                    mRcvCommnetList.setAdapter(adapterCommentList);
                }
            }
        }, 600);


        swipeRefreshList.setRefreshing(false);
        swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Load older comments only when scrolled to the top and the last page was full
                if (firstVisibleItem == 0 && !isFirstVisible && (lastCommentListDataCount < 0 || lastCommentListDataCount >= 10)) {
                    isFirstVisible = true;
                    CallGetCommentListApi(false);
                } else {
                    // No request is made, so the spinner is stopped here or it would keep
                    // spinning.
                    swipeRefreshList.setRefreshing(false);
                }

            }
        });

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_parent:
                // Rows can be selected only when the logged-in user owns this thread. Tapping a
                // row flips its selection flag.
                if (participantsList.getCustomerId() == LoginHelper.getInstance().getCustomerId()) {
                    boolean isAnySelected = false;
                    viewPosition = Integer.parseInt(v.getTag().toString());
                    if (list_Comment.get(viewPosition).isSelected()) {
                        list_Comment.get(viewPosition).setSelected(false);
                    } else {
                        list_Comment.get(viewPosition).setSelected(true);
                    }
                    adapterCommentList.notifyDataSetChanged();
                    // Stops at the first selected comment. The result decides whether the delete
                    // icon shows.
                    for (int i = 0; i < list_Comment.size(); i++) {
                        if (list_Comment.get(i).isSelected()) {
                            isAnySelected = true;
                            break;
                        } else {
                            isAnySelected = false;
                        }
                    }

                    if (isAnySelected) {
                        mImgDelete.setVisibility(View.VISIBLE);
                    } else {
                        mImgDelete.setVisibility(View.GONE);
                    }
                }


                break;

            case R.id.imgLeft:
                Debug.trace("Click");
                parent.manageBackpressed();
                break;

            case R.id.iv_imgDelete:
                // Collects each selected comment as an object with a string id. Example: ids 12
                // and 15 give [{"commentId":"12"},{"commentId":"15"}].
                JSONArray jsonDArray = new JSONArray();
                for (int i = 0; i < list_Comment.size(); i++) {
                    if (list_Comment.get(i).isSelected()) {
                        JSONObject mJobj = new JSONObject();
                        try {
                            mJobj.put("commentId", String.valueOf(list_Comment.get(i).getCommentId()));
                            jsonDArray.put(mJobj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // No request is sent when nothing is selected.
                if (jsonDArray.length() > 0) {
                    deleteComment(jsonDArray.toString());
                }

                break;

            case R.id.iv_imgProfilePic:
                // The thread owner opens the user's own profile. Anyone else opens that
                // participant's public profile.
                if (participantsList.getCustomerId() == LoginHelper.getInstance().getCustomerId()) {
                    showProfile();
                } else {
                    showUserProfile(participantsList.getCustomerId(), participantsList.getFirstName());
                }

                break;

            case R.id.imgSend:
                // Whitespace-only input is refused with a toast and nothing is sent.
                if (mEdtComment.getText().toString().trim() == null || mEdtComment.getText().toString().trim().length() <= 0) {
                    ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_enterCommentMsg));
                } else {
                    String commnet = mEdtComment.getText().toString().trim();
                    // The input is cleared before the request, and the trimmed text is what gets
                    // posted.
                    mEdtComment.setText("");
                    CallAddCommentApi(commnet);
                }

                break;

            case R.id.rl_profile:
                viewPosition = Integer.parseInt(v.getTag().toString());
                if (list_Comment.get(viewPosition).getCustomerId() == LoginHelper.getInstance().getCustomerId()) {
                    showProfile();
                } else {
                    showUserProfile(list_Comment.get(viewPosition).getCustomerId(), list_Comment.get(viewPosition).getFirstName());
                }
                break;
            case R.id.iv_imgOption:
                viewPosition = Integer.parseInt(v.getTag().toString());
                // The author's id decides whether the sheet offers Delete or Report.
                reportUserDialog(list_Comment.get(viewPosition).getCustomerId());
                break;
        }
    }


    /**
     * Takes the array built in onClickEvent as a string and parses it back into a JSONArray, so
     * "commentId" is sent as a nested array rather than a string. The result is handled under
     * deleteSelfieComments.
     */
    private void deleteComment(String comments) {
        try {
            org.json.JSONObject params = new JSONObject();
            params.put("customerId", LoginHelper.getInstance().getCustomerId());
            // The language id defaults to 1 when no preference is stored and is sent as a string.
            params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
            JSONArray mArray = new JSONArray(comments);
            params.put("commentId", mArray);
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.deleteSelfieComments.getUrl(), params,
                    this, RequestCode.deleteSelfieComments, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pushes the other user's profile with "userId" and "firstName" in its arguments.
     */
    private void showUserProfile(int customerId, String firstName) {
        UserProfileFragment userProfileFragment = new UserProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", customerId);
        bundle.putString("firstName", firstName);
        userProfileFragment.setArguments(bundle);
        final FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(userProfileFragment);
        parent.addFragment(navigationInfo, true);
    }

    /**
     * Pushes the logged-in user's own profile with a back button enabled.
     */
    private void showProfile() {
        ProfileFragment profFrag = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBackShow", true);
        profFrag.setArguments(bundle);
        final FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(profFrag);
        parent.addFragment(navigationInfo, true);
    }

    @Override
    public void onComplete(RequestCode requestCode, Object object) {

        switch (requestCode) {

            case getCommentList:
                // Both the pull spinner and the initial progress bar are cleared, whether the page
                // is empty or not.
                swipeRefreshList.setRefreshing(false);
                mProgressBarLoadComment.setVisibility(View.GONE);
                List<Comment> tempList = (List<Comment>) object;
                // An empty page leaves the list, cursors and pull state unchanged, apart from the
                // reset of isFirstVisible below.
                if (!tempList.isEmpty()) {
                    lastCommentListDataCount = tempList.size();
                    // A page shorter than 10 is taken as the oldest one, and further pulls are
                    // disabled.
                    if (lastCommentListDataCount < 10) {
                        swipeRefreshList.setEnabled(false);
                    }
                    // Only the first load, with the cursor still at 0, discards existing rows.
                    if (firstCommentId == 0) {
                        list_Comment.clear();
                    }

                    // Each element is inserted at index 0, so the page is reversed and placed
                    // above the current rows. Example: list [C, D] with page [B, A] becomes [A, B,
                    // C, D].
                    for (Comment obj :
                            tempList) {
                        Debug.trace(obj.getCommentId() + " ");
                        list_Comment.add(0, obj);
                    }
                    // Both cursors are refreshed from the list ends after every non-empty page.
                    firstCommentId = list_Comment.get(0).getCommentId();
                    lastCommentId = list_Comment.get(list_Comment.size() - 1).getCommentId();

                    // The first page creates the adapter. Later pages reuse it and scroll so the
                    // reader keeps their place.
                    if (adapterCommentList == null) {
                        adapterCommentList = new CommentListAdapter(getActivity(), list_Comment);
                        mRcvCommnetList.setAdapter(adapterCommentList);
                    } else {
                        // Scrolls to the row at index pageSize − 1, the last of the newly
                        // prepended rows, 30 px below the top. A page of 10 lands on index 9, just
                        // above the rows shown before the pull.
                        layoutManager.scrollToPositionWithOffset(list_Comment.indexOf(list_Comment.get(lastCommentListDataCount - 1)), 30);
                        adapterCommentList.notifyDataSetChanged();
                    }
                }
                // Cleared even for an empty page, so the next pull can request again.
                isFirstVisible = false;
                break;

            case addCommentSelfieContest:
                // Reverses the empty state that onException sets when the first load fails.
                swipeRefreshList.setVisibility(View.VISIBLE);
                mTxtNoComment.setVisibility(View.GONE);
                List<Comment> cmnntList = (List<Comment>) object;
                mEdtComment.setText("");
                if (!cmnntList.isEmpty()) {
                    // Posted comments count toward the pull check. Example: a last page of 7 plus
                    // one post gives 8, which is still below 10.
                    lastCommentListDataCount += cmnntList.size();
                    // New comments go to the bottom, after the existing rows.
                    list_Comment.addAll(cmnntList);
                    participantsList.setIscomment(true);
                    lastCommentId = list_Comment.get(list_Comment.size() - 1).getCommentId();

                    // A new adapter is built after each post, and the list scrolls to the new last
                    // row.
                    adapterCommentList = new CommentListAdapter(getActivity(),
                            list_Comment);
                    mRcvCommnetList.setAdapter(adapterCommentList);
                    mRcvCommnetList.smoothScrollToPosition(list_Comment.size() - 1);
                }
                break;

            case DeleteCommentSelfieContest:
                try {
                    // The response is a JSON string with a "message". The row at viewPosition is
                    // then removed with an animation.
                    String mDeleteCommentObject = (String) object;
                    resObj = new JSONObject(mDeleteCommentObject);
                    successMsg = resObj.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The toast is skipped only when the message is empty.
                if (!successMsg.equalsIgnoreCase(""))
                    ToastHelper.displayCustomBlueToast(successMsg);
                startDeletingAnim();
                break;
            case ReportCommentSelfieContest:
                try {
                    String mReportCommnetObject = (String) object;
                    resObj = new JSONObject(mReportCommnetObject);
                    successMsg = resObj.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!successMsg.equalsIgnoreCase(""))
                    ToastHelper.displayCustomBlueToast(successMsg);
                break;
            case getselfieParticiapteDetails:
                // The details response supplies the participant that onActivityCreated lacked, and
                // binding starts here.
                ParticipantsList mDetailObject = (ParticipantsList) object;
                participantsList = mDetailObject;
                bindControls();

                break;
            case deleteSelfieComments:
                try {
                    // Expects {"result":{"commentId":[{"commentId":n},...]}} and removes each
                    // listed comment from list_Comment by id.
                    String response = (String) object;
                    JSONArray mArray = new JSONObject(response).getJSONObject("result").getJSONArray("commentId");
                    for (int i = 0; i < mArray.length(); i++) {
                        int commentId = mArray.getJSONObject(i).getInt("commentId");
                        for (int j = 0; j < list_Comment.size(); j++) {
                            if (list_Comment.get(j).getCommentId() == commentId) {
                                list_Comment.remove(list_Comment.get(j));
                            }
                        }
                    }
                    // The delete icon is hidden once the returned ids have been processed.
                    mImgDelete.setVisibility(View.GONE);
                    adapterCommentList.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onException(String error, String status, RequestCode requestCode) {
        switch (requestCode) {
            case getCommentList:
                swipeRefreshList.setRefreshing(false);
                swipeRefreshList.setEnabled(false);
                mProgressBarLoadComment.setVisibility(View.GONE);
                // Resetting the count to 0 also keeps the pull check false.
                lastCommentListDataCount = 0;
                if (list_Comment == null || list_Comment.size() <= 0) {
                    swipeRefreshList.setVisibility(View.GONE);
                    mTxtNoComment.setVisibility(View.VISIBLE);
                    mTxtNoComment.setText(error);

                }
                break;
            case addCommentSelfieContest:
                ToastHelper.displayCustomBlueToast(error);
                break;
            case DeleteCommentSelfieContest:
                ToastHelper.displayCustomBlueToast(error);
                break;

            case ReportCommentSelfieContest:
                ToastHelper.displayCustomBlueToast(error);
                break;
        }
    }

    /**
     * Requests the page older than firstCommentId, or the first page when it is 0. is_progressBar
     * controls whether the request shows a progress indicator.
     */
    public void CallGetCommentListApi(boolean is_progressBar) {
        try {
            org.json.JSONObject params = new JSONObject();
            params.put("commentId", firstCommentId);
            params.put("timeZone", Utils.getInstance().getTimeZone());
            params.put("participateId", String.valueOf(participantsList.getParticipateId()));
            params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
            RestClient.getInstance().post(getActivity(), 1,
                    ApiList.APIs.GetCommentSelfiProfile.getUrl(), params,
                    this, RequestCode.getCommentList, true, is_progressBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends lastCommentId, the id of the bottom row, or 0 before any comment is loaded. The
     * comments in the response are appended in onComplete.
     */
    private void CallAddCommentApi(String Comment) {
        try {
            org.json.JSONObject params = new JSONObject();
            params.put("comment", Comment);
            params.put("customerId", LoginHelper.getInstance().getCustomerId());
            params.put("timeZone", Utils.getInstance().getTimeZone());
            params.put("participateId", String.valueOf(participantsList.getParticipateId()));
            params.put("participateCustomerId", String.valueOf(participantsList.getCustomerId()));
            params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
            params.put("commentId", lastCommentId);
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.AddCommentSelfiProfile.getUrl(), params, this, RequestCode.addCommentSelfieContest, true, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the comment at viewPosition, so no row may be added or removed between the tap and
     * the confirmation.
     */
    private void CallDeleteCommentApi() {
        try {
            org.json.JSONObject params = new JSONObject();
            params.put("commentId", list_Comment.get(viewPosition).getCommentId());
            params.put("customerId", LoginHelper.getInstance().getCustomerId());
            params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.DeleteCommentSelfiProfile.getUrl(), params, this, RequestCode.DeleteCommentSelfieContest, true, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the comment at viewPosition, which has the same dependency on viewPosition as the
     * delete request.
     */
    private void CallReportCommentApi() {
        try {
            org.json.JSONObject params = new JSONObject();
            params.put("commentId", list_Comment.get(viewPosition).getCommentId());
            params.put("customerId", LoginHelper.getInstance().getCustomerId());
            params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.ReportCommentSelfiProfile.getUrl(), params, this, RequestCode.ReportCommentSelfieContest, true, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a full-width sheet at the bottom of the screen, reusing the download layout. Its
     * second button is relabelled Delete when customerID is the logged-in user and Report
     * otherwise.
     */
    private void reportUserDialog(final int customerID) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        mDialog.setContentView(R.layout.diag_download_image);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        Button mBtnCancel = (Button) GenericView.findViewById(mDialog, R.id.bt_btnCancel);
        Button mBtnReport = (Button) GenericView.findViewById(mDialog, R.id.bt_btnDownload);
        if (customerID == LoginHelper.getInstance().getCustomerId()) {
            mBtnReport.setText(getResources().getString(R.string.str_delete));
        } else {
            mBtnReport.setText(getResources().getString(R.string.str_report));
        }
        mBtnCancel.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mBtnReport.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });
        mBtnReport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Only the message and button label are chosen here. showDeleteConf decides again,
                // from the row at viewPosition, which request to send.
                if (customerID == LoginHelper.getInstance().getCustomerId()) {
                    showDeleteConf(getActivity(), getResources().getString(R.string.str_delete_cmnt), getResources().getString(R.string.str_delete));
                } else {
                    showDeleteConf(getActivity(), getResources().getString(R.string.str_report_cmnt), getResources().getString(R.string.str_report));
                }
            }
        });
        mDialog.show();
    }

    /**
     * Converts the adapter position to a child index among the attached rows. Example: first
     * visible 5 with 4 children covers 5 to 8, so viewPosition 7 maps to child 2.
     */
    public void startDeletingAnim() {
        View deletedView = null;
        int firstListItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastListItemPosition = firstListItemPosition + mRcvCommnetList.getChildCount() - 1;
        if (viewPosition >= firstListItemPosition && viewPosition <= lastListItemPosition) {
            final int childIndex = viewPosition - firstListItemPosition;
            deletedView = mRcvCommnetList.getChildAt(childIndex);

        }
        if (deletedView != null) {
            final Animation anim = AnimationUtil.outToLeftAnimation(400);
            anim.setInterpolator(new DecelerateInterpolator(2));
            deletedView.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The row leaves the list only after the slide-out finishes, so the animated
                    // view is still present while it plays.
                    list_Comment.remove(viewPosition);
                    adapterCommentList.notifyDataSetChanged();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // A row that is off-screen has no view to animate and is removed at once.
            list_Comment.remove(viewPosition);
            adapterCommentList.notifyDataSetChanged();
        }
    }

    /**
     * The customerId parameter is sent as "participateId", while the logged-in user's id goes as
     * "customerId". Here the language id is sent as a number.
     */
    public void callGetDetailAPI(int customerId, boolean isProgressBarVisible) {
        try {
            JSONObject params = new JSONObject();
            params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            params.put("participateId", customerId);
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getselfieParticiapteDetails.getUrl(), params, this, RequestCode.getselfieParticiapteDetails,
                    true, isProgressBarVisible);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while a confirmation is already showing. Otherwise it builds a new dialog each
     * time with the given message and confirm label.
     */
    public void showDeleteConf(Context mContext, String msg, String positivebuttonText) {
        if (dialogDeleteConf == null || dialogDeleteConf.isShowing() == false) {
            dialogDeleteConf = new Dialog(mContext, R.style.DialogTheme);
            View view = LayoutInflater.from(mContext).inflate(R.layout.diag_logout, null);
            TextView mTxtAlert = (TextView) GenericView.findViewById(view, R.id.txtAlert);
            mTxtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            Button mBtnYes = (Button) GenericView.findViewById(view, R.id.btnYes);
            Button mBtnNo = (Button) GenericView.findViewById(view, R.id.btnNo);
            mBtnYes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            mBtnNo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
            mBtnYes.setText(positivebuttonText);
            mTxtAlert.setText(msg);
            mBtnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDeleteConf.dismiss();
                }
            });
            mBtnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDeleteConf.dismiss();
                    // The logged-in user's own comment is deleted. A comment by anyone else is
                    // reported.
                    if (list_Comment.get(viewPosition).getCustomerId() == LoginHelper.getInstance().getCustomerId()) {
                        CallDeleteCommentApi();
                    } else {
                        CallReportCommentApi();
                    }
                }
            });
            // Only the two buttons close the dialog, because touches outside it are ignored.
            dialogDeleteConf.setCanceledOnTouchOutside(false);
            dialogDeleteConf.setContentView(view);
            dialogDeleteConf.show();
        }
    }

}
