/*
 * Shows one user's moments in a paged RecyclerView and lets the viewer like, comment on, share
 * (WeChat or QQ), report or delete them, or add a new moment. getOtherMoments posts a request to
 * RestClient with this fragment as listener, and onComplete appends each returned page to
 * publicMomentList and moves the lastMomentId cursor to the last item. The scroll listener asks
 * for the next page only while the loading flag is set, and onComplete or onException sets it
 * again. Row clicks arrive in onClickEvent by view id, with the row position carried in the view's
 * tag. Image pickers are started on the host activity, so the host must pass results to getResult
 * using the same request codes.
 */
package com.NorvoZa.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.activity.CropImageActivity;
import com.NorvoZa.activity.GalleryActivity;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.OtherMomentsAdapter;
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
import com.NorvoZa.model.MomentList;
import com.NorvoZa.model.UserMoments;
import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.GraphicsUtil;
import com.NorvoZa.util.Utils;
import com.NorvoZa.wxapi.WXEntryActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.tencent.mm.sdk.modelbase.BaseResp;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment will be displayed when user will select particular moment 
 * from all moments listing
 */
public class OtherMomentFragment extends Fragment implements IViewClick,RequestListener, WXEntryActivity.SetOnWeChatResponse{

	// global variables
	private NorvozaActivity parent;
	/**
	 * The moments list; its vertical layout manager and pagination scroll listener are attached in
	 * onActivityCreated.
	 */
	private RecyclerView mRecycleMoments;
	/**
	 * Built anew when the first page arrives (lastMomentId is 0) or when the view is recreated
	 * with a list already loaded; later pages only call notifyDataSetChanged on it.
	 */
	private OtherMomentsAdapter otherMomentAdapter;
	private ImageView mImgAddMoment;
	private ImageView mImgMomentPic;
	private TextView mTxtHeader,mTxtNoData,mTxtMoment;
	/**
	 * Read from the "momentID" argument and sent as "momentId" in getOtherMoments, except when
	 * isAllMoment is set, in which case 0 is sent.
	 */
	public int momentId;
	private LinearLayout laybgcolor;
	public boolean isAllMoment;
	private Tencent mTencent; // QQ sharing reference
	/**
	 * Kept as a field so reportUserDialog can check whether a delete confirmation is already
	 * showing before it opens another one.
	 */
	private Dialog deletePostDialog;
	private LinearLayoutManager layoutManager;	
	/**
	 * All pages loaded so far. The adapter is given this same list object, so additions and clears
	 * here must be followed by a notify or a new adapter. The list lives on the fragment rather
	 * than the view, so onActivityCreated can reuse it when the view is recreated.
	 */
	private List<MomentList> publicMomentList = new ArrayList<MomentList>();
	/**
	 * Id of the user whose moments are shown, from the "userId" argument. It is sent as "userId",
	 * and it hides the add button when it differs from the logged-in customer.
	 */
	private int customerId;
	private String firstName;
	/**
	 * Set by the one-shot global layout listener. It is passed to the adapter as a plain int, so
	 * an adapter built before the first layout pass receives 0.
	 */
	private int widthOfFeedView = 0;
	private DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Screen size from Utils; element 0 is used as the width when resizing the image for WeChat
	 * sharing.
	 */
	private int[] screenWH;
	/**
	 * Pagination cursor holding the momentId of the last loaded item; 0 asks for the first page.
	 * onComplete also checks it to decide between building a new adapter and notifying the
	 * existing one.
	 */
	private int lastMomentId = 0;
	private AlertDialog addMomentDialog;
	/**
	 * The latest getOtherMoment response. It supplies the owner's name, age, city, photo, gender
	 * and customer id used by the adapter and by the click handlers, and it is null until the
	 * first response arrives.
	 */
	private UserMoments userMoments;
	/**
	 * Gate for pagination. The scroll listener clears it when it fires a page request and
	 * onComplete or onException sets it again, so scrolling keeps at most one page request pending.
	 */
	private boolean loading = true;
	/**
	 * Snapshot of the layout manager's counts, refreshed on each downward scroll.
	 */
	private int visibleItemCount, totalItemCount, pastVisibleItems; // to handle pagination
	/**
	 * Where the camera is told to write its photo. openCamera sets it and getResult reads it back
	 * for CAMERA_REQUEST.
	 */
	private Uri fileUri;
	/**
	 * Path of the cropped image from CropImageActivity; it is cleared after a moment is added
	 * successfully.
	 */
	private String imagePath = "";

	// Constant 
	private final int CAMERA_REQUEST = 0;
	private final int GALLERY_IMAGE_REQUEST = 1;
	private final int CROPPED_IMAGE_REQUEST = 2;
	private final int IMAGE_REQUEST = 3;

	/**
	 * WeChat API handle, used for the install check and for sending share requests.
	 */
	private IWXAPI api;
	/**
	 * Held in a field because Picasso keeps only a weak reference to a Target; a Target kept only
	 * in a local variable could be collected before onBitmapLoaded runs.
	 */
	private Target loadtarget;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parent = (NorvozaActivity) getActivity();
		// QQ SDK instance used by ShareWithQQ.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
		// Routes WeChat share results through WXEntryActivity's static setter to onWeChatResponse
		// on this fragment.
		WXEntryActivity.setWeChatResponse(OtherMomentFragment.this);
		// The third argument turns off the SDK's signature check.
		api = WXAPIFactory.createWXAPI(getActivity(), ServerConfig.APPIDWECHAT, false);
		Bundle bundle = getArguments();
		// Arguments set by the caller: which moment to open, whose moments to list, the owner's
		// first name for the header, and whether to request all moments.
		if(bundle!=null){
			momentId = bundle.getInt("momentID");
			customerId = bundle.getInt("userId");
			firstName = bundle.getString("firstName");
			isAllMoment= bundle.getBoolean("isAllMoment");

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; views are looked up later in onActivityCreated through
		// getView().
		View view = inflater.inflate(R.layout.frag_other_moment, null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Turns off the sliding menu while this screen is in the foreground.
		parent.slidingMenu.setSlidingEnabled(false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mTxtHeader  	= 	(TextView) GenericView.findViewById(getView(),R.id. txtHeader);
		mImgAddMoment 	= 	(ImageView) GenericView.findViewById(getView(), R.id.iv_imdAddMoment);
		mRecycleMoments = 	(RecyclerView)GenericView.findViewById(getView(), R.id.rcv_userMomentt);
		mTxtNoData = (TextView) GenericView.findViewById(getView(), R.id.tv_txtNoData);
		laybgcolor= (LinearLayout) GenericView.findViewById(getView(), R.id.laybgcolor);
		screenWH = Utils.getInstance().getScreenWidthHeight();

		// Removes the public-notification count from the total badge count, then zeroes it. For
		// example, badges 7 and public 3 become 4 and 0. The read must happen before the reset.
		LoginHelper.getInstance().setBadges(LoginHelper.getInstance().getBadges() - LoginHelper.getInstance().getPublicNotification());
		LoginHelper.getInstance().setPublicNotification(0);
		mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mTxtNoData.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

		// Header such as "Lee" followed by the apostrophe string, a space and the moments string.
		// The name is trimmed first, so a trailing space in the argument is dropped.
		mTxtHeader.setText(firstName.trim() + getResources().getString(R.string.str_aphostrophy) +" "+ getResources().getString(R.string.str_moments));
		layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mRecycleMoments.setLayoutManager(layoutManager);

		//get width of view
		ViewTreeObserver vto = mRecycleMoments.getViewTreeObserver(); 
		// Reads the list width once, after the first layout pass, then unregisters itself. API 16
		// renamed the removal method, hence the version check.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 

			@Override 
			public void onGlobalLayout() { 
				widthOfFeedView = mRecycleMoments.getWidth(); 
				ViewTreeObserver obs = mRecycleMoments.getViewTreeObserver();
				if(Build.VERSION.SDK_INT>=16) obs.removeOnGlobalLayoutListener(this);
				else obs.removeGlobalOnLayoutListener(this);

			}
		});
		// On first entry, fetch the first page with a loading dialog. If the list was kept, for
		// example when the view is recreated from the back stack, rebuild the adapter from the
		// cached userMoments without a network call.
		if(publicMomentList.isEmpty()){
			//if userMoment List is empty call get all moments API
			getOtherMoments(lastMomentId, true, true);
		}else {
			String nameAge = userMoments.getFirstName().trim()+", "+userMoments.getAge();
			otherMomentAdapter = new OtherMomentsAdapter(getActivity(),publicMomentList, widthOfFeedView,nameAge,userMoments.getCityName(),userMoments.getPhoto(),userMoments.getGender());
			mRecycleMoments.setAdapter(otherMomentAdapter);
		}
		// Pagination listener. It must be added after layoutManager is set, because onScrolled
		// reads from it.
		mRecycleMoments.addOnScrollListener(scrollListener);
		// Adding moments is offered only on the viewer's own list.
		if(customerId!=LoginHelper.getInstance().getCustomerId()){
			mImgAddMoment.setVisibility(View.GONE);
		}
	}

	/**
	 * method for pagination to load more record
	 */
	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

		// Downward scrolls only. A page is requested when the last item is on screen: with 5
		// visible children, the first visible at 15 and 20 items in total, 5 + 15 >= 20 triggers a
		// request.
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) 
		{
			// if user scroll down
			if(dy > 0) 
			{
				visibleItemCount = layoutManager.getChildCount();
				totalItemCount = layoutManager.getItemCount();
				pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

				if(loading) 
				{
					if(visibleItemCount + pastVisibleItems >= totalItemCount)
					{
						// Cleared before the request so further scroll events cannot start a
						// second page request.
						loading=false;
						getOtherMoments(lastMomentId, false, true);
					}
				}
			}
		}
	};
	/**
	 * used to refresh  moment listing
	 */

	public void refreshList(){
		// Resetting the cursor to 0 makes onComplete build a fresh adapter for the reloaded first
		// page; no loading dialog is shown.
		lastMomentId=0;
		publicMomentList.clear();
		getOtherMoments(lastMomentId, false, true);
	}
	/**
	 * Method is for get other user related moments
	 * @param lastMomentID lastMomentID  used in pagination
	 * @param isDialogRequired boolean
	 * @param isFinalRequest boolean
	 */

	public void getOtherMoments(int lastMomentID,boolean isDialogRequired ,boolean isFinalRequest){
		// Builds the JSON body. "customerId" is the viewer, "userId" is the owner and
		// "lastMomentId" is the page cursor. Any exception is printed and swallowed.
		try {
			JSONObject params = new JSONObject();

			if(isAllMoment){
				params.put("momentId", 0);
			}else{
				params.put("momentId", momentId);
			}
			params.put("customerId", LoginHelper.getInstance().getCustomerId());
			params.put("timeZone", Utils.getInstance().getTimeZone());
			params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
			params.put("userId", customerId);
			params.put("lastMomentId", lastMomentID);
			// The response comes back through onComplete or onException with
			// RequestCode.getOtherMoment.
			RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getOtherMoment.getUrl(), params, OtherMomentFragment.this, RequestCode.getOtherMoment, isFinalRequest,isDialogRequired);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Override method RequestListener interface
	 */
	@Override
	public void onComplete(RequestCode requestCode, Object object) {

		// Dispatches server responses by the RequestCode that was given when the request was made.
		switch (requestCode) {
		case getOtherMoment:
			// Closes the loader that getOtherMoments may have opened.
			if (CustomDialog.getInstance().isDialogShowing()) {
				CustomDialog.getInstance().hide();
			}
			mTxtNoData.setVisibility(View.GONE);
			// Replaced on every page, so header data always comes from the newest response.
			this.userMoments = (UserMoments) object;
			String nameAge = userMoments.getFirstName().trim()+", "+userMoments.getAge();
			// An empty page leaves the list and the adapter untouched, but the loading flag is
			// still set again below.
			if (!userMoments.getMomentList().isEmpty()) {
				publicMomentList.addAll(userMoments.getMomentList());
				// A cursor of 0 means this is the first page or a reload, so a new adapter is
				// built with the owner's header data; otherwise the shared list grew in place.
				if(lastMomentId==0){
					otherMomentAdapter = new OtherMomentsAdapter(getActivity(),publicMomentList, widthOfFeedView,nameAge,userMoments.getCityName(),userMoments.getPhoto(),userMoments.getGender());
					mRecycleMoments.setAdapter(otherMomentAdapter);
				}else {
					otherMomentAdapter.notifyDataSetChanged();
				}
			}
			// Allows the scroll listener to request the next page.
			loading = true;
			if (!publicMomentList.isEmpty()) {
				// Moves the cursor to the last loaded id. For example, ids 40, 38, 35 give 35 for
				// the next request. An empty list keeps the old value.
				lastMomentId = publicMomentList.get(publicMomentList.size()-1).getMomentId();
			}

			break;
		// The server returns the new likeCount and the momentId. The like state is flipped
		// locally, while the count comes from the server.
		case likeDislikeMoment:
			String response = (String) object;
			JSONObject jObjResult;
			try {
				jObjResult = new JSONObject(response).getJSONObject("result");
				int likeCount = jObjResult.getInt("likeCount");
				// This local shadows the momentId field; only matching rows are changed.
				int momentId = jObjResult.getInt("momentId");

				for(int i=0;i<publicMomentList.size();i++){
					MomentList d =  publicMomentList.get(i);
					if(d.getMomentId()==momentId){
						if(d.islike()){
							publicMomentList.get(i).setIslike(false);
						}else{
							publicMomentList.get(i).setIslike(true);
						}
						publicMomentList.get(i).setLikeCount(likeCount);
						//Set IsBlock false to all entries in listing
						publicMomentList.get(i).setIsBLock(false);
					}
				}
				// Refreshes the rows so the new like icon and count are shown.
				otherMomentAdapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Shows the server's "message" text as a toast.
		case momentReport:
			String strResponse = (String) object;
			JSONObject  mObjresponse;
			try {
				mObjresponse = new JSONObject(strResponse);
				ToastHelper.displayCustomBlueToast(mObjresponse.getString("message"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Reloads from the first page so the deleted moment disappears.
		case deleteMoment:
			refreshList();
			break;
		// Only a "success" status (case-insensitive) reloads. The list, cursor and image path are
		// reset, and the first page is fetched with a dialog.
		case addMoment:
			String addMomentResponse = (String) object;
			JSONObject mJobjRepsonse;
			try {
				mJobjRepsonse = new JSONObject(addMomentResponse);
				if(mJobjRepsonse.getString("status").equalsIgnoreCase("success")){
					lastMomentId=0;
					publicMomentList.clear();
					imagePath="";
					getOtherMoments(lastMomentId, true,false);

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
		// When nothing has loaded yet, the error text takes the list's place and the loader is
		// hidden; if rows are already shown, they stay.
		if(publicMomentList.isEmpty()){
			mTxtNoData.setVisibility(View.VISIBLE);
			mTxtNoData.setText(error);
			CustomDialog.getInstance().hide();
		}
		switch (requestCode) {
		// Sets the gate again so a later scroll can retry the failed page.
		case getOtherMoment:
			loading = true;
			break;
		// The failure does not say which moment it was, so every like button is unlocked.
		case likeDislikeMoment:
			for(MomentList d: publicMomentList){
				d.setIsBLock(false);
			}
			break;
		}
	}

	/**
	 * Override method to notify click event
	 */
	@Override
	public void onClickEvent(View v) {
		// Receives clicks forwarded from the adapter rows and header, keyed by view id. Row
		// positions are read from each view's tag.
		switch (v.getId()) {
		case R.id.imgLeft:
			parent.manageBackpressed();
			break;
		// GalleryActivity is started on the host activity; its result comes back to getResult as
		// IMAGE_REQUEST.
		case R.id.iv_imdAddMoment:
			Intent mIntent = new Intent(getActivity(), GalleryActivity.class);
			mIntent.putExtra("isFromSelfieContest", false);
			mIntent.putExtra("isShowCamera", true);
			getActivity().startActivityForResult(mIntent, IMAGE_REQUEST);
			break;
		// Each picker option closes the chooser dialog before launching its intent.
		case R.id.tv_txtCamera:
			CustomDialog.getInstance().hide();
			openCamera();
			break;
		case R.id.tv_txtGallery:
			CustomDialog.getInstance().hide();
			Intent i = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
			getActivity().startActivityForResult(i, GALLERY_IMAGE_REQUEST);
			break;

		// Opens the viewer's own profile when they own these moments; otherwise opens the owner's
		// profile with their id and name.
		case R.id.lin_userDetail:
		case R.id.iv_imgProfilePic:
			Integer.parseInt(v.getTag().toString());
			if(userMoments.getCustomerId() != LoginHelper.getInstance().getCustomerId()){
				UserProfileFragment userProfileFragment = new UserProfileFragment();
				Bundle bundle1 = new Bundle();				
				bundle1.putInt("userId", userMoments.getCustomerId());
				bundle1.putString("firstName", userMoments.getFirstName());
				userProfileFragment.setArguments(bundle1);
				FragmentNavigationInfo navigationInfo1 = new FragmentNavigationInfo(userProfileFragment);
				parent.addFragment(navigationInfo1, true);
			}else{
				ProfileFragment profFrag = new ProfileFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isBackShow", true);
				profFrag.setArguments(bundle);
				FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(profFrag);
				parent.addFragment(navigationInfo, true);
			}
			break;

		// The tag's first character is the comment index and the rest is the moment position. For
		// example, "213" gives comment 2 of moment 13, so the comment index is limited to one
		// digit.
		case R.id.rel_rootView:
			String clickId = (String) v.getTag();
			Debug.trace(clickId+"");
			String position = clickId.substring(1,clickId.length());
			String commentNumber = clickId.substring(0,1);
			Debug.trace(position + " " + commentNumber);
			if(publicMomentList.get(Integer.parseInt(position)).getMomentCommentList().get(Integer.parseInt(commentNumber)).getCustomerId() == LoginHelper.getInstance().getCustomerId()){
				ProfileFragment profFrag = new ProfileFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isBackShow", true);
				profFrag.setArguments(bundle);
				FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(profFrag);
				parent.addFragment(navigationInfo, true);
			}else{
				UserProfileFragment userProfileFragment = new UserProfileFragment();
				Bundle bundle = new Bundle();			
				bundle.putInt("userId", publicMomentList.get(Integer.parseInt(position)).getMomentCommentList().get(Integer.parseInt(commentNumber)).getCustomerId());
				bundle.putString("firstName", publicMomentList.get(Integer.parseInt(position)).getMomentCommentList().get(Integer.parseInt(commentNumber)).getFirstName());
				userProfileFragment.setArguments(bundle);
				FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(userProfileFragment);
				parent.addFragment(navigationInfo, true);
			}

			break;
		// The isBLock flag stops repeat requests for the same row until onComplete or onException
		// clears it. The icon zooms in, and a zoom-out starts when that ends.
		case R.id.iv_likeButton:
			int viewPosition = Integer.parseInt(v.getTag().toString());
			if(!publicMomentList.get(viewPosition).isBLock()){
				likeDislikeMoment(publicMomentList.get(viewPosition).getMomentId());
				//Set IsBLock true,to avoid multiple click
				publicMomentList.get(viewPosition).setIsBLock(true);
				final Animation animBounce = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_anim);
				animBounce.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}
					@Override
					public void onAnimationRepeat(Animation animation) {

					}
					@Override
					public void onAnimationEnd(Animation animation) {
						final Animation animBounce = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out_anim);
						v.startAnimation(animBounce);
					}
				});
				v.startAnimation(animBounce);
			}
			break;

		// Passes the whole moment (Serializable) plus the owner's name and id to the comment
		// screen.
		case R.id.iv_commentButton: 
			int viewPosition2 = Integer.parseInt(v.getTag().toString());
			MomentCommentFragment momentCommentFragment = new MomentCommentFragment();
			Bundle bundle = new Bundle();			
			bundle.putSerializable("momentList", publicMomentList.get(viewPosition2));
			bundle.putString("firstName", userMoments.getFirstName());
			bundle.putInt("momentID", publicMomentList.get(viewPosition2).getMomentId());
			bundle.putInt("participateCustomerID", userMoments.getCustomerId());
			bundle.putBoolean("isFromOtherMoment", true);
			momentCommentFragment.setArguments(bundle);
			FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(momentCommentFragment);
			parent.addFragment(navigationInfo, true);
			break;

		case R.id.iv_sharingMenu: 
			int viewPosition3 = Integer.parseInt(v.getTag().toString());
			showShareDialog(viewPosition3);
			break;

		// Reuses viewPosition from the like case; the dialog decides between report and delete by
		// owner id.
		case R.id.iv_reportMenu:				
			viewPosition = Integer.parseInt(v.getTag().toString());
			reportUserDialog(userMoments.getCustomerId(), publicMomentList.get(viewPosition).getMomentId());
			break;
		}
	}

	/**
	 * like dislike Moment 
	 * @param momentId
	 */
	private void likeDislikeMoment(int momentId) {
		// "participateCustomerId" is the moment owner and "customerId" is the viewer; the result
		// reaches onComplete as likeDislikeMoment.
		try {
			JSONObject params = new JSONObject();
			params.put("momentId", momentId);
			params.put("customerId", LoginHelper.getInstance().getCustomerId());
			params.put("participateCustomerId", userMoments.getCustomerId());
			params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
			RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.likeDislikeMoment.getUrl(), params, OtherMomentFragment.this, RequestCode.likeDislikeMoment, true,false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Call the api for reporting a moment
	 * @param momentId
	 */

	private void submitReportAPI(int momentId) {
		// Sends the report; onComplete toasts the server message.
		try {
			JSONObject params = new JSONObject();
			params.put("momentId", momentId);
			params.put("customerId", LoginHelper.getInstance().getCustomerId());
			params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
			RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.momentReport.getUrl(), params, OtherMomentFragment.this, RequestCode.momentReport, true,true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Call Api for delete moment
	 */
	private void deleteMomentAPI(int momentId) {
		// Deletes the moment; onComplete reloads the list on success.
		try {
			JSONObject params = new JSONObject();
			params.put("momentId", momentId);
			params.put("customerId", LoginHelper.getInstance().getCustomerId());
			params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
			RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.deleteMoment.getUrl(), params, OtherMomentFragment.this, RequestCode.deleteMoment, false,true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * method for sharing post other social media platform
	 */
	public void showShareDialog(final int viewPosition) {
		// Builds the share sheet. WeChat rows are shown in both branches of the install check, and
		// the check happens again in their click handlers, which show a toast instead of sharing.
		try {
			final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
			LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View viewPopup = layoutInflater.inflate(R.layout.dialog_share, null);
			//create UI elements
			LinearLayout linWechatChatting = (LinearLayout) viewPopup.findViewById(R.id.linWechatChatting);
			LinearLayout linWechatMoment = (LinearLayout) viewPopup.findViewById(R.id.linWechatmoment);
			LinearLayout linQQ = (LinearLayout) viewPopup.findViewById(R.id.linQQ);
			LinearLayout linQZone = (LinearLayout) viewPopup.findViewById(R.id.linQQZone);
			LinearLayout linClose = (LinearLayout) viewPopup.findViewById(R.id.linClose);
			if(api.isWXAppInstalled() ) {
				linWechatChatting.setVisibility(View.VISIBLE);
				linWechatMoment.setVisibility(View.VISIBLE);
			}else{
				linWechatChatting.setVisibility(View.VISIBLE);
				linWechatMoment.setVisibility(View.VISIBLE);
			}
			linQQ.setVisibility(View.VISIBLE);
			linQZone.setVisibility(View.VISIBLE);
			TextView txtTitle = (TextView)viewPopup. findViewById(R.id.txtTitle);
			TextView txtWechatChatting = (TextView) viewPopup.findViewById(R.id.txtWechatchatting);
			TextView txtWechatMoment = (TextView) viewPopup.findViewById(R.id.txtWechatmoment);
			TextView txtQQ = (TextView) viewPopup.findViewById(R.id.txtQQ);
			TextView txtQZone = (TextView) viewPopup.findViewById(R.id.txtQQZone);
			TextView txtClose = (TextView) viewPopup.findViewById(R.id.txtClose);

			//set Typeface
			txtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
			txtWechatChatting.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
			txtWechatMoment.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
			txtQQ.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
			txtQZone.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
			txtClose.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

			//set onClick Listeners
			linWechatChatting.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Chat and Moments differ only in the flag passed to shareWithWechat.
					if(api.isWXAppInstalled()){
						dialog.dismiss();
						shareWithWechat(true,viewPosition);
					}else{
						ToastHelper.displayCustomBlueToast(getString(R.string.str_installWechat));
					}
				}
			});

			linWechatMoment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(api.isWXAppInstalled()){
						dialog.dismiss();
						shareWithWechat(false,viewPosition);
					}else{
						ToastHelper.displayCustomBlueToast(getString(R.string.str_installWechat));
					}
				}
			});

			linQQ.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// false shares to QQ and true to QZone.
					ShareWithQQ(false,viewPosition);
				}
			});

			linQZone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					ShareWithQQ(true,viewPosition);
				}
			});

			linClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(viewPopup);
			// Full width, with height fitted to the content.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method to share post to QQ/QZone
	 * @param isShareToQzone
	 * @param viewPosition 
	 */
	public void ShareWithQQ(boolean isShareToQzone, int viewPosition)
	{
		// Share bundle for the QQ SDK: the owner's name as title, the moment image, the site URL
		// as target, and a summary chosen per destination. QZone requests set cflag 1 and QQ
		// requests set 2.
		try {
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", userMoments.getFirstName().trim());
			if(isShareToQzone)
				params.putString("summary", getResources().getString(R.string.str_QZone_sharing));
			else
				params.putString("summary",  getResources().getString(R.string.str_QQ_sharing));
			params.putString("imageUrl", publicMomentList.get(viewPosition).getMomentImage());
			params.putString("targetUrl", ConstantHelper.getInstance().getSiteURL());
			params.putString("appName", getString(R.string.app_name));
			if(isShareToQzone)
				params.putInt("cflag", 1);
			else
				params.putInt("cflag", 2);

			// Results only go to BaseUiListener, which logs them.
			mTencent.shareToQQ(getActivity(), params, new BaseUiListener());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Method to share post to wechat
	 * @param is_chatting true if user wants to share post to wechat chatting else wechatmoments
	 * @param viewPosition 
	 */
	public void shareWithWechat(final boolean is_chatting,final int viewPosition)
	{
		// A loader is shown while the message is built. An image moment loads its image first; a
		// text-only moment is sent at once.
		CustomDialog.getInstance().show(getActivity(), getResources().getString(R.string.str_txtLoadingLoader));
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		final WXMediaMessage msg = new WXMediaMessage();
		// An empty image string selects the text branch.
		if(!publicMomentList.get(viewPosition).getMomentImage().equalsIgnoreCase("")){
			loadtarget = new Target() {

				@Override
				public void onPrepareLoad(Drawable paramDrawable) {
					Debug.trace("Bitmap: Prepare");
				}

				@SuppressWarnings("deprecation")
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {

					if(is_chatting){
						msg.title =  getResources().getString(R.string.str_home_header);
					}else{
						msg.title =  getResources().getString(R.string.str_wechat_moment);
					}
					String desc = Utils.getInstance().cutString(
							getResources().getString(R.string.str_wechat_individual) ,1024);
					msg.description = desc;
					WXImageObject imgObj = new WXImageObject(bitmap);
					WXWebpageObject linkObj = new WXWebpageObject();
					linkObj.webpageUrl = ConstantHelper.getInstance().getSiteURL();

					msg.mediaObject = imgObj;
					msg.mediaObject = linkObj;
					// A 100×100 scaled copy is encoded as the message thumbnail, and the link
					// object is the mediaObject assigned last.
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
					msg.thumbData = GraphicsUtil.getInstance().bitmapToByteArray(thumbBmp);
					// The transaction id starts with "img" so responses can be told apart from the
					// "text" shares below.
					req.transaction = buildTransaction("img");
					req.message = msg;
					if(is_chatting){
						req.scene =SendMessageToWX.Req.WXSceneSession;
					}else{
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
					}
					// WeChat replies arrive later through WXEntryActivity to onWeChatResponse.
					api.sendReq(req);
					CustomDialog.getInstance().hide();
				}

				@SuppressWarnings("deprecation")
				@Override
				public void onBitmapFailed(Drawable arg0) {

					// A failed load ends the share with a toast and closes the loader.
					ToastHelper.displayInfo(getResources().getString(R.string.str_notEnoughSpace));
					CustomDialog.getInstance().hide();
				}
			};
			// Resized to screen width by width × 1.26. For example, 1080 wide gives 1080 × 1360,
			// since 1360.8 is truncated by the int cast.
			Picasso.with(getActivity()).load(publicMomentList.get(viewPosition).getMomentImage()).resize(screenWH[0],(int)(screenWH[0]*1.26f)).into(loadtarget);
		}else{
			// The moment's caption goes into messageExt and description, and the site link is the
			// media object.
			WXTextObject textObj = new WXTextObject();
			textObj.text = publicMomentList.get(viewPosition).getMomentComment();
			WXWebpageObject linkObj = new WXWebpageObject();
			linkObj.webpageUrl = ConstantHelper.getInstance().getSiteURL();
			msg.messageExt = publicMomentList.get(viewPosition).getMomentComment();
			msg.mediaObject = linkObj;
			msg.description = publicMomentList.get(viewPosition).getMomentComment();
			req.transaction = buildTransaction("text");
			req.message = msg;
			if(is_chatting){
				req.scene =SendMessageToWX.Req.WXSceneSession;
			}else{
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			api.sendReq(req);
			CustomDialog.getInstance().hide();
		}
	}

	private String buildTransaction(final String type) {
		// The type followed by the current time in milliseconds; a null type gives just the
		// number.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * QQSharing Listener 
	 */
	private class BaseUiListener implements IUiListener {

		/**
		 * Logs QQ share outcomes only; nothing in the fragment changes.
		 */
		@Override
		public void onComplete(Object response) {
			String res = (String) response;
			Debug.trace("Response:"+res);

		}

		@Override
		public void onError(UiError uiError) {
			Debug.trace("Error Details:"+uiError.errorDetail);

			if(uiError.errorDetail == null){

			}
		}

		@Override
		public void onCancel() {

		}

	}//BaseUiListener Ends

	@Override
	public void onWeChatResponse(BaseResp resp) {
		// Share results routed here through WXEntryActivity; the switch inspects only ERR_OK.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (resp.transaction != null && resp.transaction.length() > 0) {
			}
			break;
			
		}

	}


	/**
	 * Method to show Confirmation dialog to delete own post
	 * @param mContext : Activity context
	 * @param msg : message to display
	 * @param positiveButtonText : text for positive button 
	 * @param momentID
	 */
	public void showDeletePostConf(Context mContext, String msg, String positiveButtonText,final int momentID) {
		// The dialog is stored in deletePostDialog for the isShowing check in reportUserDialog.
		// Yes dismisses and then calls deleteMomentAPI; outside touches cannot cancel it.
		deletePostDialog = new Dialog(mContext, R.style.DialogTheme);
		View view = LayoutInflater.from(mContext).inflate(R.layout.diag_logout,null);
		TextView mTxtAlert = (TextView) GenericView.findViewById(view,R.id.txtAlert);
		mTxtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		Button mBtnYes= (Button) GenericView.findViewById(view,R.id.btnYes);
		Button mBtnNo = (Button) GenericView.findViewById(view,R.id.btnNo);
		mBtnYes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mBtnNo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		mBtnYes.setText(positiveButtonText);
		mTxtAlert.setText(msg);
		mBtnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deletePostDialog.dismiss();
			}
		});
		mBtnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deletePostDialog.dismiss();
				deleteMomentAPI(momentID);
			}
		});
		deletePostDialog.setCanceledOnTouchOutside(false);
		deletePostDialog.setContentView(view);
		deletePostDialog.show();
	}


	/**
	 * method is used to get result from camera activity
	 * @param requestCode int requestCode
	 * @param resultCode int resultCode
	 * @param data Intent data
	 */
	public void getResult(int requestCode, int resultCode, Intent data) {

		// Must be called by the host activity's result handler, since every request here was
		// started on the activity.
		switch (requestCode) {
		case CAMERA_REQUEST:

			if (getActivity().RESULT_OK == resultCode) 
			{
				// The captured photo is compressed and a media scan is broadcast so it shows up in
				// the gallery. A non-empty file then goes to CropImageActivity; an empty one shows
				// the out-of-space toast.
				String compressedPath = Utils.getInstance().compressImage(fileUri.getPath(), true);
				Uri finalUri = Uri.fromFile(new File(compressedPath));

				getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, finalUri));

				Intent intent = new Intent(getActivity(), CropImageActivity.class);

				if (new File(finalUri.getPath()).length() > 0) 
				{
					intent.putExtra(CropImageActivity.IMAGE_PATH, finalUri.getPath());
					intent.putExtra(CropImageActivity.SHAPE,3);
					intent.putExtra(CropImageActivity.DIRECTORY_PATH, BaseConstants.CAPTURED_DIRECTORY_NAME);
					getActivity().startActivityForResult(intent, CROPPED_IMAGE_REQUEST);
				} 
				else
				{
					ToastHelper.displayInfo(getResources().getString(R.string.str_noSpace));
				}
			} 
			break;

		case GALLERY_IMAGE_REQUEST: 

			if (getActivity().RESULT_OK == resultCode) 
			{
				// First query reads the picked item's file path from its DATA column. The second
				// looks that path up in MediaStore to read the width and height.
				Cursor cursor = getActivity().getContentResolver().query(data.getData(), null, null, null, null);

				if (cursor != null) 
				{
					cursor.moveToFirst();
					int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					String filePath = cursor.getString(idx);
					cursor.close();


					Cursor cursor1 = getActivity().getContentResolver().query(
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, 
							MediaStore.Images.ImageColumns.DATA + "=? ",
							new String[]{filePath},null);

					cursor1.moveToFirst();

					int w = cursor1.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
					int h = cursor1.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
					int iWidth = cursor1.getInt(w);
					int iHeight = cursor1.getInt(h);
					cursor1.close();
					Intent intent = new Intent(getActivity(), CropImageActivity.class);

					if (new File(filePath).length() > 0) 
					{
						intent.putExtra(CropImageActivity.IMAGE_PATH, filePath);
						intent.putExtra(CropImageActivity.SHAPE,3);
						// The crop ratio of 1.26 matches the height-to-width ratio used when
						// resizing images for WeChat.
						intent.putExtra(CropImageActivity.IMAGERATIO,1.26f);
						intent.putExtra(CropImageActivity.DIRECTORY_PATH, BaseConstants.CAPTURED_DIRECTORY_NAME);
						getActivity().startActivityForResult(intent, CROPPED_IMAGE_REQUEST);
					} 
					else 
					{
						ToastHelper.displayInfo(getResources().getString(R.string.str_noSpace));
					}

				}

			} 
			break;
		case CROPPED_IMAGE_REQUEST:
			// Keeps the cropped path and previews it, but only when the file exists.
			if (getActivity().RESULT_OK == resultCode && null != data) 
			{
				this.imagePath = data.getStringExtra(CropImageActivity.IMAGE_PATH);
				File cropFile = new File(imagePath);
				if (cropFile.exists()) 
				{
					Picasso.with(getActivity()).load(cropFile).into(mImgMomentPic);
					mTxtMoment.setVisibility(View.GONE);
				}
			}
			break;
		case IMAGE_REQUEST:
			// Builds a MomentList from GalleryActivity's path and caption. It gets measured
			// dimensions, an empty date, the uploading flag and an empty comment list, and is then
			// submitted.
			if(getActivity().RESULT_OK == resultCode){								
				if(null != data){
					String imagePath = data.getStringExtra("imagePath");
					String caption = data.getStringExtra("caption");
					int[] dimensions = Utils.getInstance().getImageDimensions(imagePath);
					MomentList moment = new MomentList();
					moment.setMomentComment(caption);
					moment.setMomentImage(imagePath);
					moment.setImageWidth(dimensions[0]);
					moment.setImageHeight(dimensions[1]);
					moment.setMomentDate("");
					moment.setUploading(true);
					String[] date; 
					date = LoginHelper.getInstance().getBirthDate().split("/");
					List<Comment> commentList = new ArrayList<Comment>();
					moment.setMomentCommentList(commentList);
					CallSubmitMomentApi(moment);
				}	
			}
			break;
		default:
			break;
		}
	}

	/**
	 * call API for adding Moment
	 * @param moment
	 */
	public void CallSubmitMomentApi(MomentList moment) {

		// Multipart form with "momentId" 0 for a new moment, an empty "imageUrl" and the image
		// size. The result arrives in onComplete as addMoment.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId())));
		nameValuePairs.add(new BasicNameValuePair("momentId", "0"));
		nameValuePairs.add(new BasicNameValuePair("comments", moment.getMomentComment()));
		nameValuePairs.add(new BasicNameValuePair("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1))));
		nameValuePairs.add(new BasicNameValuePair("imageUrl", ""));
		nameValuePairs.add(new BasicNameValuePair("imageWidth", String.valueOf(moment.getImageWidth())));
		nameValuePairs.add(new BasicNameValuePair("imageHeight", String.valueOf(moment.getImageHeight())));
		MultipartRequest restClient = new MultipartRequest(getActivity(),nameValuePairs, RequestCode.addMoment, this, true,true);
		// An empty image path sends the form with an empty file argument; otherwise the file at
		// the path is uploaded.
		if(moment.getMomentImage().equalsIgnoreCase("")){
			restClient.execute(MultipartRequest.REQUEST_POSTIMAGE,ApiList.appPosting.addPublicMoment.getUrl(),"");
		}else{
			restClient.execute(MultipartRequest.REQUEST_POSTIMAGE,ApiList.appPosting.addPublicMoment.getUrl(),moment.getMomentImage());
		}
	}

	/**
	 * method to open camera
	 */
	public void openCamera()
	{
		// fileUri is stored before the camera is launched because getResult reads it once the
		// photo is taken.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		fileUri = Utils.getInstance().getOutputMediaFileUri(BaseConstants.CAPTURED_DIRECTORY_NAME, 3);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		getActivity().startActivityForResult(intent,CAMERA_REQUEST);
	}

	/**
	 *  Open the Dialog for confirmation delete post or report suspicious user
	 * @param customerID : ID of user who uploaded the moment
	 * @param momentID : ID of moment for which confirm dialog to show
	 */

	private void reportUserDialog(final int customerID, final int momentID) {
		// Bottom-anchored, full-width sheet. The action button reads Delete for the viewer's own
		// moment and Report otherwise.
		final Dialog mDialog = new Dialog(getActivity(),R.style.CustomDialogTheme);
		mDialog.setContentView(R.layout.diag_download_image);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);

		Button mBtnCancel = (Button)GenericView.findViewById(mDialog,R.id.bt_btnCancel);
		Button mBtnReport = (Button)GenericView.findViewById(mDialog,R.id.bt_btnDownload);
		if(customerID == LoginHelper.getInstance().getCustomerId()){
			mBtnReport.setText(getResources().getString(R.string.str_delete));
		}else{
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
			@Override public void onClick(View v) {
				mDialog.dismiss();
				// Own moment: opens the delete confirmation unless one is already showing, so
				// dialogs cannot stack. Otherwise the report is sent right away without
				// confirmation.
				if(userMoments.getCustomerId()== LoginHelper.getInstance().getCustomerId()){
					if (deletePostDialog == null || !deletePostDialog.isShowing()) {
						showDeletePostConf(getActivity(), getResources().getString(R.string.str_deleteOwnPost),	getResources().getString(R.string.str_yes),momentID);
					}
				}else{
					submitReportAPI(momentID);
				}
			}
		});
		mDialog.show();
	}

}//Class Ends
