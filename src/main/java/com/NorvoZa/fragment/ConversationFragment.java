/*
 * Lists the user's chat partners from chatUserListV1 in pages, and reloads from the first page
 * whenever the fragment becomes the visible page or the search text changes. refreshList cancels
 * any pending list request, clears chatUserList and resets lastSessionId to 0; callChatUserList
 * then posts that cursor. onComplete appends each page, moves the cursor to the last row's session
 * id and recomputes the unread total for the parent tab. The scroll listener asks for the next
 * page only while loading is true, and onComplete sets it true again after a non-empty result.
 */
package com.NorvoZa.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseFragment;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.ManageChatAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.listener.IDeleteChat;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.listener.IVisibleFragment;
import com.NorvoZa.model.myChatList;
import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversations tab: the chats of the user with their unread counts, paged by the last session id,
 * searchable by name. A row swiped open can be deleted; tapping it opens the chat.
 */
public class ConversationFragment extends BaseFragment implements IViewClick, RequestListener, IDeleteChat {

	/**
	 * Cast once in onCreate; onResume uses its sliding menu and onClickEvent pushes the profile
	 * and chat screens onto it.
	 */
	private NorvozaActivity parent;
	private RecyclerView mRecycleChatUser;
	private TextView mTxtNoData;
	private LinearLayoutManager layoutManager;
	private ManageChatAdapter chatAdapter;
	/**
	 * The hosting activity, which onResume tells which page is showing.
	 */
	private IVisibleFragment currentFragment;
	/**
	 * Set in onAttach, so setUserVisibleHint calls onResume only once the fragment has an
	 * activity.
	 */
	private boolean isAttached = false;
	private boolean isFromInner;
	/**
	 * Paging gate: cleared before a next-page request so later scroll events don't post it again,
	 * and set again only when onComplete ends with a non-empty list.
	 */
	private boolean loading = true;
	/**
	 * Paging cursor sent as the last session id. A value of 0 asks for the first page and also
	 * tells onComplete to bind a new adapter. After a page whose last row has session id 57, the
	 * next request sends 57.
	 */
	private int lastSessionId = 0;
	private String searchText = "";
	/**
	 * The adapter is built over this same list, so clearing or appending here must be followed by
	 * notifyDataSetChanged.
	 */
	private List<myChatList> chatUserList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parent = (NorvozaActivity) getActivity();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		currentFragment = (IVisibleFragment) activity;
		isAttached = true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A ViewPager page made visible gets no onResume of its own, so the reload in onResume is
		// started here too. Before attach, parent and currentFragment are not set yet.
		if (isVisibleToUser && isAttached) {
			onResume();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_chat_user, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		// Without the argument, isFromInner stays false and the side menu can be slid open.
		if (bundle != null && bundle.containsKey("isFromInner")) {
			isFromInner = bundle.getBoolean("isFromInner");
		}
		mTxtNoData = (TextView) GenericView.findViewById(getView(), R.id.tv_txtNoData);
		mRecycleChatUser = (RecyclerView) GenericView.findViewById(getView(), R.id.rcv_manage_user);
		mTxtNoData.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
		Utils.getInstance().setupOutSideTouchHideKeyboard(GenericView.findViewById(getView(), R.id.linParent));

		layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mRecycleChatUser.setLayoutManager(layoutManager);
		mRecycleChatUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// The next page is asked for once the last row is on screen.
				if (dy > 0 && loading && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
					// With 20 rows, the first visible at 14 and 6 on screen, 6 + 14 >= 20 starts
					// the request, and dy > 0 keeps upward scrolls from doing so. The gate is
					// cleared first so scroll events that arrive before the reply don't repeat the
					// page.
					loading = false;
					// Passing false loads the next page without the progress shown for the first
					// page.
					callChatUserList(false);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Inside another screen the side menu stays locked.
		parent.slidingMenu.setSlidingEnabled(!isFromInner);
		// Only the visible page reports itself to the activity and reloads from the first page.
		if (getUserVisibleHint() && getView() != null) {
			currentFragment.getVisibleFragment(this);
			if (CustomDialog.getInstance().isDialogShowing()) {
				CustomDialog.getInstance().hide();
			}
			refreshList();
		}
	}

	/**
	 * Called by ConversationTabFragment with the search text; the list restarts from the first page.
	 */
	public void getSearchList(String search) {
		searchText = search;
		refreshList();
	}

	private void refreshList() {
		// Cancelled first so a page still in flight cannot be appended after the list has been
		// cleared.
		BaseApplication.getInstance().cancelPendingRequests(RequestCode.chatUserList.name());
		chatUserList.clear();
		lastSessionId = 0;
		if (chatAdapter != null) {
			// Notified before the request so the old rows disappear at once, not only when the new
			// page arrives.
			chatAdapter.notifyDataSetChanged();
		}
		callChatUserList(true);
	}

	private void callChatUserList(boolean isLoadingRequire) {
		try {
			JSONObject params = new JSONObject();
			params.put("customerId", LoginHelper.getInstance().getCustomerId());
			params.put(ApiList.KEY_LAST_SESSION_ID, lastSessionId);
			params.put("searchText", searchText);
			params.put("timeZone", Utils.getInstance().getTimeZone());
			// Sent as a string; it is 1 when no language has been stored.
			params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
			RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.chatUserListV1.getUrl(), params, this,
					RequestCode.chatUserList, true, isLoadingRequire);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deleteChat(int chatUserId, int chatSessionId, int unreadCount) {
		try {
			JSONObject params = new JSONObject();
			params.put("customerId", LoginHelper.getInstance().getCustomerId());
			params.put("chatSessionId", chatSessionId);
			params.put("chatContentId", new JSONArray());
			params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
			RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.deleteUserChat.getUrl(), params, this,
					RequestCode.deleteChat, true, true);
			// The local messages with that user are removed right after the post, without waiting
			// for the server's answer.
			dbHelper.deleteMessages(LoginHelper.getInstance().getCustomerId(), chatUserId);
			// Passed as a negative change so the total computed in setTabCount leaves out the
			// deleted chat's unread messages.
			setTabCount(-unreadCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the sum of the unread counts of the rows, plus change, on the conversation tab.
	 */
	private void setTabCount(int change) {
		// With rows holding 3 and 2 unread and a change of -2, the tab shows -2 + 3 + 2 = 3.
		int count = change;
		for (myChatList chat : chatUserList) {
			count += chat.getIsReadCount();
		}
		// Only a ConversationTabFragment parent shows the count; under any other parent the sum is
		// dropped.
		if (getParentFragment() instanceof ConversationTabFragment) {
			((ConversationTabFragment) getParentFragment()).setTabCount(count);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.iv_imgUserPic:
				// The tag holds the row position as text, parsed here as an index into
				// chatUserList.
				myChatList chat = chatUserList.get(Integer.parseInt(v.getTag().toString()));
				UserProfileFragment userProfileFragment = new UserProfileFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("userId", chat.getCustomerId());
				bundle.putString("firstName", chat.getName());
				userProfileFragment.setArguments(bundle);
				parent.addFragment(new FragmentNavigationInfo(userProfileFragment), true);
				break;
			case R.id.tv_txtName:
			case R.id.tv_txtChatNow:
				// Both the name and the chat-now button open the chat with that row's user,
				// passing its id, name and photo.
				chat = chatUserList.get(Integer.parseInt(v.getTag().toString()));
				ChatFragment chatFragment = new ChatFragment();
				bundle = new Bundle();
				bundle.putInt("ReceiverId", chat.getCustomerId());
				bundle.putString("ReceiverName", chat.getName());
				bundle.putString("ReceiverPhoto", chat.getProfilePhoto());
				chatFragment.setArguments(bundle);
				parent.addFragment(new FragmentNavigationInfo(chatFragment), true);
				break;
			default:
				break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onComplete(RequestCode requestCode, Object object) {
		switch (requestCode) {
			case chatUserList:
				mTxtNoData.setVisibility(View.GONE);
				chatUserList.addAll((List<myChatList>) object);
				// The first page binds a new adapter over chatUserList; later pages only notify
				// the existing one.
				if (lastSessionId == 0) {
					chatAdapter = new ManageChatAdapter(getActivity(), chatUserList, this);
					mRecycleChatUser.setAdapter(chatAdapter);
				} else {
					chatAdapter.notifyDataSetChanged();
				}
				if (!chatUserList.isEmpty()) {
					loading = true;
					// The cursor becomes the last row's session id. While the list is still empty,
					// the cursor and the gate are left as they are.
					lastSessionId = chatUserList.get(chatUserList.size() - 1).getChatSessionId();
				}
				// Recomputed after every page, because each page adds its rows' unread counts to
				// the sum.
				setTabCount(0);
				break;
			default:
				break;
		}
	}

	@Override
	public void onException(String error, String status, RequestCode requestCode) {
		switch (requestCode) {
			case chatUserList:
				// Rows already shown stay; an empty list shows the message.
				if (chatUserList.isEmpty()) {
					mTxtNoData.setVisibility(View.VISIBLE);
					mTxtNoData.setText(error);
					setTabCount(0);
				}
				break;
			default:
				break;
		}
	}
}
