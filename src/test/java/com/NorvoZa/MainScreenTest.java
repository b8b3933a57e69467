/*
 * Drives the signed-in app end to end under Robolectric against the web service the tests run
 * against. Each test creates users, signs in through SplashActivity, AuthActivity and
 * LoginFragment, then taps drawer rows, settings screens and dialogs, and checks both the screen
 * and the data the service returns. openRow and openSettings reach screens by drawer row index, so
 * the row-to-screen table in drawerOpensEachMenuScreen is what the other tests rely on, with 8
 * being settings. openPush imitates a JPush notification-opened broadcast and follows the started
 * activities by hand. restartProcess clears LoginHelper's singleton so that the next start reads
 * the stored login the way a new process would.
 */
package com.NorvoZa;

import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.NorvoZa.activity.AlertDialogActivity;
import com.NorvoZa.activity.AuthActivity;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.activity.SplashActivity;
import com.NorvoZa.fragment.ChangePassword;
import com.NorvoZa.fragment.ChatFragment;
import com.NorvoZa.fragment.CommentListFragment;
import com.NorvoZa.fragment.ContectUs;
import com.NorvoZa.fragment.ContestProfileFragment;
import com.NorvoZa.fragment.ConversationTabFragment;
import com.NorvoZa.fragment.FAQFragment;
import com.NorvoZa.fragment.HomeFragment;
import com.NorvoZa.fragment.LoginFragment;
import com.NorvoZa.fragment.ManageUserFragment;
import com.NorvoZa.fragment.MemberShipFragment;
import com.NorvoZa.fragment.MomentsFragment;
import com.NorvoZa.fragment.MyReceivedGifts;
import com.NorvoZa.fragment.NotificationListFragment;
import com.NorvoZa.fragment.PreferenceFragment;
import com.NorvoZa.fragment.ProfileFragment;
import com.NorvoZa.fragment.SettingFragment;
import com.NorvoZa.fragment.WalletTransactionFragment;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer, settings / password / contact us / sign out, FAQ and push redirection. */
public class MainScreenTest extends AppTestCase {

	/** A device that lets the app use the location (else the home screen first asks), no user left signed in. */
	@Before
	public void signedOut() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		// LoginHelper is a process-wide singleton, so a login left by an earlier test would make
		// the splash skip AuthActivity, and signIn's wait for the login screen would then fail.
		if (LoginHelper.getInstance().isLoggedIn()) {
			LoginHelper.getInstance().logoutUser();
		}
	}

	@Test
	public void drawerOpensEachMenuScreen() {
		String phone = newPhone();
		userWithPhoto("Lin", phone, 1);
		NorvozaActivity main = signIn(phone, "secret1");
		View menu = main.slidingMenu.getMenu();
		// The drawer header shows the name the user was created with.
		assertEquals("Lin", text(menu, R.id.tv_txtName));
		// The array index equals the drawer row position passed to openRow. The null entry marks
		// the invite row, which starts another activity instead of swapping the visible fragment.
		Class<?>[] screens = {HomeFragment.class, ConversationTabFragment.class, MomentsFragment.class, PreferenceFragment.class, null,
				MemberShipFragment.class, WalletTransactionFragment.class, ManageUserFragment.class, SettingFragment.class, FAQFragment.class};
		// Rows are tapped in order without going back in between, so each row must replace what
		// the previous one showed; FAQ comes last, so its WebView is the one checked afterwards.
		for (int row = 0; row < screens.length; row++) {
			openRow(main, row);
			if (screens[row] == null) {
				// Invite: WeChat takes the share and answers through the app's reply screen, which closes.
				assertTrue(next(main, WXEntryActivity.class).isFinishing());
			} else {
				// asSubclass narrows Class<?> to match waitForFragment's type parameter and would
				// throw ClassCastException for a non-Fragment entry.
				waitForFragment(main, screens[row].asSubclass(Fragment.class));
			}
		}
		// The activity-wide lookup finds the WebView because FAQFragment, the last row opened, is
		// the visible screen.
		WebView faq = main.findViewById(R.id.wvView);
		// The page content arrives asynchronously through loadDataWithBaseURL, so the shadow's
		// record of the last call stays null until it is loaded.
		waitFor("the FAQ page", () -> shadowOf(faq).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(faq).getLastLoadDataWithBaseURL().data.contains("How do I meet people?"));
		main.slidingMenu.showMenu();
		// Tapping the drawer header opens the user's own profile.
		tap(menu, R.id.rl_relative_menu);
		waitForFragment(main, ProfileFragment.class);
		// Back from the profile returns to HomeFragment and not to the FAQ, and a second back
		// finishes the activity, so the earlier row taps left nothing to step back through.
		main.onBackPressed();
		waitForFragment(main, HomeFragment.class);
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void contestLeftForAnotherRowBeforeItsAnswer() {
		String phone = newPhone();
		userWithPhoto("Ivo", phone, 1);
		NorvozaActivity main = signIn(phone, "secret1");
		main.slidingMenu.showMenu();
		// Per the table in drawerOpensEachMenuScreen, row 2 opens MomentsFragment and row 6 opens
		// WalletTransactionFragment.
		ListView rows = main.slidingMenu.getMenu().findViewById(R.id.listviewLeftMenu);
		rows.performItemClick(null, 2, 2);
		// The app runs a task at a time until the contest has asked the service; the wallet row is tapped before the answer is in.
		while (!(visible(main) instanceof MomentsFragment) || visible(main).getChildFragmentManager().getFragments().isEmpty()
				|| visible(main).getChildFragmentManager().getFragments().get(0).getView() == null) {
			// Stepping one task at a time, instead of idling, stops as soon as the first child
			// fragment has a view, before its pending service reply is handled.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// Fragment transactions are committed asynchronously; executePendingTransactions applies
		// the wallet switch now, so it is current before settle lets the earlier reply arrive.
		rows.performItemClick(null, 6, 6);
		main.getSupportFragmentManager().executePendingTransactions();
		settle(1000); // the contest's answer comes meanwhile
		// This passes only if the reply arriving after the switch neither brings the moments
		// screen back nor replaces the wallet screen.
		assertTrue(visible(main) instanceof WalletTransactionFragment);
	}

	@Test
	public void settingsSavedAndReadBack() {
		String phone = newPhone();
		userWithPhoto("Wei", phone, 1);
		NorvozaActivity main = signIn(phone, "secret1");
		View screen = openSettings(main).getView();
		SwitchCompat chatting = screen.findViewById(R.id.conSC);
		SwitchCompat offers = screen.findViewById(R.id.offerSC);
		// The starting switch states come from the stored settings, so the test records them and
		// expects their inverses instead of fixed values.
		boolean was = chatting.isChecked();
		boolean offersWas = offers.isChecked();
		// leaving with an unsaved change asks; "no" puts the saved value back
		chatting.performClick();
		// imgLeft leaves settings for the drawer; with the unsaved chatting change it first raises
		// the save prompt that alertText reads.
		tap(screen, R.id.imgLeft);
		assertEquals(main.getString(R.string.str_save_setting), alertText());
		tap(dialog(), R.id.btnNo);
		// idle lets the "no" handling restore the switch and open the drawer before the checks.
		idle(700);
		assertEquals(was, chatting.isChecked());
		assertTrue(main.slidingMenu.isMenuShowing());

		// Both switches change this time, so the save must send both values and not only the last
		// one touched.
		chatting.performClick();
		offers.performClick();
		tap(screen, R.id.btnUpdateSetting);
		// Confirming sends the update; the success note is a new dialog that comes after the
		// answer, hence waitFor instead of an immediate check.
		tap(dialog(), R.id.btnYes);
		waitFor("saved", () -> main.getString(R.string.str_setting_successfully_setting).equals(alertText()));
		// A fresh login call returns the customer's stored settings, so this checks what the
		// service saved, independently of the screen.
		JsonObject saved = api("loginCustomer", params("phone", phone, "emailId", "", "password", "secret1", "againLogin", 1, "languageId", 1))
				.getAsJsonObject("result");
		// The flags are stored as 0 or 1 and must invert the starting switch: if chatting was on
		// (true), 0 is expected.
		assertEquals(was ? 0 : 1, saved.get("chatting").getAsInt());
		assertEquals(offersWas ? 0 : 1, saved.get("specialOffer").getAsInt());
		// Going to row 0 first makes settings open anew and read the saved values, instead of
		// reusing the open screen.
		openRow(main, 0);
		screen = openSettings(main).getView();
		assertEquals(!was, ((SwitchCompat) screen.findViewById(R.id.conSC)).isChecked());
		assertEquals(!offersWas, ((SwitchCompat) screen.findViewById(R.id.offerSC)).isChecked());
	}

	@Test
	public void passwordChangedThenSignOutAndNextLoginNeedsTheNewOne() {
		String phone = newPhone();
		userWithPhoto("Jun", phone, 1);
		NorvozaActivity main = signIn(phone, "secret1");
		tap(openSettings(main).getView(), R.id.tv_txtChangePassword);
		View screen = waitForFragment(main, ChangePassword.class).getView();
		type(screen, R.id.edtCurrentPassword, "secret1");
		type(screen, R.id.edtNewPassword, "secret2");
		// The re-entry differs from the new password; this is rejected on the screen and checked
		// at once, without waitFor.
		type(screen, R.id.edtreEnterPassword, "secret3");
		tap(screen, R.id.btnupdatePassword);
		assertEquals(main.getString(R.string.str_re_enter_error), toast());
		// New password and re-entry now match but the current one is wrong, so the refusal comes
		// from the service's answer and needs waitFor.
		type(screen, R.id.edtCurrentPassword, "wrong99");
		type(screen, R.id.edtreEnterPassword, "secret2");
		tap(screen, R.id.btnupdatePassword);
		waitFor("refusal", () -> "The current password is not correct.".equals(toast()));
		type(screen, R.id.edtCurrentPassword, "secret1");
		tap(screen, R.id.btnupdatePassword);
		waitFor("password changed", () -> main.getString(R.string.str_password_updated).equals(alertText()));
		// Back from ChangePassword lands on SettingFragment again.
		main.onBackPressed();
		waitForFragment(main, SettingFragment.class);

		// the process ends; at the next start the device language differs, so the app signs in again itself
		restartProcess();
		BaseApplication.mInstance.deviceLang = "xx";
		// Starting NorvozaActivity with a stored user goes through SplashActivity, which then
		// starts NorvozaActivity again; the two next calls follow that chain.
		SplashActivity splash = next(Robolectric.buildActivity(NorvozaActivity.class).setup().get(), SplashActivity.class);
		NorvozaActivity again = next(splash, NorvozaActivity.class);
		// Sign out asks for confirmation; yes clears the login and replaces the main screen with
		// AuthActivity.
		tap(openSettings(again).getView(), R.id.tv_txtSignOut);
		tap(dialog(), R.id.btnYes);
		AuthActivity auth = next(again, AuthActivity.class);
		assertTrue(again.isFinishing());
		assertFalse(LoginHelper.getInstance().isLoggedIn());
		waitForFragment(auth, LoginFragment.class);
		// The service now refuses the old password, and only the new one reaches NorvozaActivity,
		// which shows the change was stored on the server.
		login(auth, phone, "secret1");
		waitFor("refusal", () -> "The password is not correct.".equals(toast()));
		login(auth, phone, "secret2");
		next(auth, NorvozaActivity.class);
	}

	@Test
	public void contactUsRefusesAnEmptyMessage() {
		String phone = newPhone();
		userWithPhoto("Hua", phone, 1);
		NorvozaActivity main = signIn(phone, "secret1");
		tap(openSettings(main).getView(), R.id.tv_txtContactUs);
		View screen = waitForFragment(main, ContectUs.class).getView();
		// With every field empty, the subject check comes first.
		tap(screen, R.id.btnSubmit);
		assertEquals(main.getString(R.string.str_subjectErrMsg), toast());
		type(screen, R.id.edtRegardproblem, "Points");
		// Spaces alone count as no description.
		type(screen, R.id.edtproblem, "   ");
		tap(screen, R.id.btnSubmit);
		assertEquals(main.getString(R.string.please_describe_problems), toast());
		type(screen, R.id.edtproblem, "My points are missing.");
		tap(screen, R.id.btnSubmit);
		waitFor("sent", () -> "Thank you for contacting us. We will get back to you soon.".equals(alertText()));
		// After a successful send the description field is emptied; the subject field is not
		// checked.
		assertEquals("", text(screen, R.id.edtproblem));
	}

	@Test
	public void pushOpenedLandsOnItsScreen() {
		String phone = newPhone();
		userWithPhoto("Ling", phone, 1);
		String otherPhone = newPhone();
		// Mei is the chat partner and the entry owner that the push payloads point to.
		int other = userWithPhoto("Mei", otherPhone, 1);
		int entry = enterContest(other, pngFile(0xaa6622, folder.getRoot()));
		NorvozaActivity running = signIn(phone, "secret1");
		// Signing in must have stored a JPush registration key.
		assertFalse(PrefHelper.getString(PrefHelper.JPUSHKEY, "").isEmpty());

		// {type, screen, argument, value}; the first reaches the running app, the others start it
		Object[][] kinds = {{9, ChatFragment.class, "receiver", other},
				{1, NotificationListFragment.class, "selectedNotificationType", 1},
				{6, NotificationListFragment.class, "selectedNotificationType", 3},
				{8, NotificationListFragment.class, "selectedNotificationType", 4},
				{3, MyReceivedGifts.class, null, 0},
				{4, ContestProfileFragment.class, "recId", entry},
				{5, CommentListFragment.class, "recId", entry},
				{12, MomentsFragment.class, "pageIndex", 1},
				{17, MemberShipFragment.class, "isInnerFragment", 1}};
		// Running is non-null only on the first pass, so the first payload goes to the live main
		// screen through onNewIntent and every later one starts the app from the splash.
		for (Object[] kind : kinds) {
			// Every payload carries the same recId and receiver; only fromNotification selects
			// which screen opens.
			NorvozaActivity main = openPush("{\"fromNotification\":" + kind[0] + ",\"recId\":" + entry + ",\"receiver\":" + other + "}", null, running);
			Fragment screen = waitForFragment(main, ((Class<?>) kind[1]).asSubclass(Fragment.class));
			if (kind[2] != null) {
				// kind[2] names the argument the screen's Bundle must carry. A Boolean is compared
				// as 1 or 0, so isInnerFragment true matches the table's 1.
				Object arg = screen.getArguments().get((String) kind[2]);
				assertEquals("push " + kind[0], kind[3], arg instanceof Boolean ? ((Boolean) arg ? 1 : 0) : arg);
			}
			// For type 4 the header must show the entry's owner, so recId has to lead to the real
			// entry rather than just being passed along.
			if (kind[0].equals(4)) {
				waitFor("the entry's owner", () -> "Mei".equals(text(screen.getView(), R.id.txtHeader)));
			}
			// For type 9 the chat screen must show Mei, the user named by the receiver id.
			if (kind[0].equals(9)) {
				opened((ChatFragment) screen);
				waitFor("the chat partner", () -> "Mei".equals(text(screen.getView(), R.id.txtUserName)));
			}
			// Each main screen is finished so that the next payload finds no running activity.
			main.finish();
			running = null;
		}

		// Type 10 carries only an alert text, which AlertDialogActivity shows; confirming leads to
		// the login screen.
		NorvozaActivity main = openPush("{\"fromNotification\":10}", "You have signed in on another phone.", null);
		AlertDialogActivity alert = next(main, AlertDialogActivity.class);
		assertEquals("You have signed in on another phone.", text(alert.getWindow().getDecorView(), R.id.notificationText));
		tap(alert.getWindow().getDecorView(), R.id.bt_btn_confirm);
		waitForFragment(next(alert, AuthActivity.class), LoginFragment.class);
	}

	@Test
	public void drawerBadgeFollowsTheServersMembership() {
		String phone = newPhone();
		int id = userWithPhoto("Qing", phone, 1);
		View menu = signIn(phone, "secret1").slidingMenu.getMenu();
		// Without a paid membership the badge icon is hidden.
		assertEquals(View.GONE, menu.findViewById(R.id.iv_imgMembershipType).getVisibility());
		// addPaymentDetail records a transaction; setPaymentPaid then marks that last transaction
		// paid on the server, and assertTrue checks that it was found.
		api("addPaymentDetail", params("customerId", id, "membershipType", 2, "duration", 1, "payFrom", 1, "languageId", 1));
		assertTrue(server.setPaymentPaid(server.getLastTransactionId()));

		// A new start through the splash, with the user still signed in, goes straight to
		// NorvozaActivity, whose drawer then reflects the paid membership.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		menu = next(splash, NorvozaActivity.class).slidingMenu.getMenu();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.iv_imgMembershipType).getVisibility());
		assertTrue(text(menu, R.id.tv_txtMembershipType).startsWith(splash.getString(R.string.str_VIP_user_since)));
	}

	/** What a new process of the app has: the signed-in user as it was stored. */
	private static void restartProcess() {
		try {
			// Clearing the static instance makes the next getInstance build a new helper from
			// stored data; any reflection failure fails the test as an AssertionError.
			java.lang.reflect.Field instance = LoginHelper.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the app and signs in on its login screen; returns the main screen. */
	private static NorvozaActivity signIn(String phone, String password) {
		// This expects no signed-in user, so the splash goes to AuthActivity; waiting for
		// LoginFragment makes sure login types into its fields.
		AuthActivity auth = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), AuthActivity.class);
		waitForFragment(auth, LoginFragment.class);
		login(auth, phone, password);
		NorvozaActivity main = next(auth, NorvozaActivity.class);
		waitForFragment(main, HomeFragment.class);
		return main;
	}

	private static void login(AuthActivity auth, String phone, String password) {
		// The visible fragment must be LoginFragment, since the ids belong to its layout.
		View screen = visible(auth).getView();
		type(screen, R.id.et_edtUser, phone);
		type(screen, R.id.et_edtPassword, password);
		tap(screen, R.id.bt_btnLogin);
	}

	/** Opens the drawer as the header's menu button does and taps a row. */
	private static void openRow(NorvozaActivity main, int row) {
		main.slidingMenu.showMenu();
		ListView rows = main.slidingMenu.getMenu().findViewById(R.id.listviewLeftMenu);
		// The item click passes the row as both position and id; idle then gives the row's screen
		// change time to run.
		rows.performItemClick(null, row, row);
		idle(300);
	}

	private static SettingFragment openSettings(NorvozaActivity main) {
		// Row 8 is the settings row.
		openRow(main, 8);
		return waitForFragment(main, SettingFragment.class);
	}

	/**
	 * JPush's broadcast for an opened notification with these custom fields; follows the app to its main
	 * screen, or hands the intent to the running one (NorvozaActivity is singleTask).
	 */
	private static NorvozaActivity openPush(String extra, String alert, NorvozaActivity running) {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits the broadcast to the app's own receivers.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_ALERT, alert)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7));
		Intent[] started = new Intent[1];
		// The receiver starts SplashActivity; the one-element array lets the lambda keep the
		// intent it found.
		waitFor("the app opened", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(SplashActivity.class.getName(), started[0].getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, started[0]).setup().get();
		// With no running main screen, the splash's own start of NorvozaActivity is followed.
		if (running == null) {
			return next(splash, NorvozaActivity.class);
		}
		waitFor("the main screen called", () -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
		// Because NorvozaActivity is singleTask, the splash's intent is delivered to the running
		// instance through onNewIntent instead of building a second activity.
		new Instrumentation().callActivityOnNewIntent(running, started[0]);
		return running;
	}

	private static View dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null when no dialog has been shown yet.
		return dialog == null ? null : dialog.getWindow().getDecorView();
	}

	/** The text of the latest dialog's message (alerts and the success notes), or null. */
	private static String alertText() {
		TextView message = dialog() == null ? null : (TextView) dialog().findViewById(R.id.txtAlert);
		return message == null ? null : message.getText().toString();
	}
}
