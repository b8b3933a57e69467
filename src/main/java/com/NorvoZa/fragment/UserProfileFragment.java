/*
 * Shows another member's profile and lets the signed-in user like or dislike them, chat, send a
 * gift, open their moments, favourite, block or report them. The viewed user's id and first name
 * come from the fragment arguments. onActivityCreated binds the views, then either posts a details
 * request or, if details are already held, renders them. Every server call goes through RestClient
 * with this fragment as the RequestListener, and onComplete dispatches on the RequestCode: details
 * fill the screen through setUserDetails, and a like or dislike result starts a chain of
 * animations that can end in the full-screen match view. Most actions read mDetails and do nothing
 * until it has arrived; onPause and onResume cancel and re-send a pending details request.
 */
package com.NorvoZa.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.GalleryPagerAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.CircleImageView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.LikeDislike;
import com.NorvoZa.enumeration.MemberShipType;
import com.NorvoZa.flowLayout.FlowLayout;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.indicator.CirclePageIndicator;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.model.CustomerDetails;
import com.NorvoZa.model.GalleryList_1;
import com.NorvoZa.model.Options;
import com.NorvoZa.model.ResultLike;
import com.NorvoZa.parallaxscrolllib.AnimatorBuilder;
import com.NorvoZa.parallaxscrolllib.HeaderStikkyAnimator;
import com.NorvoZa.parallaxscrolllib.StikkyHeaderBuilder;
import com.NorvoZa.util.AnimationUtil;
import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.PuffOutAnimation;
import com.NorvoZa.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileFragment extends Fragment implements IViewClick, RequestListener {

	/**
	 * Host activity, cast in onCreate and used for navigation, the sliding menu and the
	 * visible-fragment check; hosting this fragment in any other activity fails with a
	 * ClassCastException.
	 */
	private NorvozaActivity parent;
	private TextView mTxtUserInfo,
			mTxtDesc, mTxtMoments, mTxtSendGift, mTxtChat, mTxtMore, mTxtAboutMe, mTxtAskMe,
			mTxtMyInterest, mTxtAskMeActivity, mTxtAskMeInterest, mTxtMyAct, mTxtLookingForText,
			mTxtLookingFor, mTxtCityText, mTxtCity, mTxtEducationText, mTxtEducation, mTxtIncomeText,
			mTxtIncome, mTxtHeightText, mTxtHeight, mTxtWeightText, mTxtWeight, mTxtAnimalText, mTxtAnimal,
			mTxtZodiacText, mTxtZodiac, mTxtHeader,mTxtChatMatchFound,mTxtHome,mTxtMatchFound;
	private ScrollView mProfileScroll;
	private FlowLayout mFlowLayoutActivity, mFlowLayoutInterest;
	/**
	 * Set by the like or unlike tap just before likeDislike() runs, and read again in onComplete
	 * and its animation callbacks to choose the like or the dislike branch.
	 */
	private LikeDislike likeDislikeType;
	/**
	 * Id of the profile being viewed, taken from the "userId" argument; it is sent as the target
	 * of the favourite, block, report, gift and details requests.
	 */
	private int userID;
	private ImageView mImgZodiac, mImgChinese, mImgMembership, mImagePuf,mImgLike, mImgUnlike,mIvMatchLogo,
			mIvTickLeft,mIvTickRight;
	private FrameLayout frameLayout;
	private FrameLayout.LayoutParams fp;
	private PuffOutAnimation puffOutAnimation;
	/**
	 * Null until the details response is stored; click handlers, showMoreDialog and the API
	 * helpers check it before reading flags such as block, favourite or like status.
	 */
	private CustomerDetails mDetails;
	private GalleryPagerAdapter galleryPagerAdapter;
	private ViewPager mPager;
	private CirclePageIndicator pageIndicator;
	/**
	 * Photo URL passed to the chat screen; it is set from the gallery only when an entry is
	 * flagged as the profile photo, so it can stay null.
	 */
	private String profilePic;
	private View mainView;
	private DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Result of the last like request, cast from the response when the like animation ends; the
	 * match view's chat button reads it.
	 */
	private ResultLike resultLike;
	/**
	 * Starts empty and takes the matched user's photo URL in setUpMatchLayout, so a chat opened
	 * from the match view can pass it on.
	 */
	private String receiverPhoto = "",userName;
	private RelativeLayout mRelative;
	private CircleImageView mImgMatchLeft,mImgMatchRight;
	/**
	 * Screen width and height from Utils, read in setUpMatchLayout to size both match photos.
	 */
	private int[] screenWH;
	View mLayoutMatchFound;
	/**
	 * True when onPause cancelled the details request before any details were stored.
	 */
	private boolean isDetailsRequestDropped;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored once here because later callbacks call methods that only NorvozaActivity has.
		parent = (NorvozaActivity) getActivity();
		// Arguments must contain "userId" and "firstName"; a fragment created without arguments
		// fails here with a NullPointerException.
		userID = getArguments().getInt("userId");
		userName = getArguments().getString("firstName");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so the root layout params from the XML are not applied; the
		// view is kept in mainView because setUserDetails passes it to StikkyHeaderBuilder.
		mainView = inflater.inflate(R.layout.frag_user_profile, null);
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return mainView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The sliding menu is turned off while this profile is shown, so horizontal gestures stay
		// with the gallery pager.
		parent.slidingMenu.setSlidingEnabled(false);
		// Sends the details request again if a pause dropped it before the details arrived.
		if (isDetailsRequestDropped && mDetails == null) {
			isDetailsRequestDropped = false;
			getCustomerDetails();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pending requests are cancelled by the RequestCode name used as the tag; only the details
		// request is named here, so like, favourite, block and report requests are not cancelled.
		BaseApplication.getInstance().cancelPendingRequests(RequestCode.getCustomerDetails.name());
		// When details are already stored the flag stays false, so onResume does not fetch them a
		// second time.
		isDetailsRequestDropped = (mDetails == null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// ------------------ Initialization of globals views -------------------- //

		mProfileScroll = GenericView.findViewById(getView(),
				R.id.profileScroll);

		frameLayout = GenericView.findViewById(getView(), R.id.header);
		mPager = GenericView.findViewById(getView(), R.id.mPager);
		pageIndicator = GenericView.findViewById(getView(), R.id.indicator);
		// Sets the size of the gallery page dots.
		pageIndicator.setRadius(10);
		mTxtHeader = GenericView.findViewById(getView(), R.id.txtHeader);
		mImgMembership = GenericView.findViewById(getView(), R.id.iv_imgMembershipType);
		mTxtSendGift = GenericView.findViewById(getView(), R.id.tv_txtGift);
		mTxtChat = GenericView.findViewById(getView(), R.id.tv_txtChat);
		mTxtMoments = GenericView.findViewById(getView(), R.id.tv_txtMoments);
		mTxtMore = GenericView.findViewById(getView(), R.id.tv_txtMore);
		mTxtAboutMe = GenericView.findViewById(getView(), R.id.tv_txtAboutMe);
		mTxtAskMe = GenericView.findViewById(getView(), R.id.tv_txtAskMe);
		mTxtMyInterest = GenericView.findViewById(getView(), R.id.tv_txtMyInterest);
		mTxtMyAct = GenericView.findViewById(getView(), R.id.tv_txtMyAct);
		mTxtLookingForText = GenericView.findViewById(getView(), R.id.tv_txtLookingForText);
		mTxtLookingFor = GenericView.findViewById(getView(), R.id.tv_txtLookingFor);
		mTxtCityText = GenericView.findViewById(getView(), R.id.tv_txtCityText);
		mTxtCity = GenericView.findViewById(getView(), R.id.tv_txtCity);
		mTxtEducationText = GenericView.findViewById(getView(), R.id.tv_txtEducationText);
		mTxtEducation = GenericView.findViewById(getView(), R.id.tv_txtEducation);
		mTxtIncomeText = GenericView.findViewById(getView(), R.id.tv_txtIncomeText);
		mTxtIncome = GenericView.findViewById(getView(), R.id.tv_txtIncome);
		mTxtAskMeActivity = GenericView.findViewById(getView(), R.id.tv_txtAskMeActivity);
		mTxtAskMeInterest = GenericView.findViewById(getView(), R.id.tv_txtAskMeInterest);
		mImagePuf = GenericView.findViewById(getView(), R.id.iv_imagePuf);
		mImgLike = GenericView.findViewById(getView(), R.id.iv_imgLike);
		mImgUnlike = GenericView.findViewById(getView(), R.id.iv_imgUnlike);
		mTxtWeightText = GenericView.findViewById(getView(), R.id.tv_txtWeightText);
		mTxtWeight = GenericView.findViewById(getView(), R.id.tv_txtWeight);
		mTxtHeightText = GenericView.findViewById(getView(), R.id.tv_txtHeightText);
		mTxtHeight = GenericView.findViewById(getView(), R.id.tv_txtHeight);
		mTxtAnimalText = GenericView.findViewById(getView(), R.id.tv_txtChineseText);
		mTxtAnimal = GenericView.findViewById(getView(), R.id.tv_txtChinese);
		mImgChinese = GenericView.findViewById(getView(), R.id.iv_imgChinese);
		mImgZodiac = GenericView.findViewById(getView(), R.id.iv_imgZodiac);
		mTxtZodiacText = GenericView.findViewById(getView(), R.id.tv_txtZodiacText);
		mTxtZodiac = GenericView.findViewById(getView(), R.id.tv_txtZodiac);
		mFlowLayoutInterest = GenericView.findViewById(getView(), R.id.flowLayoutInterest);
		mFlowLayoutActivity = GenericView.findViewById(getView(), R.id.flowLayoutActivity);
		mTxtUserInfo = GenericView.findViewById(getView(), R.id.tv_txtUserInfo);
		mTxtDesc = GenericView.findViewById(getView(), R.id.tv_txtDesc);
		mRelative = GenericView.findViewById(getView(), R.id.rl_relative);

		// Set custom font
		mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtUserInfo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtSendGift.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtChat.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtMoments.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtMore.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtAboutMe.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtAskMe.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtMyInterest.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtMyAct.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtAskMeActivity.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtAskMeInterest.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtLookingForText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtLookingFor.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtCityText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtCity.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtEducationText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtEducation.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtIncomeText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtIncome.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtWeightText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtWeight.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtHeightText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtHeight.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtAnimalText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtAnimal.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtZodiacText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtZodiac.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtDesc.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

		// ------------ Set UI Values -------------//

		mTxtHeader.setText(userName);

		// Screen size, used to size the match images
		screenWH = Utils.getInstance().getScreenWidthHeight();

		// MatchFound Full screen View
		mLayoutMatchFound = GenericView.findViewById(getView(), R.id.layout_matchFound);
		mTxtMatchFound = GenericView.findViewById(getView(), R.id.tv_txtMatchFound);
		mIvMatchLogo = GenericView.findViewById(getView(), R.id.iv_matchLogo);
		mImgMatchLeft = GenericView.findViewById(getView(), R.id.iv_imgMatchLeft);
		mImgMatchRight = GenericView.findViewById(getView(), R.id.iv_imgMatchRight);
		mIvTickLeft = GenericView.findViewById(getView(), R.id.iv_tickLeft);
		mIvTickRight = GenericView.findViewById(getView(), R.id.iv_tickRight);
		mTxtChatMatchFound = GenericView.findViewById(getView(), R.id.tv_txtChatMatchFound);
		mTxtHome = GenericView.findViewById(getView(), R.id.tv_txtHome);
		mTxtHome.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtChatMatchFound.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtMatchFound.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

		/*Set initial Visibility*/

		mIvMatchLogo.setVisibility(View.GONE);
		mTxtMatchFound.setVisibility(View.GONE);
		mImgMatchLeft.setVisibility(View.GONE);
		mImgMatchRight.setVisibility(View.GONE);
		mIvTickRight.setVisibility(View.GONE);
		mIvTickLeft.setVisibility(View.GONE);
		mTxtChatMatchFound.setVisibility(View.GONE);
		mTxtHome.setVisibility(View.GONE);

		
		// For Header Image View and Parallex effect
		int[] screenWH = Utils.getInstance().getScreenWidthHeight();
		// Example: a screen height of 1920 gives headerHeight 480 and a header of 1920 - 480 =
		// 1440 pixels.
		int headerHeight = (screenWH[1] / 4);

		// Header takes three quarters of the screen height
		int actionBarHeight = screenWH[1] - headerHeight;

		// Only the header frame is resized; the parallax pager inside it fills this height.
		fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, actionBarHeight);
		//Set Height
		frameLayout.setLayoutParams(fp);

		// If Details is Null then call Api
		if(mDetails == null){
			getCustomerDetails(); // Get User profile Details
		}else{
			setUserDetails();
		}
	}

	@Override
	public void onClickEvent(View v) {
		// Called through IViewClick with the tapped view; ids with no case here are ignored.
		switch (v.getId()) {
			case R.id.imgLeft:
				parent.manageBackpressed();
				break;
			// Hides the shared CustomDialog, then opens GiftsMembershipFragment for this user with
			// the same argument key as the gift tab.
			case R.id.btnYes: {
				CustomDialog.getInstance().hide();
				GiftsMembershipFragment giftmembershipFragment = new GiftsMembershipFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("giftReceiverID", userID);
				giftmembershipFragment.setArguments(bundle);
				FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(giftmembershipFragment);
				parent.addFragment(navigationInfo, true);
				break;
			}
			case R.id.tv_txtMoments:
				// Checks run in this order: a block by me offers to unblock, a block by them only
				// informs, otherwise moment visibility decides. Taps before mDetails is loaded do
				// nothing. In the server message, ##USERNAME## is replaced with the first name.
				if (mDetails == null) {
					break;
				}
				if (mDetails.isBlock()) {
					showUnBlockDialog("" + mDetails.getBlockMomentMessage().replace("##USERNAME##", mDetails.getFirstName()), getResources().getString(R.string.str_unBlock));
				} else if (mDetails.isUserBlockedMe()) {
					CustomDialog.getInstance().showAlertSingleButton(getActivity(), "" + mDetails.getBlockMomentMessage().replace("##USERNAME##", mDetails.getFirstName()), getResources().getString(R.string.str_btnOk));
				} else {
					// When moments are visible, OtherMomentFragment opens with momentID 0 and
					// isAllMoment true, so the whole list is shown rather than one moment.
					if (mDetails.isShowMoment()) {
						OtherMomentFragment otherMomentFragment = new OtherMomentFragment();
						Bundle bundle1 = new Bundle();
						bundle1.putInt("momentID", 0);
						bundle1.putInt("userId", mDetails.getCustomerId());
						bundle1.putString("firstName", mDetails.getFirstName());
						bundle1.putBoolean("isAllMoment", true);
						otherMomentFragment.setArguments(bundle1);
						FragmentNavigationInfo mFInfo = new FragmentNavigationInfo(otherMomentFragment);
						parent.addFragment(mFInfo, true);
					} else {
						//With Custom button layout
						CustomDialog.getInstance().showAlert(getActivity(), setMomentText(), getResources().getString(R.string.str_send_gift));
					}
				}
				break;
			case R.id.tv_txtHome:
				startFadeOutAnimation();
				break;
			case R.id.iv_imgLike:
				// Taps before the details arrive are ignored, because likeDislike() reads the
				// customer id from mDetails.
				if (mDetails != null) {
					likeDislikeType = LikeDislike.LIKE;
					likeDislike();
				}
				break;
			case R.id.iv_imgUnlike:
				if (mDetails != null) {
					likeDislikeType = LikeDislike.DISLIKE;
					likeDislike();
				}
				break;
			// The dots icon and the More tab open the same options dialog.
			case R.id.iv_imgDots:
				showMoreDialog();
				break;
			// Unlike chat and moments, the gift tab needs no loaded details; it only uses userID
			// from the arguments.
			case R.id.tv_txtGift:
				GiftsMembershipFragment giftmembershipFragment1 = new GiftsMembershipFragment();
				Bundle bundle1 = new Bundle();
				bundle1.putInt("giftReceiverID", userID);
				giftmembershipFragment1.setArguments(bundle1);
				FragmentNavigationInfo navigationInfo1 = new FragmentNavigationInfo(giftmembershipFragment1);
				parent.addFragment(navigationInfo1, true);
				break;
			case R.id.tv_txtChat:
				if (mDetails != null) {
					if (mDetails.isBlock()) {
						showUnBlockDialog("" + mDetails.getBlockReceiverMessage().replace("##USERNAME##", mDetails.getFirstName()), getResources().getString(R.string.str_unBlock));
					} else {
						// Chat opens only when isLikedByUser is true; otherwise a dialog built by
						// setChatText is shown with a send-gift button.
						if (mDetails.isLikedByUser()) {
							if (!mDetails.getGalleryList().isEmpty()) {
								// Every gallery entry is checked, so when several are flagged as
								// the profile photo the last one wins; with none flagged,
								// profilePic keeps its previous value.
								for (int i = 0; i < mDetails.getGalleryList().size(); i++) {
									if (((GalleryList_1) mDetails.getGalleryList().get(i)).isProfilePhoto()) {
										profilePic = ((GalleryList_1) mDetails.getGalleryList().get(i)).getPhoto();
									}
								}
							}
							ChatFragment profileFragment = new ChatFragment();
							Bundle bundle2 = new Bundle();
							bundle2.putInt("ReceiverId", mDetails.getCustomerId());
							bundle2.putString("ReceiverPhoto", profilePic);
							bundle2.putString("ReceiverName", mDetails.getFirstName());
							profileFragment.setArguments(bundle2);
							FragmentNavigationInfo navigationInfo2 = new FragmentNavigationInfo(profileFragment);
							parent.addFragment(navigationInfo2, true);
						} else {
							//With Custom button layout
							CustomDialog.getInstance().showAlert(getActivity(), setChatText(), getResources().getString(R.string.str_send_gift));
						}
					}
				}
				break;
			case R.id.tv_txtMore:
				showMoreDialog();
				break;
			case R.id.tv_txtChatMatchFound:
				// resultLike is set when the like animation ends, before setUpMatchLayout shows
				// this button, so it is present by the time the button can be tapped.
				if(resultLike.getCustomerDetails().isLikedByUser()) {
					ChatFragment chatFrag = new ChatFragment();
					Bundle b = new Bundle();
					b.putInt("ReceiverId", resultLike.getCustomerDetails().getCustomerId());
					b.putString("ReceiverPhoto", receiverPhoto);
					b.putString("ReceiverName", mDetails.getFirstName());
					chatFrag.setArguments(b);
					FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(chatFrag);
					parent.addFragment(navigationInfo, true);
					// The match parts are made invisible before the chat screen is added on top.
					setCompVisibility(false);
				} else {
					// When the match result says chatting is not allowed, the server's chat error
					// message is shown as a toast.
					ToastHelper.displayCustomToast(resultLike.getChatErrorMessage());
				}
				break;
		}
	}

	/**
	 * Header animator for StikkyHeaderBuilder that moves the gallery pager with vertical parallax
	 * as the profile scrolls.
	 */
	private class ParallaxStikkyAnimator extends HeaderStikkyAnimator {

		@Override
		public AnimatorBuilder getAnimatorBuilder() {

			// Only mPager is moved, so the rest of the header frame stays fixed while the pager
			// lags behind the scroll.
			return AnimatorBuilder.create().applyVerticalParallax(mPager);

		}

		@Override
		public void onScroll(int scrolledY) {
			// Only forwards to the base class; kept as the place to react to the scroll offset.
			super.onScroll(scrolledY);
		}
	}

	/**
	 * Add to favourite API
	 */
	private void addToFavourite() {
		// The request body depends on the current favourite flag, so nothing is sent until details
		// are loaded.
		if (mDetails == null) {
			return;
		}
		try {
			JSONObject params = new JSONObject();
			params.put("favoriteBy", LoginHelper.getInstance().getCustomerId());
			params.put("favoriteTo", userID);
			// Sends the opposite of the current state; for example, isFavourite true sends 0, and
			// onComplete then sets the local flag to false.
			params.put("favorite", mDetails.isFavourite() ? 0 : 1); //0 for unfavorite; 1 for favorite
			params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));

			RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.addToFavourite.getUrl(), params, UserProfileFragment.this, RequestCode.addToFavourite, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Add to Block API
	 */
	private void addToBlock() {
		if (mDetails == null) {
			return;
		}
		try {
			JSONObject params = new JSONObject();
			params.put("blockedBy", LoginHelper.getInstance().getCustomerId());
			params.put("blockedTo", userID);
			// Works like the favourite toggle: a blocked user sends 0, and onComplete flips the
			// local flag.
			params.put("block", mDetails.isBlock() ? 0 : 1);  //0 for unblock; 1 for block
			params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));

			RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.addToBlock.getUrl(), params, UserProfileFragment.this, RequestCode.addToBlock, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like dislike API
	 */
	private void likeDislike() {
		// Disables both like buttons until the animation chain or onException enables them again,
		// so a second tap cannot send a second request.
		setLockOnLikeDisLike(false);
		try {
			JSONObject params = new JSONObject();
			params.put("likeBy", String.valueOf(LoginHelper.getInstance().getCustomerId()));
			params.put("likeTo", mDetails.getCustomerId());
			// getType() of the chosen LikeDislike value goes to the server and is compared again
			// in onComplete.
			params.put("performOperation", likeDislikeType.getType());
			params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
			params.put("gender", LoginHelper.getInstance().getGender());

			RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.likeDislike.getUrl(), params, UserProfileFragment.this, RequestCode.likeDislike, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Customer details API
	 */
	private void getCustomerDetails() {
		try {
			JSONObject params = new JSONObject();
			// customerId is the signed-in user, while userId is the profile being viewed.
			params.put("customerId", LoginHelper.getInstance().getCustomerId());
			params.put("gender", LoginHelper.getInstance().getGender());
			params.put("userId", userID);
			params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
			RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getSearchCustomerDetails.getUrl(), params, UserProfileFragment.this, RequestCode.getCustomerDetails, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * RESPONSE
	 *
	 * @param requestCode
	 * refrence of RequestCode for identify the request for response
	 * @param object
	 * response i.e object of pojo class
	 */

	@Override
	public void onComplete(final RequestCode requestCode, final Object object) {
		String responseReportUser = "";
		switch (requestCode) {
			case getCustomerDetails: // Listening for search details
				// The details are stored only when this fragment is the visible one; a response
				// that arrives while another screen is on top is dropped and mDetails stays null.
				if (parent.getVisibleFragment() instanceof UserProfileFragment) {
					mDetails = (CustomerDetails) object;
					setUserDetails();
				}
				break;
			case likeDislike: // Listening for like dislike
				// Puff out animation on image
				final Object obj  =  object;
				// The large puff icon shows the chosen action before the small buttons are
				// swapped.
				mImagePuf.setVisibility(View.VISIBLE);
				puffOutAnimation = new PuffOutAnimation(mImagePuf);
				if (likeDislikeType.getType() == LikeDislike.LIKE.getType()) {
					mImagePuf.setImageResource(R.mipmap.ic_like_big);
					// The new like status is written into mDetails right away, so setUserDetails
					// shows the same buttons if the view is rebuilt.
					mDetails.setLikeStatus(LikeDislike.LIKE.getType());
				} else {
					mImagePuf.setImageResource(R.mipmap.ic_unlike_big);
					mDetails.setLikeStatus(LikeDislike.DISLIKE.getType());
				}
				puffOutAnimation.animate();
				puffOutAnimation.setListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}

					@Override
					public void onAnimationRepeat(Animation animation) {}

					// Runs when the puff ends: the chosen button shrinks out and the opposite one
					// grows in if it was hidden, so after a like only unlike is left, and after a
					// dislike only like is left.
					@Override
					public void onAnimationEnd(Animation animation) {
						//Liked User
						if (likeDislikeType.getType() == LikeDislike.LIKE.getType()) {
							// After a dislike the unlike button was GONE; it is made visible
							// before its grow animation so the user can change their mind.
							if (mImgUnlike.getVisibility() == View.GONE) {
								mImgUnlike.setVisibility(View.VISIBLE);
								Animation anim = AnimationUtil.scaleAnimation(550, 0, 1, 0, 1);
								anim.setInterpolator(new DecelerateInterpolator(2f));
								mImgUnlike.startAnimation(anim);
								anim.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {}

									@Override
									public void onAnimationEnd(Animation animation) {
										setLockOnLikeDisLike(true);
									}

									@Override
									public void onAnimationRepeat(Animation animation) {}
								});
							}
							Animation anim = AnimationUtil.scaleAnimation(550, 1, 0, 1, 0);
							anim.setInterpolator(new DecelerateInterpolator(2f));
							mImgLike.startAnimation(anim);
							anim.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {}

								@Override
								public void onAnimationEnd(Animation animation) {
									// GONE only after the shrink ends, so the animation can play
									// before the view leaves the layout.
									mImgLike.setVisibility(View.GONE);
									setLockOnLikeDisLike(true);
									// Show Match Found screen
									resultLike =  (ResultLike) obj;
									// A customer id of 0 in the result's details means no match,
									// so the match view is shown only for a non-zero id.
									if (resultLike.getCustomerDetails().getCustomerId() != 0) {
										setUpMatchLayout();
									}
								}

								@Override
								public void onAnimationRepeat(Animation animation) {}
							});
						} else { //Unliked user
							// Mirrors the like branch: the hidden like button is made visible and
							// grown in.
							if (mImgLike.getVisibility() == View.GONE) {
								mImgLike.setVisibility(View.VISIBLE);
								Animation anim = AnimationUtil.scaleAnimation(550, 0, 1, 0, 1);
								anim.setInterpolator(new DecelerateInterpolator(2f));
								mImgLike.startAnimation(anim);
								anim.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {}

									@Override
									public void onAnimationEnd(Animation animation) {
										setLockOnLikeDisLike(true);
									}

									@Override
									public void onAnimationRepeat(Animation animation) {}
								});
							}
							Animation anim = AnimationUtil.scaleAnimation(550, 1, 0, 1, 0);
							anim.setInterpolator(new DecelerateInterpolator(2f));
							mImgUnlike.startAnimation(anim);
							anim.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {}

								@Override
								public void onAnimationEnd(Animation animation) {
									mImgUnlike.setVisibility(View.GONE);
									setLockOnLikeDisLike(true);
									// A dislike leaves this profile through the activity's back
									// handling once the unlike button has shrunk out.
									parent.onBackPressed();
								}

								@Override
								public void onAnimationRepeat(Animation animation) {}
							});
						}
					}
				});
				break;
			case addToFavourite:
				String response = (String) object;
				// The flag is flipped locally when the request completes; the response string
				// itself is not read.
				mDetails.setIsFavourite(mDetails.isFavourite() ? false : true);
				break;
			case addToBlock:
				String responseAddBlock = (String) object;
				// Same local toggle as the favourite case, used by showMoreDialog and the moments
				// and chat checks.
				mDetails.setIsBlock(mDetails.isBlock() ? false : true);
				break;
			case reportUser:
				responseReportUser = (String)object;
				try {
					// The report response is parsed as JSON, and its "message" field is shown; a
					// body without that field ends in the JSONException handler and no alert
					// appears.
					JSONObject jsonObject = new JSONObject(responseReportUser);
					String message = jsonObject.getString("message");
					CustomDialog.getInstance().showSuccessfullyAlert(getActivity(),message);
					Handler handler = new Handler();
					// The Handler runs on the looper of the thread that created it and hides the
					// success alert after 2100 ms.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							CustomDialog.getInstance().hide();
						}
					}, 2100);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	// ------------------ Exception Found --------------------------- //

	@Override
	public void onException(String error, String errorCode, RequestCode requestCode) {
		// Only like and dislike failures are handled here: the buttons are enabled again and the
		// error is shown. Failures for the other request codes get no handling in this method.
		switch (requestCode) {
			case likeDislike:
				setLockOnLikeDisLike(true);
				ToastHelper.displayCustomToast(error);
				break;
		}
	}

	// -------------------- Flow Layout ListView ------------------------ //

	private void setListBubble(FlowLayout flListLayout, List<Options> optionsList, TextView mTxtView) {

		// An empty list shows the text "-" + ask-me + "-" in place of the bubbles and hides the
		// flow layout.
		if (optionsList.isEmpty()) {
			mTxtView.setVisibility(View.VISIBLE);
			mTxtView.setText("-" + getResources().getString(R.string.str_ask_me) + "-");
			flListLayout.setVisibility(View.GONE);
		} else {
			mTxtView.setVisibility(View.GONE);
			// Old bubbles are removed first, so drawing the details again does not add the options
			// twice.
			flListLayout.removeAllViews();
			FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
			// A single LayoutParams instance is shared by every bubble, so all bubbles get the
			// same 5-pixel margins on the left, top and right and none at the bottom.
			params.setMargins(5, 5, 5, 0);

			for (int i = 0; i < optionsList.size(); i++) {

				TextView text = new TextView(getActivity());

				// set the ViewGroup.LayoutParams
				text.setLayoutParams(params);

				text.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
				text.setPadding(15, 10, 15, 10);
				text.setTextSize(16);
				// Option names are parsed as HTML, so entities and tags from the server are
				// rendered, not shown literally.
				text.setText(Html.fromHtml(optionsList.get(i).getOptionName()));
				text.setTextColor(Color.BLACK);
				Drawable txtBg = getResources().getDrawable(R.drawable.rounded_transparent);
				// The drawable is tinted with MULTIPLY using the transparent theme colour for each
				// bubble.
				txtBg.setColorFilter(getResources().getColor(R.color.weChat_transparent_color), PorterDuff.Mode.MULTIPLY);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					text.setBackgroundDrawable(txtBg);  // calling depricated method for older versions
				} else {
					text.setBackgroundDrawable(txtBg);
				}
				flListLayout.addView(text);
			}
		}
	}

	//---------------- External method -----------------------//

	private void setLockOnLikeDisLike(boolean isLock) {
		// The flag goes straight to setEnabled: true enables both buttons and false disables them,
		// despite the word lock.
		mImgUnlike.setEnabled(isLock);
		mImgLike.setEnabled(isLock);
	}

	/**
	 * Moment Text dialog message change with change in language
	 */

	private String setMomentText() {
		String string;
		// Language id 1, which is also the default when none is stored, gets a sentence built from
		// the user's name and gendered words; any other id gets the single str_manage_moment
		// string.
		if (PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1) == 1) {
			String customMsg = "";
			String sendCustomMsg = "";
			// Gender 1 selects the him and his strings; every other value selects her for both.
			if (mDetails.getGender() == 1) {
				sendCustomMsg = getResources().getString(R.string.str_him);
			} else {
				sendCustomMsg = getResources().getString(R.string.str_her);
			}

			if (mDetails.getGender() == 1) {
				customMsg = getResources().getString(R.string.str_his);
			} else {
				customMsg = getResources().getString(R.string.str_her);
			}
			// Built as: first name, chat_validation_1, his or her, moments, ". ", send, him or
			// her, then profile_show_validation.
			string = mDetails.getFirstName() + " " +
					getResources().getString(R.string.str_chat_validation_1)
					+ " " + customMsg + " "
					+ getResources().getString(R.string.str_moments) + ". "
					+ getResources().getString(R.string.str_send) + " " + sendCustomMsg
					+ " " + getResources().getString(R.string.str_profile_show_validation);
		} else {
			string = getResources().getString(R.string.str_manage_moment);
		}
		return string;
	}

	/**
	 * Chat Text dialog message change with change in language
	 */

	private String setChatText() {
		String string;
		// Follows the same language rule as setMomentText, with str_manage_chat for ids other than
		// 1.
		if (PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1) == 1) {
			String custommsg;
			if (mDetails.getGender() == 1) {
				custommsg = getResources().getString(R.string.str_him);
			} else {
				custommsg = getResources().getString(R.string.str_her);
			}
			// One pronoun fills both places: first name, chat_validation_2, him or her, ". ",
			// send, the same pronoun, then profile_show_validation.
			string = mDetails.getFirstName() + " " + getResources().getString(R.string.str_chat_validation_2)
					+ " " + custommsg + ". " +
					getResources().getString(R.string.str_send) + " " + custommsg + " "
					+ getResources().getString(R.string.str_profile_show_validation);
		} else {
			string = getResources().getString(R.string.str_manage_chat);
		}
		return string;
	}

	/**
	 * Set User Details
	 */

	private void setUserDetails() {

		// The details panel background is cleared once the data is drawn.
		mRelative.setBackgroundColor(Color.TRANSPARENT);
		// ---------------------- Looking for ----------------- //

		mTxtLookingFor.setText(mDetails.getLookingFor().trim());

		// ---------------------- City Name ------------------- //

		mTxtCity.setText(Html.fromHtml(mDetails.getCityName().trim() + " (" + mDetails.getStateName().trim() + ")"));

		// ---------------------- Education ----------------- //

		if (mDetails.getEducation().trim() == null || mDetails.getEducation().trim().length() <= 0) {
			// A blank education after trimming shows the ask-me text instead.
			mTxtEducation.setText(String.valueOf(getResources().getString(R.string.str_ask_me)));
		} else {
			mTxtEducation.setText(Html.fromHtml(mDetails.getEducation().trim()));
		}

		// ---------------------- Income --------------------- //

		if (mDetails.getIncomeTo() == 0) {
			// An upper income of 0 is read as not given; otherwise the range is printed, for
			// example from 1000 and to 2000 show "1000 - 2000".
			mTxtIncome.setText(getResources().getString(R.string.str_ask_me));
		} else {
			mTxtIncome.setText(mDetails.getIncomeFrom() + " - " + mDetails.getIncomeTo());
		}

		// ---------------------- Weight ---------------------- //

		mTxtWeight.setText(String.valueOf(mDetails.getWeight().trim()));

		// ---------------------- Height ---------------------- //

		mTxtHeight.setText(String.valueOf(mDetails.getHeight().trim()));

		// ---------------------- Chinese Animal ------------------ //

		mTxtAnimal.setText(mDetails.getZodiacAnimal().trim());

		// ---------------------- Zodiac ------------------ //

		mTxtZodiac.setText(mDetails.getZodiacName().trim());

		// ---------------------- About Me ----------------------------- //

		if (mDetails.getAboutYourself() == null || mDetails.getAboutYourself().length() <= 0) {
			// A null or empty about text shows "-ask me-"; unlike the other fields, the text is
			// not trimmed.
			mTxtDesc.setText("-" + getResources().getString(R.string.str_ask_me) + "-");
		} else {
			mTxtDesc.setText(mDetails.getAboutYourself());
		}

		// ---------------------- User Name ----------------------------- //

		mTxtUserInfo.setText(mDetails.getFirstName().trim() + " - "
				+ mDetails.getStateName().trim() + ", " + mDetails.getAge());
		//-----------------------like/dislike status-----------------------------//

		if(mDetails.getLikeStatus() == LikeDislike.LIKE.getType()){
			// Like status LIKE leaves only the unlike button, DISLIKE leaves only the like button,
			// and any other value shows both.
			mImgLike.setVisibility(View.GONE);
			mImgUnlike.setVisibility(View.VISIBLE);
		}else if(mDetails.getLikeStatus() ==  LikeDislike.DISLIKE.getType()){
			mImgLike.setVisibility(View.VISIBLE);
			mImgUnlike.setVisibility(View.GONE);
		}else{
			mImgLike.setVisibility(View.VISIBLE);
			mImgUnlike.setVisibility(View.VISIBLE);
		}

		//-----------------------Membership-----------------------------//

		if(mDetails.getMembershipType() == MemberShipType.FREE_MEMBER.getMemberShipType()){
			// Free members get no badge, VIP and gold get their icons, and any other membership
			// value leaves the image view as it is.
			mImgMembership.setVisibility(View.GONE);
		}else if(mDetails.getMembershipType() == MemberShipType.VIP_MEMBER.getMemberShipType()){
			mImgMembership.setImageResource(R.mipmap.ic_vip_user);
		}else if (mDetails.getMembershipType() == MemberShipType.GOLD_MEMBER.getMemberShipType()){
			mImgMembership.setImageResource(R.mipmap.ic_gold_user);
		}
		// ---------------------- I'm Looking For List ----------------- //

		setListBubble(mFlowLayoutActivity, mDetails.getLookingForList(), mTxtAskMeActivity);

		 //------------------------------ List Of Hobbies -------------------------------- //

		setListBubble(mFlowLayoutInterest, mDetails.getHobbiesList(), mTxtAskMeInterest);
		// ---------------------------------------------------------------------------------- //

		// ---------------------- Set Zodiac and Chinese Animal Image ----------------- //

		int ImageIDChineseAnimal = 0, ImageIDZodiac = 0;

		// ----------------------- Zodiac Icon ------------------------ //

		switch (mDetails.getZodiacId()) {
			// Zodiac ids run from 41 to 52; any other id leaves ImageIDZodiac at 0, so no zodiac
			// icon is loaded.
			case 41: //Aries
				ImageIDZodiac = R.mipmap.ic_aries_selected;
				break;
			case 42: //Tourus
				ImageIDZodiac = R.mipmap.ic_taurus_selected;
				break;
			case 43: //Gemini
				ImageIDZodiac = R.mipmap.ic_gemini_selected;
				break;
			case 44: //Cancer
				ImageIDZodiac = R.mipmap.ic_cancer_selected;
				break;
			case 45: //Leo
				ImageIDZodiac = R.mipmap.ic_leo_selected;
				break;
			case 46: //Virgo
				ImageIDZodiac = R.mipmap.ic_virgo_selected;
				break;
			case 47: //Libra
				ImageIDZodiac = R.mipmap.ic_libra_selected;
				break;
			case 48: //Scorpio
				ImageIDZodiac = R.mipmap.ic_scorpio_selected;
				break;
			case 49: //Sagittarius
				ImageIDZodiac = R.mipmap.ic_sagittarius_selected;
				break;
			case 50: //Capricorn
				ImageIDZodiac = R.mipmap.ic_capricorn_selected;
				break;
			case 51: //Aquarius
				ImageIDZodiac = R.mipmap.ic_aquarius_selected;
				break;
			case 52: //Pisces
				ImageIDZodiac = R.mipmap.ic_pisces_selected;
				break;
		}

		// ----------------------------------------------------------------------//

		switch (mDetails.getZodiacAnimalId()) {
			// Chinese animal ids run from 1 to 12; outside that range no animal icon is loaded.
			case 1: //Rat
				ImageIDChineseAnimal = R.mipmap.ic_rat_selected;
				break;
			case 2: //Ox
				ImageIDChineseAnimal = R.mipmap.ic_ox_selected;
				break;
			case 3: //tiger
				ImageIDChineseAnimal = R.mipmap.ic_tiger_selected;
				break;
			case 4: //rabbit
				ImageIDChineseAnimal = R.mipmap.ic_rabbit_selected;
				break;
			case 5: //dragon
				ImageIDChineseAnimal = R.mipmap.ic_dragon_selected;
				break;
			case 6: //snake
				ImageIDChineseAnimal = R.mipmap.ic_snake_selected;
				break;
			case 7: //horse
				ImageIDChineseAnimal = R.mipmap.ic_horse_selected;
				break;
			case 8: //goat
				ImageIDChineseAnimal = R.mipmap.ic_goat_selected;
				break;
			case 9: //monkey
				ImageIDChineseAnimal = R.mipmap.ic_monkey_selected;
				break;
			case 10: //rooster
				ImageIDChineseAnimal = R.mipmap.ic_rooster_selected;
				break;
			case 11: //dog
				ImageIDChineseAnimal = R.mipmap.ic_dog_selected;
				break;
			case 12: //pig
				ImageIDChineseAnimal = R.mipmap.ic_pig_selected;
				break;
		}

		// Picasso loads the drawable resource into the image view; a 0 id is skipped because it
		// names no resource.
		if (ImageIDChineseAnimal != 0) {
			Picasso.with(getActivity()).load(ImageIDChineseAnimal).into(mImgChinese);
		}
		if (ImageIDZodiac != 0) {
			Picasso.with(getActivity()).load(ImageIDZodiac).into(mImgZodiac);
		}
		// With an empty gallery no adapter is set, so the pager stays blank and the indicator
		// keeps its default state.
		if (!mDetails.getGalleryList().isEmpty()) {
			galleryPagerAdapter = new GalleryPagerAdapter(getActivity(), mDetails.getGalleryList());
			mPager.setAdapter(galleryPagerAdapter);
			// A single photo hides the dots; two or more link the indicator to the pager.
			if (mDetails.getGalleryList().size() != 1) {
				pageIndicator.setViewPager(mPager);
			} else {
				pageIndicator.setVisibility(View.GONE);
			}

		}

		// The header sticks to the scroll view and shrinks to no less than 60 dp, converted to
		// pixels for this display, while ParallaxStikkyAnimator moves the pager.
		StikkyHeaderBuilder.stickTo(mProfileScroll)
				.setHeader(R.id.header, (ViewGroup) mainView)
				.minHeightHeaderDim(Utils.getInstance().convertToPixel(60, getActivity()))
				.animator(new ParallaxStikkyAnimator())
				.build();
	}

	/**
	 * Show more option on dialog
	 */
	private void showMoreDialog() {

		// A fresh dialog is built on each open, so its labels always reflect the current favourite
		// and block flags.
		final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
		dialog.setContentView(R.layout.diag_show_more_option);
		TextView mTxtFavourite = GenericView.findViewById(dialog, R.id.tv_txtFavourite);
		TextView mTxtBlock = GenericView.findViewById(dialog, R.id.tv_txtBlock);
		TextView mTxtReport = GenericView.findViewById(dialog, R.id.tv_txtReportUser);
		TextView view = GenericView.findViewById(dialog, R.id.txtClose);
		LinearLayout mLinearFavourite = GenericView.findViewById(dialog, R.id.ll_favourite);
		LinearLayout mLinearBlock = GenericView.findViewById(dialog, R.id.ll_block);
		LinearLayout mLinearReport = GenericView.findViewById(dialog, R.id.ll_reportUser);
		LinearLayout mLinClose = GenericView.findViewById(dialog, R.id.linClose);

		mTxtFavourite.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtBlock.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtReport.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

		// Without details, the labels fall back to favourite and block; the actions themselves
		// return early in addToFavourite and addToBlock.
		if (mDetails != null && mDetails.isFavourite()) {
			mTxtFavourite.setText(getResources().getString(R.string.str_unfavourite_user));
		} else {
			mTxtFavourite.setText(getResources().getString(R.string.str_favourite));
		}
		if (mDetails != null && mDetails.isBlock()) {
			mTxtBlock.setText(getResources().getString(R.string.str_unblock_user));
		} else {
			mTxtBlock.setText(getResources().getString(R.string.str_block_user));
		}
		mTxtReport.setText(getResources().getString(R.string.str_report_user));

		// Each option dismisses the dialog before its action runs, so a second tap cannot trigger
		// it again.
		mLinearFavourite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				addToFavourite();
			}

		});

		mLinearBlock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				addToBlock();
			}

		});

		mLinearReport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showReportUserDialog();
			}

		});
		mLinClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		// Width is set after setContentView so the dialog spans the screen width, with height
		// fitted to its content.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();

	}

	/**
	 * Make a dialog for report user
	 */
	private void showReportUserDialog() {

		// There is no cancel button; the dialog closes on a valid submit or through the standard
		// Dialog dismiss behaviour.
		final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
		dialog.setContentView(R.layout.report_dialog_layout);
		TextView mTxtSubmit = GenericView.findViewById(dialog, R.id.txtSubmit);
		final EditText edtReportUser = GenericView.findViewById(dialog, R.id.edtReportUser);
		LinearLayout mSubmitReport = GenericView.findViewById(dialog, R.id.linSubmit);
		mTxtSubmit.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		edtReportUser.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mSubmitReport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text is trimmed before checking and sending, so input with only spaces counts as
				// empty and the dialog stays open.
				if (isValidate(edtReportUser.getText().toString().trim())) {
					dialog.dismiss();
					sendReport(edtReportUser.getText().toString().trim());
				}
			}
		});
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();

	}

	/**
	 * Validate Message field
	 */
	private boolean isValidate(String report) {
		boolean isValidate = true;
		// TextUtils.isEmpty is true for null and for "", so either shows the toast and returns
		// false.
		if (TextUtils.isEmpty(report)) {
			ToastHelper.displayCustomToast(getResources().getString(R.string.please_report_problems));
			isValidate = false;
		}
		return isValidate;
	}

	/**
	 * Report user API
	 */
	private void sendReport(String report) {
		try {
			JSONObject params = new JSONObject();
			params.put("customerId", LoginHelper.getInstance().getCustomerId());
			params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
			params.put("reportUserId", userID);
			params.put("reportUserName", userName);
			params.put("customerName", LoginHelper.getInstance().getFirstName());
			params.put("reportText", report);
			// The host activity is passed as the context here, where the other requests pass
			// getActivity().
			RestClient.getInstance().post(parent, 1, ApiList.APIs.reportUser.getUrl(), params, UserProfileFragment.this, RequestCode.reportUser, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set up Match Found Layout
	 */
	private void setUpMatchLayout() {

		// Runs only while the match view is not yet visible, so a second match result during the
		// animation does not restart it.
		if (mLayoutMatchFound.getVisibility() != View.VISIBLE) {
			mLayoutMatchFound.setVisibility(View.VISIBLE);
			// Load Images
			receiverPhoto = resultLike.getCustomerDetails().getPhoto();
			// The other user's photo goes on the right; an empty URL after trimming leaves the
			// image view as it is. The placeholder and error icon follow that user's gender, where
			// 1 gives the male icon.
			if (!TextUtils.isEmpty(receiverPhoto.trim())) {
				if (resultLike.getCustomerDetails().getGender() == 1) {
					// Photo size comes from the screen width; for example, a width of 1080 gives
					// 216 by (int) (1080 * 0.2 * 1.26) = 272 pixels, centre-cropped.
					Picasso.with(getActivity()).load(receiverPhoto).placeholder(R.mipmap.ic_male)
							.error(R.mipmap.ic_male)
							.resize((int) (screenWH[0] * 0.2), (int) (screenWH[0] * 0.2 * 1.26f))
							.centerCrop()
							.into(mImgMatchRight);
				} else {
					Picasso.with(BaseApplication.getAppContext()).load(receiverPhoto).placeholder(R.mipmap.ic_female)
							.error(R.mipmap.ic_female)
							.resize((int) (screenWH[0] * 0.2), (int) (screenWH[0] * 0.2 * 1.26f))
							.centerCrop()
							.into(mImgMatchRight);
				}
			}

			// The signed-in user's own photo goes on the left, with the same sizing and the same
			// gender rule for placeholders.
			if (!TextUtils.isEmpty(LoginHelper.getInstance().getProfilePic().trim())) {
				if (LoginHelper.getInstance().getGender() == 1) {
					Picasso.with(getActivity()).load(LoginHelper.getInstance().getProfilePic())
							.placeholder(R.mipmap.ic_male)
							.error(R.mipmap.ic_male)
							.resize((int) (screenWH[0] * 0.2), (int) (screenWH[0] * 0.2 * 1.26f))
							.centerCrop()
							.into(mImgMatchLeft);
				} else {
					Picasso.with(BaseApplication.getAppContext()).load(LoginHelper.getInstance().getProfilePic())
							.placeholder(R.mipmap.ic_female)
							.error(R.mipmap.ic_female)
							.resize((int) (screenWH[0] * 0.2), (int) (screenWH[0] * 0.2 * 1.26f))
							.centerCrop()
							.into(mImgMatchLeft);

				}
			}
			// All match parts start invisible so startAnimationSet can reveal them step by step.
			setCompVisibility(false);
			Handler handler = new Handler();
			// Starts the reveal 100 ms later on this Handler's looper, after the container has
			// become visible.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startAnimationSet();
				}
			}, 100);
		}
	}

	/**
	 * SetView Visibility
	 */
	private void setCompVisibility(boolean isVisible) {
		if( isVisible){
			mIvMatchLogo.setVisibility(View.VISIBLE);
			mTxtMatchFound.setVisibility(View.VISIBLE);
			mImgMatchLeft.setVisibility(View.VISIBLE);
			mImgMatchRight.setVisibility(View.VISIBLE);
			mIvTickRight.setVisibility(View.VISIBLE);
			mIvTickLeft.setVisibility(View.VISIBLE);
			mTxtChatMatchFound.setVisibility(View.VISIBLE);
			mTxtHome.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps each part's space in the layout, so later reveals do not move the
			// other parts around.
			mIvMatchLogo.setVisibility(View.INVISIBLE);
			mTxtMatchFound.setVisibility(View.INVISIBLE);
			mImgMatchLeft.setVisibility(View.INVISIBLE);
			mImgMatchRight.setVisibility(View.INVISIBLE);
			mIvTickRight.setVisibility(View.INVISIBLE);
			mIvTickLeft.setVisibility(View.INVISIBLE);
			mTxtChatMatchFound.setVisibility(View.INVISIBLE);
			mTxtHome.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Start Animation
	 */
	private void startFadeOutAnimation() {
		// Used by the home button: the whole match view fades out and is then set GONE.
		Animation animationFadeOut = AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.anim.fade_out);
		mLayoutMatchFound.startAnimation(animationFadeOut);
		animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setCompVisibility(false);
				// GONE lets the visibility check in setUpMatchLayout pass again, so a later match
				// can show the view once more.
				mLayoutMatchFound.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	private void startAnimationSet() {
		mIvMatchLogo.setVisibility(View.VISIBLE);
		mTxtMatchFound.setVisibility(View.VISIBLE);
		Animation animationFadeIn = AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.anim.fade_in);
		mIvMatchLogo.startAnimation(animationFadeIn);
		// One Animation instance drives both views, so a single listener fires when the logo and
		// title finish fading in together.
		mTxtMatchFound.startAnimation(animationFadeIn);
		animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Old view animations are cleared before the property animations start.
				mImgMatchLeft.clearAnimation();
				mImgMatchRight.clearAnimation();
				mImgMatchLeft.setVisibility(View.VISIBLE);
				mImgMatchRight.setVisibility(View.VISIBLE);

				// Both photos turn a full 360 degrees around the Y axis in 400 ms; each turn's end
				// listener starts the next step.
				mImgMatchLeft.animate().rotationY(360f).setDuration(400).setInterpolator(new DecelerateInterpolator())
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								// When the left photo finishes turning, the left tick is scaled
								// in.
								mIvTickLeft.setVisibility(View.VISIBLE);
								Animation anim = AnimationUtil.scaleAnimation(150, 0, 1, 0, 1);
								anim.setInterpolator(new DecelerateInterpolator(2f));
								mIvTickLeft.startAnimation(anim);
								anim.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {

									}

									@Override
									public void onAnimationEnd(Animation animation) {
										mImgMatchLeft.clearAnimation();
									}

									@Override
									public void onAnimationRepeat(Animation animation) {

									}
								});

							}
						}).start();
				mImgMatchRight.animate().rotationY(360f).setDuration(400).setInterpolator(new DecelerateInterpolator())
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								// When the right photo finishes turning, mIvTickLeft is scaled in,
								// and only after that does mIvTickRight appear.
								mIvTickLeft.setVisibility(View.VISIBLE);
								Animation anim = AnimationUtil.scaleAnimation(150, 0, 1, 0, 1);
								anim.setInterpolator(new DecelerateInterpolator(2f));
								mIvTickLeft.startAnimation(anim);
								anim.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {

									}

									@Override
									public void onAnimationEnd(Animation animation) {
										mIvTickRight.setVisibility(View.VISIBLE);
										Animation anim = AnimationUtil.scaleAnimation(150, 0, 1, 0, 1);
										anim.setInterpolator(new DecelerateInterpolator(2f));
										mIvTickRight.startAnimation(anim);
										anim.setAnimationListener(new Animation.AnimationListener() {
											@Override
											public void onAnimationStart(Animation animation) {

											}

											@Override
											public void onAnimationEnd(Animation animation) {
												// After the right tick, the chat and home buttons
												// are shown and slide up together on one shared
												// bottom_up animation.
												mTxtChatMatchFound.setVisibility(View.VISIBLE);
												mTxtHome.setVisibility(View.VISIBLE);
												Animation bottom_up = AnimationUtils.loadAnimation(
														BaseApplication.getAppContext(), R.anim.bottom_up);
												mTxtChatMatchFound.startAnimation(bottom_up);
												mTxtHome.startAnimation(bottom_up);
												bottom_up.setAnimationListener(new Animation.AnimationListener() {
													@Override
													public void onAnimationStart(Animation animation) {

													}

													@Override
													public void onAnimationEnd(Animation animation) {
														mImgMatchRight.clearAnimation();
													}

													@Override
													public void onAnimationRepeat(Animation animation) {

													}
												});

											}

											@Override
											public void onAnimationRepeat(Animation animation) {

											}
										});
									}

									@Override
									public void onAnimationRepeat(Animation animation) {

									}
								});
							}
						}).start();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	private void showUnBlockDialog(String msg, String positiveButtonText) {
		// Traces the dialog message with the app's Debug helper before the dialog is built.
		Debug.trace("MESSAGE:" + msg);
		final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
		View layout;
		layout = LayoutInflater.from(getActivity()).inflate(R.layout.diag_block, null);
		TextView mTxtAlert = GenericView.findViewById(layout, R.id.txtAlert);
		mTxtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		Button mBtnYes = GenericView.findViewById(layout, R.id.btnYes);
		Button mBtnNo = GenericView.findViewById(layout, R.id.btnNo);
		mBtnYes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mBtnNo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

		//------------ Set UI values ----------------//
		mBtnYes.setText(positiveButtonText);
		mTxtAlert.setText(msg);
		mBtnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Calls addToBlock, which sends block 0 because this dialog is only opened while the user
		// is blocked; the local flag flips when the response arrives.
		mBtnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				addToBlock();
			}
		});
		// Touching outside does not close it, so it ends only through the yes or no button.
		dialog.setCanceledOnTouchOutside(false);
		// The view is inflated and bound by hand and then set as the content, so the text and
		// listeners are already in place when the dialog is shown.
		dialog.setContentView(layout);
		dialog.show();
	}
}
