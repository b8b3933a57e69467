/*
 * Drives the conversation screen of a signed-in user against the server the tests talk to. Users,
 * matches and messages are first set up through helpers shared with the chat tests; only then is
 * the main activity started, so the chat and matches tabs load that data on first show. Each test
 * then reads rows back from the tab's lists and checks counts, order and server state after taps,
 * searches and deletes. Row views are taken from the laid-out lists, so most checks poll until the
 * adapter holds the expected number of rows.
 */
package com.NorvoZa;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.fragment.ChatFragment;
import com.NorvoZa.fragment.ConversationFragment;
import com.NorvoZa.fragment.ConversationTabFragment;
import com.google.gson.JsonArray;

import org.junit.Test;

import static com.NorvoZa.ChatTest.laidOut;
import static com.NorvoZa.ChatTest.match;
import static com.NorvoZa.ChatTest.matches;
import static com.NorvoZa.ChatTest.openChat;
import static com.NorvoZa.ChatTest.openConversations;
import static com.NorvoZa.ChatTest.poll;
import static com.NorvoZa.ChatTest.say;
import static com.NorvoZa.ChatTest.signIn;
import static org.junit.Assert.assertEquals;

/** The conversation tabs, chats and matches. */
public class ConversationTest extends AppTestCase {
	@Test
	public void chatListShowsUnreadCountsOpensSearchesAndDeletes() {
		String phone = newPhone();
		// Amy is matched to both men below and receives two messages from Ben and one from Cal, so
		// her unread total is 3.
		int amy = userWithPhoto("Amy", phone, 2), ben = userWithPhoto("Ben", newPhone(), 1), cal = userWithPhoto("Cal", newPhone(), 1);
		match(amy, ben);
		match(amy, cal);
		say(ben, amy, "Hi");
		say(ben, amy, "Are you there?");
		say(cal, amy, "Hello");
		NorvozaActivity main = signIn(phone);

		ConversationTabFragment tabs = openConversations(main);
		// The list is expected to be ordered by most recent message, so Cal, who wrote last, comes
		// before Ben.
		RecyclerView chats = chats(tabs, 2);
		assertEquals("Cal", text(laidOut(chats, 0), R.id.tv_txtName));
		assertEquals("1", text(laidOut(chats, 0), R.id.tv_txtUnreadCount));
		assertEquals("Ben", text(laidOut(chats, 1), R.id.tv_txtName));
		assertEquals("2", text(laidOut(chats, 1), R.id.tv_txtUnreadCount));
		// The tab badge sums the unread counts of every row: 1 from Cal plus 2 from Ben gives 3.
		assertEquals("3", text(tabs.getView(), R.id.notiCountTV));

		// Opening Cal's chat reads it: back on the list his count is gone.
		tap(laidOut(chats, 0), R.id.tv_txtChatNow);
		// Only the chat header is checked here; opening the chat is what marks Cal's message as
		// read.
		assertEquals("Cal", text(opened(waitForFragment(main, ChatFragment.class)).getView(), R.id.txtUserName));
		main.onBackPressed();
		// The fragment is fetched again after going back, because the tab the test held before may
		// no longer be the one on screen.
		tabs = waitForFragment(main, ConversationTabFragment.class);
		RecyclerView again = chats(tabs, 2);
		assertEquals(View.GONE, laidOut(again, 0).findViewById(R.id.tv_txtUnreadCount).getVisibility());
		// With Cal's message read, only Ben's 2 unread messages remain in the badge.
		assertEquals("2", text(tabs.getView(), R.id.notiCountTV));

		// Search by name, then swipe-delete the found chat: it is gone on the server too.
		tap(tabs.getView(), R.id.iv_imgSearch);
		EditText search = (EditText) tabs.getView().findViewById(R.id.edtSearch);
		search.setText("be");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search answer arrives asynchronously, so the test polls; "be" matches Ben only,
		// leaving one row.
		waitFor("the search", () -> again.getAdapter().getItemCount() == 1);
		assertEquals("Ben", text(laidOut(again, 0), R.id.tv_txtName));
		tap(laidOut(again, 0), R.id.tv_txtDelete);
		// Deleting removes the row at once, without waiting for the server.
		assertEquals(0, again.getAdapter().getItemCount());
		// An emptied search, and closing the search, list every conversation again.
		search.setText("");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// After the delete only Cal is left, so listing every conversation gives one row, not two.
		waitFor("every conversation", () -> again.getAdapter().getItemCount() == 1);
		search.setText("zz");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor("no conversation", () -> again.getAdapter().getItemCount() == 0);
		// Closing the search bar must restore the full list even though the last search, "zz",
		// matched nothing.
		tap(tabs.getView(), R.id.iv_imgBackSearch);
		waitFor("every conversation", () -> again.getAdapter().getItemCount() == 1);
		assertEquals("Cal", text(laidOut(again, 0), R.id.tv_txtName));
		// The server history between Amy and Ben is polled until it is empty, which shows the
		// delete reached the server.
		waitFor("the delete", () -> poll(amy, ben).getAsJsonObject("result").getAsJsonArray("chatList").size() == 0);
		// The server's own chat list for Amy is read directly, with no paging and no search text,
		// to confirm only Cal is left.
		JsonArray left = api("myChatList_Version1", params("customerId", amy, "lastsessionId", 0, "searchText", "", "timeZone", "UTC"))
				.getAsJsonArray("result");
		assertEquals(1, left.size());
		assertEquals("Cal", left.get(0).getAsJsonObject().get("name").getAsString());
	}

	@Test
	public void matchesTabListsOnlyMatchesPageByPage() {
		String phone = newPhone();
		int amy = userWithPhoto("Amy", phone, 2);
		for (int i = 1; i <= 21; i++) {
			match(amy, createUser("Match" + i, newPhone(), "secret2", 1).get("customerId").getAsInt());
		}
		int dan = createUser("Dan", newPhone(), "secret2", 1).get("customerId").getAsInt();
		api("likeDislike", params("likeBy", amy, "likeTo", dan, "performOperation", 1, "languageId", 1));
		ConversationTabFragment tabs = openConversations(signIn(phone));
		tabs.mPager.setCurrentItem(1);
		RecyclerView matches = matches(tabs);
		waitFor("the first page", () -> matches.getAdapter().getItemCount() == 20);
		assertEquals("Match21", text(laidOut(matches, 0), R.id.tv_txtName));

		// Scrolling to the end loads the rest under the first page.
		matches.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		matches.layout(0, 0, 480, 800);
		matches.scrollBy(0, 10000);
		waitFor("the second page", () -> matches.getAdapter().getItemCount() != 20);
		assertEquals(21, matches.getAdapter().getItemCount());
		assertEquals("Match1", text(laidOut(matches, 20), R.id.tv_txtName));
	}

	@Test
	public void matchesTabListsEachMatchOnceAfterComingBackFromAChat() {
		String phone = newPhone();
		int amy = userWithPhoto("Amy", phone, 2);
		match(amy, userWithPhoto("Ben", newPhone(), 1));
		match(amy, userWithPhoto("Cal", newPhone(), 1));
		NorvozaActivity main = signIn(phone);
		openChat(main, "Ben");
		main.onBackPressed();
		ConversationTabFragment tabs = waitForFragment(main, ConversationTabFragment.class);
		RecyclerView matches = matches(tabs);
		settle(1000);
		assertEquals(2, matches.getAdapter().getItemCount());
	}

	/** The chat list of the conversation tab, once it holds count rows. */
	private static RecyclerView chats(ConversationTabFragment tabs, int count) {
		// The pager may still be showing or building another page, so the helper waits until its
		// current page is the chat list.
		waitFor("the chat tab", () -> tabs.pagerAdapter.getCurrentFragment() instanceof ConversationFragment);
		RecyclerView list = (RecyclerView) tabs.pagerAdapter.getCurrentFragment().getView().findViewById(R.id.rcv_manage_user);
		// The adapter can still be null before the first answer arrives, hence the null check
		// before counting rows.
		waitFor(count + " chats", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
		return list;
	}
}
