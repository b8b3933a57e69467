/*
 * Hosts the received-gift screens as two tabs, regular gifts and mystery hongbao gifts, in a
 * ViewPager whose pages come from AdpMyReceivedGift through the child fragment manager. The
 * TabLayout and ViewPager are wired both ways, so swiping moves the tab indicator and tapping a
 * tab moves the pager. The search header's back icon animates the normal header back in, then
 * clears the search text, focus and keyboard. getResult passes activity results on to visible
 * child fragments, and getCurrentFragment exposes the adapter's current page.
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
import com.NorvoZa.adapter.AdpMyReceivedGift;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.listener.IVisibleFragment;
import com.NorvoZa.util.AnimationUtil;
import com.NorvoZa.util.Utils;

import java.util.List;

public class MyReceivedGifts extends BaseFragment implements IViewClick, IVisibleFragment {
    private NorvozaActivity parent;
    private TabLayout tabLayout;
    private ViewPager mPager;
    private AdpMyReceivedGift AdpMemberShipsPager;
    private TextView mTxtHeader;
    private EditText mEdtSearch;
    private ImageView mImgBackSearch;
    private RelativeLayout mRelativeHeader;
    private LinearLayout mLinearHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (NorvozaActivity) getActivity();
        // Changes the soft input mode of the activity's window, which applies to everything shown
        // in that window, not only this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_received_gift, null);
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Turns off the activity's sliding menu while this screen is resumed.
        parent.slidingMenu.setSlidingEnabled(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        mEdtSearch = (EditText) GenericView.findViewById(getView(), R.id.edtSearch);
        mRelativeHeader = (RelativeLayout) GenericView.findViewById(getView(), R.id.rlHeader);
        mLinearHeader = (LinearLayout) GenericView.findViewById(getView(), R.id.linHeaderSearch);
        tabLayout = (TabLayout) GenericView.findViewById(getView(), R.id.sliding_tabs);
        mPager = (ViewPager) GenericView.findViewById(getView(), R.id.viewpager);
        mTxtHeader = (TextView) GenericView.findViewById(getView(), R.id.txtHeader);

        mImgBackSearch = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgBackSearch);
        // Tab order matters: the adapter is created with the tab count, and tab positions are used
        // as pager page indexes.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.str_gifts_header)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.str_mystery_hongbao_gifts)));

        mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));


        //Adding adapter to pager
        AdpMemberShipsPager = new AdpMyReceivedGift(getChildFragmentManager(), tabLayout.getTabCount());

        // The adapter takes the child fragment manager and the two tabs added above, so its page
        // fragments belong to this fragment.
        mPager.setAdapter(AdpMemberShipsPager);

        // Swipes update the selected tab.
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Taps on a tab move the pager; the unselect and reselect overrides do nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                mPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Replaces each tab's default view with the custom layout from getTabView, which reads
            // the tab's text, so this must run after the tabs are added.
            tab.setCustomView(getTabView(i));
        }

        mImgBackSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the normal header again and hides the search bar before the animations
                // start.
                mRelativeHeader.setVisibility(View.VISIBLE);
                mLinearHeader.setVisibility(View.GONE);
                // Slides the normal header in from one full width to its left over 500 ms, easing
                // out; setFillAfter holds it at its end position.
                TranslateAnimation translateAnimAnimationButton1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                translateAnimAnimationButton1.setDuration(500);
                translateAnimAnimationButton1.setInterpolator(new DecelerateInterpolator(2f));
                translateAnimAnimationButton1.setFillAfter(true);

                // fade out animation header
                Animation fadeOut1 = new AlphaAnimation(1.0f, 0.0f);
                fadeOut1.setInterpolator(new AccelerateInterpolator());
                fadeOut1.setDuration(100);

                // fade in animation header
                Animation fadeIn1 = new AlphaAnimation(0.0f, 1.0f);
                fadeIn1.setInterpolator(new DecelerateInterpolator());
                // Starts 100 ms in, once the search bar's 100 ms fade-out is done, then runs for
                // 500 ms.
                fadeIn1.setStartOffset(100);
                fadeIn1.setDuration(500);
                AnimationUtil.startTogether(mRelativeHeader, false, fadeIn1, translateAnimAnimationButton1);
                mLinearHeader.startAnimation(fadeOut1);


                // Runs when the 500 ms slide ends: resets the search bar's animation, text and
                // focus, and hides the keyboard.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLinearHeader.clearAnimation();
                        mEdtSearch.setText("");
                        mEdtSearch.clearFocus();
                        Utils.getInstance().hideKeyboard(mEdtSearch);
                    }
                }, translateAnimAnimationButton1.getDuration());

            }
        });
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // The keyboard is hidden only for a search action with some text; the listener
                    // returns true for every action, so the editor's default handling is consumed.
                    if (mEdtSearch.getText().toString().length() > 0) {
                        Utils.getInstance().hideKeyboard(v);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Only the left header image is handled; it asks the activity to go back.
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
        onViewClick(v);
    }

    /**
     * Inflates the custom tab layout, copies in the tab's own text and font, and hides the
     * notification count.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_custom_tab, null);
        TextView tv = (TextView) GenericView.findViewById(v, R.id.custom_text);
        TextView mTVNotiCount = (TextView) GenericView.findViewById(v, R.id.notiCountTV);
        mTVNotiCount.setVisibility(View.GONE);
        tv.setText(tabLayout.getTabAt(position).getText());
        tv.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        return v;
    }

    @Override
    public void getVisibleFragment(Fragment visibleFragment) {

    }

    /**
     * Delivers an activity result to each child fragment that is attached, not being removed and
     * marked visible to the user; with no child fragments nothing happens.
     */
    public void getResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fragManager = getChildFragmentManager();
        if (fragManager != null) {
            final List<Fragment> fragments = fragManager.getFragments();

            if (fragments == null || fragments.size() == 0) {
                // no child fragments to deliver the result to
            } else {
                // deliver the result to the visible child fragments
                for (Fragment fragment : fragments) {
                    if (fragment != null && !fragment.isDetached() && !fragment.isRemoving() && fragment.getUserVisibleHint()) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    /**
     * Returns whatever the pager adapter records as its current fragment; this needs
     * onActivityCreated to have created the adapter first.
     */
    public Fragment getCurrentFragment() {
        return AdpMemberShipsPager.mCurrentFragment;
    }

}
