/*
 * Shows a paged, searchable feed of public moments in a RecyclerView and handles the row clicks
 * the list reports through onClickEvent: opening profiles, comments and an author's feed, liking,
 * sharing to WeChat or QQ, reporting or deleting, and posting a new photo. Server calls go out
 * through RestClient or MultipartRequest with this fragment as listener, and their results return
 * to onComplete or onException keyed by RequestCode. Paging state lives in momentID, lastMomentID
 * and loading: a request with both ids at zero replaces listPublicMoment, while later ones append
 * to it. Adding or deleting a moment, pull-to-refresh and a new search all reset both ids to zero
 * and reload from the top.
 */
package com.NorvoZa.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.GalleryActivity;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.PublicMomentListAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.MultipartRequest;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.api.ServerConfig;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.helper.ConstantHelper;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.model.Comment;
import com.NorvoZa.model.Moment;
import com.NorvoZa.model.PublicMoment;
import com.NorvoZa.util.AppPermission;
import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.GraphicsUtil;
import com.NorvoZa.util.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicMomentsFragment extends Fragment implements IViewClick, RequestListener {

    /**
     * Host activity, cast in onCreate; every screen opened from this feed is pushed through its
     * addFragment with back-stack enabled.
     */
    private NorvozaActivity parent;

    private RecyclerView mRcvPublicMomentList;
    private SwipeRefreshLayout SRPubMomList;

    /**
     * Kept as a field so reportUserDialog can check whether a delete confirmation is already
     * showing before it opens another one.
     */
    private Dialog deletePostDialog;

    /**
     * Kept so a second tap on a share icon is ignored while the share dialog is still on screen.
     */
    private Dialog shareDialog;
    private Tencent mTencent;

    /**
     * WeChat API handle, created at the end of bindControls; the share dialog and shareWithWechat
     * call it, so it must exist before any share icon is tapped.
     */
    private IWXAPI api;

    private Uri fileUri;

    /**
     * Request code used for every launch of GalleryActivity; onActivityResult only handles a
     * result carrying this code.
     */
    private final int IMAGE_REQUEST = 3;

    private LinearLayoutManager layoutManager;
    private PublicMomentListAdapter momentListAdapter;

    /**
     * The first three are refreshed by the scroll listener on each downward scroll. After a
     * successful list response, lastMomentID holds the id of the first item and momentID the id of
     * the last; both are zero before the first load and after any reset, and that pair of zeros
     * tells onComplete to replace the list rather than append to it.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems, lastMomentID = 0, momentID = 0;

    /**
     * Backing list shared with PublicMomentListAdapter; the adapter receives this same instance,
     * so the code changes it in place and calls notifyDataSetChanged instead of building a new
     * list.
     */
    private List<PublicMoment> listPublicMoment = new ArrayList<>();
    /**
     * Screen width and height from Utils; shareWithWechat uses index 0, the width, to size the
     * image it downloads.
     */
    private int[] screenWH;

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target; a local target
     * could be garbage collected before onBitmapLoaded runs.
     */
    private Target loadtarget;

    /**
     * Measured RecyclerView width in pixels, set once at the first global layout and passed to
     * each new adapter; it stays 0 until that layout has happened.
     */
    private int widthOfFeedView = 0;

    /**
     * Gate for scroll paging: the scroll listener requests a page only while this is true and
     * clears it at once, so one scroll burst sends one request. A successful list response sets it
     * back to true, while a failed one or a new search leaves it false.
     */
    private boolean loading = true;

    /**
     * Search term sent with every list request, including scroll pages and refreshes, so paging
     * stays within the current search.
     */
    private String searchText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a NorvozaActivity; any other host throws
        // ClassCastException here.
        parent = (NorvozaActivity) getActivity();
        // The QQ SDK instance is created once per fragment and later used by ShareWithQQ.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the views inside are looked up later in bindControls through
        // getView.
        View view = inflater.inflate(R.layout.frag_public_moments, null);
        return view;
    }

    /**
     * Opens another user's profile for the moment at viewPosition, passing that author's customer
     * id and first name as fragment arguments.
     */
    private void showUserProfile(int viewPosition) {
        UserProfileFragment userProfileFragment = new UserProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userId", listPublicMoment.get(viewPosition).getCustomerId());
        bundle.putString("firstName", listPublicMoment.get(viewPosition).getFirstName());
        userProfileFragment.setArguments(bundle);
        FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(userProfileFragment);
        parent.addFragment(navigationInfo, true);
    }

    //CallMomentLikeUnlikeAPI
    private void likeDislikeMoment(int momentId, int viewPosition) {

        try {

            JSONObject params = new JSONObject();
            params.put("momentId", momentId);
            params.put("customerId", LoginHelper.getInstance().getCustomerId());
            params.put("participateCustomerId", listPublicMoment.get(viewPosition).getCustomerId());
            params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
            RestClient.getInstance().post(
                    getActivity(),
                    1,
                    ApiList.APIs.likeDislikeMoment.getUrl(),
                    params,
                    this,
                    RequestCode.likeDislikeMoment,
                    true,
                    false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The controls must be bound before either branch below, because both use
        // mRcvPublicMomentList.
        super.onActivityCreated(savedInstanceState);
        bindControls();

        // Drops any queued selfie-contest request, by its RequestCode name, before this feed
        // starts its own loading.
        BaseApplication.getInstance().cancelPendingRequests(RequestCode.getSelfieContest.name());
        // The list is empty only on the first creation of this fragment instance. When the view is
        // rebuilt later, for example after returning from a pushed screen, the retained list is
        // shown again without a network call.
        if (listPublicMoment.isEmpty()) {

            // Requires the parent fragment to be a MomentsFragment; the current text of its search
            // box becomes the first query, so an open search survives view recreation.
            searchText = ((MomentsFragment) getParentFragment()).mEdtSearch.getText().toString();
            getSearchedMoment(searchText);

        } else {
            momentListAdapter = new PublicMomentListAdapter(getActivity(), widthOfFeedView, listPublicMoment, loading);
            mRcvPublicMomentList.setAdapter(momentListAdapter);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindControls() {

        mRcvPublicMomentList = (RecyclerView) GenericView.findViewById(getView(), R.id.rcv_publicMomentList);
        SRPubMomList = (SwipeRefreshLayout) GenericView.findViewById(getView(), R.id.SRPubMomList);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Paging below uses findFirstVisibleItemPosition, which only LinearLayoutManager offers,
        // so this manager must stay linear.
        mRcvPublicMomentList.setLayoutManager(layoutManager);

        screenWH = Utils.getInstance().getScreenWidthHeight();

        ViewTreeObserver vto = mRcvPublicMomentList.getViewTreeObserver();
        // Waits for the first layout pass to read the list's real width, then removes itself so
        // later layouts do not overwrite the value.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                widthOfFeedView = mRcvPublicMomentList.getWidth();

                ViewTreeObserver obs = mRcvPublicMomentList.getViewTreeObserver();
                // removeOnGlobalLayoutListener exists only from Jelly Bean on; older releases need
                // the deprecated spelling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });

        mRcvPublicMomentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls (dy > 0) can trigger the next page. The threshold is met
                // when the visible children plus the first visible position reach the item count:
                // for example 5 visible rows starting at position 15 of 20 items gives 5 + 15 =
                // 20, so the next page is requested with the current ids.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared before the request so the further onScrolled calls that
                            // arrive while the response is pending do not send duplicate page
                            // requests.
                            loading = false;
                            getMomentsList(searchText, false, momentID, lastMomentID, true);
                        }
                    }
                }
            }
        });

        SRPubMomList.setRefreshing(false);
        SRPubMomList.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Zeroing both ids makes onComplete replace the whole list with the fresh
                        // first page instead of appending.
                        momentID = 0;
                        lastMomentID = 0;
                        getMomentsList(searchText, false, momentID, lastMomentID, true);
                    }
                }
        );

        // Registered here, so api is null until bindControls has run from onActivityCreated.
        api = WXAPIFactory.createWXAPI(getActivity(), ServerConfig.APPIDWECHAT, false);
    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {

            // Every case reads the row position from the view's tag as text. Rows flagged as
            // uploading ignore the profile tap; the logged-in user's own rows open ProfileFragment
            // with a back button, while other users' rows open their user profile.
            case R.id.iv_imgProfilePic:

                int viewPosition = Integer.parseInt(v.getTag().toString());

                if (!listPublicMoment.get(viewPosition).isUploading()) {
                    if (listPublicMoment.get(viewPosition).getCustomerId() == LoginHelper.getInstance().getCustomerId()) {
                        ProfileFragment profFrag = new ProfileFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isBackShow", true);
                        profFrag.setArguments(bundle);
                        FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(profFrag);
                        parent.addFragment(navigationInfo, true);
                    } else {
                        showUserProfile(viewPosition);
                    }
                }

                break;

            case R.id.iv_imgAddPhoto:

                // The gallery is opened only when storage can be read and the first moment is not
                // still uploading. When permission is missing and a rationale is due, the settings
                // dialog is shown instead; otherwise the system prompt is raised, and a grant
                // reopens the gallery in onRequestPermissionsResult.
                if (AppPermission.isReadExternalStoragePermissionGranted(getActivity())) {
                    if (listPublicMoment.isEmpty() || !listPublicMoment.get(0).isUploading()) {
                        Intent mIntent = new Intent(getActivity(), GalleryActivity.class);
                        mIntent.putExtra("isFromSelfieContest", false);
                        mIntent.putExtra("isShowCamera", true);
                        getActivity().startActivityForResult(mIntent, IMAGE_REQUEST);
                    }
                } else {
                    if (AppPermission.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        if (AppPermission.isReadExternalStoragePermissionGranted(getActivity())) {
                            Intent mIntent = new Intent(getActivity(), GalleryActivity.class);
                            mIntent.putExtra("isFromSelfieContest", false);
                            mIntent.putExtra("isShowCamera", true);
                            getActivity().startActivityForResult(mIntent, IMAGE_REQUEST);
                        } else {
                            AppPermission.showSettingsDialog(getActivity(),
                                    getResources().getString(R.string.str_storage),
                                    getResources().getString(R.string.str_storage_enable_message),
                                    true);
                        }
                    } else {
                        requestStoragePermission();
                    }
                }
                break;

            case R.id.rel_rootView:

                // A comment avatar's tag packs two indexes into one string: the first character is
                // the comment index, and the rest is the row position. For example "312" means
                // comment 3 of the moment at position 12, so a comment index must be a single
                // digit.
                String clickId = (String) v.getTag();
                String position = clickId.substring(1, clickId.length());
                String commentNumber = clickId.substring(0, 1);

                if (!listPublicMoment.get(Integer.parseInt(position)).isUploading()) {

                    // The same rule as the avatar tap: the logged-in user's own comments open
                    // their own profile with a back button, while anyone else's open that
                    // commenter's profile.
                    if (listPublicMoment.get(Integer.parseInt(position)).getMomentCommentList().get(Integer.parseInt(commentNumber)).getCustomerId() == LoginHelper.getInstance().getCustomerId()) {
                        ProfileFragment profFrag = new ProfileFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isBackShow", true);
                        profFrag.setArguments(bundle);
                        FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(profFrag);
                        parent.addFragment(navigationInfo, true);
                    } else {
                        UserProfileFragment userProfileFragment = new UserProfileFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("userId", listPublicMoment.get(Integer.parseInt(position)).getMomentCommentList().get(Integer.parseInt(commentNumber)).getCustomerId());
                        bundle.putString("firstName", listPublicMoment.get(Integer.parseInt(position)).getMomentCommentList().get(Integer.parseInt(commentNumber)).getFirstName());
                        userProfileFragment.setArguments(bundle);
                        FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(userProfileFragment);
                        parent.addFragment(navigationInfo, true);
                    }
                }
                break;

            case R.id.iv_likeButton:

                // isBlock is set before the request goes out and cleared only when a response or
                // error returns, so repeated taps on the same moment cannot send overlapping like
                // requests. The icon zooms in, then its listener starts the zoom-out animation on
                // the same view when the first one ends.
                final int viewPos = Integer.parseInt(v.getTag().toString());

                if (!listPublicMoment.get(viewPos).isUploading() && !listPublicMoment.get(viewPos).isBlock()) {
                    listPublicMoment.get(viewPos).setIsBlock(true);
                    likeDislikeMoment(listPublicMoment.get(viewPos).getMomentId(), viewPos);

                    Animation animBounce = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_anim);

                    // Start animation
                    v.startAnimation(animBounce);
                    animBounce.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Start another animation at the end of first one
                            Animation animBounce = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out_anim);
                            v.startAnimation(animBounce);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }

                break;

            case R.id.iv_commentButton:

                int viewPos2 = Integer.parseInt(v.getTag().toString());

                if (!listPublicMoment.get(viewPos2).isUploading()) {
                    //Open Comments View//
                    MomentCommentFragment momentCommentFragment = new MomentCommentFragment();
                    Bundle bundle = new Bundle();
                    // The moment is passed whole as a Serializable, so the comment screen starts
                    // from the data already in this list rather than fetching it.
                    bundle.putSerializable("publicMoment", listPublicMoment.get(viewPos2));
                    bundle.putBoolean("isFromOtherMoment", false);
                    momentCommentFragment.setArguments(bundle);
                    FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(momentCommentFragment);
                    parent.addFragment(navigationInfo, true);
                }

                break;

            case R.id.iv_sharingMenu:

                int viewPos3 = Integer.parseInt(v.getTag().toString());

                // A new dialog is built on each call, so this check only stops a second one
                // opening on top of a dialog that is still visible.
                if (shareDialog != null) {
                    if (!shareDialog.isShowing()) {
                        showShareDialog(viewPos3);
                    }
                } else {
                    showShareDialog(viewPos3);
                }
                break;

            case R.id.iv_reportMenu:

                final int viewPos4 = Integer.parseInt(v.getTag().toString());

                // Reporting is blocked during a pull-to-refresh, while the list may be about to be
                // replaced under the tapped position.
                if (!SRPubMomList.isRefreshing()) {
                    reportUserDialog(listPublicMoment.get(viewPos4).getCustomerId(), listPublicMoment.get(viewPos4).getMomentId());
                }
                break;

            case R.id.tv_txtCheckoutMoments:

                final int viewPosition2 = Integer.parseInt(v.getTag().toString());

                // Opens the tapped author's full moment feed: momentID 0 together with isAllMoment
                // true are the arguments sent for that request.
                OtherMomentFragment otherMomentFragment = new OtherMomentFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("momentID", 0);
                bundle.putInt("userId", listPublicMoment.get(viewPosition2).getCustomerId());
                bundle.putString("firstName", listPublicMoment.get(viewPosition2).getFirstName());
                bundle.putBoolean("isAllMoment", true);
                otherMomentFragment.setArguments(bundle);
                FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(otherMomentFragment);
                parent.addFragment(navigationInfo, true);

                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_REQUEST:

                // The gallery returns the chosen image path and caption as extras. A moment is
                // built from them plus the logged-in user's profile data and flagged as uploading,
                // then handed to CallSubmitMomentApi; it is not added to listPublicMoment, because
                // the feed reloads once the upload succeeds.
                if (resultCode == Activity.RESULT_OK && data != null) {

                    String imagePath = data.getStringExtra("imagePath");
                    String caption = data.getStringExtra("caption");
                    // Index 0 is taken as the width and index 1 as the height, matching the
                    // imageWidth and imageHeight fields sent with the upload.
                    int[] dimensions = Utils.getInstance().getImageDimensions(imagePath);
                    PublicMoment moment = new PublicMoment();
                    moment.setMomentComment(caption);
                    moment.setMomentImage(imagePath);
                    moment.setCityName(LoginHelper.getInstance().getCityName());
                    moment.setFirstName(LoginHelper.getInstance().getFirstName());
                    moment.setImageWidth(dimensions[0]);
                    moment.setImageHeight(dimensions[1]);
                    moment.setMomentDate("");
                    moment.setUploading(true);

                    //Age START
                    String[] splitBirthDate = LoginHelper.getInstance().getBirthDate().split("/");

                    int year = Integer.parseInt(splitBirthDate[0]);
                    int month = Integer.parseInt(splitBirthDate[1]);
                    int day = Integer.parseInt(splitBirthDate[2]);
                    moment.setAge(Utils.getInstance().getAge(year, month, day));
                    //Age END

                    moment.setGender(LoginHelper.getInstance().getGender());
                    moment.setPhoto(LoginHelper.getInstance().getProfilePic());
                    List<Comment> commentList = new ArrayList<>();
                    moment.setMomentCommentList(commentList);
                    List<Moment> momentList = new ArrayList<>();
                    moment.setRelatedMomentList(momentList);
                    CallSubmitMomentApi(moment);
                }
                break;

        }
    }

    //CallPublicMomentReportAPI
    private void submitReportAPI(int momentId) {
        try {

            JSONObject params = new JSONObject();
            params.put("momentId", momentId);
            params.put("customerId", LoginHelper.getInstance().getCustomerId());
            params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
            RestClient.getInstance().post(
                    getActivity(),
                    1,
                    ApiList.APIs.momentReport.getUrl(),
                    params,
                    this,
                    RequestCode.momentReport,
                    true,
                    true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the share sheet for the moment at viewPosition; each target dismisses the dialog
     * before sharing. The dialog cannot be cancelled by back or by an outside touch, so only the
     * close row or a share choice closes it.
     */
    public void showShareDialog(final int viewPosition) {

        try {
            shareDialog = new Dialog(getActivity(), R.style.DialogTheme);
            shareDialog.setCancelable(false);
            shareDialog.setCanceledOnTouchOutside(false);
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewPopup = layoutInflater.inflate(R.layout.dialog_share, null);
            LinearLayout linWechatChatting = (LinearLayout) viewPopup.findViewById(R.id.linWechatChatting);
            LinearLayout linWechatMoment = (LinearLayout) viewPopup.findViewById(R.id.linWechatmoment);
            LinearLayout linQQ = (LinearLayout) viewPopup.findViewById(R.id.linQQ);
            LinearLayout linQZone = (LinearLayout) viewPopup.findViewById(R.id.linQQZone);
            LinearLayout linClose = (LinearLayout) viewPopup.findViewById(R.id.linClose);
            if (api.isWXAppInstalled()) {
                linWechatChatting.setVisibility(View.VISIBLE);
                linWechatMoment.setVisibility(View.VISIBLE);
            } else {
                linWechatChatting.setVisibility(View.VISIBLE);
                linWechatMoment.setVisibility(View.VISIBLE);
            }
            linQQ.setVisibility(View.VISIBLE);
            linQZone.setVisibility(View.VISIBLE);


            TextView txtTitle = (TextView) viewPopup.findViewById(R.id.txtTitle);
            TextView txtWechatChatting = (TextView) viewPopup.findViewById(R.id.txtWechatchatting);
            TextView txtWechatMoment = (TextView) viewPopup.findViewById(R.id.txtWechatmoment);
            TextView txtQQ = (TextView) viewPopup.findViewById(R.id.txtQQ);
            TextView txtQZone = (TextView) viewPopup.findViewById(R.id.txtQQZone);

            TextView txtClose = (TextView) viewPopup.findViewById(R.id.txtClose);
            txtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            txtWechatChatting.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            txtWechatMoment.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            txtQQ.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            txtQZone.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

            txtClose.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

            linWechatChatting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The WeChat rows check for the app at tap time and show an install prompt
                    // when it is missing, rather than hiding the rows.
                    if (api.isWXAppInstalled()) {
                        shareDialog.dismiss();
                        shareWithWechat(true, viewPosition);
                    } else {
                        ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_installWechat));
                    }
                }
            });

            linWechatMoment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (api.isWXAppInstalled()) {
                        shareDialog.dismiss();
                        shareWithWechat(false, viewPosition);
                    } else {
                        ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_installWechat));
                    }
                }
            });

            linQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                    ShareWithQQ(false, viewPosition);
                }
            });

            linQZone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                    ShareWithQQ(true, viewPosition);
                }
            });

            linClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                }
            });

            shareDialog.setContentView(viewPopup);
            // The width must be set after setContentView so the dialog window spans the screen.
            shareDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            shareDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares one moment to WeChat, as a chat message when is_chatting is true and to the timeline
     * otherwise. A moment with an image is downloaded first and sent from the Picasso callback,
     * while a text-only moment is sent at once; the loading dialog is hidden on every path,
     * including a failed download.
     */
    public void shareWithWechat(boolean is_chatting, int viewPosition) {

        CustomDialog.getInstance().show(getActivity(), getResources().getString(R.string.str_txtLoadingLoader));
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        final WXMediaMessage msg = new WXMediaMessage();

        if (!listPublicMoment.get(viewPosition).getMomentImage().equalsIgnoreCase("")) {

            loadtarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    if (is_chatting) {
                        // Runs asynchronously after the download, so viewPosition is read again
                        // here; if the list changed in the meantime, the link can belong to a
                        // different moment.
                        msg.title = getResources().getString(R.string.str_home_header);
                    } else {
                        msg.title = getResources().getString(R.string.str_wechat_moment);
                    }

                    // cutString limits the description to 1024, the length passed to it here.
                    String desc = Utils.getInstance().cutString(getResources().getString(R.string.str_wechat_individual), 1024);
                    msg.description = desc;

                    WXImageObject imgObj = new WXImageObject(bitmap);
                    WXWebpageObject linkObj = new WXWebpageObject();
                    linkObj.webpageUrl = listPublicMoment.get(viewPosition).getMomentImage();
                    msg.mediaObject = imgObj;
                    msg.mediaObject = linkObj;


                    // The 100x100 thumbnail is encoded into thumbData, which WeChat displays as
                    // the preview of the shared item.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);

                    msg.thumbData = GraphicsUtil.getInstance().bitmapToByteArray(thumbBmp);

                    // Each request gets a transaction id that is the type tag followed by the
                    // current time in milliseconds, so two shares made in different milliseconds
                    // never share an id.
                    req.transaction = buildTransaction("img");
                    req.message = msg;

                    if (is_chatting) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }

                    api.sendReq(req);
                    CustomDialog.getInstance().hide();
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {

                    ToastHelper.displayInfo(getResources().getString(R.string.str_notEnoughSpace));
                    CustomDialog.getInstance().hide();
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {
                    Debug.trace("Bitmap: Prepare");
                }
            };

            // The image is fetched at screen width by 1.26 times that width; on a 1080-pixel-wide
            // screen that is 1080 by (int) 1360.8, which is 1360 pixels.
            Picasso.with(getActivity())
                    .load(listPublicMoment.get(viewPosition).getMomentImage())
                    .resize(screenWH[0], (int) ((float) screenWH[0] * 1.26f))
                    .into(loadtarget);

        } else {

            WXTextObject textObj = new WXTextObject();
            textObj.text = listPublicMoment.get(viewPosition).getMomentComment();
            msg.messageExt = listPublicMoment.get(viewPosition).getMomentComment();
            msg.mediaObject = textObj;
            msg.description = listPublicMoment.get(viewPosition).getMomentComment();

            req.transaction = buildTransaction("text");
            req.message = msg;
            if (is_chatting) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            api.sendReq(req);
            CustomDialog.getInstance().hide();
        }
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond timestamp; otherwise the type is prefixed, as in
        // "img" followed by the timestamp.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void sendSingleMessageWithWeibo() {


    }

    /**
     * Shares through the QQ SDK using a bundle of title, summary, image URL, site link and app
     * name; the Qzone choice changes only the summary string and the cflag value. Results go to
     * BaseUiListener, and exceptions are only printed.
     */
    public void ShareWithQQ(boolean isShareToQzone, int viewPosition) {

        try {

            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", listPublicMoment.get(viewPosition).getFirstName());
            if (isShareToQzone) {
                params.putString("summary", getResources().getString(R.string.str_QZone_sharing));
            } else {
                params.putString("summary", getResources().getString(R.string.str_QQ_sharing));
            }
            params.putString("imageUrl", listPublicMoment.get(viewPosition).getMomentImage());
            params.putString("targetUrl", ConstantHelper.getInstance().getSiteURL());
            params.putString("appName", getResources().getString(R.string.str_home_header));

            if (isShareToQzone) {
                params.putInt("cflag", 1);
            } else {
                params.putInt("cflag", 2);
            }

            mTencent.shareToQQ(getActivity(), params, new BaseUiListener());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the QQ share outcome; it only logs the result and error details and takes no
     * further action.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            String res = (String) response;
            Debug.trace("Response:" + res);
        }

        @Override
        public void onError(UiError uiError) {
            Debug.trace("Error Details:" + uiError.errorDetail);
            if (uiError.errorDetail != null) {
            } else {
            }
        }

        @Override
        public void onCancel() {
        }
    }

    @Override
    public void onComplete(RequestCode requestCode, Object result) {

        switch (requestCode) {

            // Handles a page of moments. Both ids at zero mean a fresh load: the list is replaced
            // and a new adapter is attached, unless the result is empty, in which case any
            // existing adapter is just told the data changed. Otherwise the page is appended.
            // After either case, scroll paging is rearmed and both ids are taken from the two ends
            // of the list.
            case getMomentList:

                if (CustomDialog.getInstance().isDialogShowing()) {
                    CustomDialog.getInstance().hide();
                }
                SRPubMomList.setRefreshing(false);
                SRPubMomList.setVisibility(View.VISIBLE);

                if (momentID == 0 && lastMomentID == 0) {
                    listPublicMoment.clear();
                    listPublicMoment.addAll((List<PublicMoment>) result);

                    if (!listPublicMoment.isEmpty()) {
                        momentListAdapter = new PublicMomentListAdapter(getActivity(), widthOfFeedView, listPublicMoment, loading);
                        mRcvPublicMomentList.setAdapter(momentListAdapter);
                    } else if (momentListAdapter != null) {
                        momentListAdapter.notifyDataSetChanged();
                    }
                } else {
                    listPublicMoment.addAll((List<PublicMoment>) result);
                    momentListAdapter.notifyDataSetChanged();
                }
                loading = true;

                if (!listPublicMoment.isEmpty()) {
                    // The first item's id becomes lastMomentID and the last item's id becomes
                    // momentID; for a list whose moments have ids 90 down to 71, the next request
                    // sends lastMomentId 90 and momentId 71.
                    lastMomentID = listPublicMoment.get(0).getMomentId();
                    momentID = listPublicMoment.get(listPublicMoment.size() - 1).getMomentId();
                }

                break;

            case likeDislikeMoment:
                // The server returns the new like count and the moment id. Every matching moment
                // has its isLike flipped locally, its count replaced and its block released, then
                // the whole list is redrawn.
                String response = (String) result;
                try {

                    JSONObject jObjResult = new JSONObject(response).getJSONObject("result");
                    int likeCount = jObjResult.getInt("likeCount");
                    int momentId = jObjResult.getInt("momentId");
                    for (PublicMoment d : listPublicMoment) {
                        if (d.getMomentId() == momentId) {
                            if (d.isLike()) {
                                d.setIsLike(false);
                            } else {
                                d.setIsLike(true);
                            }
                            d.setLikeCount(likeCount);
                            d.setIsBlock(false);
                        }
                    }
                    momentListAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case momentReport:
                String mResponse = (String) result;
                try {

                    JSONObject jsonObject = new JSONObject(mResponse);
                    ToastHelper.displayCustomBlueToast(jsonObject.getString("message"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case deleteMoment:
                // After a delete the list is cleared and refetched from the top, because positions
                // and paging ids no longer match the server.
                momentID = 0;
                lastMomentID = 0;
                if(!listPublicMoment.isEmpty()){
                    listPublicMoment.clear();
                    if (momentListAdapter != null) {
                        momentListAdapter.notifyDataSetChanged();
                    }
                }
                getMomentsList(searchText, false, momentID, lastMomentID, true);
                break;

            case addMoment:
                String addMomentResponse = (String) result;
                try {

                    JSONObject jsonObject = new JSONObject(addMomentResponse);
                    // The feed reloads from the top only when the server reports success; any
                    // other status leaves the list as it is.
                    if (jsonObject.getString("status").equalsIgnoreCase("success")) {

                        momentID = 0;
                        lastMomentID = 0;
                        getMomentsList(searchText, false, momentID, lastMomentID, true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onException(String error, String status, RequestCode requestCode) {

        switch (requestCode) {

            case getMomentList:

                // Errors are toasted only for the first page, where momentID is still zero; a
                // failed later page stays quiet.
                if (momentID == 0) {
                    ToastHelper.displayInfo(error);
                }

                // Leaving loading false stops scroll paging after a failure until a refresh or a
                // search brings a successful response.
                loading = false;
                SRPubMomList.setRefreshing(false);

                // An attached adapter receives the new loading flag. Without one, an adapter is
                // created from any moments already held, or, when the list is empty and momentID
                // is non-zero, the error is toasted.
                PublicMomentListAdapter adapter = (PublicMomentListAdapter)mRcvPublicMomentList.getAdapter();
                if(adapter!=null){
                    adapter.setParam(loading);
                }else {
                    if(!listPublicMoment.isEmpty()){
                        momentListAdapter = new PublicMomentListAdapter(getActivity(), widthOfFeedView, listPublicMoment, loading);
                        mRcvPublicMomentList.setAdapter(momentListAdapter);
                    }else if (momentID != 0) {
                        ToastHelper.displayInfo(error);
                    }
                }

                break;

            case likeDislikeMoment:
                // The failed response does not say which moment it was for, so every moment is
                // unblocked so that likes can be tapped again.
                for (PublicMoment d : listPublicMoment) {
                    d.setIsBlock(false);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Posts a new moment as a multipart request with the customer, caption, language and image
     * size as form fields; the image path is the file argument, an empty string when there is no
     * image. The reply comes back to onComplete under addMoment.
     */
    public void CallSubmitMomentApi(final PublicMoment moment) {

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId())));
        nameValuePairs.add(new BasicNameValuePair("comments", moment.getMomentComment()));
        nameValuePairs.add(new BasicNameValuePair("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1))));
        nameValuePairs.add(new BasicNameValuePair("imageWidth", String.valueOf(moment.getImageWidth())));
        nameValuePairs.add(new BasicNameValuePair("imageHeight", String.valueOf(moment.getImageHeight())));

        MultipartRequest restClient = new MultipartRequest(getActivity(), nameValuePairs, RequestCode.addMoment, this, true, true);

        if (moment.getMomentImage().equalsIgnoreCase("")) {

            restClient.execute(MultipartRequest.REQUEST_POSTIMAGE, ApiList.appPosting.addPublicMoment.getUrl(), "");
        } else {

            restClient.execute(MultipartRequest.REQUEST_POSTIMAGE, ApiList.appPosting.addPublicMoment.getUrl(), moment.getMomentImage());
        }
    }

    /**
     * Requests one page of moments for searchText. A momentId and lastMomentId pair of zeros asks
     * for the first page; otherwise the ids from the ends of the current list are sent.
     * isFinalRequest and is_progressBar are passed straight through to RestClient, and any
     * exception while building the request is only printed.
     */
    private void getMomentsList(String searchText, boolean is_progressBar, final int momentId, int lastMomentId, boolean isFinalRequest) {

        try {
            JSONObject params = new JSONObject();
            params.put("momentId", momentId);
            params.put("lastMomentId", lastMomentId);
            params.put("searchText", searchText);
            params.put("customerId", LoginHelper.getInstance().getCustomerId());
            params.put("timeZone", Utils.getInstance().getTimeZone());
            params.put("gender", LoginHelper.getInstance().getGender());
            params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
            RestClient.getInstance().post(
                    getActivity(),
                    1,
                    ApiList.APIs.GetMomentList.getUrl(),
                    params,
                    this,
                    RequestCode.getMomentList,
                    isFinalRequest,
                    is_progressBar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one of the logged-in user's own moments; it is called only from the delete
     * confirmation, and onComplete then reloads the feed.
     */
    private void deleteMomentAPI(int momentId) {
        try {

            JSONObject params = new JSONObject();
            params.put("momentId", momentId);
            params.put("customerId", LoginHelper.getInstance().getCustomerId());
            params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
            RestClient.getInstance().post(
                    getActivity(),
                    1,
                    ApiList.APIs.deleteMoment.getUrl(),
                    params,
                    this,
                    RequestCode.deleteMoment,
                    false,
                    true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for a new search: it resets paging to the first page, stores the term for later
     * pages, and pauses scroll paging until the response arrives. The last-but-one argument is
     * passed as true here, unlike the scroll and refresh calls.
     */
    public void getSearchedMoment(String text) {
        momentID = 0;
        lastMomentID = 0;
        searchText = text;
        loading = false;
        getMomentsList(text, true, momentID, lastMomentID, true);
    }

    /**
     * Moves the view to its own width and height as x and y, then animates it back to where it was
     * over 1.5 seconds with a bounce; a ViewPropertyAnimator starts by itself on the next frame,
     * so no start call is needed.
     */
    public void testViewPropertyAnimator(View v) {
        v.setAlpha(1f);
        float h = v.getHeight();
        float w = v.getWidth();
        float x = v.getX();
        float y = v.getY();
        v.setX(w);
        v.setY(h);
// run the animation(s)
        ViewPropertyAnimator vpa = v.animate()
                .x(x)
                .y(y);
// specify and animation(s) parameters
        vpa.setDuration(1500); // milliseconds
        vpa.setInterpolator(new BounceInterpolator());
    }

    /**
     * Builds the yes/no dialog confirming a delete. The momentID parameter shadows the field of
     * the same name, so the yes button deletes exactly the moment passed in, whatever the paging
     * state is.
     */
    public void showDeletePostConf(Context mContext, String msg, String positiveButtonText, final int momentID) {
        deletePostDialog = new Dialog(mContext, R.style.DialogTheme);

        View view = LayoutInflater.from(mContext).inflate(R.layout.diag_logout, null);

        TextView mTxtAlert = (TextView) GenericView.findViewById(view, R.id.txtAlert);
        mTxtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        Button mBtnYes = (Button) GenericView.findViewById(view, R.id.btnYes);
        Button mBtnNo = (Button) GenericView.findViewById(view, R.id.btnNo);

        mBtnYes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mBtnNo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mBtnYes.setText(positiveButtonText);
        mTxtAlert.setText(msg);

        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePostDialog.dismiss();
            }
        });

        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePostDialog.dismiss();
                deleteMomentAPI(momentID);
            }
        });

        deletePostDialog.setCanceledOnTouchOutside(false);
        deletePostDialog.setContentView(view);
        deletePostDialog.show();
    }

    /**
     * Bottom sheet with one action whose label depends on ownership: Delete for the logged-in
     * user's own moment, leading to a confirmation dialog, and Report for anyone else's, which
     * sends submitReportAPI at once.
     */
    private void reportUserDialog(final int customerID, final int momentID) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.CustomDialogTheme);
        mDialog.setContentView(R.layout.diag_download_image);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Gravity BOTTOM and MATCH_PARENT width pin the dialog to the bottom edge across the full
        // screen width; the attributes take effect only once they are set back on the window.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        Button mBtnCancel = (Button) GenericView.findViewById(mDialog, R.id.bt_btnCancel);
        Button mBtnReport = (Button) GenericView.findViewById(mDialog, R.id.bt_btnDownload);
        if (customerID == LoginHelper.getInstance().getCustomerId()) {
            mBtnReport.setText(getResources().getString(R.string.str_delete));
        } else {
            mBtnReport.setText(getResources().getString(R.string.str_report));
        }

        mBtnCancel.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mBtnReport.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mBtnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (customerID == LoginHelper.getInstance().getCustomerId()) {
                    // Skips opening a second confirmation while one is already visible.
                    if (deletePostDialog == null || !deletePostDialog.isShowing())
                        showDeletePostConf(getActivity(), getResources().getString(R.string.str_deleteOwnPost), getResources().getString(R.string.str_yes), momentID);
                } else {
                    submitReportAPI(momentID);
                }
            }
        });

        mDialog.show();
    }

    private void requestStoragePermission() {
        // The request code 102 must match the case in onRequestPermissionsResult, which opens the
        // gallery once access is granted.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                102);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 102:
                // Only a verified grant opens the gallery; a denial does nothing, and the next
                // add-photo tap goes through the permission check again.
                if (AppPermission.isPermissionVerified(grantResults)) {
                    Intent mIntent = new Intent(getActivity(), GalleryActivity.class);
                    mIntent.putExtra("isFromSelfieContest", false);
                    mIntent.putExtra("isShowCamera", true);
                    getActivity().startActivityForResult(mIntent, IMAGE_REQUEST);
                }
                break;
        }
    }
}
