/*
 * Robolectric tests of another user's profile screen, opened from a Home card. Accounts and their
 * likes or edits are set up through the service and HomeTest helpers, then the user signs in. Each
 * profile action (favourite, report, like, block) is checked both on screen and by polling
 * `serverList` on the service. `openProfile` waits until the profile has its data, and
 * `tapInDialog` works on whichever dialog was opened last.
 */
package com.NorvoZa;

import android.app.Dialog;
import android.view.View;

import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.fragment.ChatFragment;
import com.NorvoZa.fragment.HomeFragment;
import com.NorvoZa.fragment.UserProfileFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.NorvoZa.HomeTest.cards;
import static com.NorvoZa.HomeTest.drag;
import static com.NorvoZa.HomeTest.id;
import static com.NorvoZa.HomeTest.serverList;
import static com.NorvoZa.HomeTest.showMe;
import static com.NorvoZa.HomeTest.signIn;
import static com.NorvoZa.HomeTest.stackOf;
import static com.NorvoZa.HomeTest.touch;
import static com.NorvoZa.HomeTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Another user's profile, opened from a Home card. */
public class UserProfileTest extends AppTestCase {

	/** Taps the card of name on Home and waits for the profile's details. */
	private static View openProfile(NorvozaActivity a, String name) {
		drag(stackOf(a, name), 0);
		View profile = waitForFragment(a, UserProfileFragment.class).getView();
		// Waits for the "name - " details text, so the fragment has loaded its data and not just
		// its layout.
		waitFor(name + "'s details", () -> text(profile, R.id.tv_txtUserInfo).startsWith(name + " - "));
		return profile;
	}

	/** Taps a row of the dialog on screen. */
	private static Dialog tapInDialog(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		// Gives the click's effects time to run before the caller reads the next dialog.
		idle(200);
		return d;
	}

	@Test
	public void profileShowsDetailsAndItsActionsReachTheServer() throws Exception {
		JsonObject me = user("Hal", 1);
		showMe(me);
		JsonObject hana = user("Hana", 2);
		// Height and weight are set on the service so the profile has values to show.
		api("AppPostingData.ashx", params("flag", "edit", "customerId", id(hana), "height", "165", "weight", "55"));
		// Hana likes Hal first, so Hal's like later makes a match.
		api("likeDislike", params("likeBy", id(hana), "likeTo", id(me), "performOperation", 1, "languageId", 1));
		NorvozaActivity a = signIn(me);
		View profile = openProfile(a, "Hana");
		assertEquals("165", text(profile, R.id.tv_txtHeight));
		assertEquals("55", text(profile, R.id.tv_txtWeight));

		tap(profile, R.id.iv_imgDots);
		tapInDialog(R.id.ll_favourite);
		// Polls the service until Hana is in the list the favourite action feeds.
		waitFor("favourite on the server", () -> serverList(me, 3).contains(id(hana)));

		tap(profile, R.id.tv_txtMore);
		tapInDialog(R.id.ll_reportUser);
		type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.edtReportUser, "fake pictures");
		tapInDialog(R.id.linSubmit);
		waitFor("report answer", () -> ShadowDialog.getLatestDialog().findViewById(R.id.txtAlert) != null);
		assertEquals("Thank you. We will look into your report.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtAlert));

		idle(2500);
		tap(profile, R.id.iv_imgLike);
		waitFor("match overlay", () -> profile.findViewById(R.id.layout_matchFound).isShown());
		// The like is on the service by the time the match overlay shows.
		assertTrue(serverList(me, 1).contains(id(hana)));
		idle(3000);
		tap(profile, R.id.tv_txtChatMatchFound);
		View chat = opened(waitForFragment(a, ChatFragment.class)).getView();
		assertEquals("Hana", text(chat, R.id.txtUserName));
	}

	@Test
	public void cardTappedTwiceQuicklyOpensOneProfile() throws Exception {
		JsonObject me = user("Kim", 1);
		showMe(me);
		user("Kay", 2);
		NorvozaActivity a = signIn(me);
		touch(stackOf(a, "Kay"), 0);
		// Two touches with no idle between them; a back stack of exactly 1 proves only one profile
		// was added.
		touch(stackOf(a, "Kay"), 0);
		idle(500);
		waitForFragment(a, UserProfileFragment.class);
		assertEquals(1, a.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void blockHidesTheUserFromSearch() throws Exception {
		JsonObject me = user("Ivan", 1);
		showMe(me);
		JsonObject ivy = user("Ivy", 2);
		user("Jill", 2);
		NorvozaActivity a = signIn(me);
		View profile = openProfile(a, "Ivy");
		tap(profile, R.id.tv_txtChat);
		// Chat before a like back only shows an alert naming the user; No dismisses it.
		assertTrue("chat waits for a like back", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtAlert).startsWith("Ivy "));
		tapInDialog(R.id.btnNo);
		tap(profile, R.id.iv_imgDots);
		tapInDialog(R.id.ll_block);
		waitFor("block on the server", () -> serverList(me, 4).contains(id(ivy)));

		tap(profile, R.id.imgLeft);
		waitForFragment(a, HomeFragment.class);
		// Waiting for Jill ensures Home has loaded its cards, so Ivy's absence is meaningful.
		waitFor("Jill on Home", () -> cards(a).contains("Jill"));
		assertFalse(cards(a).contains("Ivy"));
	}
}
