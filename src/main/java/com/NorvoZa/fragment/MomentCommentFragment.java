/*
 * Shows the full comment thread of one moment and lets the user post, select, delete and report
 * comments, keeping the moment object it was opened with in step with those changes. onCreate
 * reads the moment from its arguments in one of two shapes, either a MomentList with separate id
 * fields or a PublicMoment, and later requests and updates branch on isFromOtherMoment to use the
 * matching one. onActivityCreated binds the views and sends the first getComments call. Each
 * request goes through RestClient with this fragment as listener, and onComplete or onException
 * then updates list_Comment, the adapter and the moment's comment count and preview list.
 * viewPosition is written by row clicks and read later by the dialogs, the single delete and
 * report requests and the delete reply, so it must be set before those run.
 */
package com.NorvoZa.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.CommentListAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.model.Comment;
import com.NorvoZa.model.MomentList;
import com.NorvoZa.model.PublicMoment;
import com.NorvoZa.util.Utils;
import com.lawo.emojicon.EmojiconEditText;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class MomentCommentFragment.
 */
public class MomentCommentFragment extends Fragment implements IViewClick,
		RequestListener
{

	/** The adapter comment list. */
	private CommentListAdapter adapterCommentList;
	
	/** The m rcv commnet list. */
	private RecyclerView mRcvCommnetList;
	
	/** The m edt comment. */
	private EmojiconEditText mEdtComment;
	
	/** The m img toggle keyboard emoji. */
	private ImageView mImgToggleKeyboardEmoji;
	
	/** The parent. */
	private NorvozaActivity parent;
	
	/** The swipe refresh list. */
	private SwipeRefreshLayout swipeRefreshList;
	
	/** The layout manager. */
	private LinearLayoutManager layoutManager;
	
	/** The publicmoment. */
	public PublicMoment publicMoment;
	
	/** The last comment id. */
	public int lastCommentId=0;
	
	/** The first comment id. */
	private int firstCommentId=0;
	
	/** The last comment list data count. */
	private int lastCommentListDataCount=0;
	
	/** The is first visible. */
	private boolean isFirstVisible=false;
	
	/** The m txt header. */
	private TextView mTxtHeader,mTxtNoComment;
	
	/** The m img header pic. */
	private ImageView mImgHeaderPic,mImgBackground,mImgDelete;
	
	/** The list_ comment. */
	public List<Comment> list_Comment=new ArrayList<Comment>();
	
	/** The moment id. */
	private int momentId;
	
	/** The first name. */
	private String firstName;
	
	/** The is from other moment. */
	private boolean isFromOtherMoment;
	
	/** The screen wh. */
	private int[] screenWH;
	
	/** The moment list. */
	private MomentList momentList;
	
	/** The participate customer id. */
	private int participateCustomerId;
	
	/** The m pb load comment. */
	private ProgressBar  mProgressLoadComment;
	
	/** The view position. */
	private int viewPosition;
	
	/** The m lin block user. */
	private LinearLayout mLinBlockUser;
	
	/** The m btn block user msg. */
	private Button mBtnBlockUserMsg;
	
	/** The is block user. */
	private boolean isBlockUser=false;
	
	/** The dialog delete conf. */
	private Dialog dialogDeleteConf;
	
	/** The rel_parent. */
	private RelativeLayout  rel_parent;

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The host activity must be a NorvozaActivity or this cast fails; parent is used later for
		// the sliding menu, the emoji widget, back handling and fragment navigation.
		parent=((NorvozaActivity)getActivity());
		// getArguments() must be set here; the flag decides which argument shape is read below and
		// which moment object the rest of the class uses.
		isFromOtherMoment=getArguments().getBoolean("isFromOtherMoment");
		if(isFromOtherMoment){
			momentList=(MomentList) getArguments().get("momentList");
			firstName=getArguments().getString("firstName");
			momentId=getArguments().getInt("momentID");
			// participateCustomerId is read from arguments only in this path; in the public path
			// it keeps its default 0, which matters for the owner check in onClickEvent.
			participateCustomerId=getArguments().getInt("participateCustomerID");
		}else{
			// The public path carries everything in one PublicMoment; its first name is copied so
			// that setBlockUserLayout can use firstName in both paths.
			publicMoment=(PublicMoment) getArguments().get("publicMoment");
			firstName=publicMoment.getFirstName();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		// Views are looked up later in onActivityCreated through getView(), not here.
		View view=inflater.inflate(R.layout.frag_comments, null);
		return view;
	}
	
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// Turns off the sliding menu's swipe while this screen is resumed.
		parent.slidingMenu.setSlidingEnabled(false);
	}


	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Every lookup goes through getView(), so this must run after onCreateView has returned
		// the inflated layout.
		rel_parent=(RelativeLayout) GenericView.findViewById(getView(),R.id.rel_parent);
		mTxtNoComment=(TextView) GenericView.findViewById(getView(),R.id.tv_txtNoComment);
		mTxtHeader=(TextView) GenericView.findViewById(getView(),R.id.txtHeader);
		mProgressLoadComment=(ProgressBar) GenericView.findViewById(getView(),R.id.progressBarLoadComment);
		mImgToggleKeyboardEmoji=(ImageView) GenericView.findViewById(getView(),R.id.imgToggleKeyboardEmoji);
		mEdtComment  =(EmojiconEditText) GenericView.findViewById(getView(),R.id.edt_Comment);
		mRcvCommnetList=(RecyclerView) GenericView.findViewById(getView(),R.id.rcv_commnetList);
		swipeRefreshList = (SwipeRefreshLayout)GenericView.findViewById(getView(),R.id.swipeRefreshList);
		mImgHeaderPic=(ImageView) GenericView.findViewById(getView(),R.id.iv_imgProfilePic);
		mImgBackground=(ImageView) GenericView.findViewById(getView(),R.id.iv_background);
		mLinBlockUser=(LinearLayout) GenericView.findViewById(getView(),R.id.lin_blockUser);
		mBtnBlockUserMsg=(Button) GenericView.findViewById(getView(),R.id.btn_blockUserMsg);
		mImgDelete=(ImageView) GenericView.findViewById(getView(),R.id.iv_imgDelete);
	
		screenWH= Utils.getInstance().getScreenWidthHeight(); 

		mImgHeaderPic.setVisibility(View.GONE);
	   
	    // The host activity wires the emoji toggle image to the comment edit text.
	    parent.initEmojiWidget(mEdtComment, mImgToggleKeyboardEmoji);
		mProgressLoadComment.setVisibility(View.GONE);
		
		mTxtNoComment.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
	    mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
	    if(isFromOtherMoment){
			mTxtHeader.setText(firstName);
		}else{
			mTxtHeader.setText(publicMoment.getFirstName());
		}
	    
	    //setting for hide keyboard
	    final ArrayList<View> listView=new ArrayList<View>();
	    listView.add(mImgToggleKeyboardEmoji);
	    Utils.getInstance().setupOutSideTouchHideKeyboard(swipeRefreshList, listView);
		
	    
	     layoutManager =  new LinearLayoutManager(getActivity());
	     // Stacking from the end anchors rows to the bottom, so the end of list_Comment is shown
	     // first and a short thread sits next to the input.
	     layoutManager.setStackFromEnd(true);
		mRcvCommnetList.setLayoutManager(layoutManager);
		
		// list_Comment is a field, so it outlives a teardown of only the fragment's view, for
		// example on return from the back stack; then the stored comments are shown again with no
		// request. An empty list requests the first page with cursor lastCommentId, which is 0 on
		// first load, and a loading indicator.
		if(list_Comment.isEmpty()){
			getComments(lastCommentId,true);
		}else{
			adapterCommentList=new CommentListAdapter(getActivity(), list_Comment);
			mRcvCommnetList.setAdapter(adapterCommentList);
			}
		
		// Clears any spinner; the listener below is what turns a pull into a request for another
		// page.
		swipeRefreshList.setRefreshing(false);
		swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				int visibleItemCount = layoutManager.getChildCount();	
	            int totalItemCount = layoutManager.getItemCount();
	            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
	   	         
	         // load older comments only when the top is reached and the last page was full
	         if (firstVisibleItem == 0 && !isFirstVisible
	                        && (lastCommentListDataCount < 0 || lastCommentListDataCount >= 10))
	         {
	        	// isFirstVisible marks a page request in flight so a second pull before onComplete
	        	// does not send a duplicate; onComplete sets it back to false. For example, a last
	        	// page of 10 comments passes the check, while a page of 7 fails it and the pull
	        	// only stops the spinner.
	        	isFirstVisible = true;
	        	// The cursor is lastCommentId, the id of the entry at index 0; false skips the
	        	// loading dialog because the pull spinner is already showing.
	        	getComments(lastCommentId,false);
	          }else{
	        	  swipeRefreshList.setRefreshing(false);
	        }
			}
		});
		
		// Both branches load the moment image the same way: width from the TopFinalistImageWidth
		// integer resource, height 0.92 times that width, then center-cropped. For a width of 500
		// the height is (int)(500*0.92f) = 460.
		if(isFromOtherMoment){
			// An empty image string skips the network and shows the no-image drawable directly.
			if(!momentList.getMomentImage().equalsIgnoreCase("")){
			Picasso.with(getActivity())
			.load(momentList.getMomentImage())
			.error(R.mipmap.ic_app_logo)
			.placeholder(R.mipmap.ic_app_logo)
			.resize(getResources().getInteger(R.integer.TopFinalistImageWidth),(int)(getResources().getInteger(R.integer.TopFinalistImageWidth)*0.92f))
			.centerCrop()
			.into(mImgBackground, new Callback()
			{
				
				@Override
				public void onSuccess()
				{
					
				}
				
				@Override
				public void onError()
				{
					// On failure Picasso first shows the error drawable, the app logo, and then
					// this callback replaces it with the no-image drawable.
					Picasso.with(getActivity())
				   	.load(R.mipmap.ic_no_image)
				   	.into(mImgBackground);

				}
			});
			}else{
				mImgBackground.setImageResource(R.mipmap.ic_no_image);
			}
		}else{
			// Same loading as the branch above, with the image taken from publicMoment.
			if(!publicMoment.getMomentImage().equalsIgnoreCase("")){
				Picasso.with(getActivity())
				.load(publicMoment.getMomentImage())
				.error(R.mipmap.ic_app_logo)
				.placeholder(R.mipmap.ic_app_logo)
				.resize(getResources().getInteger(R.integer.TopFinalistImageWidth),(int)(getResources().getInteger(R.integer.TopFinalistImageWidth)*0.92f))
				.centerCrop()
				.into(mImgBackground, new Callback()
				{
					
					@Override
					public void onSuccess()
					{
						
					}
					
					@Override
					public void onError()
					{
						Picasso.with(getActivity())
					   	.load(R.mipmap.ic_no_image)
					   	.into(mImgBackground);

					}
				});
				}else{
					mImgBackground.setImageResource(R.mipmap.ic_no_image);
				}
		}
	
	}
	
	
	/**
	 * Gets the comments list.
	 *
	 * @param commentID the comment id
	 * @param isLoadingRequired whether a loading indicator is shown
	 */
	public void getComments(int commentID,boolean isLoadingRequired){
		// If building the params or posting throws, only a stack trace is printed and the failure
		// does not reach onException.
		try {
			JSONObject params=new JSONObject();
			// momentId comes from the argument field in the other-moment path and from
			// publicMoment otherwise.
			if(isFromOtherMoment){
				params.put("momentId", momentId);	
			}else{
				params.put("momentId", publicMoment.getMomentId());
			}
			// commentID is the paging cursor: 0 for the first page, otherwise lastCommentId, the
			// id at the top of the list.
			params.put("commentId",commentID);
			params.put("timeZone", Utils.getInstance().getTimeZone());
			// The language id is sent as a string and falls back to 1 when no preference is
			// stored.
			params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
				
				// The reply returns through onComplete or onException under
				// RequestCode.getCommentList; isLoadingRequired is passed as the last flag.
				RestClient.getInstance().post(getActivity(), 1,ApiList.APIs.getMomentComment.getUrl(), params,this, RequestCode.getCommentList, true,isLoadingRequired);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the comment.
	 *
	 * @param comment the comment
	 */
	private void addComment(String comment){
		try{
		JSONObject params = new JSONObject();
		// The logged-in customer is sent as the comment's author.
		params.put("customerId", LoginHelper.getInstance().getCustomerId());
		params.put("comment", comment);
		if(isFromOtherMoment){
			params.put("momentId", momentId);
			// participateCustomerId is the argument value in the other-moment path and
			// publicMoment.getCustomerId() in the public path.
			params.put("participateCustomerId", participateCustomerId);
		}else{
			params.put("momentId", publicMoment.getMomentId());
			params.put("participateCustomerId", publicMoment.getCustomerId());
			
		}
		params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
		params.put("timeZone", Utils.getInstance().getTimeZone());
		// commentId carries firstCommentId, the id of the last entry in list_Comment; onComplete
		// appends the reply's comments after that entry.
		params.put("commentId",firstCommentId);
		// The reply arrives as addCommentSelfieContest; a block reported by the server comes to
		// onException with error code blockuser.
		RestClient.getInstance().post(getActivity(), 1,ApiList.APIs.addMomentComment.getUrl(), params,this, RequestCode.addCommentSelfieContest, true, true);
	} catch (Exception e) {
		e.printStackTrace();
	}
		
	}
	
	// Delete Comment From One by One
	private void deleteComment(){
		try{
		JSONObject params = new JSONObject();
		// Acts on the comment at viewPosition, so viewPosition must still point at the row the
		// dialogs were opened for; onComplete later removes that same index.
		params.put("commentId",list_Comment.get(viewPosition).getCommentId());
		params.put("customerId", LoginHelper.getInstance().getCustomerId());
		params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID,1)));
		RestClient.getInstance().post(getActivity(), 1,ApiList.APIs.deleteMomentComment.getUrl(), params,this, RequestCode.DeleteCommentSelfieContest, true, true);
	} catch (Exception e) {
		e.printStackTrace();
	}
		
	}
	
	/**
	 * Report comment.
	 */
	private void reportComment(){
		try{
		JSONObject params = new JSONObject();
		// Reports the comment at viewPosition; onComplete has no case for
		// ReportCommentSelfieContest, so success leaves the screen unchanged.
		params.put("commentId",list_Comment.get(viewPosition).getCommentId());
		params.put("customerId", LoginHelper.getInstance().getCustomerId());
		params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
		RestClient.getInstance().post(getActivity(), 1,ApiList.APIs.reportmomentComment.getUrl(), params,this, RequestCode.ReportCommentSelfieContest, true, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.NorvoZa.listener.IViewClick#onClickEvent(android.view.View)
	 */
	@Override
	public void onClickEvent(View parentView)
	{
		// One handler covers the header buttons and the row views; for row clicks the view's tag,
		// parsed as an int, is the index into list_Comment.
		switch (parentView.getId()) {
		case R.id.ll_parent:
			// Row selection works only when participateCustomerId equals the logged-in customer's
			// id; otherwise a row tap does nothing.
			if(participateCustomerId==LoginHelper.getInstance().getCustomerId()){
			boolean isAnySelected=false;
			// The tag is turned into text by concatenation and parsed, so a tag whose text is not
			// an integer throws NumberFormatException.
			viewPosition=Integer.parseInt(parentView.getTag()+"");
			if(list_Comment.get(viewPosition).isSelected()){
			list_Comment.get(viewPosition).setSelected(false);
			}else{
				list_Comment.get(viewPosition).setSelected(true);
			}
			// A full redraw shows the toggled selection state.
			adapterCommentList.notifyDataSetChanged();
			
			// The scan stops at the first selected comment, so isAnySelected ends true only if at
			// least one exists; that decides whether the delete icon is shown.
			for (int i = 0; i < list_Comment.size(); i++) 
			{
				if(list_Comment.get(i).isSelected()){
					isAnySelected=true;
					break;
				}else{
					isAnySelected=false;
				}
			}
			
			if(isAnySelected){
			mImgDelete.setVisibility(View.VISIBLE);
			}else{
				mImgDelete.setVisibility(View.GONE);
			}
			
			}
			break;

		case R.id.imgLeft://back
			parent.manageBackpressed();
			break;
			
		case R.id.iv_imgDelete://Delete Comment
			// Collects every selected comment as an object holding its id as a string; selecting
			// ids 12 and 15 gives [{"commentId":"12"},{"commentId":"15"}]. Nothing is sent when
			// none are selected.
			JSONArray jsonDArray=new JSONArray();
			for (int i = 0; i < list_Comment.size(); i++) 
			{
				if(list_Comment.get(i).isSelected()){
					JSONObject mJobj = new JSONObject();
					try
					{
						mJobj.put("commentId",String.valueOf(list_Comment.get(i).getCommentId()));
						jsonDArray.put(mJobj);
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
			if(jsonDArray.length()>0){
				// The array is passed as text and parsed back into a JSONArray in
				// deleteComment(String).
				deleteComment(jsonDArray.toString());
			}
			break;
		case R.id.imgSend:
			// The trimmed text must be non-empty, but the untrimmed text is what gets posted, so
			// leading and trailing spaces are kept.
			if(mEdtComment.getText().toString().trim()!=null &&mEdtComment.getText().toString().trim().length()>0){
				addComment(mEdtComment.getText().toString());
			}else{
				ToastHelper.displayCustomBlueToast(getResources().getString(R.string.str_enterCommentMsg));
			}
			break;
		
		case R.id.rl_profile:
			// Another user's comment opens their profile by id and first name; the logged-in
			// user's own comment opens ProfileFragment with a back button.
			viewPosition=Integer.parseInt(parentView.getTag()+"");
			if(list_Comment.get(viewPosition).getCustomerId()!=LoginHelper.getInstance().getCustomerId()){
				UserProfileFragment userProfileFragment = new UserProfileFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("userId", list_Comment.get(viewPosition).getCustomerId());
				bundle.putString("firstName", list_Comment.get(viewPosition).getFirstName());
				userProfileFragment.setArguments(bundle);
				FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(userProfileFragment);
				parent.addFragment(navigationInfo,true);
			}else{//this if user is login Own details in Profilefragment so that user can edit profile 
				ProfileFragment profFrag = new ProfileFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isBackShow", true);
				profFrag.setArguments(bundle);
				FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(profFrag);
				parent.addFragment(navigationInfo,true);
			}
			break;
		case R.id.iv_imgOption:
			// Stores the row index for the later dialog steps, then opens the option sheet for the
			// comment's author.
			viewPosition=Integer.parseInt(parentView.getTag()+"");
			reportUserDialog(list_Comment.get(viewPosition).getCustomerId());
			break;
			
		case R.id.tv_txtDR://delete or report Comment
			// Relies on viewPosition from an earlier row click; the author check picks the delete
			// or report wording for the confirmation.
			if(list_Comment.get(viewPosition).getCustomerId()==LoginHelper.getInstance().getCustomerId()){
				showDeleteConf(getActivity(), getResources().getString(R.string.str_delete_cmnt),getResources().getString(R.string. str_delete));
			}else{
				showDeleteConf(getActivity(), getResources().getString(R.string.str_report_cmnt),getResources().getString(R.string.str_report));
		}
			break;
		default:
			break;
		}
	
	}

	
	/* (non-Javadoc)
	 * @see com.NorvoZa.api.RequestListener#onComplete(com.NorvoZa.api.RequestCode, java.lang.Object)
	 */
	@Override
	public void onComplete(RequestCode requestCode, Object data)
	{
		// The type of data depends on the request code: a List<Comment> for loading and adding, a
		// JSON String for the bulk delete.
		switch (requestCode) {
		case getCommentList:
			mTxtNoComment.setVisibility(View.GONE);
			swipeRefreshList.setVisibility(View.VISIBLE);
		    swipeRefreshList.setRefreshing(false);
	         List<Comment>tempList = (List<Comment>) data;
	         // A page under 10 items is taken as the last one, so pull-to-refresh is turned off;
	         // the refresh listener also requires 10 or more.
	         lastCommentListDataCount = tempList.size();
	         if(lastCommentListDataCount < 10)
	        	 swipeRefreshList.setEnabled(false);
	         // the first page replaces the current list
	        if(lastCommentId==0)
	            list_Comment.clear();  
	        // Each item is inserted at index 0, so the page lands before the existing comments in
	        // reverse order: a reply [A, B, C] on a list [X] gives [C, B, A, X].
	        for (Comment obj : tempList) {
	        	list_Comment.add(0, obj);
	        }
	        // lastCommentId becomes the top entry's id for the next page request, and
	        // firstCommentId the bottom entry's id for addComment.
	        lastCommentId=list_Comment.get(0).getCommentId();	  
	        firstCommentId=list_Comment.get(list_Comment.size()-1).getCommentId();
	        // The first reply creates and attaches the adapter; later replies reuse it.
	        if (adapterCommentList == null)
	        {
	        	adapterCommentList = new CommentListAdapter(getActivity(), list_Comment);
	  			mRcvCommnetList.setAdapter(adapterCommentList);
	  		}
	  		else
	  		{
	  		    // list_Comment.get(count-1) is the last item inserted from this page, so the view
	  		    // scrolls to the boundary between new and old comments, 30 pixels from the top;
	  		    // with 10 new items it goes to index 9.
	  		    layoutManager.scrollToPositionWithOffset(list_Comment.indexOf(list_Comment.get(lastCommentListDataCount-1)),30);  		             
	  			adapterCommentList.notifyDataSetChanged();
	  		}
	        // Clears the in-flight flag so that another pull can load more.
	        isFirstVisible=false; 
			break;
		case addCommentSelfieContest:
			swipeRefreshList.setVisibility(View.VISIBLE);
			mEdtComment.setText("");
			mTxtNoComment.setVisibility(View.GONE);
			// The reply's comments are appended after the current last entry, which is the newest
			// one on screen.
			list_Comment.addAll((List<Comment>)data);
			
			// The last entry's comment, name, id, photo, age and date are copied into a new
			// Comment that goes to the front of the moment's preview list.
			Comment comment=new Comment();
			
			comment.setComment(list_Comment.get(list_Comment.size()-1).getComment());
			comment.setFirstName(list_Comment.get(list_Comment.size()-1).getFirstName());
			comment.setCommentId(list_Comment.get(list_Comment.size()-1).getCommentId());
			comment.setPhoto(list_Comment.get(list_Comment.size()-1).getPhoto());
			comment.setAge(list_Comment.get(list_Comment.size()-1).getAge());
			comment.setCommentDate(list_Comment.get(list_Comment.size()-1).getCommentDate());
			
			if(isFromOtherMoment){
			momentList.setIsComment(true);
			// Marks the moment as commented and raises its count by one.
			momentList.setCommentCount(momentList.getCommentCount()+1);
			momentList.getMomentCommentList().add(0, comment);
			}else{
				publicMoment.setIsComment(true);
				publicMoment.setCommentCount(publicMoment.getCommentCount()+1);
				publicMoment.getMomentCommentList().add(0, comment);
			}
			lastCommentId=list_Comment.get(0).getCommentId();
			firstCommentId=list_Comment.get(list_Comment.size()-1).getCommentId();
			// Each successful post builds a new adapter, and the list then scrolls smoothly to the
			// last entry.
			adapterCommentList = new CommentListAdapter(getActivity(), list_Comment);
			mRcvCommnetList.setAdapter(adapterCommentList);
			mRcvCommnetList.smoothScrollToPosition(list_Comment.size()-1);
			break;
		case DeleteCommentSelfieContest:
			// Removes the entry at viewPosition, the comment picked before the confirmation
			// dialog.
			list_Comment.remove(list_Comment.get(viewPosition));
			adapterCommentList.notifyDataSetChanged();
			if(isFromOtherMoment){
				momentList.setCommentCount(momentList.getCommentCount()-1);
				// The preview list is cleared and the commented flag turned off; if comments
				// remain, the preview is replaced below.
				momentList.getMomentCommentList().clear();
				momentList.setIsComment(false);
				}else{
					publicMoment.setCommentCount(publicMoment.getCommentCount()-1);
					publicMoment.getMomentCommentList().clear();
					publicMoment.setIsComment(false);
				}
			List<Comment> lastCommentsList = new ArrayList<Comment>();
			// With one or more comments left, the preview is rebuilt newest first from at most the
			// last three. For example, with two left it becomes [last, second to last].
			if(list_Comment.size()==1){
				lastCommentsList.add(list_Comment.get(list_Comment.size()-1));
			}else if(list_Comment.size()==2){
			    lastCommentsList.add(list_Comment.get(list_Comment.size()-1));
			    lastCommentsList.add(list_Comment.get(list_Comment.size()-2));
			}else if(list_Comment.size()>=3){
				 lastCommentsList.add(list_Comment.get(list_Comment.size()-1));
				 lastCommentsList.add(list_Comment.get(list_Comment.size()-2));
				 lastCommentsList.add(list_Comment.get(list_Comment.size()-3));
			}
			// When no comment is left, the preview stays cleared and the no-comment text is shown.
			if(!list_Comment.isEmpty()){
				if(isFromOtherMoment){
					momentList.setMomentCommentList(lastCommentsList);
					}else{
						publicMoment.setMomentCommentList(lastCommentsList);
					}
			}else{
				mTxtNoComment.setVisibility(View.VISIBLE);
			}
			break;
			
		case deleteSelfieComments:
			try
			{
				// The bulk delete reply is raw JSON text; result.commentId is an array of objects
				// whose commentId values are removed from list_Comment.
				String response=(String) data;
				JSONObject mbj = new JSONObject(response);
				JSONObject mJobNew = mbj.getJSONObject("result");

				JSONArray mArray = mJobNew.getJSONArray("commentId");  
				for (int i = 0; i < mArray.length(); i++)
				{
					JSONObject mJobj = mArray.getJSONObject(i);

					int commentId = mJobj.getInt("commentId");
					// Each returned id is compared against the list entries by comment id.
					for (int j = 0; j < list_Comment.size(); j++)
					{
						if(list_Comment.get(j).getCommentId()==commentId){
							list_Comment.remove(list_Comment.get(j));
						}
					}
				}
				// The delete icon is hidden once the removal is done and the list is redrawn.
				mImgDelete.setVisibility(View.GONE);
				adapterCommentList.notifyDataSetChanged();
				
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			break;
			
		default:
			break;
		}
	
	}

	/* (non-Javadoc)
	 * @see com.NorvoZa.api.RequestListener#onException(java.lang.String, java.lang.String, com.NorvoZa.api.RequestCode)
	 */
	@Override
	public void onException(String e, String errorCode,
							RequestCode requestCode)
	{
		switch (requestCode) {
		// A failed page load turns off pull-to-refresh and sets lastCommentListDataCount to 0,
		// which fails the refresh listener's size check, so no further pages are requested.
		case getCommentList:
			swipeRefreshList.setRefreshing(false);
   		    swipeRefreshList.setEnabled(false);//as there is no more data to show 
   		    lastCommentListDataCount=0;
   		    // The error text replaces the list only when no comments are loaded; with comments
   		    // already on screen it is not shown.
   		    if(list_Comment.isEmpty()){
				swipeRefreshList.setVisibility(View.GONE);
				mTxtNoComment.setVisibility(View.VISIBLE);
				mTxtNoComment.setText(e);
			}
			break;
			
		case addCommentSelfieContest:
			// errorCode is compared ignoring case; blockuser shows the blocked layout with the
			// server message, and any other failure hides that layout and shows the list again.
			if(errorCode.equalsIgnoreCase("blockuser")){
				setBlockUserLayout(true, e);
			}else{//Unblock User Msg
				isBlockUser=false;
				mLinBlockUser.setVisibility(View.GONE);
				swipeRefreshList.setVisibility(View.VISIBLE);
				
			}
			break;
		default:
			
			break;
		}
	}
	
	/**
	 * Sets the block user layout.
	 *
	 * @param isFormException the is form exception
	 * @param e the e
	 */
	private void setBlockUserLayout(boolean isFormException,String e){
		// With true, the blocked layout replaces the list once, tracked by isBlockUser, while the
		// button text is set on every call with each ##USERNAME## in the message replaced by
		// firstName.
		if(isFormException){
			if(!isBlockUser){
				isBlockUser=true;
			mLinBlockUser.setVisibility(View.VISIBLE);
			swipeRefreshList.setVisibility(View.GONE);
			mBtnBlockUserMsg.setText(""+e.replace("##USERNAME##", firstName));
			}
			mBtnBlockUserMsg.setText(""+e.replace("##USERNAME##", firstName));
		}else{
			// With false, the list comes back and the blocked layout is hidden.
			isBlockUser=false;
			mLinBlockUser.setVisibility(View.GONE);
			swipeRefreshList.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Show delete conf.
	 *
	 * @param mContext the m context
	 * @param msg the msg
	 * @param positiveButtonText the positive button text
	 */
	public void showDeleteConf(Context mContext,String msg,String positiveButtonText){
		// A new dialog is built only when none is showing, so repeated taps do not stack
		// confirmations; dialogDeleteConf keeps the last one built.
		if(dialogDeleteConf==null || !dialogDeleteConf.isShowing()){
			dialogDeleteConf = new Dialog(mContext,R.style.DialogTheme); 
			View view=LayoutInflater.from(mContext).inflate(R.layout.diag_logout, null);
			TextView mTxtAlert=(TextView) GenericView.findViewById(view,R.id.txtAlert);
			mTxtAlert.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
			Button mBtnYes=(Button) GenericView.findViewById(view,R.id.btnYes);
			Button mBtnNo=(Button) GenericView.findViewById(view,R.id.btnNo);
			mBtnYes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
			mBtnNo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
			// The caller supplies the message and the Yes label, the delete or report string.
			mBtnYes.setText(positiveButtonText);
			mTxtAlert.setText(msg);
			mBtnNo.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					dialogDeleteConf.dismiss();
				}
			});
			
			mBtnYes.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialogDeleteConf.dismiss();
					// The author check is repeated on confirm against viewPosition at that moment:
					// the user's own comment is deleted, anyone else's is reported.
					if(list_Comment.get(viewPosition).getCustomerId()==LoginHelper.getInstance().getCustomerId()){
						deleteComment();
					}else{
						reportComment();
					}
				}
			});
			// A touch outside does not close the dialog; only Yes or No does.
			dialogDeleteConf.setCanceledOnTouchOutside(false);
			dialogDeleteConf.setContentView(view);
			dialogDeleteConf.show();
			}
	}
	
  
   /**
    * Delete comment.
    *
    * @param comments the comments
    */
   private void deleteComment(String comments){
	   try {
			JSONObject params=new JSONObject();
			
			params.put("customerId", LoginHelper.getInstance().getCustomerId());
			params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID,1)));
			
			
			// The text built in onClickEvent is parsed back so commentId is sent as a nested array
			// rather than a string; a parse failure lands in the catch and nothing is sent.
			JSONArray mArray=new JSONArray(comments);
			params.put("commentId",(mArray));
				
				// The reply is handled in onComplete under deleteSelfieComments.
				RestClient.getInstance().post(getActivity(), 1,ApiList.APIs.deleteSelfieComments.getUrl(), params,this, RequestCode.deleteSelfieComments, true,true);
		} catch (Exception e) {
			e.printStackTrace();
		}
   }

   /**
    * Report user dialog.
    *
    * @param customerID the customer id
    */
   private void reportUserDialog(final int customerID){
	   // A full-width sheet at the bottom of the screen that reuses the download-image layout; its
	   // second button is relabelled delete for the user's own comment and report otherwise.
	   final Dialog mDialog=new Dialog(getActivity(),R.style.CustomDialogTheme);
		
		mDialog.setContentView(R.layout.diag_download_image);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(wlp);
		
		Button mBtnCancel=(Button) GenericView.findViewById(mDialog,R.id.bt_btnCancel);
		Button mBtnReport=(Button) GenericView.findViewById(mDialog,R.id.bt_btnDownload);
		if(customerID==LoginHelper.getInstance().getCustomerId()){
			mBtnReport.setText(getResources().getString(R.string.str_delete));
		}else{
			mBtnReport.setText(getResources().getString(R.string.str_report));
		}
		
		mBtnCancel.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
		mBtnReport.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
		
		mBtnCancel.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				mDialog.dismiss();
			}
		});
		
		mBtnReport.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				mDialog.dismiss();
				// Confirming opens showDeleteConf, so both delete and report take two steps: this
				// sheet, then the Yes/No dialog.
				if(customerID==LoginHelper.getInstance().getCustomerId()){
					showDeleteConf(getActivity(), getResources().getString(R.string.str_delete_cmnt),getResources().getString(R.string. str_delete));
				}else{
					showDeleteConf(getActivity(), getResources().getString(R.string.str_report_cmnt),getResources().getString(R.string.str_report));
			}
			}
		});
		
		mDialog.show();
	}

}
