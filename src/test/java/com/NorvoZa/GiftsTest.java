/*
 * Tests points, gifts, membership plans, the wallet and red packets end to end against the test
 * server. Users are created through the server API, and a user may be given a paid point package.
 * Their phone numbers are remembered, so a test can sign in as one user and later as another in
 * the same run. The signed-in user's points and membership are read from the app's login store,
 * which follows whoever signed in last. Screens are reached by tapping through the app's own
 * fragments. Lists that report taps through touch listeners are tapped with synthetic touch
 * events, and dialogs are reached through the latest dialog shown.
 */
package com.NorvoZa;

import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.fragment.GiftsMembershipFragment;
import com.NorvoZa.fragment.HomeFragment;
import com.NorvoZa.fragment.MemberShipFragment;
import com.NorvoZa.fragment.MyGiftsFragment;
import com.NorvoZa.fragment.MyReceivedGifts;
import com.NorvoZa.fragment.MysteryHongbaoDetailFrag;
import com.NorvoZa.fragment.MysteryHongbaoFragment;
import com.NorvoZa.fragment.NotificationFragment;
import com.NorvoZa.fragment.UserProfileFragment;
import com.NorvoZa.fragment.WalletPackageFragment;
import com.NorvoZa.fragment.WalletTransactionFragment;
import com.NorvoZa.helper.LoginHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sending a gift, membership, the wallet, received gifts and red packets. */
public class GiftsTest extends AppTestCase {

	@Test
	public void giftSentLowersPointsAndReachesReceiver() throws Exception {
		// Sam has paid point package 1 and Rita has none; the gift should move points from Sam's
		// balance to Rita's.
		int sam = user("Sam", 1, 1), rita = user("Rita", 2, 0);
		NorvozaActivity a = signIn(phoneOf(sam));
		UserProfileFragment profile = new UserProfileFragment();
		Bundle args = new Bundle();
		args.putInt("userId", rita);
		profile.setArguments(args);
		// The profile is added as the app adds fragments, with Rita's id as the argument the
		// profile reads.
		a.addFragment(new FragmentNavigationInfo(profile), true);
		tap(waitForFragment(a, UserProfileFragment.class).getView(), R.id.tv_txtGift);
		GiftsMembershipFragment gifts = waitForFragment(a, GiftsMembershipFragment.class);
		RecyclerView categories = gifts.getView().findViewById(R.id.giftList);
		waitFor("gift categories", () -> row(categories, 0) != null);
		// The second gift in the first category is chosen; gift rows report taps through a touch
		// listener, so a real down and up is sent.
		tapRow(row(categories, 0).findViewById(R.id.recyclerviewGift), 1);
		tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.btnYes);
		// After the confirm dialog is accepted, the latest dialog is the comment dialog that opens
		// next.
		Dialog comment = ShadowDialog.getLatestDialog();
		type(comment.findViewById(android.R.id.content), R.id.edtComment, "For you");
		tap(comment.findViewById(android.R.id.content), R.id.btnYes);
		// Sam's balance is expected to drop to 70 once the server accepts the gift.
		waitFor("points lowered", () -> LoginHelper.getInstance().getRemainingPoints() == 70);
		assertEquals("70 Points", text(gifts.getView(), R.id.tv_txtPoints));

		// Signing in as Rita replaces Sam in the login store, so the balance read below is Rita's.
		NorvozaActivity b = signIn(phoneOf(rita));
		Fragment received = receivedGifts(b).getCurrentFragment();
		RecyclerView list = received.getView().findViewById(R.id.rc_gift);
		waitFor("the received gift", () -> row(list, 0) != null);
		assertEquals("Sam", text(row(list, 0), R.id.tv_txtName));
		assertEquals("For you", text(row(list, 0), R.id.tv_txt_Msg));
		assertEquals("You received 30 points", text(row(list, 0), R.id.tv_txt_receivedPoints));
		// Rita's balance is expected to be the 30 points the gift carried.
		assertEquals(30, LoginHelper.getInstance().getRemainingPoints());
	}

	@Test
	public void tooFewPointsForAGiftLeadToThePointPackages() throws Exception {
		// Leo has no point package, so any gift costs more than his zero points.
		int leo = user("Leo", 1, 0), rita = user("Rita", 2, 0);
		NorvozaActivity a = signIn(phoneOf(leo));
		GiftsMembershipFragment gifts = new GiftsMembershipFragment();
		Bundle args = new Bundle();
		args.putInt("giftReceiverID", rita);
		gifts.setArguments(args);
		a.addFragment(new FragmentNavigationInfo(gifts), true);
		RecyclerView categories = waitForFragment(a, GiftsMembershipFragment.class).getView().findViewById(R.id.giftList);
		waitFor("gift categories", () -> row(categories, 0) != null);
		tapRow(row(categories, 0).findViewById(R.id.recyclerviewGift), 0);
		tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.btnYes);
		// Confirming a gift without enough points opens the point packages instead of sending.
		waitForFragment(a, WalletPackageFragment.class);
	}

	@Test
	public void redPacketOpenedOnceAddsItsPointsOnce() throws Exception {
		int sam = user("Sam", 1, 2), rita = user("Rita", 2, 0);
		// The red packet is sent straight through the API, carrying 66 points from Sam to Rita, so
		// the test starts with it already in Rita's inbox.
		assertEquals("success", api("sendGift", params("customerId", sam, "receiverId", rita, "giftId", 6, "message", "Luck",
				"points", 66, "languageId", 1)).get("status").getAsString());
		NorvozaActivity a = signIn(phoneOf(rita));
		// Swiped to the red packets, back and there again: the gifts page's request no longer cancels theirs.
		MyReceivedGifts host = receivedGifts(a);
		View pager = host.getView().findViewById(R.id.viewpager);
		swipe(pager, -1);
		swipe(pager, 1);
		swipe(pager, -1);
		// The packet page is found among the host's child fragments, since the pager's current
		// page may be a different instance after the swipes.
		RecyclerView list = page(host, MysteryHongbaoFragment.class).getView().findViewById(R.id.rc_gift);
		waitFor("the red packet", () -> row(list, 0) != null);
		tapRow(list, 0);
		MysteryHongbaoDetailFrag detail = waitForFragment(a, MysteryHongbaoDetailFrag.class);
		// Rita starts at 0, so opening the packet should bring her to exactly 66.
		waitFor("points added", () -> LoginHelper.getInstance().getRemainingPoints() == 66);
		waitFor("the opened packet", () -> detail.getView().findViewById(R.id.tv_txtPoints).getVisibility() == View.VISIBLE);
		assertTrue(text(detail.getView(), R.id.tv_txtPoints).startsWith("66 "));
		// The detail screen goes back to the gifts host on its own; the test waits for that rather
		// than pressing back.
		waitForFragment(a, MyReceivedGifts.class);
		waitFor("the packet page again", () -> host.getCurrentFragment() instanceof MysteryHongbaoFragment
				&& host.getCurrentFragment().getView() != null);
		RecyclerView again = host.getCurrentFragment().getView().findViewById(R.id.rc_gift);
		// An opened packet hides its open label, which shows the server marked it as opened.
		waitFor("the packet shown open", () -> row(again, 0) != null
				&& row(again, 0).findViewById(R.id.txt_openGift).getVisibility() == View.GONE);
		tapRow(again, 0);
		// Tapping an opened packet must neither open the detail again nor credit points twice, so
		// the test waits a fixed time and then checks both.
		idle(3000);
		assertFalse(visible(a) instanceof MysteryHongbaoDetailFrag);
		assertEquals(66, LoginHelper.getInstance().getRemainingPoints());
	}

	@Test
	public void membershipLeftUnpaidGrantsNothingAndPaidShowsInDrawer() throws Exception {
		NorvozaActivity a = signIn(phoneOf(user("Mia", 2, 0)));
		View drawer = a.slidingMenu.getMenu();
		// Drawer row 5 is the one that opens the membership plans in this menu.
		MemberShipFragment plans = (MemberShipFragment) openMenu(a, 5, MemberShipFragment.class);
		RecyclerView list = plans.getView().findViewById(R.id.rc_membership);
		// Waiting for the second row also ensures the first is laid out before it is tapped.
		waitFor("the gold plans", () -> row(list, 1) != null);
		assertEquals("3 Months", text(row(list, 1), R.id.titleTV));
		tap(row(list, 0), R.id.bt_btnBuyNow);
		tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.llalipay);
		// The payment starts as unconfirmed on the server, so the app reports it and must grant no
		// membership.
		waitFor("the payment answer", () -> "The payment has not been confirmed.".equals(toast()));
		assertEquals(0, LoginHelper.getInstance().getMemberShipType());
		assertEquals(View.GONE, drawer.findViewById(R.id.tv_txtMembershipType).getVisibility());

		// Marking the last transaction paid on the server stands for a completed payment;
		// reopening the plans makes the app read it again.
		assertTrue(server.setPaymentPaid(server.getLastTransactionId()));
		MemberShipFragment again = (MemberShipFragment) openMenu(a, 5, MemberShipFragment.class);
		waitFor("the drawer badge", () -> drawer.findViewById(R.id.tv_txtMembershipType).getVisibility() == View.VISIBLE);
		// Only the prefix up to the first two digits of the year is checked, so the test does not
		// depend on the current date.
		assertTrue(text(drawer, R.id.tv_txtMembershipType).startsWith("Gold member since 20"));
		assertTrue(text(again.getView(), R.id.tv_txtMembershipType).startsWith("Gold member since 20"));
	}

	@Test
	public void walletListsTransactionsAndUnpaidPointsGrantNothing() throws Exception {
		NorvozaActivity a = signIn(phoneOf(user("Leo", 1, 0)));
		// Drawer row 6 is the one that opens the wallet.
		WalletTransactionFragment wallet = (WalletTransactionFragment) openMenu(a, 6, WalletTransactionFragment.class);
		// The pause lets the wallet's first load finish before the add-points button is tapped.
		idle(500);
		tap(wallet.getView(), R.id.bt_btnAddPoints);
		WalletPackageFragment packages = waitForFragment(a, WalletPackageFragment.class);
		GridView grid = packages.getView().findViewById(R.id.gv_package);
		// The grid is counted by laid-out children, because the row text is read from the child
		// views themselves.
		waitFor("the point packages", () -> grid.getChildCount() == 3);
		assertEquals("300", text(grid.getChildAt(1), R.id.txtCreditValue));
		// The middle package, showing 300, is picked; the WeChat choice then starts an unpaid
		// purchase.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.llwechat);
		waitFor("the payment answer", () -> "The payment has not been confirmed.".equals(toast()));
		assertEquals("No points", text(packages.getView(), R.id.tv_txtPoints));

		tap(packages.getView(), R.id.imgLeft);
		WalletTransactionFragment back = waitForFragment(a, WalletTransactionFragment.class);
		RecyclerView list = back.getView().findViewById(R.id.rc_wallet);
		waitFor("the transaction", () -> row(list, 0) != null);
		// The unpaid purchase is still listed as a transaction, while the balance stays at 0.
		assertEquals("Bought 300 points", text(row(list, 0), R.id.tv_txtName));
		assertEquals("0", text(back.getView(), R.id.tv_txtPoints));
	}

	// ---------------------------------------------------------------- helpers

	private static final java.util.Map<Integer, String> PHONES = new java.util.HashMap<>();

	/** A registered user (no session) with the points of point package `pack` bought and paid (0 = none). */
	static int user(String name, int gender, int pack) {
		String phone = newPhone();
		int id = createUser(name, phone, PASSWORD, gender).get("customerId").getAsInt();
		PHONES.put(id, phone);
		if (pack > 0) {
			// The purchase is recorded with payment status 3 and then marked paid on the server,
			// so the user already holds the package's points at sign-in.
			api("addPaymentDetail", params("customerId", id, "packageId", pack, "payFrom", 1, "paymentStatus", 3, "languageId", 1));
			assertTrue(server.setPaymentPaid(server.getLastTransactionId()));
		}
		return id;
	}

	static String phoneOf(int id) {
		return PHONES.get(id);
	}

	/** Signs in through the app's own login call (it stores the user) and starts the main screen. */
	static NorvozaActivity signIn(String phone) throws Exception {
		// The login call runs before the activity is built, so the main screen starts with the
		// user already stored.
		logIn(phone);
		NorvozaActivity a = Robolectric.buildActivity(NorvozaActivity.class).setup().get();
		waitForFragment(a, HomeFragment.class);
		return a;
	}

	/** Opens the drawer menu and taps a row. */
	static Fragment openMenu(NorvozaActivity a, int row, Class<? extends Fragment> type) {
		a.slidingMenu.showMenu();
		ListView menu = a.slidingMenu.getMenu().findViewById(R.id.listviewLeftMenu);
		// Position and id are both the row index; no row view is passed, which the menu's click
		// listener tolerates here.
		menu.performItemClick(null, row, row);
		// The short pause lets the fragment change queued by the click take place before waiting
		// for it.
		idle(100);
		return waitForFragment(a, type);
	}

	/** Home's notification bell, then My gifts, once its first tab (the gifts) is on screen. */
	static MyReceivedGifts receivedGifts(NorvozaActivity a) {
		tap(waitForFragment(a, HomeFragment.class).getView(), R.id.notificationRl);
		tap(waitForFragment(a, NotificationFragment.class).getView(), R.id.tv_txtMyGifts);
		MyReceivedGifts host = waitForFragment(a, MyReceivedGifts.class);
		// The gifts page is the host's first tab; its view must exist before callers read its
		// list.
		waitFor("the gifts page", () -> host.getCurrentFragment() instanceof MyGiftsFragment && host.getCurrentFragment().getView() != null);
		return host;
	}

	/** A finger across the view, to the left (-1) or right (1), by its width. */
	static void swipe(View view, int direction) {
		// The gesture starts at the centre and travels 80% of the width; the pause lets the pager
		// settle on the new page.
		gesture(view, .5f, .5f, direction * view.getWidth() * 0.8f, 0);
		idle(500);
	}

	/** The host's page of that type. */
	static Fragment page(MyReceivedGifts host, Class<? extends Fragment> type) {
		for (Fragment f : host.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		// Failing with an assertion names the page type that was looked for.
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The row view at the adapter position, once laid out. */
	static View row(RecyclerView list, int position) {
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
		// A null result means the row is not laid out yet, so callers can poll for it.
		return holder == null ? null : holder.itemView;
	}

	/** A finger tap on a row of a list that reports taps through a touch listener. */
	static void tapRow(View list, int position) {
		View child = row((RecyclerView) list, position);
		// Left and top are relative to the list, so this is the row's centre in the list's own
		// coordinates, where the touch is dispatched.
		float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 50 ms after the down at the same point, so the listener reads it as a tap
		// rather than a drag.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(100);
	}
}
