/*
 * Drives a home screen that finds the device location, posts a customer search built from the
 * stored preference filters, and shows the results either as a grid of up to four small swipe
 * stacks (GROUP) or as one full swipe stack (SINGLE). A swipe posts a like or dislike, and each
 * answer may queue a result for an animated overlay and may start a refill search when ten or
 * fewer candidates remain. Results live in three shared lists: sList holds every candidate not yet
 * swiped away, searchList the cards on the grid tiles, and backEndSearchList the queue that
 * refills tiles. Location- and swipe-driven searches first bump apiCounter, and a search answer is
 * used only when apiCounter equals the counter stored in preferences. View references, listeners
 * and lists are set up in onActivityCreated, which the fragment lifecycle runs before onResume and
 * before any answer can be handled.
 */
package com.NorvoZa.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.NorvoZa.adapter.SearchItemAdapter;
import com.NorvoZa.adapter.SearchItemAdapter_Single;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.CircleImageView;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.customView.RippleBackground;
import com.NorvoZa.customView.RoundedTransformationWithBorderColor;
import com.NorvoZa.enumeration.HomeViewType;
import com.NorvoZa.enumeration.LikeDislike;
import com.NorvoZa.flurry.AnalyticsHelper;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.model.City;
import com.NorvoZa.model.ResultLike;
import com.NorvoZa.model.Values;
import com.NorvoZa.model.searchList;
import com.NorvoZa.util.AnimationUtil;
import com.NorvoZa.util.AppPermission;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the home screen.
 */
public class HomeFragment extends Fragment implements IViewClick, RequestListener, LocationListener {

    /**
     * Pulsing background shown while no candidates are held; searchCustomer shows it when sList is
     * empty and hides it otherwise, and a used search answer hides it.
     */
    private RippleBackground rippleBackground;
    /**
     * relParent is the root used to hide the keyboard on an outside touch; mRelativeHeader is the
     * title bar that the search icon swaps for the search bar mLinearHeader, and onResume restores
     * it.
     */
    private RelativeLayout relParent, mRelativeHeader;
    private EditText mEdtSearch;
    private LinearLayout mLinearHeader;
    /**
     * Row currently being filled by bindSwippableData; each full grid rebuild replaces it with
     * fresh rows of at most two tiles.
     */
    private LinearLayout linearLayout;
    private TextView mTxtHeader, mTxtJadeDoor, mTxtSelfieContest, mTxtMoments, mTxtNotiCount,
            mTxtMatchFound, mTxtChat, mTxtHome, mTxtNoData, mTxtPreference;
    private ImageView mImgImageSelection, mImgLeft, mImgProfilePic, mImgSetting,
            mIvMatchLogo, mIvTickLeft, mIvTickRight;
    /**
     * Adapter of the SINGLE-mode stack; it is read back from flingContainer before each update, so
     * the field mirrors whatever adapter the container holds.
     */
    private SearchItemAdapter_Single singleSearchItemAdapter;
    private CircleImageView mImgMatchLeft, mImgMatchRight;
    private SwipeFlingAdapterView flingContainer;
    private RelativeLayout mRelativeGroup, mRelativeSingle, mRelativeNotification;
    private LinearLayout mLinearGrid, mLinearNoData;
    /**
     * Current layout mode. It is null only before the first onActivityCreated, which defaults it
     * to GROUP; because it is a field, a recreated view of the same fragment instance keeps the
     * last chosen mode.
     */
    private HomeViewType viewType;
    /**
     * Screen width and height from Utils; index 0, the width, sizes every profile image loaded
     * here.
     */
    private int[] screenWH;
    private FloatingActionButton mImgRefresh;
    private Animation animRotate;//rotate animation of refresh icon
    /**
     * Coordinates sent with every search. They stay 0.0 until a location reading is stored, so a
     * search made when no provider is enabled sends 0.0, 0.0.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    /**
     * Cards on the grid tiles, at most four; index i is the card on the tile tagged i. Switching
     * to SINGLE clears it, and the SINGLE branch of setUpSearchDetails does not add to it.
     */
    private List<searchList> searchList = new ArrayList<>();
    /**
     * Queue of received candidates not on any tile. Its head replaces a swiped tile's card and is
     * shown beneath every tile as the next card by appendItem.
     */
    private List<searchList> backEndSearchList = new ArrayList<>();
    /**
     * Every received candidate not yet swiped away, in arrival order; it backs the SINGLE stack,
     * feeds the grid tiles, and its ids form the idList of refill searches.
     */
    private List<searchList> sList = new ArrayList<>();
    /**
     * Host activity cached in onCreate; used for navigation, the sliding menu and the
     * visible-fragment checks in onComplete.
     */
    private NorvozaActivity parent;
    private View mLayoutMatchFound;
    /**
     * Result currently shown in the overlay; the chat button reads its customer details and its
     * chat error message.
     */
    private ResultLike resultLike;
    /**
     * Photo URL of the customer in the overlay, passed on to the chat screen.
     */
    private String receiverPhoto = "";
    /**
     * Bumped before every location- or swipe-driven search and sent as the counter field; the
     * retry receiver and the search box reuse the current value without bumping it.
     */
    private int apiCounter = 0;
    /**
     * Set when a profile screen is opened from a card tap so repeated taps open only one; onResume
     * clears it when this screen comes back.
     */
    private boolean isClicked = false;
    /**
     * Divisor for the header photo size: a 1080 px wide screen gives 1080 / 2.7 = 400, so the
     * photo is resized to 400 by 400 px.
     */
    private double scaleFactor = 2.7;

    //Location Update variables
    private static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 101;
    /**
     * Request code for the location settings resolution dialog; its result is handled in
     * getResult(int, int, Intent).
     */
    private static final int REQUEST_CHECK_SETTINGS = 102;
    /**
     * Provider-based location source; getCurrentLocation registers this fragment for its updates
     * and onDestroy removes them.
     */
    private LocationManager locationManager;
    /**
     * Play services client and request read by settingsRequest; onStop disconnects the client when
     * it exists.
     */
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    /**
     * Receiver to handle request cancel and
     * retry broadcasts.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A cancel broadcast leaves the screen through the activity's back handling. Any other
            // broadcast must carry a RequestCode under requestCode; only searchCustomer is
            // retried, as a first request with the dialog and the current apiCounter.
            boolean isCancel = intent.getBooleanExtra("requestCancel", false);

            if (isCancel) {
                parent.onBackPressed();
            } else {
                RequestCode requestCode = (RequestCode) intent.getExtras().get("requestCode");
                switch (requestCode) {
                    case searchCustomer:
                        searchCustomer("", "", true, true, apiCounter);
                        break;
                }
            }
        }
    };

    /**
     * Runs before the view exists: it caches the host activity (the cast requires that activity
     * type), loads the refresh spin animation and gets the location service.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (NorvozaActivity) getActivity();
        animRotate = AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.anim.rotate_animation);
        locationManager = (LocationManager) parent.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes from XML are not applied;
        // the fragment machinery attaches the returned view.
        View v = inflater.inflate(R.layout.frag_home, null);
        return v;
    }

    /**
     * Runs each time the screen returns: it re-enables opening a profile, turns the sliding menu
     * on, restores the plain title bar in place of the search bar, and registers the broadcast
     * receiver that onPause unregisters.
     */
    @Override
    public void onResume() {
        super.onResume();
        isClicked = false;

        parent.slidingMenu.setSlidingEnabled(true);
        mLinearHeader.setVisibility(View.GONE);
        mRelativeHeader.setVisibility(View.VISIBLE);

        // Checks the shared queue 600 ms after resume, on the main thread, so any result still
        // waiting there is shown once the screen is back.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setUpMatchLayout();
            }
        }, 600);

        getActivity().registerReceiver(mMessageReceiver, new IntentFilter("com.norvoza"));
    }

    /**
     * Binds every view, starts the location flow that ends in the first search, loads the header
     * photo, resets the stored search counter, applies fonts, hides the overlay parts and installs
     * the search box, swipe and tap listeners.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        screenWH = Utils.getInstance().getScreenWidthHeight();
        rippleBackground = (RippleBackground) GenericView.findViewById(getView(), R.id.content);
        relParent = (RelativeLayout) GenericView.findViewById(getView(), R.id.relParent);
        mEdtSearch = (EditText) GenericView.findViewById(getView(), R.id.edtSearch);
        mRelativeHeader = (RelativeLayout) GenericView.findViewById(getView(), R.id.rlHeader);
        mLinearHeader = (LinearLayout) GenericView.findViewById(getView(), R.id.linHeaderSearch);
        mTxtHeader = (TextView) GenericView.findViewById(getView(), R.id.txtHeader);
        mImgImageSelection = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgImageSelection);
        mImgRefresh = (FloatingActionButton) GenericView.findViewById(getView(), R.id.iv_imgRefresh);
        mTxtJadeDoor = (TextView) GenericView.findViewById(getView(), R.id.tv_txtJadeDoor);
        mTxtSelfieContest = (TextView) GenericView.findViewById(getView(), R.id.tv_txtSelfie);
        mTxtMoments = (TextView) GenericView.findViewById(getView(), R.id.tv_txtMoments);
        mTxtNotiCount = (TextView) GenericView.findViewById(getView(), R.id.notiCountTV);
        mImgSetting = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgSetting);
        mRelativeNotification = (RelativeLayout) GenericView.findViewById(getView(), R.id.notificationRl);
        mImgLeft = (ImageView) GenericView.findViewById(getView(), R.id.imgLeft);
        mImgProfilePic = (ImageView) GenericView.findViewById(getView(), R.id.centerImage);
        mRelativeSingle = (RelativeLayout) GenericView.findViewById(getView(), R.id.rlSingle);
        mRelativeGroup = (RelativeLayout) GenericView.findViewById(getView(), R.id.rlGroup);
        mLinearGrid = (LinearLayout) GenericView.findViewById(getView(), R.id.linGrid);
        flingContainer = (SwipeFlingAdapterView) GenericView.findViewById(getView(), R.id.SwipeSingle);
        mTxtNoData = (TextView) GenericView.findViewById(getView(), R.id.tv_txtNoData);
        mLinearNoData = (LinearLayout) GenericView.findViewById(getView(), R.id.ll_noRecords);
        mTxtPreference = (TextView) GenericView.findViewById(getView(), R.id.tv_txtPreference);

        // Touching outside the search box hides the keyboard.
        Utils.getInstance().setupOutSideTouchHideKeyboard(relParent);

        // With permission already granted the location lookup runs now; otherwise the permission
        // answer arrives in getResult(int, String[], int[]).
        if (AppPermission.isLocationPermissionGranted(getActivity())) {
            //Get Current Location Here.
            getCurrentLocation();
        } else {
            requestLocationPermission();
        }

        // Gender 1 uses the male placeholder and any other value the female one; with no stored
        // photo URL the placeholder itself is loaded so the same border and size apply.
        if (LoginHelper.getInstance().getGender() == 1) {
            if (!LoginHelper.getInstance().getProfilePic().equalsIgnoreCase("")) {

                // Resized to a square of width / scaleFactor on each side and center-cropped, with
                // a white border drawn by the rounded transformation; the * 1 keeps the height
                // equal to the width.
                Picasso.with(getActivity()).
                        load(LoginHelper.getInstance().getProfilePic()).
                        placeholder(R.mipmap.ic_male).
                        error(R.mipmap.ic_male).
                        transform(new RoundedTransformationWithBorderColor(5, getResources().getColor(android.R.color.white))).
                        resize((int) (screenWH[0] / scaleFactor), (int) (screenWH[0] / scaleFactor) * 1)
                        .centerCrop().
                        into(mImgProfilePic);

            } else {
                Picasso.with(getActivity()).
                        load(R.mipmap.ic_male).
                        placeholder(R.mipmap.ic_male).
                        error(R.mipmap.ic_male).
                        transform(new RoundedTransformationWithBorderColor(5, getResources().getColor(android.R.color.white))).
                        resize((int) (screenWH[0] / scaleFactor), (int) (screenWH[0] / scaleFactor) * 1)
                        .centerCrop().
                        into(mImgProfilePic);
            }
        } else {
            if (!LoginHelper.getInstance().getProfilePic().equalsIgnoreCase("")) {

                Picasso.with(getActivity()).
                        load(LoginHelper.getInstance().getProfilePic()).
                        placeholder(R.mipmap.ic_female).
                        error(R.mipmap.ic_female).
                        transform(new RoundedTransformationWithBorderColor(5, getResources().getColor(android.R.color.white))).
                        resize((int) (screenWH[0] / scaleFactor), (int) (screenWH[0] / scaleFactor) * 1)
                        .centerCrop().
                        into(mImgProfilePic);

            } else {
                Picasso.with(getActivity()).
                        load(R.mipmap.ic_female).
                        placeholder(R.mipmap.ic_female).
                        error(R.mipmap.ic_female).
                        transform(new RoundedTransformationWithBorderColor(5, getResources().getColor(android.R.color.white))).
                        resize((int) (screenWH[0] / scaleFactor), (int) (screenWH[0] / scaleFactor) * 1)
                        .centerCrop().
                        into(mImgProfilePic);
            }
        }

        // Resets the stored counter that onComplete compares with apiCounter before using a search
        // answer.
        PrefHelper.setInt(PrefHelper.KEY_API_COUNTER, 0);

        // Overlay views: setUpMatchLayout fills and shows the overlay, and startAnimationSet
        // reveals its parts.
        mLayoutMatchFound = GenericView.findViewById(getView(), R.id.layout_matchFound);
        mTxtMatchFound = (TextView) GenericView.findViewById(getView(), R.id.tv_txtMatchFound);
        mIvMatchLogo = (ImageView) GenericView.findViewById(getView(), R.id.iv_matchLogo);
        mImgMatchLeft = (CircleImageView) GenericView.findViewById(getView(), R.id.iv_imgMatchLeft);
        mImgMatchRight = (CircleImageView) GenericView.findViewById(getView(), R.id.iv_imgMatchRight);
        mIvTickLeft = (ImageView) GenericView.findViewById(getView(), R.id.iv_tickLeft);
        mIvTickRight = (ImageView) GenericView.findViewById(getView(), R.id.iv_tickRight);
        mTxtChat = (TextView) GenericView.findViewById(getView(), R.id.tv_txtChatMatchFound);
        mTxtHome = (TextView) GenericView.findViewById(getView(), R.id.tv_txtHome);

        // Typefaces come from the app-wide map keyed by asset path.
        mTxtHome.setTypeface(BaseApplication.mTypefaceMap.get
                ("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtChat.setTypeface(BaseApplication.mTypefaceMap.get
                ("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtMatchFound.setTypeface(BaseApplication.mTypefaceMap.get
                ("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtPreference.setTypeface(BaseApplication.mTypefaceMap.get
                ("fonts/Arial_Regular.ttf"));

        // Overlay parts start GONE; startAnimationSet reveals them one after another when a result
        // is shown.
        mIvMatchLogo.setVisibility(View.GONE);
        mTxtMatchFound.setVisibility(View.GONE);
        mImgMatchLeft.setVisibility(View.GONE);
        mImgMatchRight.setVisibility(View.GONE);
        mIvTickRight.setVisibility(View.GONE);
        mIvTickLeft.setVisibility(View.GONE);
        mTxtChat.setVisibility(View.GONE);
        mTxtHome.setVisibility(View.GONE);

        mEdtSearch.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtJadeDoor.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtSelfieContest.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtMoments.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtNoData.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtNotiCount.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        // Badge and ripple are set up before any search answer can arrive.
        setNotificationCount();
        rippleBackground.startRippleAnimation();

        // Runs a search only for the keyboard's search action with non-empty text. The three lists
        // are cleared together only when sList holds candidates, and the search reuses the current
        // apiCounter. Returning true marks every editor action as handled, including non-search
        // ones.
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mEdtSearch.getText().toString().length() > 0) {
                        Utils.getInstance().hideKeyboard(v);
                        if (!sList.isEmpty()) {
                            sList.clear();
                            backEndSearchList.clear();
                            searchList.clear();
                        }
                        searchCustomer(mEdtSearch.getText().toString(), "", true, false, apiCounter);
                    }
                }
                return true;
            }
        });

        // Defaults to GROUP on first creation; a mode chosen earlier survives view recreation
        // because the field is kept.
        if (viewType == null) {
            viewType = HomeViewType.GROUP;
        }
        // The mode icon shows the mode the toggle would switch to: the single icon in GROUP, the
        // group icon in SINGLE.
        switch (viewType) {
            case GROUP:
                mRelativeGroup.setVisibility(View.VISIBLE);
                mRelativeSingle.setVisibility(View.GONE);

                mImgImageSelection.setImageResource(R.mipmap.ic_single_pressed);
                break;
            case SINGLE:
                mRelativeGroup.setVisibility(View.GONE);
                mRelativeSingle.setVisibility(View.VISIBLE);

                mImgImageSelection.setImageResource(R.mipmap.ic_group_pressed);
                break;
        }

        // Starts from empty lists so the next answer builds the view from scratch instead of
        // appending to data from an earlier view.
        sList.clear();
        searchList.clear();
        backEndSearchList.clear();
        // Optionally add an OnFlingListener
        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                // Removes the head of sList, the card the SINGLE adapter shows first when bound to
                // sList, then re-points the adapter at sList and redraws the stack.
                if (sList.size() > 0) {
                    sList.remove(0);
                }
                if (flingContainer.getAdapter() != null) {
                    flingContainer.removeAllViewsInLayout();
                    singleSearchItemAdapter = (SearchItemAdapter_Single)
                            flingContainer.getAdapter();
                    singleSearchItemAdapter.setList(sList);
                    singleSearchItemAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                searchList searchObject = (searchList) dataObject;
                // A left exit posts a dislike and a right exit a like; the answer goes to the
                // likeDislike case of onComplete, which may queue a result and refill sList.
                likeDislike(LikeDislike.DISLIKE.getType(), searchObject.getCustomerId());
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                searchList searchObject = (searchList) dataObject;
                likeDislike(LikeDislike.LIKE.getType(), searchObject.getCustomerId());
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                // Fades the like and dislike marks on the top card by drag direction: a progress
                // of -0.4 gives the dislike mark alpha 0.4 and the like mark 0, and +0.4 the
                // reverse. Runs only while the stack is shown and a card is selected.
                if (flingContainer.isShown()) {
                    View view = flingContainer.getSelectedView();

                    if (view != null) {
                        ImageView imgLike = (ImageView)
                                GenericView.findViewById(view, R.id.iv_imgLike);
                        ImageView imgDisLike = (ImageView)
                                view.findViewById(R.id.iv_imgUnLike);
                        imgDisLike.setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
                        imgLike.setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
                    }
                }
            }
        });

        // Optionally add an OnItemClickListener
        flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                // Opens the tapped candidate's profile with its id and first name, at most once
                // until onResume clears isClicked.
                if (!isClicked) {
                    searchList search = (searchList) dataObject;
                    Bundle bundle = new Bundle();
                    UserProfileFragment userProfileFragment = new UserProfileFragment();

                    bundle.putInt("userId", search.getCustomerId());
                    bundle.putString("firstName", search.getFirstName());
                    userProfileFragment.setArguments(bundle);

                    FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(userProfileFragment);
                    isClicked = true;
                    parent.addFragment(navigationInfo, true);
                }
            }
        });
    }

    /**
     * Sets Up visibility of Notification Count Text.
     */
    public void setNotificationCount() {
        // Shows the badge count when above zero; INVISIBLE rather than GONE keeps the badge's
        // space reserved.
        if (LoginHelper.getInstance().getBadges() > 0) {
            mTxtNotiCount.setText(String.valueOf(LoginHelper.getInstance().getBadges()));
            mTxtNotiCount.setVisibility(View.VISIBLE);
        } else {
            mTxtNotiCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles clicks for the header buttons, the mode toggle, refresh, navigation links and the
     * overlay buttons by view id; ids not listed do nothing.
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.imgLeft:
                parent.manageBackpressed();
                break;

            // Swaps the title bar for the search bar: the title bar slides one width left and
            // fades out over 500 ms while the search bar fades in after a 250 ms offset. When the
            // slide ends, the field gets focus and the keyboard.
            case R.id.iv_imgSearch:
                mRelativeHeader.setVisibility(View.GONE);
                mLinearHeader.setVisibility(View.VISIBLE);
                TranslateAnimation translateAnimAnimationButton = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);// to animate from right to left
                translateAnimAnimationButton.setDuration(500);
                translateAnimAnimationButton.setInterpolator(new DecelerateInterpolator(2f));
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

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the end position kept by setFillAfter, so the bar sits at its
                        // normal place when onResume or the search back button shows it again.
                        mRelativeHeader.clearAnimation();
                        mEdtSearch.requestFocus();
                        Utils.getInstance().showKeyboard(mEdtSearch);
                    }
                }, translateAnimAnimationButton.getDuration());
                break;

            // Reverses the search bar swap: the title bar slides back in from one width left while
            // the search bar fades out in 100 ms. After 500 ms the query is cleared and a search
            // with empty text runs with the current apiCounter.
            case R.id.iv_imgBackSearch:
                mRelativeHeader.setVisibility(View.VISIBLE);
                mLinearHeader.setVisibility(View.GONE);
                TranslateAnimation translateAnimAnimationButton1 = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);// to animate from left to right
                translateAnimAnimationButton1.setDuration(500);
                translateAnimAnimationButton1.setInterpolator(new DecelerateInterpolator(2f));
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
                        mEdtSearch.setText("");
                        mEdtSearch.clearFocus();
                        // Clears all three lists together only when sList is non-empty, so the
                        // next answer rebuilds the view.
                        if (!sList.isEmpty()) {
                            sList.clear();
                            backEndSearchList.clear();
                            searchList.clear();
                        }
                        searchCustomer(mEdtSearch.getText().toString(), "", true, false, apiCounter);
                        Utils.getInstance().hideKeyboard(mEdtSearch);
                    }
                }, translateAnimAnimationButton1.getDuration());
                break;

            // Flips between GROUP and SINGLE. Panels swap and results are rebuilt only when sList
            // holds candidates; with none, only the mode and icon change, and onComplete applies
            // the panels on the next answer. The refresh button is shown in GROUP and hidden in
            // SINGLE.
            case R.id.iv_imgImageSelection:
                switch (viewType) {
                    case GROUP:
                        viewType = HomeViewType.SINGLE;

                        mImgImageSelection.setImageResource(R.mipmap.ic_group_pressed);
                        if (!sList.isEmpty()) {
                            mRelativeGroup.setVisibility(View.GONE);
                            mRelativeSingle.setVisibility(View.VISIBLE);

                            mImgRefresh.setVisibility(View.GONE);
                            // Posted so the rebuild runs after the panel swap. Clearing the tile
                            // lists first makes setUpSearchDetails take its first-build branch
                            // over all of sList.
                            flingContainer.post(new Runnable() {
                                @Override
                                public void run() {
                                    searchList.clear();
                                    backEndSearchList.clear();
                                    setUpSearchDetails(sList);
                                }
                            });
                        }
                        break;
                    case SINGLE:
                        viewType = HomeViewType.GROUP;

                        mImgImageSelection.setImageResource(R.mipmap.ic_single_pressed);
                        if (!sList.isEmpty()) {
                            mRelativeGroup.setVisibility(View.VISIBLE);
                            mRelativeSingle.setVisibility(View.GONE);

                            mImgRefresh.setVisibility(View.VISIBLE);
                            // Posted to the grid because bindSwippableData adds no rows while the
                            // grid's height is still 0; after layout the rows get half of the
                            // measured height.
                            mLinearGrid.post(new Runnable() {
                                @Override
                                public void run() {
                                    searchList.clear();
                                    backEndSearchList.clear();
                                    setUpSearchDetails(sList);
                                }
                            });
                        }
                        break;
                }
                break;

            // The settings icon and the preference link both open the preference screen.
            case R.id.iv_imgSetting:
                FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(new PreferenceFragment());
                parent.addFragment(navigationInfo, false);
                break;

            case R.id.notificationRl:
                FragmentNavigationInfo notificationNav = new FragmentNavigationInfo(new NotificationFragment());
                parent.addFragment(notificationNav, true);
                break;

            case R.id.tv_txtPreference:
                FragmentNavigationInfo pref = new FragmentNavigationInfo(new PreferenceFragment());
                parent.addFragment(pref, false);
                break;

            // Discards the cards on all tiles at once: the grid is shown, and with candidates held
            // the refresh icon spins while every card in searchList is disliked in one request;
            // the disLikeUser answer removes them and refills.
            case R.id.iv_imgRefresh:
                mRelativeGroup.setVisibility(View.VISIBLE);
                mRelativeSingle.setVisibility(View.GONE);
                if (!sList.isEmpty()) {
                    mImgRefresh.startAnimation(animRotate);
                    disLikeUser();
                }
                break;
            case R.id.tv_txtJadeDoor:
                FragmentNavigationInfo jadeDoorNav = new FragmentNavigationInfo(new JadeDoorFragment());
                parent.addFragment(jadeDoorNav, true);
                break;
            // Moments and selfie contest open the same screen at page index 0 or 1, each after
            // logging its own analytics event.
            case R.id.tv_txtMoments:
                HashMap<String, String> eventParams = new HashMap<>(1);
                eventParams.put("moment_screen", "MomentScreen Opened");
                AnalyticsHelper.logEvent("public_moment_click", eventParams, false);
                MomentsFragment selfieContestFragment = new MomentsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("pageIndex", 0);
                selfieContestFragment.setArguments(bundle);
                FragmentNavigationInfo momentsNavInfo = new FragmentNavigationInfo(selfieContestFragment);
                parent.addFragment(momentsNavInfo, false);
                break;
            case R.id.tv_txtSelfie:
                HashMap<String, String> selfieEventParams = new HashMap<>(1);
                selfieEventParams.put("selfie_screen", "SelfieContest Opened");
                AnalyticsHelper.logEvent("selfie_contest_from_home_click", selfieEventParams, false);
                MomentsFragment selfieContestFragment1 = new MomentsFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("pageIndex", 1);
                selfieContestFragment1.setArguments(bundle1);
                FragmentNavigationInfo selfieNavInfo = new FragmentNavigationInfo(selfieContestFragment1);
                parent.addFragment(selfieNavInfo, false);
                break;
            // Fades the overlay out; when the fade ends, the next queued result, if any, is shown.
            case R.id.tv_txtHome:
                startFadeOutAnimation();
                break;

            case R.id.tv_txtChatMatchFound:
                // Chat opens only when the result says the other customer liked this user;
                // otherwise the message carried in the result is toasted. Opening chat hides the
                // overlay parts.
                if (resultLike.getCustomerDetails().isLikedByUser()) {
                    ChatFragment chatFrag = new ChatFragment();
                    Bundle b = new Bundle();
                    b.putInt("ReceiverId", resultLike.getCustomerDetails().getCustomerId());
                    b.putString("ReceiverPhoto", receiverPhoto);
                    b.putString("ReceiverName", resultLike.getCustomerDetails().getFirstName());
                    chatFrag.setArguments(b);
                    FragmentNavigationInfo chatNavInfo = new FragmentNavigationInfo(chatFrag);
                    parent.addFragment(chatNavInfo, true);
                    setCompVisibility(false);
                } else {
                    ToastHelper.displayCustomToast(resultLike.getChatErrorMessage());
                }
                break;
        }
    }

    /**
     * Interface for searching customers.
     *
     * @param searchText
     *
     * @param idList
     *
     * @param isShowDialog
     *
     * @param isFirstReq
     *
     * @param apiCounter
     */
    private void searchCustomer(String searchText, String idList, boolean isShowDialog,
                                boolean isFirstReq, int apiCounter) {
        // Shows the ripple while nothing is held, then builds the search body from the stored
        // preference filters and posts it; the answer arrives in onComplete or onException under
        // RequestCode.searchCustomer. The counter parameter is sent as given, so callers bump
        // apiCounter first when they want a new request number. A JSONException only prints its
        // trace, and then no request is sent.
        if (sList.isEmpty()) {
            rippleBackground.setVisibility(View.VISIBLE);
        } else {
            rippleBackground.setVisibility(View.GONE);
        }
        try {
            JSONObject params = new JSONObject();
            // customerId and the preferred gender are sent as strings; coordinates, counter and
            // the isFirstReq flag keep their own JSON types.
            params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
            params.put("searchText", searchText);
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            params.put("counter", apiCounter);
            params.put("idList", idList);
            params.put("isFirstReq", isFirstReq);
            params.put("gender", String.valueOf(
                    LoginHelper.getInstance().getShowPreference().getGender()));

            // Selected cities become objects holding their ids; cities 5 and 9 give
            // [{cityId:5},{cityId:9}].
            JSONArray jsonArrayCity = new JSONArray();
            List<City> tempCities = LoginHelper.getInstance().getShowPreference().getSelectedCity();
            for (int i = 0; i < tempCities.size(); i++) {
                if (!tempCities.isEmpty()) {
                    JSONObject mJobj = new JSONObject();
                    mJobj.put("cityId", tempCities.get(i).getCityId());
                    jsonArrayCity.put(mJobj);
                }
            }
            params.put("cityList", jsonArrayCity);
            params.put("incomeFrom", LoginHelper.getInstance().getShowPreference().getIncomeFrom());
            params.put("incomeTo", LoginHelper.getInstance().getShowPreference().getIncomeTo());
            params.put("ageFrom", LoginHelper.getInstance().getShowPreference().getAgeFrom());
            params.put("ageTo", LoginHelper.getInstance().getShowPreference().getAgeTo());
            params.put("heightFrom", LoginHelper.getInstance().getShowPreference().getHeightFrom());
            params.put("heightTo", LoginHelper.getInstance().getShowPreference().getHeightTo());

            // paraOpt holds the chosen answers of each preference parameter. A parameter with
            // option values sends each option whose SelectOptid equals its OptionId; options 2, 3
            // and 4 with option 3 selected send one entry with OptionId 3. A parameter with no
            // option values is sent with its typed userText as OptionValue, and only when its
            // Maxlength is above 0.
            JSONArray jsonArray = new JSONArray();
            JSONObject mJobj;

            for (int i = 0; i < LoginHelper.getInstance().getShowPreference().getShowMeList().size(); i++) {
                if (!LoginHelper.getInstance().getShowPreference().getShowMeList().get(i).Value.isEmpty()) {
                    List<Values> valueList = LoginHelper.getInstance().getShowPreference().getShowMeList().get(i).Value;
                    for (int j = 0; j < valueList.size(); j++) {
                        if (valueList.get(j).SelectOptid == valueList.get(j).OptionId) {
                            mJobj = new JSONObject();
                            mJobj.put("Parameterid", valueList.get(j).ParameterId);
                            mJobj.put("OptionId", valueList.get(j).OptionId);
                            jsonArray.put(mJobj);
                        }
                    }
                } else {
                    if (LoginHelper.getInstance().getShowPreference().getShowMeList().get(i).Maxlength > 0) {
                        mJobj = new JSONObject();
                        mJobj.put("Parameterid", LoginHelper.getInstance().getShowPreference().getShowMeList().get(i).ParameterId);
                        mJobj.put("OptionId", LoginHelper.getInstance().getShowPreference().getShowMeList().get(i).OptionId);
                        mJobj.put("OptionValue", LoginHelper.getInstance().getShowPreference().getShowMeList().get(i).userText);
                        jsonArray.put(mJobj);
                    }
                }
            }
            params.put("paraOpt", jsonArray);
            // Profile fields of the searching user follow; languageId falls back to 1 when none is
            // stored.
            params.put("searchUserIncomeFrom", LoginHelper.getInstance().getIncomeFrom());
            params.put("searchUserIncomeTo", LoginHelper.getInstance().getIncomeTo());
            params.put("searchUserWeight", LoginHelper.getInstance().getWeight());
            params.put("searchUserHeight", LoginHelper.getInstance().getHeight());
            params.put("searchUserAge", "23");
            params.put("searchUserGender", String.valueOf(LoginHelper.getInstance().getGender()));
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));

            // Posts under RequestCode.searchCustomer, the tag whose name onPause uses to cancel
            // pending searches.
            RestClient.getInstance().post(getActivity(), 1,
                    ApiList.APIs.searchCustomerNew.getUrl(),
                    params, this, RequestCode.searchCustomer, isShowDialog, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Api interaction to send Like and Dislike
     * to Backend.
     *
     * @param operationType LIKE or DISLIKE
     *
     * @param selectedUserID
     */
    private void likeDislike(int operationType, int selectedUserID) {
        // Posts one like or dislike from the current user for selectedUserID; the answer is
        // handled in the likeDislike case of onComplete. A JSONException only prints its trace.
        try {
            JSONObject params = new JSONObject();
            params.put("likeBy", String.valueOf(LoginHelper.getInstance().getCustomerId()));
            params.put("likeTo", selectedUserID);
            params.put("performOperation", operationType);
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            params.put("gender", LoginHelper.getInstance().getGender());

            RestClient.getInstance().post(getActivity(), 1,
                    ApiList.APIs.likeDislike.getUrl(),
                    params, this, RequestCode.likeDislike, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        switch (requestCode) {
            case searchCustomer:
                // An answer that comes before the window's first layout is handled once the view
                // is laid out. Results arriving after this screen has been replaced leave its
                // views untouched.
                if (getView() != null && getView().getWindowToken() == null) {
                    getView().post(new Runnable() {
                        @Override
                        public void run() {
                            onComplete(requestCode, object);
                        }
                    });
                } else if (parent.getVisibleFragment() instanceof HomeFragment) {
                    rippleBackground.setVisibility(View.GONE);
                    mLinearNoData.setVisibility(View.GONE);

                    // Re-applies the panels for the current mode, since the mode can change while
                    // the request is in flight.
                    switch (viewType) {
                        case GROUP:
                            mRelativeGroup.setVisibility(View.VISIBLE);
                            mRelativeSingle.setVisibility(View.GONE);

                            mImgImageSelection.setImageResource(R.mipmap.ic_single_pressed);
                            break;
                        case SINGLE:
                            mRelativeGroup.setVisibility(View.GONE);
                            mRelativeSingle.setVisibility(View.VISIBLE);

                            mImgImageSelection.setImageResource(R.mipmap.ic_group_pressed);
                            break;
                    }

                    // Uses the answer only when apiCounter matches the counter stored in
                    // preferences; other answers are dropped without touching the lists.
                    if (apiCounter == PrefHelper.getInt(PrefHelper.KEY_API_COUNTER, 0)) {
                        Debug.trace("Match: Counter :" + PrefHelper.getInt(PrefHelper.KEY_API_COUNTER, 0));

                        // New candidates are appended to sList. With no tile cards yet, the whole
                        // of sList is laid out; in SINGLE this rebuilds the stack on each answer.
                        // With one to three tiles, the tiles are reset and built from this batch
                        // alone; with four tiles, a batch of 10 joins the queue and its head is
                        // shown under each tile.
                        sList.addAll((List<searchList>) object);
                        List<searchList> tempList = (List<searchList>) object;

                        if (searchList.isEmpty()) {
                            setUpSearchDetails(sList);
                        } else {
                            if (searchList.size() < 4) {
                                searchList.clear();
                                backEndSearchList.clear();
                            }
                            setUpSearchDetails(tempList);
                        }
                    }
                }
                break;
            case likeDislike:
                // A result carrying a non-zero customer id is put at the front of the app-wide
                // queue and shown at once if this screen is on top; any other result queues
                // nothing.
                ResultLike resLike = (ResultLike) object;

                if (resLike.getCustomerDetails().getCustomerId() != 0) {
                    if (parent.getVisibleFragment() instanceof HomeFragment) {
                        BaseApplication.likeResponse.add(0, resLike);
                        setUpMatchLayout();
                    }
                }

                // Refill rule: with sList empty a fresh search runs with the dialog; with 1 to 10
                // left, their ids are sent as idList without the dialog; with more than 10 nothing
                // is requested. The ids 12, 40, 7 print as [12, 40, 7] and are stripped to
                // 12,40,7.
                List<Integer> ids = new ArrayList<>();
                if (!sList.isEmpty()) {
                    for (int i = 0; i < sList.size(); i++) {
                        ids.add(sList.get(i).getCustomerId());
                    }
                }

                if (sList.isEmpty()) {
                    ++apiCounter;
                    searchCustomer("", "", true, false, apiCounter);
                } else {
                    if (sList.size() <= 10 && !ids.isEmpty()) {
                        ++apiCounter;
                        searchCustomer("", ids.toString().replace("[", "").
                                        replace("]", "").replace(" ", ""),
                                false, false, apiCounter);
                    }
                }
                break;
            // Answer to the refresh request. Every candidate in sList whose id matches a card on a
            // tile is removed; after any removal the scan restarts at index 0 because later
            // entries shift down, and it ends once the index walks past the last entry.
            case disLikeUser:
                boolean isRemoveObj = false;
                if (!sList.isEmpty() && !searchList.isEmpty()) {
                    int i = 0;
                    while (i < sList.size()) {
                        for (int j = 0; j < searchList.size(); j++) {
                            if (sList.get(i).getCustomerId() == searchList.get(j).getCustomerId()) {
                                sList.remove(i);
                                isRemoveObj = true;
                            }
                        }
                        if (isRemoveObj) {
                            i = 0;
                            isRemoveObj = false;
                        } else {
                            i++;
                        }
                    }
                }

                // The tile lists are cleared and the spin stopped. Remaining candidates are laid
                // out afresh; an empty sList starts a new search without the dialog, and 10 or
                // fewer left start a refill with their ids, as in the like case.
                searchList.clear();
                backEndSearchList.clear();
                animRotate.cancel();
                List<Integer> idList = new ArrayList<>();
                if (!sList.isEmpty()) {
                    for (int i = 0; i < sList.size(); i++) {
                        idList.add(sList.get(i).getCustomerId());
                    }
                }

                if (sList.isEmpty()) {
                    ++apiCounter;
                    searchCustomer("", "", false, false, apiCounter);
                } else {
                    setUpSearchDetails(sList);
                    if (sList.size() <= 10 && !sList.isEmpty() && !idList.isEmpty()) {
                        ++apiCounter;
                        searchCustomer("", idList.toString().replace("[", "").
                                        replace("]", "").replace(" ", ""),
                                false, false, apiCounter);
                    }
                }
                break;
        }
    }

    @Override
    public void onException(String error, String status, RequestCode requestCode) {
        if (sList.isEmpty()) {
            mTxtNoData.setText(error);
            rippleBackground.stopRippleAnimation();
            mLinearNoData.setVisibility(View.VISIBLE);
            mRelativeGroup.setVisibility(View.GONE);
            mRelativeSingle.setVisibility(View.GONE);
        }
    }

    /**
     * Set up like match layout if it is not visible
     * and data is available in single object of like response
     * list.
     * LikeResponse List data is removed soon after its been used
     * to setup this match layout.
     */
    private void setUpMatchLayout() {
        // Shows at most one result at a time: nothing happens while the overlay is visible, and
        // the next queued result waits until startFadeOutAnimation hides it and calls back here.
        if ((mLayoutMatchFound.getVisibility() != View.VISIBLE) && (BaseApplication.likeResponse != null) &&
                (BaseApplication.likeResponse.size() > 0)) {
            // Takes the entry at index 0, where onComplete inserts new results, and removes it
            // from the queue once the overlay is set up.
            resultLike = BaseApplication.likeResponse.get(0);
            mLayoutMatchFound.setVisibility(View.VISIBLE);

            receiverPhoto = resultLike.getCustomerDetails().getPhoto();

            // Drops Picasso's cached copy of this URL so a changed photo at the same address is
            // fetched again.
            Picasso.with(BaseApplication.getAppContext()).
                    invalidate(receiverPhoto);

            // Both photos are resized to 20% of the screen width by 1.26 times that; a 1080 px
            // wide screen gives 216 by 272 px. An empty URL loads nothing, leaving the view as it
            // was.
            if (!TextUtils.isEmpty(receiverPhoto.trim())) {
                if (resultLike.getCustomerDetails().getGender() == 1) {
                    Picasso.with(BaseApplication.getAppContext()).
                            load(receiverPhoto).
                            placeholder(R.mipmap.ic_male).
                            error(R.mipmap.ic_male).
                            resize((int) (screenWH[0] * 0.2), (int) (screenWH[0] * 0.2 * 1.26f)).centerCrop().
                            into(mImgMatchRight);
                } else {
                    Picasso.with(BaseApplication.getAppContext()).
                            load(receiverPhoto).
                            placeholder(R.mipmap.ic_female).
                            error(R.mipmap.ic_female).
                            resize((int) (screenWH[0] * 0.2), (int) (screenWH[0] * 0.2 * 1.26f)).centerCrop().
                            into(mImgMatchRight);
                }
            }

            if (!TextUtils.isEmpty(LoginHelper.getInstance().getProfilePic().trim())) {
                if (LoginHelper.getInstance().getGender() == 1) {
                    Picasso.with(BaseApplication.getAppContext()).
                            load(LoginHelper.getInstance().getProfilePic()).
                            placeholder(R.mipmap.ic_male).
                            error(R.mipmap.ic_male).
                            resize((int) (screenWH[0] * 0.2), (int) (screenWH[0] * 0.2 * 1.26f)).centerCrop().
                            into(mImgMatchLeft);
                } else {
                    Picasso.with(BaseApplication.getAppContext()).
                            load(LoginHelper.getInstance().getProfilePic()).
                            placeholder(R.mipmap.ic_female).
                            error(R.mipmap.ic_female).
                            resize((int) (screenWH[0] * 0.2), (int) (screenWH[0] * 0.2 * 1.26f)).centerCrop().
                            into(mImgMatchLeft);
                }
            }

            // Parts stay INVISIBLE while the overlay itself becomes visible; startAnimationSet
            // reveals them 100 ms later.
            setCompVisibility(false);

            BaseApplication.likeResponse.remove(0);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAnimationSet();
                }
            }, 100);
        }
    }

    /**
     * Set Up Search Results in swipe layout.
     *
     * @param sList Searchlist from api response.
     */
    private void setUpSearchDetails(List<searchList> sList) {
        // Lays out a batch. With no tile cards yet, GROUP fills the tiles and queue while SINGLE
        // gives the stack a new adapter over the given list; otherwise the batch joins the queue
        // and the view is updated in place. The parameter hides the sList field, so the list used
        // is the one passed in.
        if (searchList.isEmpty()) {
            switch (viewType) {
                case GROUP:
                    // Up to four cards go on tiles and the rest wait in the queue: 7 candidates
                    // give 4 tiles and 3 queued, 2 candidates give 2 tiles and an empty queue.
                    int counter = 4;
                    if (sList.size() < 4) {
                        counter = sList.size();
                    }

                    for (int i = 0; i < counter; i++) {
                        searchList.add(sList.get(i));
                    }

                    if (sList.size() > counter) {
                        for (int i = counter; i < sList.size(); i++) {
                            backEndSearchList.add(sList.get(i));
                        }
                    }

                    // Builds the grid from the tile cards, then shows the queue head under each
                    // tile as its next card.
                    bindSwippableData(searchList, -1);
                    appendItem(backEndSearchList);
                    break;
                case SINGLE:
                    // Clears the old stack's views before the new adapter is set; the following
                    // re-read of the adapter points it at the same list again.
                    flingContainer.removeAllViewsInLayout();
                    singleSearchItemAdapter = new SearchItemAdapter_Single(
                            BaseApplication.getAppContext(), sList);
                    flingContainer.setAdapter(singleSearchItemAdapter);

                    if (flingContainer.getAdapter() != null) {
                        singleSearchItemAdapter = (SearchItemAdapter_Single)
                                flingContainer.getAdapter();
                        singleSearchItemAdapter.setList(sList);
                        singleSearchItemAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        } else {
            // Tiles already hold cards, so the whole batch joins the queue; GROUP shows the queue
            // head under the tiles, SINGLE re-points its adapter at the given list.
            for (int i = 0; i < sList.size(); i++) {
                backEndSearchList.add(sList.get(i));
            }

            if (viewType == HomeViewType.GROUP) {
                appendItem(backEndSearchList);
            } else {
                if (flingContainer.getAdapter() != null) {
                    flingContainer.removeAllViewsInLayout();
                    singleSearchItemAdapter = (SearchItemAdapter_Single)
                            flingContainer.getAdapter();
                    singleSearchItemAdapter.setList(sList);
                    singleSearchItemAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Dynamically create the grid of swipe views,
     * two per row.
     *
     * @param searchedList
     *
     * @param position Position of View In Grid.
     */
    public void bindSwippableData(List<searchList> searchedList, int position) {
        // Position 0 or above rebinds only the tile tagged with that position, to the first card
        // of the list. Position -1 clears the grid and rebuilds rows of two tiles, each row half
        // the grid's height. An empty list hides the grid, shows the ripple and gives searchList a
        // new empty list.
        if (position >= 0) {
            View view = mLinearGrid.findViewWithTag(position);
            List<searchList> listJobj = new ArrayList<>();
            listJobj.add(searchedList.get(0));
            getDynamicView(view, listJobj, position);
        } else {
            if (!searchedList.isEmpty() && searchedList.size() >= 1) {
                mLinearGrid.setVisibility(View.VISIBLE);
                rippleBackground.setVisibility(View.GONE);
                if (mLinearGrid != null && mLinearGrid.getChildCount() > 0) {
                    mLinearGrid.removeAllViews();
                }

                // A zero height means the grid has not been laid out yet; then no rows are added
                // and the grid stays empty. Posting to the grid, as the mode toggle does, lets
                // layout finish first.
                if (mLinearGrid.getHeight() != 0) {
                    // For an 800 px grid each row is 400 px tall; the divider between rows adds to
                    // that.
                    int height = mLinearGrid.getHeight() / 2;

                    linearLayout = new LinearLayout(BaseApplication.getAppContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, height);
                    linearLayout.setLayoutParams(params);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setWeightSum(1);
                    linearLayout.setMotionEventSplittingEnabled(false);
                    // Trace for four cards: tiles 0 and 1 fill the first row; at tile 2 the full
                    // row is added to the grid, a new row takes tile 2 and a divider follows the
                    // first row; tile 3 completes the second row, which is added because it is the
                    // last card. With three cards the last tile sits alone in half of its row.
                    for (int i = 0; i < searchedList.size(); i++) {
                        List<searchList> listJobj = new ArrayList<>();
                        listJobj.add(searchedList.get(i));
                        View view = getDynamicView(null, listJobj, i);
                        // The tag equals the card's index in searchList, which findViewWithTag
                        // uses when a single tile is rebound.
                        view.setTag(i);

                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f);

                        // The first tile of a row gets a right margin of 10 as converted by Utils,
                        // spacing the two tiles. At tile 2 the count still refers to the full old
                        // row, 2, which is even, so the new row's first tile also gets it.
                        if (linearLayout.getChildCount() % 2 == 0) {
                            params1.rightMargin = Utils.getInstance().convertPxToDP
                                    (10, BaseApplication.getAppContext());
                        }
                        view.setLayoutParams(params1);

                        if (linearLayout.getChildCount() < 2) {
                            linearLayout.addView(view);
                            if (i == (searchedList.size() - 1)) {
                                mLinearGrid.addView(linearLayout);
                            }
                        } else {
                            mLinearGrid.addView(linearLayout);
                            linearLayout = new LinearLayout(BaseApplication.getAppContext());
                            linearLayout.setLayoutParams(params);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout.setWeightSum(1);
                            linearLayout.setMotionEventSplittingEnabled(false);
                            linearLayout.addView(view);
                            View viewDivider = new View(BaseApplication.getAppContext());

                            LinearLayout.LayoutParams paramDivider = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    Utils.getInstance().convertPxToDP(10, BaseApplication.getAppContext()));
                            viewDivider.setLayoutParams(paramDivider);
                            mLinearGrid.addView(viewDivider);
                            if (i == (searchedList.size() - 1)) {
                                mLinearGrid.addView(linearLayout);
                            }
                        }
                    }
                }
            } else {
                mLinearGrid.setVisibility(View.GONE);
                rippleBackground.setVisibility(View.VISIBLE);
                searchList = new ArrayList<>();
            }
        }
    }

    public View getDynamicView(View convertView, List<searchList> listItems, int position) {
        // Builds or refreshes one tile: inflates the tile layout when no view is given, reuses the
        // tile adapter or creates one for the given cards and position, and installs fresh fling
        // and click listeners on each call. Errors during setup are printed and the view is
        // returned as it stands.
        if (convertView == null) {
            convertView = LayoutInflater.from(BaseApplication.getAppContext()).inflate
                    (R.layout.item_list_grid, null, false);
        }

        try {
            // The tile layout must contain a SwipeFlingAdapterView with id swipView; appendItem
            // looks it up by the same id.
            final SwipeFlingAdapterView swipView = (SwipeFlingAdapterView) convertView.findViewById(R.id.swipView);

            try {
                final SearchItemAdapter adapter;
                // A reused tile keeps its adapter, which is only re-pointed at the new cards; a
                // new tile gets an adapter built with its position.
                if (swipView.getAdapter() != null) {
                    adapter = (SearchItemAdapter) swipView.getAdapter();
                    adapter.setList(listItems);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new SearchItemAdapter(BaseApplication.getAppContext(),
                            listItems, position);
                    swipView.setAdapter(adapter);
                }

                swipView.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {

                    @Override
                    public void removeFirstObjectInAdapter() {
                        // Handles a swipe on a tile. The tile's card in sList is replaced in place
                        // by the queue head, and a later copy of that head is dropped; with an
                        // empty queue the card is removed. The tile slot in searchList then takes
                        // the queue head or is removed, the tile adapter drops its top card, and
                        // the grid is rebuilt with the next queue head under every tile.
                        try {
                            if (!searchList.isEmpty()) {
                                for (int i = 0; i < sList.size(); i++) {
                                    if (sList.get(i).getCustomerId() == searchList.get
                                            (adapter.positionOfSwipView).getCustomerId()) {
                                        if (!backEndSearchList.isEmpty()) {
                                            sList.add(i, backEndSearchList.get(0));
                                            sList.remove(i + 1);
                                            for (int j = i + 1; j < sList.size(); j++) {
                                                if (sList.get(j).getCustomerId() ==
                                                        backEndSearchList.get(0).getCustomerId()) {
                                                    sList.remove(j);
                                                }
                                            }
                                        } else {
                                            sList.remove(i);
                                        }
                                        break;
                                    }
                                }
                                // Example: sList A to F, tiles A, B, C, D and queue E, F; swiping
                                // B gives sList A, E, C, D, F, tiles A, E, C, D, queue F, and F is
                                // then shown under every tile.
                                if (!backEndSearchList.isEmpty()) {
                                    searchList.set(adapter.positionOfSwipView, backEndSearchList.get(0));
                                    backEndSearchList.remove(0);
                                } else {
                                    searchList.remove(adapter.positionOfSwipView);
                                }
                                adapter.removeItemAt(0);
                            } else {
                                // With no tile cards there is nothing to replace, so the swipe
                                // leaves the grid as it is.
                                return;
                            }
                            bindSwippableData(searchList, -1);
                            appendItem(backEndSearchList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLeftCardExit(Object dataObject) {
                        searchList searchObject = (searchList) dataObject;
                        likeDislike(LikeDislike.DISLIKE.getType(), searchObject.getCustomerId());
                    }

                    @Override
                    public void onRightCardExit(Object dataObject) {
                        searchList searchObject = (searchList) dataObject;
                        likeDislike(LikeDislike.LIKE.getType(), searchObject.getCustomerId());
                    }

                    @Override
                    public void onAdapterAboutToEmpty(int itemsInAdapter) {
                    }

                    @Override
                    public void onScroll(float scrollProgressPercent) {
                        // Same direction fade of the like and dislike marks as the SINGLE stack,
                        // applied to this tile's top card.
                        if (swipView.isShown()) {
                            View view = swipView.getSelectedView();

                            ImageView imgLike = (ImageView) view.findViewById(R.id.iv_imgLike);
                            ImageView imgUnLike = (ImageView) view.findViewById(R.id.iv_imgUnLike);

                            imgUnLike.setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
                            imgLike.setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
                        }
                    }
                });

                // Optionally add an OnItemClickListener
                swipView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClicked(int itemPosition, Object dataObject) {
                        Debug.trace("Clicked: 1");
                        // Same profile opening as the SINGLE stack, guarded by the shared
                        // isClicked flag.
                        if (!isClicked) {
                            Debug.trace("Clicked: 2");
                            searchList search = (searchList) dataObject;
                            Bundle bundle = new Bundle();
                            UserProfileFragment userProfileFragment = new UserProfileFragment();

                            bundle.putInt("userId", search.getCustomerId());
                            bundle.putString("firstName", search.getFirstName());

                            userProfileFragment.setArguments(bundle);
                            FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(userProfileFragment);
                            isClicked = true;
                            parent.addFragment(navigationInfo, true);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Append one more item to each Tiles.
     *
     * @param listItems
     */
    public void appendItem(List<searchList> listItems) {
        // Puts the queue head under every tile as its next card. Each tile adapter's list is
        // copied, a previous next card is dropped when the list holds two or more, and the head is
        // added: [A] becomes [A, E], and later [A, E] becomes [A, F]. Dividers are plain Views and
        // are skipped by the LinearLayout check.
        try {
            if (listItems != null && listItems.size() > 0) {
                searchList searchList1 = listItems.get(0);

                for (int i = 0; i < mLinearGrid.getChildCount(); i++) {
                    View view = mLinearGrid.getChildAt(i);
                    if (view instanceof LinearLayout) {
                        LinearLayout linRow = (LinearLayout) view;

                        for (int j = 0; j < linRow.getChildCount(); j++) {
                            SwipeFlingAdapterView swipView = (SwipeFlingAdapterView) linRow.getChildAt(j).
                                    findViewById(R.id.swipView);
                            if (swipView.getAdapter() != null) {
                                SearchItemAdapter adapter = (SearchItemAdapter) swipView.getAdapter();
                                List<searchList> listAppend = new ArrayList<>();
                                listAppend.addAll(adapter.getList());
                                if (listAppend.size() >= 2) {
                                    listAppend.remove(listAppend.size() - 1);
                                }
                                listAppend.add(searchList1);
                                adapter.setList(listAppend);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } else {
                // With an empty or null queue, a tile holding two cards loses its second one, and
                // the grid is then rebuilt from the tile cards.
                for (int i = 0; i < mLinearGrid.getChildCount(); i++) {
                    View view = mLinearGrid.getChildAt(i);
                    if (view instanceof LinearLayout) {
                        LinearLayout linRow = (LinearLayout) view;

                        for (int j = 0; j < linRow.getChildCount(); j++) {
                            SwipeFlingAdapterView swipView = (SwipeFlingAdapterView) linRow.getChildAt(j).
                                    findViewById(R.id.swipView);
                            if (swipView.getAdapter() != null) {
                                SearchItemAdapter adapter = (SearchItemAdapter) swipView.getAdapter();
                                if (adapter.getCount() > 1) {
                                    for (int k = 1; k < adapter.getCount(); k++) {
                                        adapter.removeItemAt(k);
                                    }
                                }
                            }
                        }
                    }
                }
                bindSwippableData(searchList, -1);
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, leaving the tiles as far as they were updated.
            e.printStackTrace();
        }
    }

    /**
     * Show Alert Dialog when GPS settings is OFF.
     */
    private void showGPSDisabledAlertToUser() {
        // Non-cancelable, so back and outside taps do not dismiss it; its one button opens the
        // system location source settings.
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                parent);
        alertDialogBuilder.setMessage(getResources().getString(R.string.str_location_setting))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.str_go_to_setting),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent callGPSSettingIntent = new Intent(
                                        android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(callGPSSettingIntent);
                                dialog.cancel();
                            }
                        });
        android.app.AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Set Match Layout component visibility.
     *
     * @param isVisible
     */
    private void setCompVisibility(boolean isVisible) {
        // INVISIBLE keeps the parts' space reserved while hidden, so the reveal animations play at
        // their final places.
        if (isVisible) {
            mIvMatchLogo.setVisibility(View.VISIBLE);
            mTxtMatchFound.setVisibility(View.VISIBLE);
            mImgMatchLeft.setVisibility(View.VISIBLE);
            mImgMatchRight.setVisibility(View.VISIBLE);
            mIvTickRight.setVisibility(View.VISIBLE);
            mIvTickLeft.setVisibility(View.VISIBLE);
            mTxtChat.setVisibility(View.VISIBLE);
            mTxtHome.setVisibility(View.VISIBLE);
        } else {
            mIvMatchLogo.setVisibility(View.INVISIBLE);
            mTxtMatchFound.setVisibility(View.INVISIBLE);
            mImgMatchLeft.setVisibility(View.INVISIBLE);
            mImgMatchRight.setVisibility(View.INVISIBLE);
            mIvTickRight.setVisibility(View.INVISIBLE);
            mIvTickLeft.setVisibility(View.INVISIBLE);
            mTxtChat.setVisibility(View.INVISIBLE);
            mTxtHome.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fade Out Animation on Match layout.
     */
    private void startFadeOutAnimation() {
        // Fades the whole overlay out; at the end the parts and overlay are hidden, which lets
        // setUpMatchLayout show the next queued result. The listener is set after startAnimation,
        // which still works because the animation begins on a later drawn frame.
        Animation animationFadeOut = AnimationUtils.loadAnimation(BaseApplication.getAppContext(),
                R.anim.fade_out);
        mLayoutMatchFound.startAnimation(animationFadeOut);

        animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setCompVisibility(false);
                mLayoutMatchFound.setVisibility(View.GONE);
                setUpMatchLayout();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Animation used in setting up like match layout.
     */
    private void startAnimationSet() {
        // Reveal sequence: the logo and text fade in; when that ends, both photos spin a full turn
        // about the vertical axis in 400 ms. The left spin's end pops the left tick; the right
        // spin's end runs a tick pop whose end pops the right tick and then slides the chat and
        // home buttons up.
        mIvMatchLogo.setVisibility(View.VISIBLE);
        mTxtMatchFound.setVisibility(View.VISIBLE);

        Animation animationFadeIn = AnimationUtils.loadAnimation(BaseApplication.getAppContext(),
                R.anim.fade_in);

        mIvMatchLogo.startAnimation(animationFadeIn);
        mTxtMatchFound.startAnimation(animationFadeIn);

        animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mImgMatchLeft.clearAnimation();
                mImgMatchRight.clearAnimation();
                mImgMatchLeft.setVisibility(View.VISIBLE);
                mImgMatchRight.setVisibility(View.VISIBLE);

                mImgMatchLeft.animate().rotationY(360f)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mIvTickLeft.setVisibility(View.VISIBLE);
                                Animation anim = com.NorvoZa.util.AnimationUtil.scaleAnimation(150, 0, 1, 0, 1);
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
                mImgMatchRight.animate().rotationY(360f)
                        .setDuration(400)
                        .setInterpolator(new DecelerateInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mIvTickLeft.setVisibility(View.VISIBLE);
                                Animation anim = com.NorvoZa.util.AnimationUtil.scaleAnimation(150, 0, 1, 0, 1);
                                anim.setInterpolator(new DecelerateInterpolator(2f));
                                mIvTickLeft.startAnimation(anim);
                                anim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        mIvTickRight.setVisibility(View.VISIBLE);
                                        Animation anim = com.NorvoZa.util.AnimationUtil.scaleAnimation(150, 0, 1, 0, 1);
                                        anim.setInterpolator(new DecelerateInterpolator(2f));
                                        mIvTickRight.startAnimation(anim);
                                        anim.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                mTxtChat.setVisibility(View.VISIBLE);
                                                mTxtHome.setVisibility(View.VISIBLE);

                                                Animation bottom_up = AnimationUtils.loadAnimation(
                                                        BaseApplication.getAppContext(), R.anim.bottom_up);

                                                mTxtChat.startAnimation(bottom_up);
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

    @Override
    public void onPause() {
        super.onPause();
        BaseApplication.getInstance().cancelPendingRequests(RequestCode.searchCustomer.name());
        getActivity().unregisterReceiver(mMessageReceiver);
    }

    /**
     * Interface to dislike particular
     * set of users.
     */
    private void disLikeUser() {
        // Sends the ids of the cards on the tiles as userList, so tiles 3 and 8 give
        // [{userId:3},{userId:8}]; the answer arrives in the disLikeUser case of onComplete.
        try {
            JSONObject params = new JSONObject();
            params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
            JSONArray jsonArrayUser = new JSONArray();
            for (int i = 0; i < searchList.size(); i++) {
                if (!searchList.isEmpty()) {
                    JSONObject mJobj = new JSONObject();
                    mJobj.put("userId", searchList.get(i).getCustomerId());
                    jsonArrayUser.put(mJobj);
                }
            }
            params.put("userList", jsonArrayUser);
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));

            RestClient.getInstance().post(getActivity(), 1,
                    ApiList.APIs.disLikeUser.getUrl(),
                    params, this, RequestCode.disLikeUser, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request Location permission.
     */
    private void requestLocationPermission() {
        // Asks the activity for fine location under REQUEST_CODE_RECOVER_PLAY_SERVICES, the code
        // getResult(int, String[], int[]) matches.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_CODE_RECOVER_PLAY_SERVICES);
    }

    /**
     * Check location settings and ask the user
     * to resolve them if needed.
     */
    private void settingsRequest() {
        // Asks Play services whether the location settings satisfy mLocationRequest; when the user
        // can resolve them, the system dialog is started with REQUEST_CHECK_SETTINGS, and other
        // outcomes are left alone.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                result.getLocationSettingsStates();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.

                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes every update registration this listener holds, including those made in
        // getCurrentLocation.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    public void getResult(int requestCode, int resultCode, Intent data) {
        // Re-runs the settings check when the settings dialog returns result code 0, the value of
        // Activity.RESULT_CANCELED, so declining asks again; other codes are ignored.
        switch (requestCode) {
            // Check for the integer request code.
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case 0:
                        settingsRequest();
                        break;
                }
                break;
        }
    }

    public void getResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles the location permission answer: granted starts the location lookup. When denied
        // but the system can still show a rationale, the grant is checked again and the lookup
        // runs or the request repeats; when no rationale can be shown, AppPermission's settings
        // dialog is shown with the enable-location texts.
        Debug.trace("RequestCode:" + requestCode);

        switch (requestCode) {
            case REQUEST_CODE_RECOVER_PLAY_SERVICES:
                if (AppPermission.isPermissionVerified(grantResults)) {
                    getCurrentLocation();
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (AppPermission.isLocationPermissionGranted(getActivity())) {
                            getCurrentLocation();
                        } else {
                            requestLocationPermission();
                        }
                    } else {
                        AppPermission.showSettingsDialog(getActivity(),
                                getResources().getString(R.string.str_location_enable),
                                getResources().getString(R.string.str_location_enable_message), false);
                    }
                }
                break;
        }
    }

    /**
     * Get Current Location of User.
     */
    private void getCurrentLocation() {
        // Finds a start location and runs the first search. With no enabled provider the search
        // runs at once with the stored coordinates. Otherwise updates are requested from the best
        // provider and GPS, and a last known location is taken from the best provider when GPS is
        // on, else from the network provider; each one found starts a first search, and with none
        // the GPS alert is shown. A later reading in onLocationChanged starts another search.
        locationManager = (LocationManager) parent.getSystemService(Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();
        // Empty Criteria with enabledOnly true accepts any enabled provider; null means none is
        // enabled.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        if (bestProvider != null) {
            // Registering both the best provider and GPS lets either deliver a reading to
            // onLocationChanged.
            locationManager.requestLocationUpdates(bestProvider, 1000, 0, this);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);

            boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (!enabled) {
                boolean netEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (netEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0,
                            0, this);
                    Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        ++apiCounter;
                        searchCustomer("", "", true, true, apiCounter);
                    } else {
                        showGPSDisabledAlertToUser();
                    }
                } else {
                    showGPSDisabledAlertToUser();
                }
            } else {
                Criteria criteria1 = new Criteria();
                String bestProvider1 = locationManager.getBestProvider(criteria1, true);
                Location location = locationManager.getLastKnownLocation(bestProvider1);

                if (location != null) {
                    //Location Found
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    ++apiCounter;
                    searchCustomer("", "", true, true, apiCounter);
                } else {
                    boolean netEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    if (netEnabled) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0,
                                0, this);
                        Location location1 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location1 != null) {
                            latitude = location1.getLatitude();
                            longitude = location1.getLongitude();
                            ++apiCounter;
                            searchCustomer("", "", true, true, apiCounter);
                        } else {
                            showGPSDisabledAlertToUser();
                        }
                    } else {
                        showGPSDisabledAlertToUser();
                    }
                }
            }
        } else {
            ++apiCounter;
            searchCustomer("", "", true, true, apiCounter);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            locationManager.removeUpdates(this);

            Debug.trace("Latitude:" + latitude + ": Longitude:" + longitude);
            ++apiCounter;
            searchCustomer("", "", true, true, apiCounter);
        } else {
            showGPSDisabledAlertToUser();
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        Debug.trace("Status Changed");
    }

    @Override
    public void onProviderEnabled(String s) {
        Debug.trace("provider Enable");
    }

    @Override
    public void onProviderDisabled(String s) {
        Debug.trace("provider Disable");
    }
}
