/*
 * Hosts a two-tab pager of public and contest moments inside NorvozaActivity, with a header that
 * swaps between a title and an animated search bar. onCreate reads the starting page from the
 * "pageIndex" argument and registers for WeChat responses. onActivityCreated then builds the tabs,
 * pager, listeners and custom tab views, keeping tab and pager in step in both directions. Search
 * text goes only to the current PublicMomentsFragment, and updateDailyLikes drives the like badge.
 * A successful WeChat response with a transaction submits the contest on page 1, and getResult
 * passes activity results on to the visible child fragments.
 */
package com.NorvoZa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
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
import com.NorvoZa.BaseFragment;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.SelfiePagerAdapter;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.ContestStatus;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.listener.IUpdateLikes;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.listener.IVisibleFragment;
import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Utils;
import com.NorvoZa.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.List;

/**
 * this fragment used to show
 * public & contest moments
 */
public class SelfieContestFragment extends BaseFragment implements IViewClick, IVisibleFragment,
        IUpdateLikes, WXEntryActivity.SetOnWeChatResponse {

    public EditText mEdtSearch;
    public LinearLayout mLinearHeader;
    /**
     * Shows the daily like count only while a contest has started (see updateDailyLikes); each tab
     * change hides it, and tapping it opens BuyLikesFragment.
     */
    public TextView mTxtBadge;

    private NorvozaActivity parent;
    /**
     * Starting page: 0 is public moments and 1 is contest moments; it also decides whether the
     * search icon starts visible.
     */
    private int pagerIndex;
    private TabLayout tabLayout;
    private ViewPager mPager;

    private LinearLayout linParent;
    private TextView mTxtHeader;
    private SelfiePagerAdapter selfiePagerAdapter;
    private RelativeLayout mRelativeHeader;
    private ImageView mImgSearch, mImgBackSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment can only be hosted by NorvozaActivity; any other host throws a
        // ClassCastException here.
        parent = (NorvozaActivity) getActivity();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

        Bundle bundle = this.getArguments();
        // The fragment must be given arguments; a missing "pageIndex" key makes getInt return 0,
        // the public tab.
        pagerIndex = bundle.getInt("pageIndex");

        // Registers through WXEntryActivity's static setter so its WeChat results arrive in
        // onWeChatResponse.
        WXEntryActivity.setWeChatResponse(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_tab_layout_fixed, null);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the activity's sliding menu each time this fragment resumes.
        parent.slidingMenu.setSlidingEnabled(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        linParent = GenericView.findViewById(getView(), R.id.linParent);
        mEdtSearch = GenericView.findViewById(getView(), R.id.edtSearch);
        mRelativeHeader = GenericView.findViewById(getView(), R.id.rlHeader);
        mLinearHeader = GenericView.findViewById(getView(), R.id.linHeaderSearch);
        tabLayout = GenericView.findViewById(getView(), R.id.sliding_tabs);
        mPager = GenericView.findViewById(getView(), R.id.viewpager);
        mTxtHeader = GenericView.findViewById(getView(), R.id.txtHeader);
        mImgSearch = GenericView.findViewById(getView(), R.id.iv_imgSearch);
        mImgBackSearch = GenericView.findViewById(getView(), R.id.iv_imgBackSearch);
        mTxtBadge = GenericView.findViewById(getView(), R.id.badge);

        // Tab order fixes the page indexes used throughout: public moments is 0, contest moments
        // is 1.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.str_public_moments)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.str_contest_moments)));

        // The stored language id defaults to 1; with id 1 the tabs scroll, with any other id they
        // are fixed-width.
        if (PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1) == 1) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mEdtSearch.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        Utils.getInstance().setupOutSideTouchHideKeyboard(linParent);

        // The adapter gets the tab count, 2, so the pager has one page per tab.
        selfiePagerAdapter = new SelfiePagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        mPager.setAdapter(selfiePagerAdapter);
        // Pager swipes move the tab indicator here, and the tab listener below moves the pager,
        // keeping both in step.
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        mPager.setCurrentItem(pagerIndex);

        // The tab listener is attached only afterwards, so the search icon's starting state is set
        // by hand from pagerIndex.
        if (pagerIndex == 0) {
            mImgSearch.setVisibility(View.VISIBLE);
        } else {
            mImgSearch.setVisibility(View.GONE);
        }

        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);

                mPager.setCurrentItem(tab.getPosition());

                // Page 0 shows the search icon; page 1 closes an open search bar without reloading
                // (hideSearch(false)) and hides the icon. The badge is hidden on both pages until
                // updateDailyLikes shows it again.
                if (tab.getPosition() == 0) {
                    mImgSearch.setVisibility(View.VISIBLE);
                    mTxtBadge.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1) {
                    if (mLinearHeader.getVisibility() == View.VISIBLE) {
                        hideSearch(false);
                    }

                    mImgSearch.setVisibility(View.GONE);
                    mTxtBadge.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mTxtBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(new BuyLikesFragment());
                parent.addFragment(navigationInfo, true);
            }
        });

        // Must run after the tabs are added, since getTabView copies each tab's text into the
        // custom view that carries the app font.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(getTabView(i));
        }

        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRelativeHeader.setVisibility(View.GONE);
                mLinearHeader.setVisibility(View.VISIBLE);

                // Slides the title header left by its own width over 500 ms while the search bar
                // fades in from 250 ms; fillAfter keeps the header in its moved place until the
                // delayed task clears it.
                TranslateAnimation translateAnimAnimationButton = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

                translateAnimAnimationButton.setDuration(500);
                translateAnimAnimationButton.setInterpolator(new DecelerateInterpolator(2));
                translateAnimAnimationButton.setFillAfter(true);

                AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                fadeOut.setInterpolator(new AccelerateInterpolator());
                fadeOut.setDuration(500);

                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setInterpolator(new DecelerateInterpolator());
                fadeIn.setStartOffset(250);
                fadeIn.setDuration(500);

                mRelativeHeader.startAnimation(fadeOut);
                mRelativeHeader.startAnimation(translateAnimAnimationButton);
                mLinearHeader.startAnimation(fadeIn);

                // Once the 500 ms slide ends, the header's animation is cleared, and the search
                // field gets focus and the keyboard.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRelativeHeader.clearAnimation();
                        mEdtSearch.requestFocus();
                        Utils.getInstance().showKeyboard(mEdtSearch);
                    }
                }, translateAnimAnimationButton.getDuration());
            }
        });

        mImgBackSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideSearch(true);
            }
        });

        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action with non-empty text hides the keyboard and runs the
                // search; returning true consumes every editor action, so an empty search does
                // nothing.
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

    /**
     * Only the back button id is handled; it passes the back press on to the activity.
     */
    public void onViewClick(View v) {
        switch (v.getId()) {

            /**
             * called onClick of back button
             * to finish current screen
             */
            case R.id.imgLeft:
                parent.manageBackpressed();
                break;
        }
    }

    /**
     * IViewClick entry point; it forwards straight to onViewClick.
     */
    @Override
    public void onClickEvent(View v) {
        onViewClick(v);
    }

    /**
     * Inflates item_custom_tab and fills it with the tab's text in the app font; tabLayout must
     * already hold a tab at this position.
     */
    public View getTabView(int position) {

        View tab = LayoutInflater.from(getActivity()).inflate(R.layout.item_custom_tab,
                null);

        TextView tv = GenericView.findViewById(tab, R.id.custom_text);
        tv.setText(tabLayout.getTabAt(position).getText());
        tv.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        return tab;
    }


    @Override
    public void getVisibleFragment(Fragment fragment) {

    }

    /**
     * Forwards an activity result to each child fragment that is non-null, not detached, not being
     * removed and has its user-visible hint set, so normally only the shown pager page gets it. A
     * null or empty fragment list ends the call.
     */
    public void getResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fm = getChildFragmentManager();

        if (fm != null) {
            List<Fragment> fragments = fm.getFragments();
            if (fragments == null) {
                return;
            }
            if (fragments.size() == 0) {
                return;
            }
            for (Fragment fragment : fragments) {
                if (fragment != null && !fragment.isDetached() && !fragment.isRemoving()
                        && fragment.getUserVisibleHint()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Acts only when the pager's current page is a PublicMomentsFragment; otherwise the search
     * text is dropped. hideSearch passes an empty string here.
     */
    private void searchMomentFeeds(String search) {
        if (selfiePagerAdapter.getCurrentFragment() instanceof PublicMomentsFragment) {
            ((PublicMomentsFragment) selfiePagerAdapter.getCurrentFragment()).getSearchedMoment(search);
        }
    }

    /**
     * Only STARTED stores the count in LoginHelper and shows it on the badge; for example, STARTED
     * with 5 shows "5", while any other status hides the badge.
     */
    @Override
    public void updateDailyLikes(ContestStatus status, int dailyLike) {
        if (status == ContestStatus.STARTED) {
            LoginHelper.getInstance().setTotalLikes(dailyLike);
            mTxtBadge.setVisibility(View.VISIBLE);
            mTxtBadge.setText(String.valueOf(dailyLike));
        } else {
            mTxtBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses the search opening: the search bar is hidden and the header slides back from one
     * width to the left over 500 ms. After 500 ms the field is cleared and unfocused, and the
     * keyboard is hidden. When isCallAPI is true (back arrow), it also reloads with an empty
     * search; when false (tab switch), it does not.
     */
    private void hideSearch(final boolean isCallAPI) {
        mRelativeHeader.setVisibility(View.VISIBLE);
        mLinearHeader.setVisibility(View.GONE);

        TranslateAnimation translateAnimAnimationButton = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        translateAnimAnimationButton.setDuration(500);
        translateAnimAnimationButton.setInterpolator(new DecelerateInterpolator(2));
        translateAnimAnimationButton.setFillAfter(true);

        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(100);

        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setStartOffset(100);
        fadeIn.setDuration(500);

        mRelativeHeader.startAnimation(fadeIn);
        mRelativeHeader.startAnimation(translateAnimAnimationButton);
        mLinearHeader.startAnimation(fadeOut);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLinearHeader.clearAnimation();
                mEdtSearch.setText("");
                mEdtSearch.clearFocus();
                Utils.getInstance().hideKeyboard(mEdtSearch);

                if (isCallAPI) {
                    searchMomentFeeds("");
                }
            }
        }, translateAnimAnimationButton.getDuration());
    }

    /**
     * Only ERR_OK with a non-empty transaction string goes on to submit the contest; every other
     * result code is ignored.
     */
    @Override
    public void onWeChatResponse(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp.transaction != null
                        && resp.transaction.length() > 0) {

                    getContestMomentFragment();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Hides the shared CustomDialog, then submits only when the pager is on page 1; the cast
     * expects the adapter's current fragment there to be a ContestMomentsFragment.
     */
    private void getContestMomentFragment() {
        CustomDialog.getInstance().hide();
        switch (mPager.getCurrentItem()) {

            case 1:

                ((ContestMomentsFragment) selfiePagerAdapter.getCurrentFragment()).submitContest();
                break;
        }
    }
}
