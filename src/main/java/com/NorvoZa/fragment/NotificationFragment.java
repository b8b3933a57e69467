package com.NorvoZa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.util.Utils;

/**
 * 
 * This class shows all the Notification that means all the activity like
 * conversation, selfiecontest, public moment etc.
 * 
 */
public class NotificationFragment extends Fragment implements IViewClick {

	private NorvozaActivity parent;
	private TextView mTxtHeader;
	private TextView mTxtConversation;
	private TextView mTxtManageUser;
	private TextView mTxtSelfieContestNotification;
	private TextView mTxtPublicMomentNotification;
	private TextView mTxtSpecialOffers;
	private TextView mTxtGeneralNotification;
	private TextView mTxtMyGifts;
	private TextView mTxtConversationCount;
	private TextView mTxtSelfieContestNotificationCount;
	private TextView mTxtPublicMomentNotificationCount;
	private TextView mTxtSpecialOffersCount;
	private TextView mTxtGeneralNotificationCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a NorvozaActivity, or this cast throws. It is used for navigation and
		// for the sliding menu.
		parent = (NorvozaActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With a null root, the layout_ attributes on the layout's root view are not applied, and
		// the view is not attached here.
		View view = inflater.inflate(R.layout.frag_notification, null);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Swiping the side menu open is turned off while this screen is shown. Nothing in this
		// class turns it back on.
		parent.slidingMenu.setSlidingEnabled(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mTxtHeader = (TextView) GenericView.findViewById(getView(),
				R.id.txtHeader);
		mTxtConversation = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtConversation);
		mTxtManageUser = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtManageUserNotification);
		mTxtSelfieContestNotification = (TextView) GenericView.findViewById(
				getView(), R.id.tv_txtSelfieContestNotification);
		mTxtPublicMomentNotification = (TextView) GenericView.findViewById(
				getView(), R.id.tv_txtPublicMomentNotification);
		mTxtSpecialOffers = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtSpecialNotification);
		mTxtGeneralNotification = (TextView) GenericView.findViewById(
				getView(), R.id.tv_txtGeneralNotification);
		mTxtMyGifts = (TextView) GenericView.findViewById(getView(),
				R.id.tv_txtMyGifts);
		mTxtConversationCount = (TextView) GenericView.findViewById(getView(),
				R.id.conversationCountTV);
		mTxtSelfieContestNotificationCount = (TextView) GenericView
				.findViewById(getView(), R.id.selfiCountTV);
		mTxtPublicMomentNotificationCount = (TextView) GenericView.findViewById(
				getView(), R.id.publicMomentCountTV);
		mTxtSpecialOffersCount = (TextView) GenericView.findViewById(getView(),
				R.id.specialOfferCountTV);
		mTxtGeneralNotificationCount = (TextView) GenericView.findViewById(
				getView(), R.id.genralNotiCountTV);

		mTxtHeader.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtConversation.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtManageUser.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtSelfieContestNotification.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtPublicMomentNotification.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtSpecialOffers.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtGeneralNotification.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtMyGifts.setTypeface(BaseApplication.mTypefaceMap
				.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		// The badges reflect the counts LoginHelper holds when the view is built. Nothing here
		// updates them later, so they only change when setNotiCount is called again.
		setNotiCount();

	}

	/**
	 * Each badge shows only for a count above zero; zero or a negative count hides it. INVISIBLE
	 * rather than GONE keeps the badge's space, so the rows do not shift when counts change. The
	 * manage-user and gifts rows have no badge.
	 */
	public void setNotiCount() {

		if (LoginHelper.getInstance().getConversationnotif() > 0) {
			mTxtConversationCount.setText(String.valueOf(LoginHelper
					.getInstance().getConversationnotif()));
			mTxtConversationCount.setVisibility(View.VISIBLE);
		} else {
			mTxtConversationCount.setVisibility(View.INVISIBLE);
		}

		if (LoginHelper.getInstance().getSCNotification() > 0) {
			mTxtSelfieContestNotificationCount.setText(String
					.valueOf(LoginHelper.getInstance().getSCNotification()));
			mTxtSelfieContestNotificationCount.setVisibility(View.VISIBLE);
		} else {
			mTxtSelfieContestNotificationCount.setVisibility(View.INVISIBLE);
		}

		if (LoginHelper.getInstance().getPublicNotification() > 0) {
			mTxtPublicMomentNotificationCount.setText(String
					.valueOf(LoginHelper.getInstance().getPublicNotification()));
			mTxtPublicMomentNotificationCount.setVisibility(View.VISIBLE);
		} else {
			mTxtPublicMomentNotificationCount.setVisibility(View.INVISIBLE);
		}

		// The special offers badge shows the admin notification count.
		if (LoginHelper.getInstance().getAdminNotification() > 0) {
			mTxtSpecialOffersCount.setText(String.valueOf(LoginHelper
					.getInstance().getAdminNotification()));
			mTxtSpecialOffersCount.setVisibility(View.VISIBLE);
		} else {
			mTxtSpecialOffersCount.setVisibility(View.INVISIBLE);
		}

		if (LoginHelper.getInstance().getGeneralNotificaition() > 0) {
			mTxtGeneralNotificationCount.setText(String.valueOf(LoginHelper
					.getInstance().getGeneralNotificaition()));
			mTxtGeneralNotificationCount.setVisibility(View.VISIBLE);
		} else {
			mTxtGeneralNotificationCount.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClickEvent(View v) {

		/**
		 * Click Listener
		 */

		switch (v.getId()) {
		case R.id.imgLeft:
			parent.manageBackpressed();
			break;
		case R.id.tv_txtConversation:
			ConversationTabFragment tabFrag = new ConversationTabFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFromInner", true);
			tabFrag.setArguments(bundle);
			FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(
					tabFrag);
			parent.addFragment(navigationInfo, true);
			break;
		case R.id.tv_txtManageUserNotification:
			FragmentNavigationInfo muFrag = new FragmentNavigationInfo(
					new ManageUserFragment());
			parent.addFragment(muFrag, true);
			break;
		case R.id.tv_txtSelfieContestNotification:
			NotificationListFragment notificationFrag = new NotificationListFragment();
			Bundle scbundle = new Bundle();
			// selectedNotificationType picks the list that is shown: 1 is general, 2 is selfie
			// contest, 3 is public moment and 4 is special offers, matching the rows that open
			// them.
			scbundle.putInt("selectedNotificationType", 2);
			notificationFrag.setArguments(scbundle);
			FragmentNavigationInfo navInfo = new FragmentNavigationInfo(
					notificationFrag);
			parent.addFragment(navInfo, true);
			break;
		case R.id.tv_txtPublicMomentNotification:
			NotificationListFragment notificationFrag1 = new NotificationListFragment();
			Bundle pmbundle = new Bundle();
			pmbundle.putInt("selectedNotificationType", 3);
			notificationFrag1.setArguments(pmbundle);
			FragmentNavigationInfo navInfo1 = new FragmentNavigationInfo(
					notificationFrag1);
			parent.addFragment(navInfo1, true);
			break;
		case R.id.tv_txtGeneralNotification:
			NotificationListFragment notificationFrag3 = new NotificationListFragment();
			Bundle gnbundle = new Bundle();
			gnbundle.putInt("selectedNotificationType", 1);
			notificationFrag3.setArguments(gnbundle);
			FragmentNavigationInfo navInfo3 = new FragmentNavigationInfo(
					notificationFrag3);
			parent.addFragment(navInfo3, true);
			break;
		case R.id.tv_txtSpecialNotification:
			NotificationListFragment notificationFrag2 = new NotificationListFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putInt("selectedNotificationType", 4);
			notificationFrag2.setArguments(bundle2);
			FragmentNavigationInfo navInfo2 = new FragmentNavigationInfo(
					notificationFrag2);
			parent.addFragment(navInfo2, true);
			break;
		case R.id.tv_txtMyGifts:
			// Only the My Gifts row plays the click effect before navigating.
			Utils.getInstance().ButtonClickEffect(v);
			FragmentNavigationInfo navigationGift = new FragmentNavigationInfo(
					new MyReceivedGifts());
			parent.addFragment(navigationGift, true);
			break;
		}

	}

}
