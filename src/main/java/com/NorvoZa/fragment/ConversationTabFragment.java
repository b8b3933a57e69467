/*
 * Shows two swipeable conversation tabs under a header that can slide away to reveal a search
 * field. The arguments read in onActivityCreated decide whether the left header icon is a back
 * arrow or the navigation icon; onResume uses the same arguments to decide whether the side menu
 * may slide. The tabs and the pager are kept in step by a pair of listeners, and the search icon
 * shows only while page 0 is current. Text submitted in the search field goes to the visible child
 * ConversationFragment, and closing search resets every ConversationFragment child with an empty
 * query. Click events that arrive through onClickEvent are passed to whichever child last
 * registered through getVisibleFragment.
 */
package com.NorvoZa.fragment;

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
import com.NorvoZa.adapter.ConversationPagerAdapter;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.listener.IVisibleFragment;
import com.NorvoZa.util.AnimationUtil;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;

import java.util.List;

public class ConversationTabFragment extends Fragment implements IViewClick, IVisibleFragment {

    /**
     * Host activity, cast in onCreate; its slidingMenu and manageBackpressed are used. Hosting
     * this fragment in any other activity type throws ClassCastException.
     */
    private NorvozaActivity parent;
    private TabLayout tabLayout;
    public ViewPager mPager;
    private RelativeLayout relParent;
    private ImageView mImgLeftBack;
    public ConversationPagerAdapter pagerAdapter;
    private RelativeLayout mRelativeHeader;
    private EditText mEdtSearch;
    private LinearLayout mLinearHeader;
    private ImageView mImgBackSearch, mImgSearch;
    private TextView mTxtHeader;
    private Bundle bundle;
    /**
     * Stays false unless the arguments carry the key; it is passed to the pager adapter.
     */
    private boolean isFromInner;
    /**
     * Receiver for forwarded click events; it is null until getVisibleFragment runs, so
     * onClickEvent needs that call first.
     */
    private IViewClick onClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (NorvozaActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_conversation_tabs, null);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // bundle is assigned in onActivityCreated, which runs before onResume, so the arguments
        // are readable here; sliding is disabled only when the key is present and true.
        if (bundle != null && bundle.containsKey("isFromInner")) {
             if (bundle.getBoolean("isFromInner")) {
                 parent.slidingMenu.setSlidingEnabled(false);
             } else {
                 parent.slidingMenu.setSlidingEnabled(true);
             }
        }
        else {
            parent.slidingMenu.setSlidingEnabled(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Null when the fragment was created without arguments; both checks below handle that
        // case.
        bundle = getArguments();

        // code to initialize
        tabLayout = (TabLayout) GenericView.findViewById(getView(), R.id.sliding_tabs);
        mPager = (ViewPager) GenericView.findViewById(getView(), R.id.viewpager);
        relParent = (RelativeLayout) GenericView.findViewById(getView(), R.id.relParent);
        mImgLeftBack = (ImageView) GenericView.findViewById(getView(), R.id.imgLeft);
        mEdtSearch = (EditText) GenericView.findViewById(getView(), R.id.edtSearch);
        mRelativeHeader = (RelativeLayout) GenericView.findViewById(getView(), R.id.rlHeader);
        mLinearHeader = (LinearLayout) GenericView.findViewById(getView(), R.id.linHeaderSearch);
        mTxtHeader = (TextView) GenericView.findViewById(getView(), R.id.txtHeader);
        mImgSearch = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgSearch);
        mImgBackSearch = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgBackSearch);

        // The header and the search field share one typeface from the application-wide map.
        mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mEdtSearch.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));


        // Both tabs are added before the adapter is built, because the adapter is given the tab
        // count, 2.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.str_conversation)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.str_allMatch)));

        if (bundle != null && bundle.containsKey("isFromInner")) {
            isFromInner = bundle.getBoolean("isFromInner");
            if (isFromInner) {
                mImgLeftBack.setImageResource(R.mipmap.ic_back);
            } else {
                mImgLeftBack.setImageResource(R.mipmap.ic_navigation);
            }
        }
        else {
            mImgLeftBack.setImageResource(R.mipmap.ic_navigation);
        }

        // Uses the child fragment manager, so the pages are nested fragments of this one and are
        // listed by getChildFragmentManager elsewhere in this class.
        pagerAdapter = new ConversationPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), isFromInner);
        mPager.setAdapter(pagerAdapter);
        // Swiping the pager selects the matching tab; the tab listener below handles the other
        // direction.
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        Utils.getInstance().setupOutSideTouchHideKeyboard(relParent);

        // Sets the search icon for the page the pager starts on; page 1 has no search.
        if (mPager.getCurrentItem() == 1) {
            mImgSearch.setVisibility(View.GONE);
        } else {
            mImgSearch.setVisibility(View.VISIBLE);
        }

        // The page-change listener selects tabs, so this also runs on swipes. Leaving page 0 by
        // either route therefore hides the icon and closes an open search bar.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                mPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 1) {
                    mImgSearch.setVisibility(View.GONE);
                    // hideSearch runs only while the search bar is showing, so closed search is
                    // not animated again.
                    if (mLinearHeader.getVisibility() == View.VISIBLE) {
                        hideSearch();
                    }
                } else {
                    mImgSearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });

        // Each tab gets a custom view with count 0, so getTabView leaves the badge at its layout
        // default until setTabCount changes it.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(getTabView(i, 0));
        }

        mImgSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Visibility switches at once and the animations play over the switch. The header
                // slides left by its own width and fades out over 500 ms. The search bar fades in
                // from 250 ms to 750 ms.
                mRelativeHeader.setVisibility(View.GONE);
                mLinearHeader.setVisibility(View.VISIBLE);
                TranslateAnimation translateAnimAnimationButton = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                translateAnimAnimationButton.setDuration(500);
                translateAnimAnimationButton.setInterpolator(new DecelerateInterpolator(2.0f));
                translateAnimAnimationButton.setFillAfter(true);
                Animation fadeOut = new AlphaAnimation(1f, 0f);
                fadeOut.setInterpolator(new AccelerateInterpolator());
                fadeOut.setDuration(500);
                Animation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setInterpolator(new DecelerateInterpolator());
                fadeIn.setStartOffset(250);
                fadeIn.setDuration(500);
                AnimationUtil.startTogether(mRelativeHeader, true, fadeOut, translateAnimAnimationButton);
                mLinearHeader.startAnimation(fadeIn);
                // After the 500 ms slide, the header's fill-after state is cleared, and focus and
                // the keyboard go to the search field.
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
                hideSearch();
            }
        });

        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(final TextView v, int actionId,
                                          KeyEvent event) {
                // The search action searches the text; emptied, it lists every conversation again.
                // Returning true consumes every editor action, so the keyboard's default handling
                // never runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.getInstance().hideKeyboard(v);
                    searchUserList(mEdtSearch.getText().toString());
                }
                return true;
            }
        });
    }

    /**
     * Inflates a fresh tab view whose label comes from the existing tab at position, so that tab
     * must already exist. A badge appears only for tab 0 with a positive count. For example, (0,
     * 3) shows "3" and (1, 3) shows none.
     */
    public View getTabView(int position, int chatCount) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_custom_tab, null);

        TextView tv = (TextView) GenericView.findViewById(v, R.id.custom_text);
        TextView tvCount = (TextView) GenericView.findViewById(v, R.id.notiCountTV);
        tv.setText(tabLayout.getTabAt(position).getText());

        tv.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        tvCount.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        if (position == 0 && chatCount > 0) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(chatCount + "");
        }
        return v;
    }

    /**
     * Only the left header icon is handled; it goes to the activity's back handling.
     */
    public void onViewClick(View v) {
        switch (v.getId()) {

            case R.id.imgLeft:
                parent.manageBackpressed();
                break;
        }
    }

    @Override
    public void onClickEvent(View v) {
        onClick.onClickEvent(v);
    }


    @Override
    public void getVisibleFragment(Fragment fragment) {
        // The cast throws ClassCastException if the given fragment does not implement IViewClick.
        onClick = (IViewClick) fragment;
    }

    /**
     * Returns the adapter's current fragment as soon as any child fragment is visible, not the
     * visible child itself. It returns null when no child is visible.
     */
    public Fragment getVisibleChildFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                return pagerAdapter.getCurrentFragment();
            }
        }
        return null;
    }


    /**
     * Acts only on page 0; on other pages the query is ignored.
     */
    private void searchUserList(String search) {

        Fragment mFragment = getVisibleChildFragment();
        Debug.trace("Fragment Name:" + mFragment);
        Debug.trace("Current Pager Item:" + mPager.getCurrentItem());

        switch (mPager.getCurrentItem()) {

            // chat
            case 0:
                // An empty string resets the list to every conversation.
                if (mFragment instanceof ConversationFragment) {
                    ((ConversationFragment) mFragment).getSearchList(search);
                }
                break;
        }
    }

    /**
     * Reverses the search opening. The header is shown, slides back in from one width to the left,
     * and fades in from 100 ms to 600 ms. The search bar fades out in 100 ms.
     */
    private void hideSearch() {
        mRelativeHeader.setVisibility(View.VISIBLE);
        mLinearHeader.setVisibility(View.GONE);
        TranslateAnimation translateAnimAnimationButton1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        translateAnimAnimationButton1.setDuration(500);
        translateAnimAnimationButton1.setInterpolator(new DecelerateInterpolator(2.0f));
        translateAnimAnimationButton1.setFillAfter(true);

        Animation fadeOut1 = new AlphaAnimation(1f, 0f);
        fadeOut1.setInterpolator(new AccelerateInterpolator());
        fadeOut1.setDuration(100);

        Animation fadeIn1 = new AlphaAnimation(0f, 1f);
        fadeIn1.setInterpolator(new DecelerateInterpolator());
        fadeIn1.setStartOffset(100);
        fadeIn1.setDuration(500);
        AnimationUtil.startTogether(mRelativeHeader, true, fadeIn1, translateAnimAnimationButton1);

        mLinearHeader.startAnimation(fadeOut1);
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mLinearHeader.clearAnimation();
                // After 500 ms, the text is emptied and focus dropped before the lists are reset.
                mEdtSearch.setText("");
                mEdtSearch.clearFocus();
                // Every ConversationFragment child is reset with an empty query, not only the
                // visible one.
                for (Fragment fragment : getChildFragmentManager().getFragments()) {
                    if (fragment instanceof ConversationFragment) {
                        ((ConversationFragment) fragment).getSearchList("");
                    }
                }
                Utils.getInstance().hideKeyboard(mEdtSearch);
            }
        }, translateAnimAnimationButton1.getDuration());
    }

    /**
     * Must run after onActivityCreated, since tabLayout is null before then. The badge is looked
     * up by id from the window's root view, so the first notiCountTV found there is used. For
     * example, 5 shows "5", and 0 or less hides the badge.
     */
    public void setTabCount(int chatCount){

        TextView tcCount = (TextView)tabLayout.getChildAt(0).getRootView().findViewById(R.id.notiCountTV);

        if (chatCount>0){
            tcCount.setVisibility(View.VISIBLE);
            tcCount.setText(chatCount + "");
        }

        else
            tcCount.setVisibility(View.GONE);



    }
}
