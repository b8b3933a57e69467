/*
 * Checks the manage-user tabs and the notification centre. Each test creates users and server-side
 * likes or contest entries through api calls, signs in with the GiftsTest helpers and follows the
 * screens. page reaches a manage-user tab's list through ManageUserPagerAdapter's fragment list.
 * shows scans only the rows currently laid out, so both are polled with waitFor.
 */
package com.NorvoZa;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.ManageUserPagerAdapter;
import com.NorvoZa.fragment.ContestProfileFragment;
import com.NorvoZa.fragment.HomeFragment;
import com.NorvoZa.fragment.ManageUserFragment;
import com.NorvoZa.fragment.NotificationFragment;
import com.NorvoZa.fragment.NotificationListFragment;
import com.NorvoZa.fragment.UserProfileFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.NorvoZa.GiftsTest.openMenu;
import static com.NorvoZa.GiftsTest.phoneOf;
import static com.NorvoZa.GiftsTest.row;
import static com.NorvoZa.GiftsTest.signIn;
import static com.NorvoZa.GiftsTest.user;
import static org.junit.Assert.assertEquals;

/** Managing users, and notifications. */
public class ManageNotificationTest extends AppTestCase {

	@Test
	public void likedUserMovedToBlockedLeavesTheLikedTab() throws Exception {
		int ann = user("Ann", 2, 0), ben = user("Ben", 1, 0);
		// The like is made on the service before Ann signs in, so the liked tab has Ben when it
		// first loads.
		api("likeDislike", params("likeBy", ann, "likeTo", ben, "performOperation", 1, "gender", 2, "languageId", 1));
		NorvozaActivity a = signIn(phoneOf(ann));
		// Drawer row 7 opens ManageUserFragment.
		ManageUserFragment manage = (ManageUserFragment) openMenu(a, 7, ManageUserFragment.class);
		RecyclerView liked = page(0);
		waitFor("the liked user", () -> row(liked, 0) != null && row(liked, 0).findViewById(R.id.tv_txtName) != null);
		assertEquals("Ben", text(row(liked, 0), R.id.tv_txtName));
		tap(row(liked, 0), R.id.tv_txtMoveTo);
		// The third option of the move-to dialog moves Ben to the blocked tab, as the check on tab
		// 3 confirms.
		tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tv_txt3);
		waitFor("the liked tab without Ben", () -> !shows(liked, "Ben"));

		((TabLayout) manage.getView().findViewById(R.id.sliding_tabs)).getTabAt(3).select();
		// The blocked tab is selected first so that its page exists and has a view for page to
		// return.
		RecyclerView blocked = page(3);
		waitFor("Ben in the blocked tab", () -> shows(blocked, "Ben"));
	}

	@Test
	public void likeNotificationShowsAndItsBadgeClearsOnceRead() throws Exception {
		int ann = user("Ann", 2, 0), ben = user("Ben", 1, 0);
		// Ben likes Ann, so Ann has one general notification and the badge reads 1.
		api("likeDislike", params("likeBy", ben, "likeTo", ann, "performOperation", 1, "gender", 1, "languageId", 1));
		NorvozaActivity a = signIn(phoneOf(ann));
		tap(waitForFragment(a, HomeFragment.class).getView(), R.id.notificationRl);
		View bell = waitForFragment(a, NotificationFragment.class).getView();
		assertEquals(View.VISIBLE, bell.findViewById(R.id.genralNotiCountTV).getVisibility());
		assertEquals("1", text(bell, R.id.genralNotiCountTV));
		tap(bell, R.id.tv_txtGeneralNotification);
		RecyclerView list = waitForFragment(a, NotificationListFragment.class).getView().findViewById(R.id.rcv_notification);
		waitFor("the like notification", () -> row(list, 0) != null && row(list, 0).findViewById(R.id.relMain) != null);
		assertEquals("Ben", text(row(list, 0), R.id.tv_txtName));
		// Opening the notification shows the liker's profile and counts the notification as read.
		tap(row(list, 0), R.id.relMain);
		assertEquals("Ben", text(waitForFragment(a, UserProfileFragment.class).getView(), R.id.txtHeader));

		a.onBackPressed();
		tap(waitForFragment(a, NotificationListFragment.class).getView(), R.id.iv_imgBack);
		bell = waitForFragment(a, NotificationFragment.class).getView();
		// Once read, the general badge is hidden as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, bell.findViewById(R.id.genralNotiCountTV).getVisibility());

		tap(bell, R.id.tv_txtSpecialNotification);
		View empty = waitForFragment(a, NotificationListFragment.class).getView();
		// Ann has no special-offer notifications, so the list shows its no-record text; the title
		// confirms which list opened.
		waitFor("the no-records text", () -> empty.findViewById(R.id.tv_txtNoRecord).getVisibility() == View.VISIBLE);
		assertEquals("Special Offer Notifications", text(empty, R.id.tv_txtTitle));
	}

	@Test
	public void selfieLikeNotificationOpensTheEntry() throws Exception {
		int ann = user("Ann", 2, 0), ben = user("Ben", 1, 0);
		int entry = enterContest(ann, pngFile(0xaa6622, folder.getRoot()));
		server.advanceClock(73L * 3600 * 1000);
		// Ben's like on Ann's entry is the selfie-contest notification that must open the entry.
		api("addLikeToSelfieProfile_Version2", params("likeBy", ben, "participateId", entry, "noOfLikes", 1, "languageId", 1));
		NorvozaActivity a = signIn(phoneOf(ann));
		tap(waitForFragment(a, HomeFragment.class).getView(), R.id.notificationRl);
		tap(waitForFragment(a, NotificationFragment.class).getView(), R.id.tv_txtSelfieContestNotification);
		RecyclerView list = waitForFragment(a, NotificationListFragment.class).getView().findViewById(R.id.rcv_notification);
		waitFor("the selfie like", () -> row(list, 0) != null && row(list, 0).findViewById(R.id.relMain) != null);
		tap(row(list, 0), R.id.relMain);
		waitForFragment(a, ContestProfileFragment.class);
	}

	/** The list of a manage-user tab (0 liked, 1 favourite, 2 rejected, 3 blocked). */
	private static RecyclerView page(int tab) {
		// getFragmentsList is static; the wait covers both the tab's fragment being listed and its
		// view being inflated.
		waitFor("tab " + tab, () -> ManageUserPagerAdapter.getFragmentsList().size() > tab
				&& ManageUserPagerAdapter.getFragmentsList().get(tab).getView() != null);
		return ManageUserPagerAdapter.getFragmentsList().get(tab).getView().findViewById(R.id.rcv_manage_user);
	}

	/** Whether a row on screen shows the name. */
	private static boolean shows(RecyclerView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(R.id.tv_txtName);
			// isShown skips names whose view or an ancestor is not visible, so a hidden row still
			// attached does not count.
			if (t != null && t.isShown() && name.equals(t.getText().toString())) {
				return true;
			}
		}
		return false;
	}
}
