/*
 * Shows a preferences screen with three tabs ("show me", "hide me" and moments), each backed by a
 * page of a ViewPager that PreferencePagerAdapter fills with child fragments. onActivityCreated
 * binds the views, adds the tabs, sizes the adapter from the tab count and links tabs and pager in
 * both directions. Child pages report themselves through getVisibleFragment, and later click
 * events are forwarded to the last fragment that did so. The back arrow (imgLeft) is handled
 * locally by handing control to the host's back handling.
 */
package com.NorvoZa.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.PreferencePagerAdapter;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.listener.IVisibleFragment;
import com.NorvoZa.util.Utils;

public class PreferenceFragment extends Fragment implements IViewClick, IVisibleFragment {

    private NorvozaActivity parent;
    private TabLayout tabLayout;
    private ViewPager mPager;
    private TextView mTxtHeader;
    private LinearLayout mLinParent;
    private Button mBtnUpdatePref;

    private IViewClick onClick;
    private PreferencePagerAdapter preferencePagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This assumes the host is a NorvozaActivity, because the sliding menu, the fragment
        // manager and back handling are all reached through it.
        parent = (NorvozaActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_tab_layout_scrollable, null);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turned back on at every resume because other screens, such as the likes list, turn
        // sliding off in their own onResume.
        parent.slidingMenu.setSlidingEnabled(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        mTxtHeader = (TextView) GenericView.findViewById(getView(), R.id.txtHeader);
        tabLayout = (TabLayout) GenericView.findViewById(getView(), R.id.sliding_tabs);
        mPager = (ViewPager) GenericView.findViewById(getView(), R.id.viewpager);
        mLinParent = (LinearLayout) GenericView.findViewById(getView(), R.id.lin_parent);
        mBtnUpdatePref = (Button) GenericView.findViewById(getView(), R.id.btnUpdatePref);


        mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mBtnUpdatePref.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        Utils.getInstance().setupOutSideTouchHideKeyboard(mLinParent);

        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.str_show_me)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.str_hide_me)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.str_moments)));

        // Language id 1, which is also the fallback when none is stored, gets scrollable tabs
        // sized to their labels; any other id shares the width equally among the three tabs.
        if (PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID,1)==1) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // The page count comes from getTabCount(), so this must stay after the three addTab calls;
        // here it is 3.
        preferencePagerAdapter = new PreferencePagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        mPager.setAdapter(preferencePagerAdapter);
        // Swiping the pager moves the tab indicator, and the listener below moves the pager when a
        // tab is tapped, so the two always show the same position.
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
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
        // Must run after the tabs exist, because getTabView copies each tab's own text into its
        // custom view.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(getTabView(i));
        }

    }

    /**
     * Only the back arrow is handled here; any other view id falls through and does nothing.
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
        // Needs getVisibleFragment to have been called by a child page first, since onClick has no
        // other assignment.
        onClick.onClickEvent(v);
    }

    /**
     * Inflates a fresh tab layout with the font used elsewhere on this screen; position must be an
     * existing tab index, and the tabLayout field is only set once onActivityCreated has run.
     */
    public View getTabView(int position) {
        View tab = LayoutInflater.from(getActivity()).inflate(R.layout.item_custom_tab, null);
        TextView tv = (TextView) GenericView.findViewById(tab, R.id.custom_text);
        tv.setText(tabLayout.getTabAt(position).getText());
        tv.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        return tab;
    }

    @Override
    public void getVisibleFragment(Fragment fragment) {
        // The latest caller replaces any earlier one, and it must implement IViewClick or the cast
        // throws ClassCastException.
        onClick = (IViewClick) fragment;
    }
}
