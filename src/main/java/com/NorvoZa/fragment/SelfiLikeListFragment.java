/*
 * Lists the users who liked one selfie participation and opens the profile of whichever user is
 * tapped. The participation id and the name shown as the title come from the fragment arguments in
 * onCreate. When the view is built, the likes are fetched through RestClient unless the list
 * already holds data, and the result arrives through the RequestListener callbacks under
 * RequestCode.getSelfieLikes. Tapping a liker's picture opens the logged-in user's own
 * ProfileFragment when the liker is that user, otherwise a UserProfileFragment for the liker.
 */
package com.NorvoZa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.SelfieLikesAdapter;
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
import com.NorvoZa.model.SelfieLikes;
import com.NorvoZa.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfiLikeListFragment extends Fragment implements IViewClick, RequestListener {
    private NorvozaActivity parent;
    private TextView mTxtTitle, mTxtNoRecords;
    private ProgressBar mProgress;
    private RecyclerView mRecycleLikes;
    private LinearLayoutManager mLinearManager;
    private DividerDecoration dividerDocaration;
    private int participationId;
    private List<SelfieLikes> selfieLikesList = new ArrayList<>();
    private SelfieLikesAdapter likesAdapter;
    private String mStrFirstName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (NorvozaActivity) getActivity();
        // The arguments bundle must be present and should carry both "participateId" and
        // "firstName"; a missing int key reads as 0.
        participationId = getArguments().getInt("participateId");
        mStrFirstName = getArguments().getString("firstName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.frag_selfie_likes, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /***
         * Finding an identifying view, rcycle view and adapter
         */
        mTxtTitle = (TextView) GenericView.findViewById(getView(), R.id.tv_txtTitle);
        mTxtNoRecords = (TextView) GenericView.findViewById(getView(), R.id.tv_txtNoRecords);
        mProgress = (ProgressBar) GenericView.findViewById(getView(), R.id.pb_progress);
        mRecycleLikes = (RecyclerView) GenericView.findViewById(getView(), R.id.rcv_Likes);
        mLinearManager = new LinearLayoutManager(getActivity());
        mRecycleLikes.setLayoutManager(mLinearManager);
        dividerDocaration = new DividerDecoration(getActivity());
        mRecycleLikes.addItemDecoration(dividerDocaration);

        mTxtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtNoRecords.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtTitle.setText(mStrFirstName);
        // The list field outlives the view, so when this same instance rebuilds its view (for
        // example on returning from a profile) the stored likes are shown again without a second
        // request.
        if (selfieLikesList.isEmpty()) {
            getSelfieLikes();
        } else {
            mProgress.setVisibility(View.GONE);
            likesAdapter = new SelfieLikesAdapter(getActivity(), selfieLikesList);
            mRecycleLikes.setAdapter(likesAdapter);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sliding stays off while this list is on screen; PreferenceFragment turns it back on in
        // its own onResume.
        parent.slidingMenu.setSlidingEnabled(false);
    }

    /****
     * Calling API when come to load All user likes in One Selfie
     */

    private void getSelfieLikes() {
        try {
            JSONObject params = new JSONObject();
            // The customer id is sent as a string, while participateId and languageId go as JSON
            // numbers.
            params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
            params.put("participateId",participationId);
            params.put("languageId",PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID,1));
            params.put("timeZone", Utils.getInstance().getTimeZone());
            // The reply comes back to onComplete or onException in this fragment, tagged with
            // RequestCode.getSelfieLikes so those methods can tell it apart.
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getSelfieLikeList.getUrl(), params, SelfiLikeListFragment.this, RequestCode.getSelfieLikes, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.imgLeft:
                parent.manageBackpressed();
                break;
            case R.id.iv_imgUserPic:
                // The adapter stores each row's position as the picture's tag, so a tag of "2"
                // selects the third entry of selfieLikesList.
                int viewPosition = Integer.parseInt(v.getTag().toString());
                // A like made by the logged-in customer leads to their own editable profile rather
                // than the public view of another user.
                if (selfieLikesList.get(viewPosition).getLikeBy()== LoginHelper.getInstance().getCustomerId()) {
                    showProfileFragment();
                } else {
                    showUsersProfile(selfieLikesList.get(viewPosition));
                }
                break;
        }
    }

    /*****
     * Showing Current user profile
     */
    private void showProfileFragment() {
        ProfileFragment profFrag;
        profFrag = new ProfileFragment();
        Bundle bundle = new Bundle();
        // Asks ProfileFragment to show a back control, since it is opened on top of this list.
        bundle.putBoolean("isBackShow", true);
        profFrag.setArguments(bundle);
        FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(profFrag);
        parent.addFragment(navigationInfo, true);
    }

    /***
     * Showing Other user profile
     * @param selfieLikes
     */
    private void showUsersProfile(SelfieLikes selfieLikes) {
        Bundle bundle = new Bundle();
        UserProfileFragment userProfileFragment = new UserProfileFragment();
        // The liker's id becomes the "userId" argument and their first name is passed along for
        // display.
        bundle.putInt("userId", selfieLikes.getLikeBy());
        bundle.putString("firstName",selfieLikes.getFirstName());
        userProfileFragment.setArguments(bundle);
        FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(userProfileFragment);
        parent.addFragment(navigationInfo, true);
    }

    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        switch (requestCode) {
            case getSelfieLikes:
                mProgress.setVisibility(View.GONE);
                // Appends the server's list; a request is only made when the list is empty, so
                // after this the list holds exactly what the server returned.
                selfieLikesList.addAll((List<SelfieLikes>) object);
                // A new adapter is built over the filled list instead of notifying an existing
                // one, since none is attached before the first result.
                likesAdapter = new SelfieLikesAdapter(getActivity(), selfieLikesList);
                mRecycleLikes.setAdapter(likesAdapter);

        }

    }

    @Override
    public void onException(String error, String status, RequestCode requestCode) {
        switch (requestCode) {
            case getSelfieLikes:
                mProgress.setVisibility(View.GONE);
                // The error text replaces the list only when there is nothing to show; earlier
                // loaded likes stay visible otherwise.
                if (selfieLikesList.isEmpty()) {
                    mTxtNoRecords.setVisibility(View.VISIBLE);
                    mTxtNoRecords.setText(error);
                }
        }

    }
}
