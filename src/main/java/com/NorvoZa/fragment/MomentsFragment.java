/*
 * Hosts a two-tab screen, public moments and selfie contest, whose header sits above a child
 * container managed through getChildFragmentManager. Tab taps arrive through onClickEvent, which
 * first forwards every click to the current child, then restyles the tabs and swaps the child
 * through replaceFragment. A pair of flags records which child is placed. The search row slides in
 * over the header, and submitting it asks the visible PublicMomentsFragment to filter. Activity
 * and permission results are passed down to visible children, and WeChat replies and daily-like
 * updates come back through the two listener interfaces.
 */
package com.NorvoZa.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.SelfieEnums;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.listener.IUpdateLikes;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.util.AnimationUtil;
import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;
import com.NorvoZa.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.List;

/**
 * Acts as the click sink for the header views (IViewClick), the receiver of daily-like status
 * (IUpdateLikes) and the WeChat reply target registered in onResume.
 */
public class MomentsFragment extends Fragment implements IViewClick, IUpdateLikes, WXEntryActivity.SetOnWeChatResponse {

    /**
     * Holds the child last passed to replaceFragment; onClickEvent calls it before looking at its
     * own ids, so a child must be placed before the first click arrives.
     */
    private IViewClick onClick;
    /**
     * 0 means the public tab and 1 the selfie tab; read from the "pageIndex" argument, changed by
     * tab clicks and read again when a WeChat reply arrives.
     */
    private int pagerIndex;
    public LinearLayout mLinearHeader;
    private RelativeLayout mRelativeHeader;
    private RelativeLayout mFrameLike;
    public EditText mEdtSearch;
    private ImageView mImgBackSearch;
    private ImageView mImgSearch;
    private ImageView mImgMoment;
    private TextView mTxtTitle, mTxtLikeCount, mTxtHome;
    private TextView mTxtPublic, mTxtSelfie;
    private NorvozaActivity parent;
    /**
     * Each flag is true while its child is the one placed; tab switches set one and clear the
     * other, so tapping the tab already shown does not rebuild its child.
     */
    private boolean isPublicMomentExists = false, isSelfieContestExists = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be NorvozaActivity, whose sliding menu, back
        // handling and addFragment are used below.
        parent = (NorvozaActivity) getActivity();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        // getArguments must be non-null; a bundle without "pageIndex" yields 0 and opens the
        // public tab.
        pagerIndex = getArguments().getInt("pageIndex");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are looked up later through getView in onActivityCreated, not here.
        View mView = inflater.inflate(R.layout.frag_moments, null);


        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mImgMoment = GenericView.findViewById(getView(), R.id.iv_imgMoments);
        mTxtTitle = GenericView.findViewById(getView(), R.id.tv_txtTitle);
        mTxtLikeCount = GenericView.findViewById(getView(), R.id.tv_txtLikeCount);
        mTxtHome = GenericView.findViewById(getView(), R.id.tv_txtHome);

        mTxtPublic = GenericView.findViewById(getView(), R.id.tv_txtPublic);

        mTxtSelfie = GenericView.findViewById(getView(), R.id.tv_txtSelfie);


        mImgSearch = GenericView.findViewById(getView(), R.id.iv_imgSearch);

        mLinearHeader = GenericView.findViewById(getView(), R.id.linHeaderSearch);
        mEdtSearch = GenericView.findViewById(getView(), R.id.edtSearch);
        mFrameLike = GenericView.findViewById(getView(), R.id.fl_likes);
        mRelativeHeader = GenericView.findViewById(getView(), R.id.rlHeader);
        mImgBackSearch = GenericView.findViewById(getView(), R.id.iv_imgBackSearch);


        // The typeface is looked up by asset path; if the map has no entry, get returns null and
        // setTypeface(null) falls back to the default face.
        mTxtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtLikeCount.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtHome.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtPublic.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtSelfie.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mEdtSearch.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));

        // Shows the stored like total at start; updateDailyLikes may later replace it or hide it.
        mTxtLikeCount.setText(String.valueOf(LoginHelper.getInstance().getTotalLikes()));
        // For example, pageIndex 1 hides the moments icon and search button, shows the likes
        // frame, underlines Selfie and places ContestMomentsFragment. A value other than 0 or 1
        // places no child and leaves onClick null.
        switch (pagerIndex) {
            case 0:
                mFrameLike.setVisibility(View.GONE);
                mImgSearch.setVisibility(View.VISIBLE);
                mImgMoment.setVisibility(View.VISIBLE);
                mTxtPublic.setTextColor(getResources().getColor(R.color.color_4));
                mTxtPublic.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                mTxtSelfie.setPaintFlags(0);
                mTxtSelfie.setTextColor(getResources().getColor(R.color.color_19));

                // When the flag says this child is already placed, a repeat run keeps the existing
                // child instead of committing a new one.
                if (!isPublicMomentExists) {
                    replaceFragment(new PublicMomentsFragment());
                    isPublicMomentExists = true;
                }
                break;
            case 1:
                mImgMoment.setVisibility(View.GONE);
                mFrameLike.setVisibility(View.VISIBLE);
                mImgSearch.setVisibility(View.GONE);
                mTxtSelfie.setTextColor(getResources().getColor(R.color.color_4));
                mTxtSelfie.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                mTxtPublic.setPaintFlags(0);
                mTxtPublic.setTextColor(getResources().getColor(R.color.color_19));


                if (!isSelfieContestExists) {
                    isSelfieContestExists = true;
                    replaceFragment(new ContestMomentsFragment());
                }
                break;
        }

        // Opening search hides the title header at once and shows the search row, then animates
        // both so the switch looks gradual.
        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRelativeHeader.setVisibility(View.GONE);
                mLinearHeader.setVisibility(View.VISIBLE);

                // Moves the header from its own position to one full width to the left,
                // horizontally only.
                TranslateAnimation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                translateAnim.setDuration(500);
                translateAnim.setInterpolator(new DecelerateInterpolator(2.0f));
                // fillAfter holds the header at the left end until clearAnimation runs in the
                // delayed task below.
                translateAnim.setFillAfter(true);

                Animation fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setInterpolator(new AccelerateInterpolator());
                fadeOut.setDuration(500);

                Animation fadeIn = new AlphaAnimation(0, 1);
                fadeIn.setInterpolator(new DecelerateInterpolator());
                // The search row starts fading in 250 ms into the 500 ms slide, so the two
                // overlap.
                fadeIn.setStartOffset(250);
                fadeIn.setDuration(500);

                AnimationUtil.startTogether(mRelativeHeader, true, fadeOut, translateAnim);
                mLinearHeader.startAnimation(fadeIn);

                // The delay equals the slide duration (500 ms), so focus and the keyboard come
                // only after the header has left.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRelativeHeader.clearAnimation();

                        mEdtSearch.requestFocus();
                        Utils.getInstance().showKeyboard(mEdtSearch);

                    }
                }, translateAnim.getDuration());
            }
        });

        mImgBackSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearch(true);

            }
        });


        // Only the IME search action with non-empty text hides the keyboard and starts a search.
        // Returning true consumes every editor action, including empty searches.
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mEdtSearch.getText().toString().length() > 0) {
                        Utils.getInstance().hideKeyboard(v);
                        searchMomentFeeds(mEdtSearch.getText().toString());
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the sliding menu each time this screen comes back to the front.
        parent.slidingMenu.setSlidingEnabled(true);
        // Registers this fragment, each time it returns, to receive WeChat replies, which later
        // trigger the contest submission.
        WXEntryActivity.setWeChatResponse(this);
    }

    @Override
    public void onClickEvent(View v) {
        // The child sees the click first, before this fragment handles the ids below.
        onClick.onClickEvent(v);
        switch (v.getId()) {
            // Selfie tab: only when the contest child is not yet placed does it reset the header,
            // closing an open search row without animation, flip the flags and swap the child.
            case R.id.tv_txtSelfie:
                pagerIndex = 1;
                mTxtSelfie.setTextColor(getResources().getColor(R.color.color_4));
                mTxtSelfie.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                mTxtPublic.setPaintFlags(0);
                mTxtPublic.setTextColor(getResources().getColor(R.color.color_19));
                mImgMoment.setVisibility(View.GONE);
                mFrameLike.setVisibility(View.VISIBLE);
                mImgSearch.setVisibility(View.GONE);
                if (!isSelfieContestExists) {
                    mRelativeHeader.setVisibility(View.VISIBLE);
                    mLinearHeader.setVisibility(View.GONE);
                    isSelfieContestExists = true;
                    isPublicMomentExists = false;
                    replaceFragment(new ContestMomentsFragment());
                }
                break;
            // The navigation icon hands back handling to the parent activity.
            case R.id.iv_imgNavigation:
                parent.manageBackpressed();
                break;
            case R.id.fl_likes:

                // Tapping the likes frame opens BuyLikesFragment through the parent.
                FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(
                        new BuyLikesFragment());
                parent.addFragment(navigationInfo, true);
                break;
            case R.id.iv_imgMoments:

                // Opens the signed-in user's own moments: momentID 0, the current customer id and
                // first name, and isAllMoment set to true.
                String mFirstNAme = LoginHelper.getInstance().getFirstName();
                OtherMomentFragment otherMomentFragment = new OtherMomentFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("momentID", 0);
                bundle.putInt("userId", LoginHelper.getInstance().getCustomerId());
                bundle.putString("firstName", mFirstNAme);
                bundle.putBoolean("isAllMoment", true);
                otherMomentFragment.setArguments(bundle);

                FragmentNavigationInfo navigationInfos = new FragmentNavigationInfo(
                        otherMomentFragment);
                parent.addFragment(navigationInfos, true);
                break;
            // Home underlines itself and clears both tab underlines before leaving through the
            // parent's back handling.
            case R.id.tv_txtHome:
                mTxtHome.setTextColor(getResources().getColor(R.color.color_4));
                mTxtHome.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                mTxtPublic.setPaintFlags(0);
                mTxtSelfie.setPaintFlags(0);

                parent.onBackPressed();
                break;
            // Public tab: clears any search text and swaps the child only when the public child is
            // not placed. Unlike the selfie branch, it leaves the header visibility as it is.
            case R.id.tv_txtPublic:
                pagerIndex = 0;
                mTxtPublic.setTextColor(getResources().getColor(R.color.color_4));
                mTxtPublic.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                mTxtSelfie.setPaintFlags(0);
                mTxtSelfie.setTextColor(getResources().getColor(R.color.color_19));
                mImgMoment.setVisibility(View.VISIBLE);
                mFrameLike.setVisibility(View.GONE);
                mImgSearch.setVisibility(View.VISIBLE);
                mEdtSearch.setText("");
                if (!isPublicMomentExists) {
                    replaceFragment(new PublicMomentsFragment());
                    isSelfieContestExists = false;
                    isPublicMomentExists = true;
                }
                break;

        }

    }

    /**
     * Every fragment passed here must implement IViewClick, or the cast throws ClassCastException.
     * commit schedules the replace rather than running it at once, so getVisibleFragment may still
     * return the old child until the transaction executes.
     */
    private void replaceFragment(Fragment fragment) {
        onClick = (IViewClick) fragment;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Passes an activity result to each child that is attached, not being removed and has a true
     * user-visible hint. A null or empty child list ends the call with nothing forwarded, and null
     * entries are skipped.
     */
    public void getResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments == null || fragments.size() == 0)
                return;
            for (Fragment fragment : fragments) {
                if (fragment != null && !fragment.isDetached()
                        && !fragment.isRemoving()
                        && fragment.getUserVisibleHint())
                    fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Same filtering as the activity-result overload, applied to permission results.
     */
    public void getResult(int requestCode, String permision[], int[] grantResult) {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments == null || fragments.size() == 0)
                return;
            for (Fragment fragment : fragments) {
                if (fragment != null && !fragment.isDetached()
                        && !fragment.isRemoving()
                        && fragment.getUserVisibleHint())
                    fragment.onRequestPermissionsResult(requestCode, permision, grantResult);
            }
        }
    }

    /**
     * Reverses the opening animation: the header returns from one width to the left and fades in
     * after 100 ms, while the search row fades out in 100 ms. After 500 ms it clears the text,
     * focus and keyboard, and if isCallAPI is true it searches with an empty string to reload the
     * unfiltered list.
     */
    private void hideSearch(final boolean isCallAPI) {
        mRelativeHeader.setVisibility(View.VISIBLE);
        mLinearHeader.setVisibility(View.GONE);

        TranslateAnimation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnim.setDuration(500);
        translateAnim.setInterpolator(new DecelerateInterpolator(2.0f));
        translateAnim.setFillAfter(true);

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(100);

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setStartOffset(100);
        fadeIn.setDuration(500);

        // fadeIn is passed before translateAnim here, the opposite of the opening call, which
        // passes fadeOut first.
        AnimationUtil.startTogether(mRelativeHeader, false, fadeIn, translateAnim);
        mLinearHeader.startAnimation(fadeOut);

        // The delay matches the slide, so the field is emptied only after the header is back in
        // place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLinearHeader.clearAnimation();
                mEdtSearch.setText("");
                mEdtSearch.clearFocus();
                Utils.getInstance().hideKeyboard(mEdtSearch);
                if (isCallAPI)
                    searchMomentFeeds("");
            }
        }, translateAnim.getDuration());
    }

    /**
     * Returns the first non-null child reporting isVisible, or null when none does.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    private void searchMomentFeeds(String search) {
        // A null result fails instanceof, so nothing is searched while no public child is visible
        // or while the contest tab is shown.
        if (getVisibleFragment() instanceof PublicMomentsFragment) {
            PublicMomentsFragment publicMomentFragment = (PublicMomentsFragment) getVisibleFragment();
            publicMomentFragment.getSearchedMoment(search);
        }
    }

    @Override
    public void updateDailyLikes(SelfieEnums status, int dailyLikes) {
        // STARTED stores the new total and shows it. Any other status only hides the count and
        // keeps the stored total.
        if (status == SelfieEnums.STARTED) {
            LoginHelper.getInstance().setTotalLikes(dailyLikes);
            mTxtLikeCount.setVisibility(View.VISIBLE);
            mTxtLikeCount.setText(String.valueOf(dailyLikes));
        } else
            mTxtLikeCount.setVisibility(View.GONE);
    }

    @Override
    public void onWeChatResponse(BaseResp resp) {
        // Only ERR_OK with a non-empty transaction string leads to a contest submission; every
        // other reply is only logged.
        Debug.trace("BaseResp:" + resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp.transaction != null && resp.transaction.length() > 0)
                    getContestMomentFragment();
                break;
        }
    }

    private void getContestMomentFragment() {
        // The progress dialog is hidden on every reply that reaches here, whichever tab is active.
        CustomDialog.getInstance().hide();
        // Submission happens only on the selfie tab, where the visible child is expected to be the
        // ContestMomentsFragment.
        switch (pagerIndex) {
            case 1:
                // The cast fails with ClassCastException if the visible child is not a
                // ContestMomentsFragment, and a null result causes a NullPointerException on the
                // next call.
                ContestMomentsFragment selfieFragment = (ContestMomentsFragment) getVisibleFragment();
                selfieFragment.submitContest();
                break;
        }
    }


}
