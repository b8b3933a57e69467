/*
 * Hosts a four-tab screen (liked, favourite, rejected, blocked) whose pages come from
 * ManageUserPagerAdapter, with TabLayout and ViewPager kept in step in both directions. A search
 * icon swaps the title header for an animated search bar. Pressing the keyboard's search action
 * sends the text to the current page's ManageUserProfileFragment with the matching ManageUser
 * type. Closing search clears the text and reloads that page with an empty query. Click events go
 * to whichever child was last registered through getVisibleFragment, so that call must come before
 * onClickEvent.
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
import com.NorvoZa.adapter.ManageUserPagerAdapter;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.ManageUser;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.listener.IVisibleFragment;
import com.NorvoZa.util.AnimationUtil;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ManageUserFragment extends Fragment implements IViewClick,
		IVisibleFragment {

	private TabLayout tabLayout;
	private ViewPager mPager;

	private NorvozaActivity parent;
	/**
	 * Set only by getVisibleFragment. onClickEvent forwards to it and throws NullPointerException
	 * while it is still null.
	 */
	private IViewClick onClick;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private RelativeLayout relParent, mRelativeHeader;
	private LinearLayout mLinearHeader;
	private TextView mTxtHeader;
	private ImageView mImgSearch, mImgBackSearch;
	private EditText mEdtSearch;
	private ManageUserPagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parent = (NorvozaActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_manage_user, null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Unlike GiftsMembershipFragment, this screen re-enables side-menu swiping when resumed.
		parent.slidingMenu.setSlidingEnabled(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		tabLayout = (TabLayout) GenericView.findViewById(getView(),
				R.id.sliding_tabs);
		mPager = (ViewPager) GenericView.findViewById(getView(),
				R.id.viewpager);
		// With four tabs, a limit of 4 covers every other page, so pages are retained while the
		// user moves between tabs.
		mPager.setOffscreenPageLimit(4);
		relParent = (RelativeLayout) GenericView.findViewById(getView(),
				R.id.relParent);
		mEdtSearch = (EditText) GenericView.findViewById(getView(),
				R.id.edtSearch);

		mRelativeHeader = (RelativeLayout) GenericView.findViewById(getView(),
				R.id.rlHeader);
		mLinearHeader = (LinearLayout) GenericView.findViewById(getView(),
				R.id.linHeaderSearch);
		mTxtHeader = (TextView) GenericView.findViewById(getView(),
				R.id.txtHeader);
		mImgSearch = (ImageView) GenericView.findViewById(getView(),
				R.id.iv_imgSearch);
		mImgBackSearch = (ImageView) GenericView.findViewById(getView(),
				R.id.iv_imgBackSearch);

		mTxtHeader.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mEdtSearch.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));

		// Tabs must be added before the adapter is built, because the adapter takes
		// tabLayout.getTabCount(), which is 4 only after these calls. This order also fixes the
		// page indexes that searchUserList switches on.
		tabLayout
				.addTab(tabLayout.newTab().setText(
						getResources().getString(R.string.str_liked)));
		tabLayout.addTab(tabLayout.newTab().setText(
				getResources().getString(R.string.str_favourite)));
		tabLayout.addTab(tabLayout.newTab().setText(
				getResources().getString(R.string.str_rejected)));
		tabLayout.addTab(tabLayout.newTab().setText(
				getResources().getString(R.string.str_blocked)));

		pagerAdapter = new ManageUserPagerAdapter(getChildFragmentManager(),
				tabLayout.getTabCount(), fragments);
		mPager.setAdapter(pagerAdapter);
		
		// Swiping the pager selects the matching tab; the listener below does the reverse.
		mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
				tabLayout));
		Utils.getInstance().setupOutSideTouchHideKeyboard(relParent);
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		// onTabSelected moves the pager and, if the search bar is open, closes it through
		// hideSearch. Once the 500 ms close animation ends, that reloads the newly selected page
		// with an empty query.
		tabLayout
				.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(
						mPager) {

					@Override
					public void onTabUnselected(TabLayout.Tab tab) {
					}

					@Override
					public void onTabSelected(TabLayout.Tab tab) {
						super.onTabSelected(tab);
						mPager.setCurrentItem(tab.getPosition());
						if (mLinearHeader.getVisibility() == View.VISIBLE)
							hideSearch();
					}

					@Override
					public void onTabReselected(TabLayout.Tab tab) {
					}
				});

		// Custom views are attached only after all tabs exist, because getTabView reads each tab's
		// text by position.
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			tab.setCustomView(getTabView(i));
		}

		mImgSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On opening search, the header slides left by its own width over 500 ms while
				// fading out. The search bar fades in from 250 ms to 750 ms.
				mRelativeHeader.setVisibility(View.GONE);
				mLinearHeader.setVisibility(View.VISIBLE);

				TranslateAnimation translateAnimAnimationButton = new TranslateAnimation(
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
						TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
				translateAnimAnimationButton.setDuration(500);
				translateAnimAnimationButton
						.setInterpolator(new DecelerateInterpolator(2.0f));
				translateAnimAnimationButton.setFillAfter(true);
				Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
				fadeOut.setInterpolator(new AccelerateInterpolator());
				fadeOut.setDuration(500);

				Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
				fadeIn.setInterpolator(new DecelerateInterpolator());
				fadeIn.setStartOffset(250);
				fadeIn.setDuration(500);
				AnimationUtil.startTogether(mRelativeHeader, true, fadeOut, translateAnimAnimationButton);
				mLinearHeader.startAnimation(fadeIn);

				// Runs when the 500 ms slide ends: it clears the header's fill-after transform,
				// focuses the search field and raises the keyboard.
				new Handler().postDelayed(new Runnable() {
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

		mEdtSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the search action with non-empty text starts a search. Returning
						// true consumes every editor action, including the ones ignored here.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							if (mEdtSearch.getText().toString().length() > 0) {
								Utils.getInstance().hideKeyboard(v);
								searchUserList(mEdtSearch.getText().toString());
							}
						}
						return true;
					}
				});
	}

	/**
	 * Inflates the shared tab layout, hides its count badge and copies the tab's text. position
	 * must be an existing tab index.
	 */
	public View getTabView(int position) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_custom_tab, null);
		TextView tv = (TextView) GenericView.findViewById(v,
				R.id.custom_text);
		TextView mTxtNotiCount = (TextView) GenericView.findViewById(v,
				R.id.notiCountTV);
		mTxtNotiCount.setVisibility(View.GONE);
		tv.setText(tabLayout.getTabAt(position).getText());
		tv.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		return v;
	}

	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.imgLeft:
			parent.manageBackpressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClickEvent(View v) {
		onClick.onClickEvent(v);
	}

	@Override
	public void getVisibleFragment(Fragment fragment) {
		// Throws ClassCastException if the fragment does not implement IViewClick.
		this.onClick = (IViewClick) fragment;
	}

	/**
	 * Returns the first non-null child fragment that is currently visible, or null when none is.
	 */
	public Fragment getVisibleChildFragment() {
		Fragment visibleFragment = null;
		FragmentManager fragmentManager = getChildFragmentManager();
		List<Fragment> fragments = fragmentManager.getFragments();
		for (Fragment fragment : fragments) {
			if (fragment != null && fragment.isVisible()) {
				visibleFragment = fragment;
				break;
			}
		}
		return visibleFragment;
	}
	
	private void searchUserList(String search) {
		
		getVisibleChildFragment();
		Debug.trace("Current Pager Item:"+mPager.getCurrentItem());
		// The page index selects both the list entry and the user type: 0 liked, 1 favourite, 2
		// rejected, 3 blocked. Any other index does nothing. Each cast requires that list entry to
		// be a ManageUserProfileFragment.
		switch (mPager.getCurrentItem()) {
		case 0:
			/* Liked Fragment */
			((ManageUserProfileFragment)ManageUserPagerAdapter.getFragmentsList().get(0)).getManageUserList(search, ManageUser.LIKED.getUserType());
			break;
		case 1:
			/* Favourite Fragment */
			((ManageUserProfileFragment)ManageUserPagerAdapter.getFragmentsList().get(1)).getManageUserList(search, ManageUser.FAVOURITE.getUserType());
			break;
		case 2:
			/* Rejected Fragment */
			((ManageUserProfileFragment)ManageUserPagerAdapter.getFragmentsList().get(2)).getManageUserList(search, ManageUser.REJECTED.getUserType());
			break;
		case 3:
			/* Blocked Fragment */
			((ManageUserProfileFragment)ManageUserPagerAdapter.getFragmentsList().get(3)).getManageUserList(search, ManageUser.BLOCKED.getUserType());
			break;

		default:
			break;
		}
		
	}

	/**
	 * Reverses the open animation: the search bar fades out in 100 ms while the header slides back
	 * from the left and fades in from 100 ms to 600 ms.
	 */
	private void hideSearch() {

		mRelativeHeader.setVisibility(View.VISIBLE);
		mLinearHeader.setVisibility(View.GONE);
		TranslateAnimation translateAnimAnimationButton = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		translateAnimAnimationButton.setDuration(500);
		translateAnimAnimationButton
				.setInterpolator(new DecelerateInterpolator(2.0f));
		translateAnimAnimationButton.setFillAfter(true);

		Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(100);

		Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setStartOffset(100);
		fadeIn.setDuration(500);

		AnimationUtil.startTogether(mRelativeHeader, true, fadeIn, translateAnimAnimationButton);
		mLinearHeader.startAnimation(fadeOut);
		// After 500 ms the search field is emptied and searchUserList("") reloads the current page
		// unfiltered, then the keyboard is hidden.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mLinearHeader.clearAnimation();
				mEdtSearch.setText("");
				mEdtSearch.clearFocus();
				
				searchUserList("");
				Utils.getInstance().hideKeyboard(mEdtSearch);
			}
		}, translateAnimAnimationButton.getDuration());

	}
}
