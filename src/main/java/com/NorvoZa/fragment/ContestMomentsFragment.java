/*
 * Runs the selfie-contest tab. It loads the contest from the server and, based on its status,
 * shows one of three screens: a multi-step entry flow (accept terms, pick and crop a photo, adjust
 * it, optionally share on WeChat, submit), a list of top finalists that can receive likes, or a
 * grid of up to ten winners. Every server call passes this fragment as listener, and onComplete
 * and onException branch on the RequestCode to update the matching views. startFifthTimer points
 * the shared countdown labels at a chosen container, and configureContestDate refreshes them each
 * second and reloads the contest when time runs out. The host activity must implement
 * IVisibleFragment and the parent fragment IUpdateLikes.
 */
package com.NorvoZa.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.BaseFragment;
import com.NorvoZa.R;
import com.NorvoZa.activity.CaptureActivity;
import com.NorvoZa.activity.CropImageActivity;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.TopFinalistAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.MultipartRequest;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.api.ServerConfig;
import com.NorvoZa.circleProgressbar.ProgressWheel;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.customView.RoundedTransformation;
import com.NorvoZa.customView.RoundedTransformationWithBorderColor;
import com.NorvoZa.enumeration.ContestStatus;
import com.NorvoZa.enumeration.Gender;
import com.NorvoZa.enumeration.SelfieEnums;
import com.NorvoZa.helper.ConstantHelper;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.imageProcessing.ImageEditore;
import com.NorvoZa.imageProcessing.ImageProcessor;
import com.NorvoZa.listener.IUpdateLikes;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.listener.IVisibleFragment;
import com.NorvoZa.model.ParticipantsList;
import com.NorvoZa.model.selfieContestList;
import com.NorvoZa.util.AnimationUtil;
import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.GraphicsUtil;
import com.NorvoZa.util.Utils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays and manages contest moments listing
 */
public class ContestMomentsFragment extends BaseFragment implements IViewClick, RequestListener {

    /**
     * Request codes for the three results this fragment starts through the host activity: camera
     * capture, gallery pick and crop. onActivityResult switches on these same values, so they must
     * stay distinct from each other.
     */
    private final int CAMERA_REQUEST = 0;
    private final int GALLERY_IMAGE_REQUEST = 1;
    private final int CROPPED_IMAGE_REQUEST = 2;
    private static final int THUMB_SIZE = 150;

    /**
     * Host activity callback, set in onAttach. It is told which fragment is visible whenever this
     * page becomes visible after attachment, or resumes while visible.
     */
    private IVisibleFragment currentFragment;
    /**
     * isVisibleToUser mirrors the last setUserVisibleHint value. isAttached turns true once
     * onAttach has cast the activity. setUserVisibleHint reloads only when both hold, because
     * currentFragment is still null before attachment.
     */
    private boolean isVisibleToUser, isAttached = false;
    /**
     * Host activity, cast in onCreate. It is used for every fragment navigation through
     * addFragment and for enabling the sliding menu on resume.
     */
    private NorvozaActivity parent;
    /**
     * True while a countdown is ticking: set on each onTick and cleared in onFinish and
     * onDestroyView. startFifthTimer and initHeaderView start a new timer only while it is false,
     * so they do not start a second timer over a ticking one. It becomes true at the first tick,
     * not when start() is called.
     */
    private boolean isRunning;

    private TextView mTxtLikes, mTxtTerms, mTxtSelectPhoto, mTxtDaysText_start, mTxtHoursText_start, mTxtMinutesText_start,
        mTxtSecondsText_start, mTxtDays_start, mTxtHours_start, mTxtMinutes_start, mTxtSeconds_start, mTxtParticipationEnds, mTxtMessage,
        mTxtHeaderTopFinalist, mTxtDaysText_end, mTxtHoursText_end, mTxtMinutesText_end,
        mTxtSecondsText_end, mTxtDays_end, mTxtHours_end, mTxtMinutes_end, mTxtSeconds_end, mTxtWinners, mTxtNoContest,mTxtMaxChar;

    private ImageView mImgEditPhoto, mIvBackground, mImgProfilePic, mImgFullSizeImage, mImgContrast, mImgBrightness, mImgShadow,
        mImgSaturate, mImgTermsChecked, mImgTermsUnChecked, mImgWeChatLikeChecked, mImgWeChatLikeUnChecked, mImgStep_4Pic, mImgStep_3Pic,mImg1,mImg2,mImg3,mImg4,mImg5,mImg6,mImg7,mImg8,mImg9,mImg10;

    private RelativeLayout mRelativeParticipate, mRelativeLikes,mRelativeTerms, mRelativeStep_1, mRelativeStep_2, mRelativeStep_3,
        mRelativeStep_4, mRelativeStep_5, mRelativeStep_6,mLLParent;

    private Button mBtnParticipate, mBtnStep_2, mBtnStep_3, mBtnStep_4, mBtnBack_Step_2, mBtnBack_Step_3, mBtnBack_Step_4;

    /**
     * Reused holder for the next screen opened through parent.addFragment; each navigation branch
     * overwrites it before use.
     */
    private FragmentNavigationInfo navigationInfo;
    private ProgressBar mProgress;
    private ScrollView mScrollMain;
    /**
     * Holds the last started countdown so onDestroyView can cancel it; configureContestDate
     * replaces it on each start.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Countdown parts recomputed from the remaining milliseconds on every tick of
     * configureContestDate.
     */
    private int mDisplayDays, mDisplayHours, mDisplayMinutes;

    private IWXAPI api;
    /**
     * mBitmap is the base image the editing tools work from, and mTempBitmap holds the latest
     * edited result. Choosing another tool copies mTempBitmap into mBitmap first, so effects from
     * different tools stack. The Step-3 button saves mTempBitmap when it is set, otherwise
     * mBitmap.
     */
    private Bitmap mBitmap,mTempBitmap;
    /**
     * Kept as a field so the buy button's listener can dismiss the same dialog it belongs to.
     */
    private Dialog buyLikeDialog;
    private Target loadtarget;
    /**
     * Kept as a field because Picasso holds Target callbacks weakly, so a Target held only in a
     * local variable could be collected before the bitmap arrives. It receives the decoded crop
     * file that becomes the editor's bitmap in status 2, after a crop, and on reset.
     */
    private Target loadtargetStep4;

    /**
     * Countdown wheels. startFifthTimer rebinds the _start set to the step-1 or step-5 container.
     * The _end set lives in the finalist list header and is bound in initHeaderView.
     */
    private ProgressWheel mProgressDays_start, mProgressHours_start, mProgressMinutes_start, mProgressSeconds_start, mProgressSeconds_end,
        mProgressDays_end, mProgressHours_end, mProgressMinutes_end;

    private LinearLayout mLinearContest;
    private ListView mRcvFinalist;
    /**
     * Created only when the contest loads in status 3 with at least one participant. The addLikes
     * response hands it the refreshed list.
     */
    private TopFinalistAdapter mAdapter;
    /**
     * Header row added once to the finalist ListView in bindControls. It occupies list position 0,
     * which is why a restored selection adds 1 to the participant index.
     */
    private View header;
    private static Parcelable mListViewScrollPos = null;
    /**
     * Wraps the finalist list. Pulling it reloads the contest, and both the success and the
     * failure handler for that load stop its spinner.
     */
    private SwipeRefreshLayout finalistSwipeList;

    private EditText mEdtDescription;
    private SeekBar mSeekProgress;
    private FrameLayout mFrlFullImage;
    /**
     * mWebViewTermsDesc belongs to the terms dialog and is replaced each time that dialog is
     * built. mWebview_1 and mWebview_2 show the contest detail and thank-you HTML on the step
     * screens.
     */
    private WebView mWebViewTermsDesc, mWebview_1, mWebview_2;

    /**
     * screenWH and screenHW both come from getScreenWidthHeight. Index 0 is used as the width
     * wherever they feed a resize.
     */
    private int[] screenWH;
    private int[] screenHW;
    /**
     * Cropped photo for the entry. It is set from the crop result, or in status 2 from the saved
     * IMG_contest.jpg, and deleted after a successful submit. Its existence gates the Step-2
     * button and the full-screen previews.
     */
    private File cropFile;
    /**
     * Set by setSelfieContestData from the server status. The likes callback receives STARTED only
     * when it equals ContestStatus.STARTED.
     */
    private ContestStatus mContestStatus;
    /**
     * Latest contest answer, replaced on every successful getSelfieContest response. Click
     * handlers index its participant list by view tags and fixed slot numbers, so they rely on the
     * list matching what the views currently show.
     */
    private selfieContestList selfieContest;
    /**
     * Square sizes for winner images as fractions of screen width: 40, 31, 26 and 19 percent. On a
     * 1080-pixel-wide screen these truncate to 432, 334, 280 and 205 pixels.
     */
    private int firstWH,secondWH,thirdWH,fourthWH;
    /**
     * Shared flip animations reused by every step transition. Each transition replaces the
     * animation's listener, so the step hidden when the animation ends is the one chosen by the
     * latest click.
     */
    private Animation flipInLeft, flipInRight;
    /**
     * Output location made in captureImage and read again when the camera result arrives, as the
     * input path for the crop screen.
     */
    private Uri fileUri;
    /**
     * Parent-fragment callback set in onAttachFragment. It receives the daily like count after
     * contest loads and like responses.
     */
    private IUpdateLikes updateLikes;
    /**
     * recordId is the participateId of the last tapped participant and viewPosition is that
     * participant's index. initHeaderView scrolls back to recordId after a reload, and
     * CallAddLikeApi reads viewPosition for the participant's customer id. Both are reset by
     * onCreate and by the swipe refresh.
     */
    private int recordId = 0,viewPosition=0;
    private int mDisplaySeconds = 0;
    /**
     * 1 when the entry is to be shared on WeChat, 0 otherwise. It starts at 1 and is toggled by
     * the likes row. It is sent as postedOnWechat and decides whether Step-4 shares or submits.
     */
    private int postOnWeChat = 1;
    /**
     * Set by the terms checkbox row. Participate advances to step 2 only while it is true.
     */
    private boolean isTermsSelected = false;
    /**
     * participateId parsed from the submit response after the step-5 flip ends.
     * CallAddLikeApiAfterSharing sends it.
     */
    private int ParticipatedId = 0;
    private boolean isWeChatLike = false;

    /**
     * Corner radius passed to the bordered transformation for every winner image.
     */
    private int ContributorsBorderRadious = 5;
    /**
     * Path of the image the Step-3 button saved to the contest directory. submitContest uploads
     * the file at this path.
     */
    private String finalPicPath;

    /**
     * Called when fragment is created
     * @param savedInstanceState is saved state of the fragment
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Caches the activity, the parent-fragment callback and the WeChat API, reads the screen
        // size, preloads both flip animations and computes the winner image sizes once per
        // instance. onAttachFragment throws a ClassCastException here if the parent fragment is
        // not an IUpdateLikes.
        super.onCreate(savedInstanceState);
        parent = (NorvozaActivity) getActivity();
        onAttachFragment(getParentFragment());
        // The WeChat API object is created once here. Later it answers the install checks and
        // sends the share request.
        api = WXAPIFactory.createWXAPI(getActivity(), ServerConfig.APPIDWECHAT, false);
        screenHW = Utils.getInstance().getScreenWidthHeight();
        flipInLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.flip_in_left);
        flipInRight = AnimationUtils.loadAnimation(getActivity(), R.anim.flip_in_right);
        // Example at a 1080-pixel width: 1080 x 0.40 = 432, 0.31 gives 334.8 truncated to 334,
        // 0.26 gives 280 and 0.19 gives 205.
        firstWH = (int) (screenHW[0] * 0.40);
        secondWH = (int) (screenHW[0] * 0.31);
        thirdWH = (int) (screenHW[0] * 0.26);
        fourthWH = (int) (screenHW[0] * 0.19);

        // A new instance starts with no remembered participant, so the first list load does not
        // jump to a row.
        recordId = 0;
        viewPosition = 0;
    }

    /**
     * Called when fragment view is created
     * @param inflater is LayoutInflater instance
     * @param container is ViewGroup
     * @param savedInstanceState is Bundle instance
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. Its views are looked up later in bindControls,
        // which runs from onActivityCreated once getView() returns this view.
        View view = inflater.inflate(R.layout.frag_contest_moment, null);
        // Adjust-pan keeps a focused description or like field visible by panning the window
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return view;
    }

    /**
     * Called to get data for currently visible fragment
     * @param isVisibleToUser is Boolean returning if Fragment is visible to user or not
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Records visibility for onResume and, when the page becomes visible after attachment,
        // refreshes the contest. This callback can run before onAttach, and isAttached then blocks
        // the reload because currentFragment is still null.
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        /**
         * Get selfie list if current fragment is contest moments fragment
         */
        if (isVisibleToUser && isAttached) {
            /**
             * Set visible fragment to contest moments fragment
             */
            currentFragment.getVisibleFragment(this);
            /**
             * Cancel pending moment list requests and get fresh selfie contest data as user has opened this fragment
             */
            BaseApplication.getInstance().cancelPendingRequests(RequestCode.getMomentList.name());
            // Closes any loader dialog left open, and the reload below then shows its own loader.
            if (CustomDialog.getInstance().isDialogShowing()) {
                CustomDialog.getInstance().hide();
            }
            getSelfieContest(true);
        }
    }

    /**
     * Called when fragment needs to get attached to activity
     * @param activity is parent activity instance
     */
    @Override
    public void onAttach(Activity activity) {
        // The activity must implement IVisibleFragment. Otherwise the cast fails and a new
        // ClassCastException carrying the activity's text is thrown. isAttached turns true only
        // after a successful cast.
        super.onAttach(activity);
        try {
            /**
             *  Assigning handler reference to IVisibleFragment
             */
            currentFragment = (IVisibleFragment) activity;
            isAttached = true;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement interface onAttach");
        }
    }

    /**
     * Called to initialize tab interface instance
     * @param fragment is fragment instance
     */
    public void onAttachFragment(Fragment fragment) {
        // Called from onCreate with the parent fragment. If it does not implement IUpdateLikes,
        // the cast throws a ClassCastException that is rethrown with the fragment's text.
        // updateLikes is later told the daily likes after each contest load and like response.
        try {
            /**
             *  Assigning handler reference to IUpdateLikes
             */
            updateLikes = (IUpdateLikes) fragment;
        } catch (ClassCastException e) {
            // The fragment doesn't implement the interface, throw exception
            throw new ClassCastException(fragment.toString() + " must implement OnPlayerSelectionSetListener");
        }
    }

    /**
     * Called when fragment is resumed
     */
    @Override
    public void onResume() {
        // Re-enables the sliding menu each time this page resumes. If this page is the visible
        // one, it announces itself again to the activity after returning from another screen.
        super.onResume();
        parent.slidingMenu.setSlidingEnabled(true);
        /**
         * Set visible fragment if it is visible
         */
        if (isVisibleToUser) {
            currentFragment.getVisibleFragment(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Contest data that answers after the screen is left would bind into a detached fragment.
        BaseApplication.getInstance().cancelPendingRequests(RequestCode.getSelfieContest.name());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown writes into this view and reloads on finish, so it ends with the view.
        // A recreated view reloads the contest data, which starts a new countdown.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        isRunning = false;
    }

    /**
     * Called after finishing onCreate method
     * @param savedInstanceState is instance of the fragment
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // bindControls must run before the first load, because the response handler writes
        // straight into the bound fields. Any view lookup through getView() would fail before
        // onCreateView has returned.
        super.onActivityCreated(savedInstanceState);
        /**
         * call bindControls to initialize controls
         */
        bindControls();
        getSelfieContest(true);
    }

    /**
     * bindControls method called to initialize controls
     */
    private void bindControls() {

        // Looks up the views the fragment uses, applies fonts, wires the description,
        // swipe-refresh and list-scroll listeners, and clears the contest notification count. Most
        // lookups go through getView(), so it must run after the view exists.
        mLLParent = (RelativeLayout) GenericView.findViewById(getView(), R.id.ll_parent);
        // Touching outside an input inside this root hides the keyboard.
        Utils.getInstance().setupOutSideTouchHideKeyboard(mLLParent);

        mRelativeParticipate = (RelativeLayout) GenericView.findViewById(getView(), R.id.rl_participate);
        mLinearContest = (LinearLayout) GenericView.findViewById(getView(), R.id.ll_contest);

        mRelativeStep_1 = (RelativeLayout) GenericView.findViewById(getView(), R.id.rl_step_1);
        mRelativeStep_2 = (RelativeLayout) GenericView.findViewById(getView(), R.id.rl_step_2);
        mRelativeStep_3 = (RelativeLayout) GenericView.findViewById(getView(), R.id.rl_step_3);
        mRelativeStep_4 = (RelativeLayout) GenericView.findViewById(getView(), R.id.rl_step_4);
        mRelativeStep_5 = (RelativeLayout) GenericView.findViewById(getView(), R.id.rl_step_5);
        mRelativeStep_6 = (RelativeLayout) GenericView.findViewById(getView(), R.id.rl_relative_6);
        // These countdown fields are first bound inside the participate area. startFifthTimer
        // later rebinds the same fields to whichever step container shows a countdown.
        mTxtParticipationEnds = (TextView) GenericView.findViewById(mRelativeParticipate, R.id.tv_txtEnds);
        mProgressDays_start = (ProgressWheel) GenericView.findViewById(mRelativeParticipate, R.id.progress_day);
        mProgressHours_start = (ProgressWheel) GenericView.findViewById(mRelativeParticipate, R.id.progress_hour);
        mProgressMinutes_start = (ProgressWheel) GenericView.findViewById(mRelativeParticipate, R.id.progress_minute);
        mProgressSeconds_start = (ProgressWheel) GenericView.findViewById(mRelativeParticipate, R.id.progress_second);
        mTxtDaysText_start = (TextView) GenericView.findViewById(mRelativeParticipate, R.id.tv_txtDaysText);
        mTxtDays_start = (TextView) GenericView.findViewById(mRelativeParticipate, R.id.tv_txtDays);
        mImgFullSizeImage = (ImageView) GenericView.findViewById(mRelativeParticipate, R.id.iv_imgFullSizeImage);
        mFrlFullImage = (FrameLayout) GenericView.findViewById(mRelativeParticipate, R.id.frl_fullImage);
        mTxtHoursText_start = (TextView) GenericView.findViewById(mRelativeParticipate, R.id.tv_txtHoursText);
        mTxtHours_start = (TextView) GenericView.findViewById(mRelativeParticipate, R.id.tv_txtHours);
        mTxtMinutesText_start = (TextView) GenericView.findViewById(mRelativeParticipate, R.id.tv_txtMinutesText);
        mTxtMinutes_start = (TextView) GenericView.findViewById(mRelativeParticipate, R.id.tv_txtMinutes);
        mTxtSecondsText_start = (TextView) GenericView.findViewById(mRelativeParticipate, R.id.tv_txtSecondsText);
        mTxtSeconds_start = (TextView) GenericView.findViewById(mRelativeParticipate, R.id.tv_txtSeconds);

        mWebview_1 = (WebView) GenericView.findViewById(getView(), R.id.wv_webView_1);
        mWebview_2 = (WebView) GenericView.findViewById(getView(), R.id.wv_thankView);
        mBtnParticipate = (Button) GenericView.findViewById(getView(), R.id.bt_btnParticipate);
        mTxtMaxChar = (TextView) GenericView.findViewById(getView(), R.id.tv_txtMaxChar);
        mIvBackground = (ImageView) GenericView.findViewById(getView(), R.id.iv_background);
        // The scroll view lives inside step 3. The description's click listener scrolls it to the
        // bottom.
        mScrollMain = (ScrollView) GenericView.findViewById(mRelativeStep_3, R.id.scroll_main);

        // Transparent backgrounds let the contest detail and thank-you HTML sit on the step
        // background image.
        mWebview_1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mWebview_2.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        mTxtSelectPhoto = (TextView) GenericView.findViewById(getView(), R.id.tv_txtSelectPhoto);
        mImgProfilePic = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgProfilePic);
        mImgStep_4Pic = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgStep_4);
        mBtnStep_2 = (Button) GenericView.findViewById(getView(), R.id.bt_btnStep_2);
        mBtnStep_3 = (Button) GenericView.findViewById(getView(), R.id.bt_btnStep_3);
        mBtnStep_4 = (Button) GenericView.findViewById(getView(), R.id.bt_btnStep_4);
        mBtnBack_Step_2 = (Button) GenericView.findViewById(getView(), R.id.bt_btnBack_step_2);
        mBtnBack_Step_3 = (Button) GenericView.findViewById(getView(), R.id.bt_btnBack_step_3);
        mBtnBack_Step_4 = (Button) GenericView.findViewById(getView(), R.id.bt_btnBack_step_4);
        mImgStep_3Pic = (ImageView) GenericView.findViewById(getView(), R.id.iv_img);
        mEdtDescription = (EditText) GenericView.findViewById(getView(), R.id.ed_edtDescribe);
        mSeekProgress = (SeekBar) GenericView.findViewById(getView(), R.id.sb_progress);
        mImgBrightness = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgBrightness);
        mImgContrast = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgContrast);
        mImgSaturate = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgSaturate);
        mImgShadow = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgShadow);
        mImgEditPhoto = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgEditPhoto);
        mTxtTerms = (TextView) GenericView.findViewById(getView(), R.id.tv_txtTerms);
        mTxtLikes = (TextView) GenericView.findViewById(getView(), R.id.tv_txtLikes);
        mRelativeTerms = (RelativeLayout) GenericView.findViewById(getView(), R.id.rl_terms);
        mRelativeLikes = (RelativeLayout) GenericView.findViewById(getView(), R.id.rl_Likes);
        mImgTermsUnChecked = (ImageView) GenericView.findViewById(getView(), R.id.iv_terms_unchecked);
        mImgTermsChecked = (ImageView) GenericView.findViewById(getView(), R.id.iv_termsChecked);
        mImgWeChatLikeUnChecked = (ImageView) GenericView.findViewById(getView(), R.id.iv_likes_unChecked);
        mImgWeChatLikeChecked = (ImageView) GenericView.findViewById(getView(), R.id.iv_likes_checked);

        /********************************************************************************************************************Step5*/
        finalistSwipeList = (SwipeRefreshLayout) GenericView.findViewById(getView(), R.id.finalistSwipeList);
        mRcvFinalist = (ListView) GenericView.findViewById(getView(), R.id.rcv_Finalist);

        mTxtWinners = (TextView) GenericView.findViewById(getView(), R.id.tv_txtWinners);

        mTxtNoContest = (TextView) GenericView.findViewById(getView(), R.id.tv_txtNoContest);

        mImg1 = (ImageView) GenericView.findViewById(getView(), R.id.iv_img1st);
        mImg2 = (ImageView) GenericView.findViewById(getView(), R.id.iv_img2nd);
        mImg3 = (ImageView) GenericView.findViewById(getView(), R.id.iv_img3rd);
        mImg4 = (ImageView) GenericView.findViewById(getView(), R.id.iv_img4th);
        mImg5 = (ImageView) GenericView.findViewById(getView(), R.id.iv_img5th);
        mImg6 = (ImageView) GenericView.findViewById(getView(), R.id.iv_img6th);
        mImg7 = (ImageView) GenericView.findViewById(getView(), R.id.iv_img7th);
        mImg8 = (ImageView) GenericView.findViewById(getView(), R.id.iv_img8th);
        mImg9 = (ImageView) GenericView.findViewById(getView(), R.id.iv_img9th);
        mImg10 = (ImageView) GenericView.findViewById(getView(), R.id.iv_img10th);

        mTxtCity1 = (TextView) GenericView.findViewById(getView(), R.id.txt_1stCity);
        mTxtCity2 = (TextView) GenericView.findViewById(getView(), R.id.txt_2ndCity);
        mTxtCity3 = (TextView) GenericView.findViewById(getView(), R.id.txt_3rdCity);
        mTxtCity4 = (TextView) GenericView.findViewById(getView(), R.id.txt_4thCity);
        mTxtCity5 = (TextView) GenericView.findViewById(getView(), R.id.txt_5thCity);
        mTxtCity6 = (TextView) GenericView.findViewById(getView(), R.id.txt_6thCity);
        mTxtCity7 = (TextView) GenericView.findViewById(getView(), R.id.txt_7thCity);
        mTxtCity8 = (TextView) GenericView.findViewById(getView(), R.id.txt_8thCity);
        mTxtCity9 = (TextView) GenericView.findViewById(getView(), R.id.txt_9thCity);
        mTxtCity10 = (TextView) GenericView.findViewById(getView(), R.id.txt_10thCity);

        mTxtName1 = (TextView) GenericView.findViewById(getView(), R.id.txt_1stName);
        mTxtName2 = (TextView) GenericView.findViewById(getView(), R.id.txt_2ndName);
        mTxtName3 = (TextView) GenericView.findViewById(getView(), R.id.txt_3rdName);
        mTxtName4 = (TextView) GenericView.findViewById(getView(), R.id.txt_4thName);
        mTxtName5 = (TextView) GenericView.findViewById(getView(), R.id.txt_5thName);
        mTxtName6 = (TextView) GenericView.findViewById(getView(), R.id.txt_6thName);
        mTxtName7 = (TextView) GenericView.findViewById(getView(), R.id.txt_7thName);
        mTxtName8 = (TextView) GenericView.findViewById(getView(), R.id.txt_8thName);
        mTxtName9 = (TextView) GenericView.findViewById(getView(), R.id.txt_9thName);
        mTxtName10 = (TextView) GenericView.findViewById(getView(), R.id.txt_10thName);


        mTxtLikeCount1 = (TextView) GenericView.findViewById(getView(), R.id.txt_1stLike);
        mTxtLikeCount2 = (TextView) GenericView.findViewById(getView(), R.id.txt_2ndLike);
        mTxtLikeCount3 = (TextView) GenericView.findViewById(getView(), R.id.txt_3rdLike);
        mTxtLikeCount4 = (TextView) GenericView.findViewById(getView(), R.id.txt_4thLike);
        mTxtLikeCount5 = (TextView) GenericView.findViewById(getView(), R.id.txt_5thLike);
        mTxtLikeCount6 = (TextView) GenericView.findViewById(getView(), R.id.txt_6thLike);
        mTxtLikeCount7 = (TextView) GenericView.findViewById(getView(), R.id.txt_7thLike);
        mTxtLikeCount8 = (TextView) GenericView.findViewById(getView(), R.id.txt_8thLike);
        mTxtLikeCount9 = (TextView) GenericView.findViewById(getView(), R.id.txt_9thLike);
        mTxtLikeCount10 = (TextView) GenericView.findViewById(getView(), R.id.txt_10thLike);



        mTxtMessage = (TextView) GenericView.findViewById(getView(), R.id.tv_txtMessage);
        // The header is inflated once and added as a non-selectable header, so finalist list
        // positions are shifted by one.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.item_recyclerviewheader, null);
        mRcvFinalist.addHeaderView(header, null, false);

        screenWH = Utils.getInstance().getScreenWidthHeight();

        mTxtMessage.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtNoContest.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtDays_start.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Bebas_Regular.TTF"));
        mTxtHours_start.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Bebas_Regular.TTF"));
        mTxtMinutes_start.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Bebas_Regular.TTF"));
        mTxtSeconds_start.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Bebas_Regular.TTF"));
        mTxtDaysText_start.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Bebas_Regular.TTF"));
        mTxtHoursText_start.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Bebas_Regular.TTF"));
        mTxtMinutesText_start.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Bebas_Regular.TTF"));
        mTxtSecondsText_start.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Bebas_Regular.TTF"));

        mBtnParticipate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtSelectPhoto.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mBtnStep_2.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mBtnStep_3.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mBtnStep_4.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mBtnBack_Step_2.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mBtnBack_Step_3.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mBtnBack_Step_4.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mEdtDescription.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtWinners.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mTxtMaxChar.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mTxtCity1.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtCity2.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtCity3.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtCity4.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtCity5.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtCity6.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtCity7.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtCity8.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtCity9.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtCity10.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mTxtName1.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtName2.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtName3.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtName4.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtName5.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtName6.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtName7.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtName8.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtName9.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtName10.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mTxtLikeCount1.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtLikeCount2.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtLikeCount3.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtLikeCount4.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtLikeCount5.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtLikeCount6.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtLikeCount7.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtLikeCount8.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtLikeCount9.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtLikeCount10.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        // Posting the scroll defers it until the current event is handled, so fullScroll runs
        // against the layout as it stands after the tap.
        mEdtDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollMain.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollMain.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });

        mTxtTerms.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtLikes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        // Set step button texts
        mBtnStep_2.setText(getResources().getString(R.string.str_step_2));
        mBtnStep_3.setText(getResources().getString(R.string.str_step_3));

        // The spinner starts off; it is shown only while a pull-to-refresh load is pending.
        finalistSwipeList.setRefreshing(false);
        /**
         *  Reload selfie contest data on swipe refresh of finalist list
         */
        finalistSwipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh forgets the remembered participant and reloads without the
                // loader dialog, as the swipe spinner is already visible. onComplete or
                // onException stops the spinner.
                recordId = 0;
                viewPosition = 0;
                getSelfieContest(false);
            }
        });

        // When scrolling starts or stops, the add-like field found in the list is made
        // non-focusable and the keyboard hidden. setFocusableIntouch restores focusability on the
        // next touch.
        mRcvFinalist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                EditText mEdtAddLike = (EditText) GenericView.findViewById(view, R.id.edt_addLikesCount);
                setFocusableIntouch(mEdtAddLike);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        /*
        Reset badges count
         */
        LoginHelper.getInstance().setBadges(LoginHelper.getInstance().getBadges() - LoginHelper.getInstance().getSCNotification());
        // The contest notifications are subtracted from the badge total before being zeroed. For
        // example, 7 badges with 3 from the contest leaves 4 badges and a contest count of 0.
        // Zeroing first would subtract nothing.
        LoginHelper.getInstance().setSCNotification(0);
    }

    /**
     * Called to start the countdown timer for the contest
     *
     * @param dateInMilliSeconds remaining time in milliseconds to count down
     */
    @SuppressWarnings("CastCanBeRemovedNarrowingVariableType")
    private void configureContestDate(final long dateInMilliSeconds, final boolean isContestStart) {

        // Starts a one-second CountDownTimer over the given milliseconds and stores it so
        // onDestroyView can cancel it. isContestStart picks the target views: true writes into the
        // finalist header's _end views, and false into the _start views last bound by
        // startFifthTimer. When the timer finishes, the contest is reloaded, which can start the
        // next countdown.
        mCountDownTimer = new CountDownTimer(dateInMilliSeconds, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Set on every tick rather than at start(), so isRunning stays false until the
                // first tick is delivered.
                isRunning = true;

                // Remaining time is split by integer division. For example, 90,061,000 ms is
                // 90,061 s, which gives 1 day (86,400 s), 1 hour (3,600 of the 3,661 s left), 1
                // minute (61 s left) and 1 second (90,061 mod 60).
                mDisplayDays = (int) ((millisUntilFinished / 1000) / (60 * 60 * 24));
                mDisplayHours = (int) (((millisUntilFinished / 1000) - (mDisplayDays * 86400)) / (60 * 60));

                mDisplayMinutes = (int) (((millisUntilFinished / 1000) - (((mDisplayDays * 86400) + (mDisplayHours * 3600)))) / 60);
                mDisplaySeconds = (int) ((millisUntilFinished / 1000) % 60);

                // Display days, hours, minutes and seconds on label
                if (isContestStart) {
                    // Values below 10 get a leading zero, so 7 shows as 07. Day counts of 100 or
                    // more show all their digits.
                    if (mDisplayDays < 10) {
                        mTxtDays_end.setText(String.valueOf("0" + mDisplayDays));
                    } else {
                        mTxtDays_end.setText(String.valueOf(mDisplayDays));
                    }

                    if (mDisplayHours < 10) {
                        mTxtHours_end.setText(String.valueOf("0" + mDisplayHours));
                    } else {
                        mTxtHours_end.setText(String.valueOf(mDisplayHours));
                    }

                    if (mDisplayMinutes < 10) {
                        mTxtMinutes_end.setText(String.valueOf("0" + mDisplayMinutes));
                    } else {
                        mTxtMinutes_end.setText(String.valueOf(mDisplayMinutes));
                    }

                    if (mDisplaySeconds < 10) {
                        mTxtSeconds_end.setText(String.valueOf("0" + mDisplaySeconds));
                    } else {
                        mTxtSeconds_end.setText(String.valueOf(mDisplaySeconds));
                    }

                    // Contest length in days, from the start and end dates taken as milliseconds,
                    // scales the day wheel to 360. For example, a 10-day contest with 4 days left
                    // gives 4 x 36 = 144. When start and end are equal, each remaining day counts
                    // as a full 360.
                    float temp = ((float) selfieContest.getEndDate() - (float) selfieContest.getStartDate()) / 1000f / 86400f;
                    if (temp == 0) {
                        mProgressDays_end.setProgress((int) (mDisplayDays * 360));
                    } else {
                        mProgressDays_end.setProgress((int) (((float) mDisplayDays) * (360f / temp)));
                    }

                    // Hours, minutes and seconds map onto a 360 scale: 24 x 15 and 60 x 6. For
                    // example, 12 hours shows 180, and 30 seconds also shows 180.
                    mProgressHours_end.setProgress((int) (15 * mDisplayHours));
                    mProgressMinutes_end.setProgress((int) (6 * mDisplayMinutes));
                    mProgressSeconds_end.setProgress((int) (6 * mDisplaySeconds));
                } else {
                    // Same zero padding as the header branch, written into the _start labels of
                    // whichever step container startFifthTimer last bound.
                    if (mDisplayDays < 10) {
                        mTxtDays_start.setText(String.valueOf("0" + mDisplayDays));
                    } else {
                        mTxtDays_start.setText(String.valueOf(mDisplayDays));
                    }

                    if (mDisplayHours < 10) {
                        mTxtHours_start.setText(String.valueOf("0" + mDisplayHours));
                    } else {
                        mTxtHours_start.setText(String.valueOf(mDisplayHours));
                    }

                    if (mDisplayMinutes < 10) {
                        mTxtMinutes_start.setText(String.valueOf("0" + mDisplayMinutes));
                    } else {
                        mTxtMinutes_start.setText(String.valueOf(mDisplayMinutes));
                    }

                    if (mDisplaySeconds < 10) {
                        mTxtSeconds_start.setText(String.valueOf("0" + mDisplaySeconds));
                    } else {
                        mTxtSeconds_start.setText(String.valueOf(mDisplaySeconds));
                    }

                    // Same day scaling as the header branch, applied to the step container's day
                    // wheel.
                    float temp = ((float) selfieContest.getEndDate() - (float) selfieContest.getStartDate()) / 1000f / 86400f;
                    if (temp == 0) {
                        mProgressDays_start.setProgress((int) (mDisplayDays * 360));
                    } else {
                        mProgressDays_start.setProgress((int) (((float) mDisplayDays) * (360f / temp)));
                    }

                    mProgressHours_start.setProgress((15 * mDisplayHours));
                    mProgressMinutes_start.setProgress((6 * mDisplayMinutes));
                    mProgressSeconds_start.setProgress((6 * mDisplaySeconds));
                }
            }

            // Clears the running flag before the reload, so the status handling of the new answer
            // can start a fresh countdown.
            @Override
            public void onFinish()
            {
                isRunning = false;
                getSelfieContest(true);
            }
        }.start();
    }

    /**
     * @param v view used for click event
     */
    @Override
    public void onClickEvent(View v) {
        // Single click entry point (IViewClick). Branches that read v.getTag() expect the tag to
        // hold a participant index as text, parsed with Integer.parseInt. That index must still be
        // valid in selfieContest's participant list.
        switch (v.getId()) {

            // Closes the picker dialog and opens the custom capture screen.
            case R.id.tv_txtCamera:
                /**
                 * Navigating camera screen on select Camera option in Dialog
                 */
                CustomDialog.getInstance().hide();
                captureImage();
                break;

            case R.id.tv_txtGallery:
                /**
                 * Navigating gallery screen on select Gallery option in Dialog
                 */
                CustomDialog.getInstance().hide();
                // ACTION_PICK on external images, started through the activity under
                // GALLERY_IMAGE_REQUEST. EXTRA_LOCAL_ONLY asks for images already on the device.
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                /**
                 * Putting extra EXTRA_LOCAL_ONLY
                 */
                i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                getActivity().startActivityForResult(i, GALLERY_IMAGE_REQUEST);
                break;

            case R.id.iv_background:
                // The row index comes from the view tag. recordId is remembered so the list can
                // scroll back to this entry after the next load.
                viewPosition = Integer.parseInt(v.getTag().toString());
                recordId = selfieContest.getParticipantList().get(viewPosition).getParticipateId();
                /**
                 * Opening other user's profile by passing details to ContestProfileFragment
                 */
                ContestProfileFragment profileFragment = new ContestProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("participantsList", selfieContest.getParticipantList().get(viewPosition));
                profileFragment.setArguments(bundle);

                navigationInfo = new FragmentNavigationInfo(profileFragment);
                parent.addFragment(navigationInfo, true);
                break;

            // Opens the comment list for the tagged participant, passing it serialized under
            // participantsList, and remembers it for scroll restore.
            case R.id.lin_comment:
                viewPosition = Integer.parseInt(v.getTag().toString());
                recordId = selfieContest.getParticipantList().get(viewPosition).getParticipateId();
                /**
                 * Opening comments by passing details to CommentListFragment
                 */
                CommentListFragment commentFragment = new CommentListFragment();
                Bundle bundleComment = new Bundle();
                bundleComment.putSerializable("participantsList", selfieContest.getParticipantList().get(viewPosition));
                commentFragment.setArguments(bundleComment);

                navigationInfo = new FragmentNavigationInfo(commentFragment);
                parent.addFragment(navigationInfo, true);
                break;

            case R.id.txt_addLikestxt:

                // The amount typed for this row is read from the participant's getAddLikeCount
                // through the tag index and turned into text for the checks below.
                String noOfCount = String.valueOf(selfieContest.getParticipantList().get(Integer.parseInt(v.getTag().toString())).getAddLikeCount());

                // A count of 0 (nothing entered) shows the "enter likes" toast. A count above the
                // user's total opens the buy dialog. Example: with 5 likes, "3" sends the request
                // and "8" shows the dialog.
                if (noOfCount != null && !noOfCount.equalsIgnoreCase("")) {
                    /**
                     * Check user have total likes
                     */
                    if (LoginHelper.getInstance().getTotalLikes() >= Integer.parseInt(noOfCount)) {
                        // Reached only when the typed amount is within the user's total likes. The
                        // inner check sends the user to the buy screen when the total is below 1,
                        // and otherwise rejects "0" with a toast. For example, a total of 0 with
                        // an amount of 0 passes the outer check and opens BuyLikesFragment.
                        Utils.getInstance().ButtonClickEffect(v);
                        viewPosition = Integer.parseInt(v.getTag().toString());
                        recordId = selfieContest.getParticipantList().get(viewPosition).getParticipateId();
                        /**
                         * Check user have daily+paid likes
                         */
                        if (LoginHelper.getInstance().getTotalLikes() >= 1) {
                            /**
                             * Calling add like api by passing no of likes
                             */
                            if (noOfCount != null && noOfCount.length() > 0 && !noOfCount.equalsIgnoreCase("0")) {
                                // Passing 0 tells CallAddLikeApi to send the typed amount and show
                                // the loader.
                                CallAddLikeApi(selfieContest.getParticipantList().get(viewPosition), 0);
                            } else {
                                ToastHelper.displayCustomToast(getResources().getString(R.string.str_enterLikeMsg));
                            }
                        } else {
                            navigationInfo = new FragmentNavigationInfo(new BuyLikesFragment());
                            parent.addFragment(navigationInfo, true);
                        }
                    } else {
                        ShowBuyLikeDialog();
                    }
                } else {
                    ToastHelper.displayCustomToast(getResources().getString(R.string.str_enterLikeMsg));
                }
                break;

            // Winner slots 1 to 10 map to participant indexes 0 to 9. The logged-in user's own
            // slot opens their profile, and any other slot opens that user's profile. A tap needs
            // the list to hold that index.
            case R.id.iv_img1st:
                if (selfieContest.getParticipantList().get(0).getCustomerId() != LoginHelper.getInstance().getCustomerId()) {
                    showUsersProfile(selfieContest.getParticipantList().get(0));
                }else {
                    showProfileFragment();
                }
                break;

            case R.id.iv_img2nd:
                if (selfieContest.getParticipantList().get(1).getCustomerId() != LoginHelper.getInstance().getCustomerId()) {
                    showUsersProfile(selfieContest.getParticipantList().get(1));
                }else {
                    showProfileFragment();
                }
                break;

            case R.id.iv_img3rd:
                if (selfieContest.getParticipantList().get(2).getCustomerId() != LoginHelper.getInstance().getCustomerId()) {
                    showUsersProfile(selfieContest.getParticipantList().get(2));
                }else {
                    showProfileFragment();
                }
                break;

            case R.id.iv_img4th:
                if (selfieContest.getParticipantList().get(3).getCustomerId() != LoginHelper.getInstance().getCustomerId()) {
                    showUsersProfile(selfieContest.getParticipantList().get(3));
                }else {
                    showProfileFragment();
                }
                break;

            case R.id.iv_img5th:
                if (selfieContest.getParticipantList().get(4).getCustomerId() != LoginHelper.getInstance().getCustomerId()) {
                    showUsersProfile(selfieContest.getParticipantList().get(4));
                }else {
                    showProfileFragment();
                }
                break;

            case R.id.iv_img6th:
                if (selfieContest.getParticipantList().get(5).getCustomerId() != LoginHelper.getInstance().getCustomerId()) {
                    showUsersProfile(selfieContest.getParticipantList().get(5));
                }else {
                    showProfileFragment();
                }
                break;

            case R.id.iv_img7th:
                if (selfieContest.getParticipantList().get(6).getCustomerId() != LoginHelper.getInstance().getCustomerId()) {
                    showUsersProfile(selfieContest.getParticipantList().get(6));
                }else {
                    showProfileFragment();
                }
                break;

            case R.id.iv_img8th:
                if (selfieContest.getParticipantList().get(7).getCustomerId() != LoginHelper.getInstance().getCustomerId()) {
                    showUsersProfile(selfieContest.getParticipantList().get(7));
                }else {
                    showProfileFragment();
                }
                break;

            case R.id.iv_img9th:
                if (selfieContest.getParticipantList().get(8).getCustomerId() != LoginHelper.getInstance().getCustomerId()) {
                    showUsersProfile(selfieContest.getParticipantList().get(8));
                }else {
                    showProfileFragment();
                }
                break;

            case R.id.iv_img10th:
                if (selfieContest.getParticipantList().get(9).getCustomerId() != LoginHelper.getInstance().getCustomerId()) {
                    showUsersProfile(selfieContest.getParticipantList().get(9));
                }else {
                    showProfileFragment();
                }
                break;

            // Same own-versus-other routing as the winner slots, for a participant picked by tag.
            // recordId is kept for scroll restore.
            case R.id.iv_secondiv:
                viewPosition = Integer.parseInt(v.getTag().toString());
                recordId = selfieContest.getParticipantList().get(viewPosition).getParticipateId();
                if(selfieContest.getParticipantList().get(viewPosition).getCustomerId() == LoginHelper.getInstance().getCustomerId()) {
                    /*
                        Open current user profile
                     */
                    showProfileFragment();
                }else {
                    /*
                        Open other user profile
                     */
                    showUsersProfile(selfieContest.getParticipantList().get(viewPosition));
                }
                break;

            // Opens ContestProfileFragment with the participant serialized under participantsList,
            // the same as the background tap.
            case R.id.iv_logo:
                viewPosition = Integer.parseInt(v.getTag().toString());
                recordId = selfieContest.getParticipantList().get(viewPosition).getParticipateId();
                /**
                 * Opening other user's profile by passing details to ContestProfileFragment
                 */
                ContestProfileFragment profileFragment1 = new ContestProfileFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("participantsList", selfieContest.getParticipantList().get(viewPosition));
                profileFragment1.setArguments(bundle1);
                navigationInfo = new FragmentNavigationInfo(profileFragment1);
                parent.addFragment(navigationInfo, true);
                break;

            // A heart tap sends exactly one like without the loader. It then plays a zoom-in and a
            // zoom-out on the tapped view, with the zoom-out started from the zoom-in's end
            // callback.
            case R.id.iv_likeCount:

                View viewAnimation = new View(getActivity());
                viewAnimation = v;
                viewPosition = Integer.parseInt(v.getTag().toString());
                recordId = selfieContest.getParticipantList().get(viewPosition).getParticipateId();
                /**
                 * Calling add like api by passing no of likes count 1
                 */
                CallAddLikeApi(selfieContest.getParticipantList().get(viewPosition), 1);
                Animation animBounce = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_anim);
                viewAnimation.startAnimation(animBounce);
                final View finalAnim = viewAnimation;

                animBounce.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Animation animBounce = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out_anim);
                        finalAnim.startAnimation(animBounce);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                break;

            // Moves from step 1 to step 2 only after the terms are accepted. Step 2 appears at
            // once with the inverse flip, and step 1 stays laid out until flipInLeft ends and is
            // then set GONE.
            case R.id.bt_btnParticipate:
                /**
                 * Opening Step-2 on click of Participate button
                 */
                if (!isTermsSelected) {
                    ToastHelper.displayCustomToast(getResources().getString(R.string.str_agree_terms));
                } else {
                    mRelativeStep_1.startAnimation(flipInLeft);
                    mRelativeStep_2.setVisibility(View.VISIBLE);
                    mRelativeStep_2.startAnimation( AnimationUtils.loadAnimation(getActivity(), R.anim.flip_in_left_inverse));

                    flipInLeft.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mRelativeStep_1.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                break;

            // Toggles acceptance. Checking makes both marks visible, scales the checked mark from
            // 0 to 1 over 150 ms, and then swaps the unchecked image to the checked icon.
            // Unchecking restores the unchecked icon first, scales the checked mark from 1 to 0,
            // and hides it. The flag flips before the animation, so an immediate Participate tap
            // sees the new state.
            case R.id.rl_terms:
                if (!isTermsSelected) {
                    mImgTermsUnChecked.setVisibility(View.VISIBLE);
                    mImgTermsChecked.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtil.scaleAnimation(150, 0f, 1f, 0f, 1f);
                    anim.setInterpolator(new DecelerateInterpolator(2.0f));
                    isTermsSelected = true;
                    mImgTermsChecked.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mImgTermsUnChecked.setImageResource(R.mipmap.ic_checked);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    mImgTermsUnChecked.setVisibility(View.VISIBLE);
                    mImgTermsUnChecked.setImageResource(R.mipmap.ic_unchecked);
                    Animation anim = AnimationUtil.scaleAnimation(150, 1f, 0f, 1f, 0f);
                    anim.setInterpolator(new DecelerateInterpolator(2.0f));
                    isTermsSelected = false;
                    mImgTermsChecked.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mImgTermsChecked.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                break;

            // Opens the camera-or-gallery choice. The camera and gallery cases above close it
            // through CustomDialog.hide().
            case R.id.ll_selectPhoto:
                CustomDialog.getInstance().showImageSelectionAlert(getActivity());
                break;
            // Full-screen preview of the crop file. Without a crop file the tap does nothing.
            case R.id.iv_imgFullSizeImage:
                if (cropFile != null && cropFile.exists()) {
                    Utils.getInstance().showImageInFullscreen(cropFile.getAbsolutePath(), getActivity());
                }
                break;

            case R.id.iv_imgEdit:
                CustomDialog.getInstance().showImageSelectionAlert(getActivity());
                break;

            /**
             * Navigating back to Contest screen on click of back button Step-2
             */
            case R.id.bt_btnBack_step_2:
                // Going back to step 1 drops the base bitmap, while cropFile and the step-2
                // preview are kept.
                mBitmap = null;
                mRelativeStep_2.startAnimation(flipInRight);
                mRelativeStep_1.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.flip_in_right_inverse));
                mRelativeStep_1.setVisibility(View.VISIBLE);
                flipInRight.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mRelativeStep_2.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;

            // Step 3 opens only when a crop file exists, and the slider is zeroed first. The
            // preview is decoded without the memory cache at width x 1.26, for example 1080 x
            // 1360. The pre-draw listener then sets the view height to the same ratio from its
            // measured width.
            case R.id.bt_btnStep_2:
                /**
                 * Opening Step-3 on click of Step-2 button
                 */
                mSeekProgress.setProgress(0);

                if (cropFile != null && cropFile.exists()) {

                    mRelativeStep_2.startAnimation(flipInLeft);
                    mRelativeStep_3.setVisibility(View.VISIBLE);
                    mRelativeStep_3.startAnimation( AnimationUtils.loadAnimation(getActivity(), R.anim.flip_in_left_inverse));

                    flipInLeft.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mRelativeStep_2.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    Picasso.with(getActivity())
                        .load(cropFile)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .resize(screenHW[0],(int) (screenHW[0]*1.26f))
                        .transform(new RoundedTransformation(10, 0))
                        .into(mImgStep_3Pic);

                    // The listener removes itself first so it runs once. It sets the height to the
                    // measured width x 1.26 and returns true so the current frame still draws.
                    ViewTreeObserver vto = mImgStep_3Pic.getViewTreeObserver();
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            mImgStep_3Pic.getViewTreeObserver().removeOnPreDrawListener(this);
                            int imageWidth = mImgStep_3Pic.getMeasuredWidth();
                            int imageHeight = mImgStep_3Pic.getMeasuredHeight();
                            RelativeLayout.LayoutParams relParam = (RelativeLayout.LayoutParams) mImgStep_3Pic.getLayoutParams();
                            relParam.height = (int) (imageWidth * 1.26f);
                            mImgStep_3Pic.setLayoutParams(relParam);
                            return true;
                        }
                    });
                }
                break;

            // Highlights the brightness tool, commits any earlier edit into mBitmap, and rebinds
            // the slider. The max of 200 is applied when dragging starts. Each change builds a new
            // image from mBitmap, so moving the slider back and forth does not compound, while
            // switching tools does.
            case R.id.iv_imgBrightness:
                mImgBrightness.setImageResource(R.mipmap.ic_brightness_pressed);
                mImgContrast.setImageResource(R.mipmap.ic_contrast_unpressed);
                mImgSaturate.setImageResource(R.mipmap.ic_saturate_unpressed);
                mImgShadow.setImageResource(R.mipmap.ic_shadow_unpressed);

                // Committing the previous tool's result makes it the new base, so effects stack
                // across tools.
                if(mTempBitmap != null) {
                    mBitmap = mTempBitmap;
                    mImgStep_3Pic.setImageBitmap(mBitmap);
                }

                mSeekProgress.setVisibility(View.VISIBLE);
                mSeekProgress.setProgress(0);
                mSeekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        mSeekProgress.setMax(200);
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        mTempBitmap = ImageEditore.makeBrightnessBitmap(mBitmap, progress);
                        mImgStep_3Pic.setImageBitmap(mTempBitmap);
                    }
                });
                break;

            // Same pattern as brightness, using the contrast filter. Each slider change replaces
            // mTempBitmap with a fresh result from mBitmap.
            case R.id.iv_imgContrast:
                mImgBrightness.setImageResource(R.mipmap.ic_brightness_unpressed);
                mImgContrast.setImageResource(R.mipmap.ic_contrast_pressed);
                mImgSaturate.setImageResource(R.mipmap.ic_saturate_unpressed);
                mImgShadow.setImageResource(R.mipmap.ic_shadow_unpressed);

                if(mTempBitmap != null) {
                    mBitmap = mTempBitmap;
                    mImgStep_3Pic.setImageBitmap(mBitmap);
                }

                mSeekProgress.setVisibility(View.VISIBLE);
                mSeekProgress.setProgress(0);
                mSeekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        mSeekProgress.setMax(200);
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        mTempBitmap = ImageEditore.makeContrastBitmap(mBitmap, progress);
                        mImgStep_3Pic.setImageBitmap(mTempBitmap);
                    }
                });
                break;

            // Same pattern again, using ImageProcessor.tintImage with the slider value on the
            // committed base.
            case R.id.iv_imgSaturate:
                mImgBrightness.setImageResource(R.mipmap.ic_brightness_unpressed);
                mImgContrast.setImageResource(R.mipmap.ic_contrast_unpressed);
                mImgSaturate.setImageResource(R.mipmap.ic_saturate_pressed);
                mImgShadow.setImageResource(R.mipmap.ic_shadow_unpressed);

                if(mTempBitmap != null) {
                    mBitmap = mTempBitmap;
                    mImgStep_3Pic.setImageBitmap(mBitmap);
                }

                mSeekProgress.setVisibility(View.VISIBLE);
                mSeekProgress.setProgress(0);

                mSeekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        mSeekProgress.setMax(200);
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        mTempBitmap = ImageProcessor.tintImage(mBitmap, progress);
                        mImgStep_3Pic.setImageBitmap(mTempBitmap);
                    }
                });
                break;

            // Same tool pattern for the shading filter, except that the slider value becomes the
            // lower bound of a random amount.
            case R.id.iv_imgShadow:
                mImgBrightness.setImageResource(R.mipmap.ic_brightness_unpressed);
                mImgContrast.setImageResource(R.mipmap.ic_contrast_unpressed);
                mImgSaturate.setImageResource(R.mipmap.ic_saturate_unpressed);
                mImgShadow.setImageResource(R.mipmap.ic_shadow_pressed);

                if(mTempBitmap != null) {
                    mBitmap = mTempBitmap;
                    mImgStep_3Pic.setImageBitmap(mBitmap);
                }

                mSeekProgress.setVisibility(View.VISIBLE);
                mSeekProgress.setProgress(0);

                mSeekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        mSeekProgress.setMax(200);
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        try {
                            // For progress above 0, a random value from progress to 99,999,999 is
                            // drawn and negated before filtering; progress 50 gives a value
                            // between -99,999,999 and -50. At 0 the last edited image is shown
                            // again. An exception from the filter is printed and the preview is
                            // left as is.
                            if(progress > 0) {
                                int min = progress;
                                int max = 99999999;

                                Random r = new Random();
                                int randomCount = r.nextInt(max - min + 1) + min;
                                randomCount = randomCount * -1;

                                mTempBitmap = ImageEditore.makeShadingFilterBitmap(mBitmap,  randomCount);
                                mImgStep_3Pic.setImageBitmap(mTempBitmap);
                            }else {
                                mImgStep_3Pic.setImageBitmap(mTempBitmap);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

            // Resets the tool icons and decodes the crop file again at width x 1.26 into the
            // retained Target. When it loads, both bitmaps become the unedited image and the
            // slider is hidden. cropFile's path is read directly here, so it must be set.
            case R.id.iv_imgReset:
                mImgBrightness.setImageResource(R.mipmap.ic_brightness_unpressed);
                mImgContrast.setImageResource(R.mipmap.ic_contrast_unpressed);
                mImgSaturate.setImageResource(R.mipmap.ic_saturate_unpressed);
                mImgShadow.setImageResource(R.mipmap.ic_shadow_unpressed);

                Uri uri = Uri.fromFile(new File(cropFile.getAbsolutePath()));
                loadtargetStep4 = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        mBitmap = bitmap;
                        mTempBitmap = mBitmap;
                        mImgStep_3Pic.setImageBitmap(mBitmap);
                        mSeekProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        Debug.trace("Bitmap: Failed");
                        ToastHelper.displayInfo(getResources().getString(R.string.str_noSpace));
                        mSeekProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        Debug.trace("Bitmap: Prepare");
                    }
                };
                Picasso.with(getActivity()).load(uri).resize(screenWH[0], (int) (screenWH[0]  * 1.26f)).into(loadtargetStep4);

                break;

            // The step-3 preview tap opens the cropped file full screen, not the edited bitmap.
            case R.id.iv_img:
                if (cropFile != null && cropFile.exists()) {
                    Utils.getInstance().showImageInFullscreen(cropFile.getAbsolutePath(), getActivity());
                }
                break;

            /**
             * Return to image editing (Step-3) on click of edit image button
             */
            case R.id.iv_imgEditPhoto:
                // Returns from step 4 to step 3 with the reverse flip, and step 4 is hidden when
                // flipInRight ends. The edited bitmaps are left untouched, so editing resumes
                // where it stopped.
                mRelativeStep_4.startAnimation(flipInRight);
                mRelativeStep_3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.flip_in_right_inverse));
                mRelativeStep_3.setVisibility(View.VISIBLE);
                flipInRight.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mRelativeStep_4.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                break;

            // Step 3 back to step 2. The edits stay in mBitmap and mTempBitmap for a later return.
            case R.id.bt_btnBack_step_3:
                mRelativeStep_3.startAnimation(flipInRight);
                mRelativeStep_2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.flip_in_right_inverse));
                mRelativeStep_2.setVisibility(View.VISIBLE);
                flipInRight.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mRelativeStep_3.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;

            /**
             * Opening Step-4 on click of Step-3 button
             */
            case R.id.bt_btnStep_3:
                // Saves the current image to the contest directory and shows it on step 4. It
                // saves the last edited result when there is one, otherwise the base bitmap.
                // submitContest uploads the file at finalPicPath, so this step must run before
                // submitting.
                if(mTempBitmap == null) {
                    finalPicPath = GraphicsUtil.getInstance().saveImage(mBitmap, BaseConstants.CONTEST_DIRECTORY);

                    Picasso.with(getActivity())
                        .load(new File(finalPicPath))
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .transform(new RoundedTransformation(10, 0))
                        .into(mImgStep_4Pic);
                } else {
                    finalPicPath = GraphicsUtil.getInstance().saveImage(mTempBitmap, BaseConstants.CONTEST_DIRECTORY);
                    Picasso.with(getActivity())
                        .load(new File(finalPicPath))
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .transform(new RoundedTransformation(10, 0))
                        .into(mImgStep_4Pic);
                }

                // Same run-once height fix as step 3, so the step-4 preview keeps a height of
                // width x 1.26.
                ViewTreeObserver vto = mImgStep_4Pic.getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        mImgStep_4Pic.getViewTreeObserver().removeOnPreDrawListener(this);
                        int imageWidth = mImgStep_4Pic.getMeasuredWidth();
                        int imageHeight = mImgStep_4Pic.getMeasuredHeight();
                        Debug.trace("Height: " + (imageWidth * 1.26f) + " Width: " + imageHeight);
                        RelativeLayout.LayoutParams relParam = (RelativeLayout.LayoutParams) mImgStep_4Pic.getLayoutParams();
                        relParam.height = (int) (imageWidth * 1.26f);
                        mImgStep_4Pic.setLayoutParams(relParam);
                        return true;
                    }
                });

                // Step 3 flips out and is hidden when flipInLeft ends, while step 4 becomes
                // visible at once, so both show during the flip.
                mRelativeStep_3.startAnimation(flipInLeft);
                mRelativeStep_4.setVisibility(View.VISIBLE);
                /**
                 * Checking wechat present or not
                 */
                if(api.isWXAppInstalled()) {
                    mRelativeLikes.setVisibility(View.VISIBLE);
                }else {
                    mRelativeLikes.setVisibility(View.VISIBLE);
                   ToastHelper.displayCustomToast(getResources().getString(R.string.str_installWechat));
                }

                mRelativeStep_4.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.flip_in_left_inverse));

                flipInLeft.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mRelativeStep_3.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                break;

            // Like the other previews, this opens the cropped file, not the edited image saved at
            // finalPicPath.
            case R.id.iv_imgStep_4:
                if (cropFile != null && cropFile.exists()) {
                    Utils.getInstance().showImageInFullscreen(cropFile.getAbsolutePath(), getActivity());
                }
                break;

            case R.id.rl_Likes:
                // Toggles WeChat posting with the same check-mark animation as the terms row.
                // postOnWeChat flips before the animation, so Step-4 reads the new value at once.
                if (postOnWeChat == 0) {
                    mImgWeChatLikeUnChecked.setVisibility(View.VISIBLE);
                    mImgWeChatLikeChecked.setVisibility(View.VISIBLE);
                    postOnWeChat = 1;
                    Animation anim = AnimationUtil.scaleAnimation(150, 0f, 1f, 0f, 1f);
                    anim.setInterpolator(new DecelerateInterpolator(2.0f));
                    mImgWeChatLikeChecked.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mImgWeChatLikeUnChecked.setImageResource(R.mipmap.ic_checked);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    mImgWeChatLikeUnChecked.setVisibility(View.VISIBLE);
                    mImgWeChatLikeUnChecked.setImageResource(R.mipmap.ic_unchecked);
                    Animation anim = AnimationUtil.scaleAnimation(150, 1f, 0f, 1f, 0f);
                    anim.setInterpolator(new DecelerateInterpolator(2.0f));
                    postOnWeChat = 0;
                    mImgWeChatLikeChecked.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mImgWeChatLikeChecked.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                break;

            // Step 4 back to step 3, the same transition as the edit icon. finalPicPath keeps the
            // earlier saved file until Step-3 is pressed again.
            case R.id.bt_btnBack_step_4:
                mRelativeStep_4.startAnimation(flipInRight);
                mRelativeStep_3.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.flip_in_right_inverse));
                mRelativeStep_3.setVisibility(View.VISIBLE);
                flipInRight.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mRelativeStep_4.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                break;

            /**
             * Share on WeChat or submit the contest entry on click of Step-4 button
             */
            case R.id.bt_btnStep_4:
                // With posting on, the share runs only if WeChat is installed and no loader is
                // showing, which ignores repeat taps while a share is prepared. This branch does
                // not call submitContest. With posting off, the entry is uploaded at once.
                if (postOnWeChat == 1) {
                    if (api.isWXAppInstalled()) {
                        if (!CustomDialog.getInstance().isDialogShowing()){
                            CustomDialog.getInstance().show(getActivity(), getResources().getString(R.string.str_txtLoadingLoader));
                            shareWithWechat();
                        }
                    } else {
                        ToastHelper.displayCustomToast(getResources().getString(R.string.str_wechat_validation));
                    }
                } else {
                    submitContest();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Navigating capture image screen on select Camera option in Dialog
     */
    private void captureImage() {
        // Makes an output URI in the contest directory and passes its path as text to
        // CaptureActivity under EXTRA_OUTPUT. fileUri is kept because the camera result handler
        // reuses it as the crop input.
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        fileUri = Utils.getInstance().getOutputMediaFileUri(BaseConstants.CONTEST_DIRECTORY, 3);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri.getPath());
        getActivity().startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * Calling web service for getting selfie contest data
     *
     * @param isLoaderVisible boolean
     */
    private void getSelfieContest(boolean isLoaderVisible) {
        // Posts the customer id as text and the language id (1 when none is stored) to the contest
        // endpoint. The answer arrives in onComplete or onException under
        // RequestCode.getSelfieContest. A JSON error while building the parameters is printed, and
        // no request is sent.
        try {
            JSONObject params = new JSONObject();
            params.put("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId()));
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));

            RestClient.getInstance().post(getActivity(),
                1,
                ApiList.APIs.getSelfieContest.getUrl(),
                params,
                this,
                RequestCode.getSelfieContest,
                true,
                isLoaderVisible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when async completes
     *
     * @param requestCode request code
     * @param object      object
     */
    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        // Dispatches each server answer by request code. The object's type depends on the code: a
        // selfieContestList for the contest, raw JSON text for submit and content details, and a
        // participant List for likes.
        switch (requestCode) {

            case getSelfieContest:
                // A successful load hides any earlier error text and stops the swipe spinner
                // before the screens are rebuilt.
                mTxtNoContest.setVisibility(View.GONE);
                /**
                 * API called to get data for selfie contest
                 * Parsing JSON Response and showing data on screen
                 */
                finalistSwipeList.setRefreshing(false);
                selfieContest = (selfieContestList) object;


                // Contest detail and thank-you text arrive as HTML and are loaded with a fixed
                // base URL.
                mWebview_1.loadDataWithBaseURL("x-data://base", selfieContest.getContestDetailText(), "text/html", "UTF-8", null);
                mWebview_2.loadDataWithBaseURL("x-data://base", selfieContest.getThankYouText(), "text/html", "UTF-8", null);

                // The whole terms string becomes one clickable span that opens the terms dialog.
                // LinkMovementMethod is what lets the span receive taps.
                String htmlTermsText = getResources().getString(R.string.str_selfie_terms);
                SpannableString ss = new SpannableString(htmlTermsText);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        getTermsCondition();
                    }
                };

                ss.setSpan(clickableSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTxtTerms.setText(ss);
                mTxtTerms.setMovementMethod(LinkMovementMethod.getInstance());

                mTxtLikes.setText(selfieContest.getWechatAgreementText());

                // The status handling runs first and sets mContestStatus. The likes callback then
                // gets STARTED only for a running contest and null otherwise, along with the
                // stored daily like count, which is 0 when unset.
                setSelfieContestData();
                /**
                 * update daily+paid likes
                 */
                updateLikes.updateDailyLikes(mContestStatus == ContestStatus.STARTED ? SelfieEnums.STARTED : null, PrefHelper.getInt(PrefHelper.KEY_DAILY_LIKES,0));
                break;

            case submitContest:

                // Submit answer: the uploaded crop file is removed and step 4 flips to step 5. The
                // participateId is read only after the flip ends.
                final String submitResponse = (String) object;
                Debug.trace("Response:" + submitResponse);

                if (cropFile.exists()) {
                    cropFile.delete();
                }

                mRelativeStep_4.startAnimation(flipInLeft);
                mRelativeStep_5.setVisibility(View.VISIBLE);
                // After submitting, the user moves to step 5 with a countdown to when entries close.
                // The countdown starts only if no other timer is running.
                startFifthTimer(mRelativeStep_5, selfieContest.getEndDateInMs(), false);
                mRelativeStep_5.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.flip_in_left_inverse));

                // This replaces flipInLeft's listener, so hiding step 4 and parsing the answer
                // both happen when this flip ends.
                flipInLeft.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mRelativeStep_4.setVisibility(View.GONE);
                        try {
                            // Expects result.participateId as numeric text. A missing key or parse
                            // failure is printed, and the share-like call is skipped.
                            JSONObject jObj = new JSONObject(submitResponse);
                            ParticipatedId = Integer.parseInt(jObj.getJSONObject("result").getString("participateId"));

                            if (postOnWeChat == 1) {
                                CallAddLikeApiAfterSharing();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                break;

            case addLikes:
            /**
             * Parsing JSON Response and showing data on screen after adding like count for a selfie
             */
                    selfieContest.setParticipantList((List) object);
                    mAdapter.setData(selfieContest.getParticipantList());
                    mAdapter.notifyDataSetChanged();
                    /**
                     * update daily+paid likes
                     */
                    updateLikes.updateDailyLikes(mContestStatus == ContestStatus.STARTED ? SelfieEnums.STARTED : null, PrefHelper.getInt(PrefHelper.KEY_DAILY_LIKES,0));
                break;

            // The share-like answer needs no screen update.
            case addSharingLikes:
                break;

            case contentDetails:
                // Reads result.ContentDetails.title and description into the dialog views bound by
                // getTermsCondition, so that dialog must be built before this answer arrives. The
                // dialog's progress bar hides when the WebView reports 100.
                String response = (String) object;
                try {
                    JSONObject jResponse = new JSONObject(response);
                    String strTermsTitle = jResponse.getJSONObject("result")
                        .getJSONObject("ContentDetails")
                        .getString("title");
                    String strTermsDesc = jResponse.getJSONObject("result")
                        .getJSONObject("ContentDetails")
                        .getString("description");


                    mTxtTermsTitle.setText(Html.fromHtml(strTermsTitle));
                    mWebViewTermsDesc.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int progress) {

                            if (progress == 100) {
                                mProgress.setVisibility(View.GONE);
                            }
                        }
                    });
                    // JavaScript is turned on for the terms HTML, which is loaded without a base
                    // URL.
                    mWebViewTermsDesc.getSettings().setJavaScriptEnabled(true);
                    mWebViewTermsDesc.loadDataWithBaseURL(null, strTermsDesc, "text/html", "UTF-8", null);


                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;

            default:
                break;
        }
    }

    /**
     * Called when async fails to perform an operations
     *
     * @param error       error
     * @param status      status
     * @param requestCode request code
     */
    @Override
    public void onException(String error, String status, RequestCode requestCode) {
        // A failed contest load hides both the entry area and the finalist list and shows the
        // error text in their place. A failed like shows the error as a toast. Other codes are
        // ignored.
        switch (requestCode) {
            /**
             * If get selfie contest api failed then displaying exception on screen
             */
            case getSelfieContest:
                finalistSwipeList.setRefreshing(false);
                mTxtNoContest.setVisibility(View.VISIBLE);
                mTxtNoContest.setText(error);
                mRelativeParticipate.setVisibility(View.GONE);
                mLinearContest.setVisibility(View.GONE);

                break;

            case addLikes:
                /**
                 * If add like api failed then displaying exception on toast
                 */
                ToastHelper.displayCustomToast(error);
                break;

            default:
                break;
        }
    }

    /**
     * Capturing image for selfie from Captured image or picked image from gallery and navigating to crop screen on Step-2
     *
     * @param requestCode request code
     * @param resultCode  result
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Chains the photo flow: a camera or gallery result opens CropImageActivity with a 1.26
        // height-to-width frame, and the crop result is shown on step 2 and decoded for editing.
        // The requests were started through the activity with these codes.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA_REQUEST:
                /**
                 * Set selected image from Camera
                 */
                if (resultCode == Activity.RESULT_OK) {
                    // CaptureActivity may report the photo's width and height, and a ratio is
                    // added only when both are positive. For example, 3000 wide and 4000 high
                    // gives 1.333.
                    float width = data.getIntExtra("width", 0);
                    float height = data.getIntExtra("height", 0);
                    Intent intent = new Intent(getActivity(), CropImageActivity.class);
                    intent.putExtra(CropImageActivity.IMAGE_PATH, fileUri.getPath());
                    intent.putExtra(CropImageActivity.SHAPE, 3);
                    if (width > 0 && height > 0) {
                        float ratio = height / width;
                        intent.putExtra(CropImageActivity.BITMAPRATIO, ratio);
                    }
                    // The crop frame itself is fixed at 1.26 height per width, whatever the source
                    // ratio.
                    intent.putExtra(CropImageActivity.IMAGERATIO, 1.26f);
                    intent.putExtra(CropImageActivity.DIRECTORY_PATH, BaseConstants.CONTEST_DIRECTORY);
                    getActivity().startActivityForResult(intent, CROPPED_IMAGE_REQUEST);
                }

                break;
            /**
             * Getting path of selected image from gallery
             */
            case GALLERY_IMAGE_REQUEST:
                Debug.trace("RESULT CODE:" + resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    // The picked content URI is resolved to a file path through the DATA column.
                    // MediaStore is then queried again by that path for width and height, which
                    // give the ratio for the crop screen. If either query returns null, nothing is
                    // opened.
                    Cursor cursor = getActivity().getContentResolver().query(data.getData(), null, null, null, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        String filePath = cursor.getString(idx);
                        cursor.close();

                        Cursor cursor1 = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=? ", new String[]{
                                filePath
                        }, null);
                        if (cursor1 != null) {
                            cursor1.moveToFirst();

                            int widthIndx = cursor1.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                            int HeightIndx = cursor1.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);

                            int width = cursor1.getInt(widthIndx);
                            int Height = cursor1.getInt(HeightIndx);
                            cursor1.close();

                            Intent intent = new Intent(getActivity(), CropImageActivity.class);

                            intent.putExtra(CropImageActivity.IMAGE_PATH, filePath);
                            intent.putExtra(CropImageActivity.SHAPE, 3);
                            // Height over width as floats. For example, a 4000-wide, 3000-high
                            // image gives 0.75.
                            intent.putExtra(CropImageActivity.BITMAPRATIO, (float) Height / (float) width);
                            intent.putExtra(CropImageActivity.IMAGERATIO, 1.26f);
                            intent.putExtra(CropImageActivity.DIRECTORY_PATH, BaseConstants.CONTEST_DIRECTORY);
                            getActivity().startActivityForResult(intent, CROPPED_IMAGE_REQUEST);
                        }
                    }
                } else {
                    Debug.trace("inside else");
                }
                break;
            /**
             * Getting path of cropped image and showing it on Step-2 image view
             */
            case CROPPED_IMAGE_REQUEST:
                // Picasso's cached copy of the old crop file is dropped before the new path
                // replaces it, so a reused file name is not served from memory.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Picasso.with(getActivity()).invalidate(cropFile);
                    cropFile = new File(data.getStringExtra(CropImageActivity.IMAGE_PATH));
                    if (cropFile.exists()) {
                        // With a valid crop, the placeholder and prompt are hidden and the photo
                        // is shown at width x 1.26, for example 1080 x 1360.
                        mImgProfilePic.setVisibility(View.GONE);
                        mRelativeStep_2.setBackgroundResource(R.mipmap.ic_selfie_background);
                        mTxtSelectPhoto.setVisibility(View.GONE);
                        mFrlFullImage.setVisibility(View.VISIBLE);
                        Picasso.with(getActivity())
                            .load(cropFile)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .resize(screenHW[0],(int) (screenHW[0]*1.26f))
                            .transform(new RoundedTransformation(5, 0))
                            .into(mImgFullSizeImage);

                        ViewTreeObserver vto = mImgFullSizeImage.getViewTreeObserver();
                        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                mImgFullSizeImage.getViewTreeObserver().removeOnPreDrawListener(this);
                                int imageWidth = mImgFullSizeImage.getMeasuredWidth();
                                int imageHeight = mImgFullSizeImage.getMeasuredHeight();
                                Debug.trace("Height: " + (imageWidth * 1.26f) + " Width: " + imageHeight);
                                FrameLayout.LayoutParams relParam = (FrameLayout.LayoutParams) mImgFullSizeImage.getLayoutParams();
                                relParam.height = (int) (imageWidth * 1.26f);
                                mImgFullSizeImage.setLayoutParams(relParam);
                                return true;
                            }
                        });

                            mTxtSelectPhoto.setVisibility(View.GONE);
                            // A second decode of the same file feeds the editor, so both bitmaps
                            // start as the freshly cropped image. A decode failure shows the
                            // no-space message.
                            Uri uri = Uri.fromFile(new File(cropFile.getAbsolutePath()));
                            loadtargetStep4 = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    mBitmap = bitmap;
                                    mTempBitmap = bitmap;
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    Debug.trace("Bitmap: Failed");
                                    ToastHelper.displayInfo(getResources().getString(R.string.str_noSpace));
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    Debug.trace("Bitmap: Prepare");
                                }
                            };
                            Picasso.with(getActivity()).load(uri).resize(screenWH[0], (int)(screenWH[0] * 1.26f)).into(loadtargetStep4);

                    } else {
                        // A returned path with no file behind it only hides the select-photo
                        // prompt.
                        mTxtSelectPhoto.setVisibility(View.GONE);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Calling web service for submitting selfie contest data
     */
    public void submitContest() {
        // Uploads the entry as a multipart request: form fields for the contest, customer,
        // description text, WeChat flag and language, plus the file at finalPicPath. The answer
        // returns to onComplete under submitContest.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("flag", "selfiecontest"));
        nameValuePairs.add(new BasicNameValuePair("contestId", String.valueOf(selfieContest.getContestId())));
        nameValuePairs.add(new BasicNameValuePair("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId())));
        nameValuePairs.add(new BasicNameValuePair("description", mEdtDescription.getText().toString()));
        // postOnWeChat goes as the text 0 or 1.
        nameValuePairs.add(new BasicNameValuePair("postedOnWechat", String.valueOf(postOnWeChat)));
        nameValuePairs.add(new BasicNameValuePair("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1))));

        Debug.trace("API CAll");

        MultipartRequest restClient = new MultipartRequest(getActivity(),
            nameValuePairs,
            RequestCode.submitContest,
            this,
            true,
            true,
            getResources().getString(R.string.str_apply));
        restClient.execute(new String[]{MultipartRequest.REQUEST_POSTIMAGE, ApiList.appPosting.submitSelfieContest.getUrl(), finalPicPath});
    }

    /**
     * Calling web service for adding like count for selfie
     *
     * @param list        Participants details
     * @param no_of_like no of likes, 0 to use the entered like count
     */
    private void CallAddLikeApi(ParticipantsList list, int no_of_like) {
        // Sends a like request for one participant. no_of_like 0 means send the typed amount and
        // show the loader; any other value is sent as is without a loader. participateCustomerId
        // comes from viewPosition, not the list argument, so callers set viewPosition to that
        // participant's index first, as both callers here do.
        try {
            boolean is_progressbarshowing = true;
            JSONObject params = new JSONObject();
            if (no_of_like != 0) {
                is_progressbarshowing = false;
            }
            params.put("likeBy", LoginHelper.getInstance().getCustomerId());
            // Example: with no_of_like 0 and "25" entered, 25 likes are sent; a heart tap sends 1.
            params.put("noOfLikes", Integer.parseInt(no_of_like == 0 ? "" + list.getAddLikeCount() : "" + no_of_like));
            params.put("participateId", list.getParticipateId());
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            params.put("contestId", selfieContest.getContestId());
            params.put("participateCustomerId", selfieContest.getParticipantList().get(viewPosition).getCustomerId());
            // CallAddLikeApiAfterSharing sends the opposite pair of values for these two flags, 0
            // and 1.
            params.put("likeFrom", 1);
            params.put("isWeChatLike", 0);

            RestClient.getInstance().post(getActivity(),
                1,
                ApiList.APIs.AddLikeToSelfiProfile.getUrl(),
                params,
                ContestMomentsFragment.this,
                RequestCode.addLikes,
                true,
                is_progressbarshowing);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calling web service for adding like count from WeChat for Sharing
     */
    private void CallAddLikeApiAfterSharing() {
        // Sends the contest's WeChat share-like count to the user's own new entry. The liker and
        // the participant customer are both the logged-in user, and participateId is the one
        // parsed from the submit answer. It is called only after a submit with postOnWeChat at 1,
        // and its answer is ignored.
        try {
            JSONObject params = new JSONObject();
            params.put("likeBy", LoginHelper.getInstance().getCustomerId());
            params.put("noOfLikes", selfieContest.getWechatShareLike());
            params.put("participateId",  ParticipatedId);
            params.put("participateCustomerId",  LoginHelper.getInstance().getCustomerId());
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            params.put("contestId",  selfieContest.getContestId());
            params.put("likeFrom", 0);
            params.put("isWeChatLike", 1);

            RestClient.getInstance().post(getActivity(),
                    1,
                ApiList.APIs.AddLikeToSelfiProfile.getUrl(),
                params,
                ContestMomentsFragment.this,
                    RequestCode.addSharingLikes,
                    true,
                    true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handling all the screens and timers
     */
    private void setSelfieContestData() {
        // Maps the numeric server status to a screen and mContestStatus. Statuses 1 and 6 show
        // step 5 with a countdown, 2 the entry flow, 3 the finalist list, and 4 and 5 the winners
        // grid. Any other value changes nothing.
        switch (selfieContest.getContestStatus()) {

            case 1:
                /**
                 * Same as contest started but show different message
                 */
                // Hide/Show step views
                mContestStatus = ContestStatus.NOT_STARTED_PARTICIPATED;
                mRelativeStep_5.setVisibility(View.VISIBLE);
                // Start countdown timer
                startFifthTimer(mRelativeStep_5, selfieContest.getEndDateInMs(), false);
                break;

            // Entry flow, with the countdown labels bound to step 1 first. A photo kept as
            // IMG_contest.jpg in the contest directory becomes cropFile. If it exists, the flow
            // resumes at step 3 with the photo on the step-2 and step-3 views and decoded into
            // mBitmap; otherwise step 1 is shown.
            case 2:
                /**
                 * Show Step-1 Contest not started yet and user not participated from earlier
                 */
                // Hide/Show step views
                startFifthTimer(mRelativeStep_1, selfieContest.getEndDateInMs(), false);
                mRelativeStep_6.setVisibility(View.GONE);
                mContestStatus = ContestStatus.NOT_STARTED_NOT_PARTICIPATED;
                cropFile = new File(BaseConstants.CONTEST_DIRECTORY + "/" + "IMG_contest.jpg");
                if (cropFile.exists()) {
                    mRelativeStep_3.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity())
                        .load(cropFile)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .transform(new RoundedTransformation(10, 0))
                        .into(mImgStep_3Pic);

                    ViewTreeObserver vto1 = mImgStep_3Pic.getViewTreeObserver();
                    vto1.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            mImgStep_3Pic.getViewTreeObserver().removeOnPreDrawListener(this);
                            int imageWidth = mImgStep_3Pic.getMeasuredWidth();
                            int imageHeight = mImgStep_3Pic.getMeasuredHeight();
                            RelativeLayout.LayoutParams relParam = (RelativeLayout.LayoutParams) mImgStep_3Pic.getLayoutParams();
                            relParam.height = (int) (imageWidth * 1.26f);
                            mImgStep_3Pic.setLayoutParams(relParam);
                            return true;
                        }
                    });

                    mImgProfilePic.setVisibility(View.GONE);
                    mRelativeStep_2.setBackgroundResource(R.mipmap.ic_selfie_background);
                    mTxtSelectPhoto.setVisibility(View.GONE);
                    mFrlFullImage.setVisibility(View.VISIBLE);

                    Picasso.with(getActivity())
                        .load(cropFile)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .resize(screenHW[0],(int) (screenHW[0]*1.26f))
                        .transform(new RoundedTransformation(5, 0))
                        .into(mImgFullSizeImage);

                    ViewTreeObserver vto = mImgFullSizeImage.getViewTreeObserver();
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            mImgFullSizeImage.getViewTreeObserver().removeOnPreDrawListener(this);
                            int imageWidth = mImgFullSizeImage.getMeasuredWidth();
                            int imageHeight = mImgFullSizeImage.getMeasuredHeight();
                            FrameLayout.LayoutParams relParam = (FrameLayout.LayoutParams) mImgFullSizeImage.getLayoutParams();
                            relParam.height = (int) (imageWidth * 1.26f);
                            mImgFullSizeImage.setLayoutParams(relParam);
                            return true;
                        }
                    });

                    // Only mBitmap is filled here, and mTempBitmap keeps whatever it held before.
                    Uri uri = Uri.fromFile(new File(cropFile.getAbsolutePath()));
                    loadtargetStep4 = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            mBitmap = bitmap;
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            Debug.trace("Bitmap: Failed");
                            ToastHelper.displayInfo(getResources().getString(R.string.str_noSpace));
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            Debug.trace("Bitmap: Prepare");
                        }
                    };
                    Picasso.with(getActivity()).load(uri).resize(screenWH[0], (int) (screenWH[0] * 1.26f)).into(loadtargetStep4);
                } else {
                    mRelativeStep_1.setVisibility(View.VISIBLE);
                }
                break;

            // Running contest: the entry area is hidden and the finalist list is shown. The
            // adapter and header are set up only when there are participants, so an empty list
            // leaves the header counters unset and starts no countdown.
            case 3:
                /**
                 * Show list of users who participated in the contest
                 */
                mContestStatus = ContestStatus.STARTED;
                mRelativeParticipate.setVisibility(View.GONE);
                mLinearContest.setVisibility(View.VISIBLE);
                if (!selfieContest.getParticipantList().isEmpty()) {
                    /**
                     * Set arrayList in Adapter class
                     */
                    mAdapter = new TopFinalistAdapter(getActivity(), selfieContest.getParticipantList());
                    mRcvFinalist.setAdapter(mAdapter);
                    /**
                     * call initHeaderView method to initialize header view of list view
                     */
                    initHeaderView(header);
                }
                break;

            // Past winners: the grid is sized and then filled one slot per participant. An empty
            // list shows the server message instead. Status 5 below differs only in the
            // mContestStatus value.
            case 4:
                /**
                 * Show Past Winners
                 */
                mContestStatus = ContestStatus.WINNERS_WITHOUT_FUTURE_CONTEST;
                mRelativeParticipate.setVisibility(View.VISIBLE);
                mLinearContest.setVisibility(View.GONE);
                if (!selfieContest.getParticipantList().isEmpty()) {
                    mRelativeStep_6.setVisibility(View.VISIBLE);
                    mTxtMessage.setText(selfieContest.getMessage());
                    /**
                     * call setImageViewHW method to set height width for images
                     */
                    setImageViewHW();
                    // Indexes beyond 9 reach setWinningList's default branch and are not shown.
                    for (int i = 0; i < selfieContest.getParticipantList().size(); i++) {
                        /**
                         * Set winning list method
                         */
                        setWinningList(i);
                    }
                } else {
                    /**
                     * Show exception msg
                     */
                    mTxtNoContest.setVisibility(View.VISIBLE);
                    mTxtNoContest.setText(selfieContest.getMessage());
                }
                break;

            case 5:
                /**
                 * Show Past Winners
                 */
                mContestStatus = ContestStatus.WINNERS_WITH_FUTURE_CONTEST;
                // Hide/Show step views
                mRelativeParticipate.setVisibility(View.VISIBLE);
                mLinearContest.setVisibility(View.GONE);
                if (!selfieContest.getParticipantList().isEmpty())
                {
                    mRelativeStep_6.setVisibility(View.VISIBLE);
                    mTxtMessage.setText(selfieContest.getMessage());
                    /**
                     * call setImageViewHW method to set height width for images
                     */
                    setImageViewHW();
                    for (int i = 0; i < selfieContest.getParticipantList().size(); i++)
                    {
                        /**
                         * Set winning list method
                         */
                        setWinningList(i);
                    }
                }
                else
                {
                    mTxtNoContest.setVisibility(View.VISIBLE);
                    mTxtNoContest.setText(selfieContest.getMessage());
                }
                break;

            // Step 5 with a countdown. The server message is loaded as HTML into the thank-you
            // WebView, replacing the text onComplete loaded there.
            case 6:
                /**
                 * Show the message of finalized users
                 */
                mContestStatus = ContestStatus.FINALIZE_USERS;
                // Start countdown timer
                mRelativeStep_5.setVisibility(View.VISIBLE);
                startFifthTimer(mRelativeStep_5, selfieContest.getEndDateInMs(), false);
                mWebview_2.getSettings().setJavaScriptEnabled(true);
                /**
                 * Passes HTML to be displayed inside web view
                 */
                mWebview_2.loadData(selfieContest.getMessage(), "text/html", "UTF-8");
                break;

            default:
                break;
        }
    }

    /**
     * Initialize elements of header view
     *
     * @param header
     */
    private void initHeaderView(View header) {
        // Get header views
        int[] screenWH = Utils.getInstance().getScreenWidthHeight();
        // Binds the header's countdown views, sizes the four wheels, fills the finalist count,
        // starts the header countdown if none is running, and scrolls back to the remembered
        // participant.
        mTxtDaysText_end = (TextView) GenericView.findViewById(header, R.id.tv_txtDaysText);
        mTxtDays_end = (TextView) GenericView.findViewById(header, R.id.tv_txtDays);
        mTxtHoursText_end = (TextView) GenericView.findViewById(header, R.id.tv_txtHoursText);
        mTxtHours_end = (TextView) GenericView.findViewById(header, R.id.tv_txtHours);
        mTxtMinutesText_end = (TextView) GenericView.findViewById(header, R.id.tv_txtMinutesText);
        mTxtMinutes_end = (TextView) GenericView.findViewById(header, R.id.tv_txtMinutes);
        mTxtSecondsText_end = (TextView) GenericView.findViewById(header, R.id.tv_txtSecondsText);
        mTxtSeconds_end = (TextView) GenericView.findViewById(header, R.id.tv_txtSeconds);
        mTxtHeaderTopFinalist = (TextView) GenericView.findViewById(header, R.id.txt_headerTopFinalist);
        mProgressDays_end = (ProgressWheel) GenericView.findViewById(header, R.id.progress_day_end);
        mProgressHours_end = (ProgressWheel) GenericView.findViewById(header, R.id.progress_hour_end);
        mProgressMinutes_end = (ProgressWheel) GenericView.findViewById(header, R.id.progress_minute_end);
        mProgressSeconds_end = (ProgressWheel) GenericView.findViewById(header, R.id.progress_second_end);

        // Each wheel gets an equal square from the width minus one eighth. For example, a
        // 1080-pixel width gives 135, and (1080 - 135) / 4 = 236 pixels. One params object is
        // shared by all four wheels.
        int progressWH = screenWH[0] / 8;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((screenWH[0] - progressWH) / 4, (screenWH[0] - progressWH) / 4);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        mProgressDays_end.setLayoutParams(params);
        mProgressHours_end.setLayoutParams(params);
        mProgressMinutes_end.setLayoutParams(params);
        mProgressSeconds_end.setLayoutParams(params);

        mTxtDaysText_end.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtDays_end.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtHoursText_end.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtHours_end.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtMinutesText_end.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtMinutes_end.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtSecondsText_end.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtSeconds_end.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        String topFinalistCounterMsg = getResources().getString(R.string.str_top_finalist);
        // The ##NUMBER## marker in the string is replaced by the participant count, so 12
        // finalists put 12 in its place.
        if (topFinalistCounterMsg.contains("##NUMBER##")) {
            topFinalistCounterMsg = topFinalistCounterMsg.replace("##NUMBER##", "" + selfieContest.getParticipantList().size());
        }

        mTxtHeaderTopFinalist.setText(topFinalistCounterMsg);

        // true sends the ticks to the header's _end views. A timer already running from a step
        // container keeps its target.
        if (!isRunning) {
            configureContestDate(selfieContest.getEndDateInMs(), true);
        }

        // Finds recordId in the new list and selects index + 1, because the header takes position
        // 0; a match at index 2 selects row 3. With no match, the list stays where it is.
        if (selfieContest != null && selfieContest.getParticipantList() != null && selfieContest.getParticipantList().size() > 0) {
            int pos = 0;
            for (int i = 0; i < selfieContest.getParticipantList().size(); i++) {
                if(selfieContest.getParticipantList().get(i).getParticipateId() == recordId) {
                    pos = i + 1;
                    mRcvFinalist.setSelection(pos);
                    break;
                }
            }
        }
    }

    /**
     * Share image on wechat
     */
    public void shareWithWechat() {

        // Builds a WeChat message from the crop file with a 100 x 100 thumbnail and a webpage
        // object holding the site URL, sends it, and closes the loader. The title and description
        // both use the same sharing string.
        if (cropFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(cropFile.getAbsolutePath());
            WXMediaMessage msg = new WXMediaMessage();
            SendMessageToWX.Req req = new SendMessageToWX.Req();

            msg.title = getResources().getString(R.string.str_wechatSCSharing);
            final String desc = getResources().getString(R.string.str_wechatSCSharing);
            msg.description = desc;

            WXImageObject imgObj = new WXImageObject(bitmap);
            WXWebpageObject linkObj = new WXWebpageObject();
            linkObj.webpageUrl = ConstantHelper.getInstance().getSiteURL();

            msg.mediaObject = imgObj;
            msg.mediaObject = linkObj;

            // The thumbnail is a filtered scaled copy of the full bitmap, turned into bytes for
            // the message.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                    msg.thumbData = GraphicsUtil.getInstance().bitmapToByteArray(thumbBmp);
            // The transaction id is "img" followed by the current time in milliseconds.
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = 1;
            api.sendReq(req);
            CustomDialog.getInstance().hide();
        }
    }

    /**
     * Without a type, the id is only the current time in milliseconds.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Set each time the terms dialog is built, and filled by the contentDetails answer.
     */
    private TextView mTxtTermsTitle;

    /**
     * Builds a full-screen, untitled dialog with a transparent background. It binds the title,
     * WebView and progress bar to fields so onComplete can fill them, then requests the content.
     * The close icon dismisses it.
     */
    private void getTermsCondition() {

        final Dialog dialog = new Dialog(getActivity(),R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.diag_termcondition);

        final Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        mTxtTermsTitle = (TextView) GenericView.findViewById(dialog, R.id.txtTermsHeader);
        mTxtTermsTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mWebViewTermsDesc = (WebView) GenericView.findViewById(dialog, R.id.txtTerms);
        mProgress = (ProgressBar) GenericView.findViewById(dialog, R.id.pb_progress);
        ImageView mImgClose = (ImageView) GenericView.findViewById(dialog, R.id.imgClose);

        getTerms();

        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Requests the SC_TERMS_CONDITION content in the current language with the loader dialog off.
     * The dialog's own progress bar stays until the WebView reaches 100.
     */
    private void getTerms() {
        try {
            JSONObject params = new JSONObject();
            params.put("contentName", "SC_TERMS_CONDITION");
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));

            RestClient.getInstance().post(getActivity(),
                1,
                ApiList.APIs.getContentDetails.getUrl(),
                params,
                this,
                RequestCode.contentDetails,
                true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Points the _start countdown fields at the views inside mRootView, applies the countdown
     * font, and starts a countdown only if none is running. A timer already writing to the _start
     * views reads these fields on every tick, so after rebinding it writes into the new container.
     */
    public void startFifthTimer(final RelativeLayout mRootView, final Long dateInMiliSec, boolean isContestStart) {
        /**
         * Find view of progressbars
         */
        mProgressDays_start = (ProgressWheel) GenericView.findViewById(mRootView, R.id.progress_day);
        mProgressHours_start = (ProgressWheel) GenericView.findViewById(mRootView, R.id.progress_hour);
        mProgressMinutes_start = (ProgressWheel) GenericView.findViewById(mRootView, R.id.progress_minute);
        mProgressSeconds_start = (ProgressWheel) GenericView.findViewById(mRootView, R.id.progress_second);

        /**
         * Find view of days, hours, minutes and seconds text
         */
        mTxtDaysText_start = (TextView) GenericView.findViewById(mRootView, R.id.tv_txtDaysText);
        mTxtDays_start = (TextView) GenericView.findViewById(mRootView, R.id.tv_txtDays);
        mTxtHoursText_start = (TextView) GenericView.findViewById(mRootView, R.id.tv_txtHoursText);
        mTxtHours_start = (TextView) GenericView.findViewById(mRootView, R.id.tv_txtHours);
        mTxtMinutesText_start = (TextView) GenericView.findViewById(mRootView, R.id.tv_txtMinutesText);
        mTxtMinutes_start = (TextView) GenericView.findViewById(mRootView, R.id.tv_txtMinutes);
        mTxtSecondsText_start = (TextView) GenericView.findViewById(mRootView, R.id.tv_txtSecondsText);
        mTxtSeconds_start = (TextView) GenericView.findViewById(mRootView, R.id.tv_txtSeconds);

        /**
         * set font to text
         */
        mTxtDays_start.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Bebas_Regular.TTF"));
        mTxtHours_start.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Bebas_Regular.TTF"));
        mTxtMinutes_start.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Bebas_Regular.TTF"));
        mTxtSeconds_start.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Bebas_Regular.TTF"));
        mTxtDaysText_start.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Bebas_Regular.TTF"));
        mTxtHoursText_start.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Bebas_Regular.TTF"));
        mTxtMinutesText_start.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Bebas_Regular.TTF"));
        mTxtSecondsText_start.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Bebas_Regular.TTF"));

        if (!isRunning) {
            configureContestDate(dateInMiliSec, isContestStart);
        }
    }

    /**
     * Shown when the typed amount exceeds the user's total likes. Touching outside does not
     * dismiss it. Its button closes it and opens BuyLikesFragment.
     */
    private void ShowBuyLikeDialog() {

        buyLikeDialog = new Dialog(getActivity(), R.style.DialogTheme);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.diag_buy_likes, null);
        /**
         * Bind controls to display insufficient likes alert and buy button
         */
        TextView mTtxtAlert = (TextView) GenericView.findViewById(view, R.id.txtAlert);
        mTtxtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));


        Button mBtnYes = (Button) GenericView.findViewById(view, R.id.btnYes);
        mBtnYes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));


        mTtxtAlert.setText(getResources().getString(R.string.str_insufficientLikeMsg));
        mBtnYes.setText(getResources().getString(R.string.str_buyMoreLikes));

        mBtnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                buyLikeDialog.dismiss();
                Utils.getInstance().ButtonClickEffect(v);
                navigationInfo = new FragmentNavigationInfo(new BuyLikesFragment());
                parent.addFragment(navigationInfo, true);

            }
        });

        buyLikeDialog.setCanceledOnTouchOutside(false);
        buyLikeDialog.setContentView(view);
        buyLikeDialog.show();
    }

    /**
     * Name, city and like-count labels for winner slots 1 to 10, bound in bindControls.
     */
    private TextView mTxtCity1, mTxtName1, mTxtLikeCount1, mTxtCity2, mTxtName2, mTxtLikeCount2, mTxtCity3, mTxtName3, mTxtLikeCount3, mTxtCity4,
        mTxtName4, mTxtLikeCount4, mTxtCity5, mTxtName5, mTxtLikeCount5, mTxtCity6, mTxtName6, mTxtLikeCount6, mTxtCity7, mTxtName7,
        mTxtLikeCount7, mTxtCity8, mTxtName8, mTxtLikeCount8, mTxtCity9, mTxtName9, mTxtLikeCount9, mTxtCity10, mTxtName10, mTxtLikeCount10;

    /**
     * Fills winner slot count + 1 from the participant at index count, and indexes above 9 do
     * nothing. The placeholder and error image follow gender: MALE gets the male image and any
     * other value the female one. A photo URL is resized to firstWH by firstWH x 1.26, for example
     * 432 x 544 on a 1080 screen. Without a URL, the gender image is drawn square.
     */
    private void setWinningList(int count) {

        String cityName = selfieContest.getParticipantList().get(count).getCityName().trim();
        String likeCount = String.valueOf(selfieContest.getParticipantList().get(count).getLikeCount());
        String firstName = selfieContest.getParticipantList().get(count).getFirstName().trim();
        String photo = selfieContest.getParticipantList().get(count).getSelfieImage();
        int PhotoId;
        /**
         * Default image for male female
         */
        if(selfieContest.getParticipantList().get(count).getGender() == Gender.MALE.getType()) {
            PhotoId = R.mipmap.ic_male;
        }else {
            PhotoId = R.mipmap.ic_female;
        }

        // Border colour follows rank groups: index 0 has its own colour, indexes 1 and 2 share
        // one, 3 to 5 share one, and 6 to 9 share the last.
        switch (count) {
            case 0:

                mTxtName1.setText(firstName);
                mTxtCity1.setText(cityName);
                mTxtLikeCount1.setText(likeCount);
                mImg1.setVisibility(View.VISIBLE);
                 mTxtLikeCount1.setVisibility(View.VISIBLE);

                if(photo != null && photo.length() > 0) {
                    Picasso.with(getActivity())
                            .load(photo)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.email)))
                            .resize(firstWH, (int) (firstWH*1.26f))
                            .into(mImg1);
                }else {
                    Picasso.with(getActivity())
                            .load(PhotoId)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.email)))
                            .resize(firstWH, firstWH)
                            .into(mImg1);
                }
                break;
            case 1:
                mTxtName2.setText(firstName);
                mTxtCity2.setText(cityName);
                mTxtLikeCount2.setText(likeCount);
                mTxtLikeCount2.setVisibility(View.VISIBLE);
                mImg2.setVisibility(View.VISIBLE);
                if(photo != null && photo.length() > 0) {
                    Picasso.with(getActivity())
                            .load(photo)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.secondRank)))
                            .resize(firstWH, (int) (firstWH*1.26f))
                            .into(mImg2);
                }else {
                    Picasso.with(getActivity())
                            .load(PhotoId)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.secondRank)))
                            .resize(firstWH, firstWH)
                            .into(mImg2);
                }
                break;
            case 2:
                mTxtName3.setText(firstName);
                mTxtCity3.setText(cityName);
                mTxtLikeCount3.setText(likeCount);
                mTxtLikeCount3.setVisibility(View.VISIBLE);
                mImg3.setVisibility(View.VISIBLE);
                if(photo != null && photo.length() > 0) {
                    Picasso.with(getActivity())
                            .load(photo)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.secondRank)))
                            .resize(firstWH, (int) (firstWH*1.26f))
                            .into(mImg3);
                }else {
                    Picasso.with(getActivity())
                            .load(PhotoId)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.secondRank)))
                            .resize(firstWH, firstWH)
                            .into(mImg3);

                }
                break;
            case 3:
                mTxtName4.setText(firstName);
                mTxtCity4.setText(cityName);
                mTxtLikeCount4.setText(likeCount);
                mTxtLikeCount4.setVisibility(View.VISIBLE);
                mImg4.setVisibility(View.VISIBLE);
                if(photo != null && photo.length() > 0) {
                    Picasso.with(getActivity())
                            .load(photo)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                        .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.thirdRank)))
                        .resize(firstWH, (int) (firstWH*1.26f))
                            .into(mImg4);
                }else {
                    Picasso.with(getActivity())
                            .load(PhotoId)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.thirdRank)))
                            .resize(firstWH, firstWH)
                            .into(mImg4);
                }
                break;
            case 4:
                mTxtName5.setText(firstName);
                mTxtCity5.setText(cityName);
                mTxtLikeCount5.setText(likeCount);
                mTxtLikeCount5.setVisibility(View.VISIBLE);
                mImg5.setVisibility(View.VISIBLE);
                if(photo != null && photo.length() > 0) {
                    Picasso.with(getActivity())
                            .load(photo)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.thirdRank)))
                            .resize(firstWH, (int) (firstWH*1.26f))
                            .into(mImg5);
                }else {
                    Picasso.with(getActivity())
                            .load(PhotoId)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.thirdRank)))
                            .resize(firstWH, firstWH)
                            .into(mImg5);
                }

                break;
            case 5:
                mTxtName6.setText(firstName);
                mTxtCity6.setText(cityName);
                mTxtLikeCount6.setText(likeCount);
                mTxtLikeCount6.setVisibility(View.VISIBLE);
                mImg6.setVisibility(View.VISIBLE);
                if(photo != null && photo.length() > 0) {
                    Picasso.with(getActivity())
                            .load(photo)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.thirdRank)))
                            .resize(firstWH, (int) (firstWH*1.26f))
                            .into(mImg6);
                }else {
                    Picasso.with(getActivity())
                            .load(PhotoId)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.thirdRank)))
                            .resize(firstWH, firstWH)
                            .into(mImg6);
                }
                break;

            case 6:
                mTxtName7.setText(firstName);
                mTxtCity7.setText(cityName);
                mTxtLikeCount7.setText(likeCount);
                mTxtLikeCount7.setVisibility(View.VISIBLE);
                mImg7.setVisibility(View.VISIBLE);
                if(photo != null && photo.length() > 0) {
                    Picasso.with(getActivity())
                            .load(photo)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.fourthRank)))
                            .resize(firstWH, (int) (firstWH*1.26f))
                            .into(mImg7);
                }else {
                    Picasso.with(getActivity())
                            .load(PhotoId)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.fourthRank)))
                            .resize(firstWH, firstWH)
                            .into(mImg7);
                }
                break;
            case 7:
                mTxtName8.setText(firstName);
                mTxtCity8.setText(cityName);
                mTxtLikeCount8.setText(likeCount);
                mTxtLikeCount8.setVisibility(View.VISIBLE);
                mImg8.setVisibility(View.VISIBLE);
                if(photo != null && photo.length() > 0) {
                    Picasso.with(getActivity())
                            .load(photo)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.fourthRank)))
                            .resize(firstWH, (int) (firstWH*1.26f))
                            .into(mImg8);
                }else {
                    Picasso.with(getActivity())
                            .load(PhotoId)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.fourthRank)))
                            .resize(firstWH, firstWH)
                            .into(mImg8);
                }
                break;
            case 8:
                mTxtName9.setText(firstName);
                mTxtCity9.setText(cityName);
                mTxtLikeCount9.setText(likeCount);
                mTxtLikeCount9.setVisibility(View.VISIBLE);
                mImg9.setVisibility(View.VISIBLE);
                if(photo != null && photo.length() > 0) {
                    Picasso.with(getActivity())
                            .load(photo)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.fourthRank)))
                            .resize(firstWH, (int) (firstWH*1.26f))
                            .into(mImg9);
                }else {
                    Picasso.with(getActivity())
                            .load(PhotoId)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.fourthRank)))
                            .resize(firstWH, firstWH)
                            .into(mImg9);
                }
                break;
            case 9:
                mTxtName10.setText(firstName);
                mTxtCity10.setText(cityName);
                mTxtLikeCount10.setText(likeCount);
                mTxtLikeCount10.setVisibility(View.VISIBLE);
                mImg10.setVisibility(View.VISIBLE);
                if(photo != null && photo.length() > 0) {
                    Picasso.with(getActivity())
                            .load(photo)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.fourthRank)))
                            .resize(firstWH, (int) (firstWH*1.26f))
                            .into(mImg10);
                }else {
                    Picasso.with(getActivity())
                            .load(PhotoId)
                            .placeholder(PhotoId)
                            .error(PhotoId)
                            .transform(new RoundedTransformationWithBorderColor(ContributorsBorderRadious, getResources().getColor(R.color.fourthRank)))
                            .resize(firstWH, firstWH)
                            .into(mImg10);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set height width for images
     */
    private void setImageViewHW() {
        // Gives slot 1 the largest square, slots 2 and 3 the second size, 4 to 6 the third and 7
        // to 10 the smallest, each centred in its parent. It runs before setWinningList loads the
        // images.
        RelativeLayout.LayoutParams paramsFirst = new RelativeLayout.LayoutParams(firstWH, firstWH);
        paramsFirst.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        RelativeLayout.LayoutParams paramsSecond = new RelativeLayout.LayoutParams(secondWH, secondWH);
        paramsSecond.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        RelativeLayout.LayoutParams paramsThird = new RelativeLayout.LayoutParams(thirdWH, thirdWH);
        paramsThird.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        RelativeLayout.LayoutParams paramsFourth = new RelativeLayout.LayoutParams(fourthWH, fourthWH);
        paramsFourth.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        mImg1.setLayoutParams(paramsFirst);
        mImg2.setLayoutParams(paramsSecond);
        mImg3.setLayoutParams(paramsSecond);
        mImg4.setLayoutParams(paramsThird);
        mImg5.setLayoutParams(paramsThird);
        mImg6.setLayoutParams(paramsThird);
        mImg7.setLayoutParams(paramsFourth);
        mImg8.setLayoutParams(paramsFourth);
        mImg9.setLayoutParams(paramsFourth);
        mImg10.setLayoutParams(paramsFourth);
    }

    /**
     *
     * @param participantsDetails Opening Other users profile
     */
    private void showUsersProfile(ParticipantsList participantsDetails) {
        // Opens another user's profile, passing their customer id as userId and their first name.
        Bundle bundle = new Bundle();
        UserProfileFragment userProfileFragment = new UserProfileFragment();
        bundle.putInt("userId", participantsDetails.getCustomerId());
        bundle.putString("firstName",participantsDetails.getFirstName());

        userProfileFragment.setArguments(bundle);
        navigationInfo = new FragmentNavigationInfo(userProfileFragment);
        parent.addFragment(navigationInfo, true);
    }

    /*
        Opening current user profile
     */
    private void showProfileFragment() {
        // Opens the logged-in user's own profile with isBackShow set to true.
        ProfileFragment profFrag= new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBackShow", true);
        profFrag.setArguments(bundle);
        navigationInfo = new FragmentNavigationInfo(profFrag);
        parent.addFragment(navigationInfo, true);
    }

    /**
     * @param mEdtAddLike @editbox view
     */
    public void setFocusableIntouch(final EditText mEdtAddLike) {
        // Null is ignored. Otherwise the keyboard is hidden and the field loses focus and
        // focusability. The touch listener restores focusability on the next touch and returns
        // false, so the touch still reaches the field and can focus it.
        if(mEdtAddLike != null) {
        /*
        * Set edit box focusable false to avoid keyboard popup after scroll
        * */
            Utils.getInstance().hideKeyboard(mEdtAddLike);
            mEdtAddLike.clearFocus();
            mEdtAddLike.setFocusable(false);

            mEdtAddLike.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mEdtAddLike.setFocusableInTouchMode(true);
                    return false;
                }
            });
        }
    }
}
