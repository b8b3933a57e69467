/*
 * Robolectric tests that drive the app from its splash screen through login, forgotten password,
 * WeChat and QQ sign-in and sign-up by phone, then check the screens started, toasts, dialogs and
 * the session held by LoginHelper. Accounts are usually prepared first through `api` calls to the
 * web service, and only then does the UI run. The private helpers chain together: `startSplash`
 * builds a `SplashActivity`, `start` waits for it to hand over to `AuthActivity`, `logIn` fills
 * the login form there, and `assertStarted` polls the activity shadow's queue of started intents.
 * Both LoginHelper and `Locale.getDefault()` are process-wide, so every test depends on `@Before`
 * and `@After` resetting them.
 */
package com.NorvoZa;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.NorvoZa.activity.AuthActivity;
import com.NorvoZa.activity.CropImageActivity;
import com.NorvoZa.activity.GalleryActivity;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.activity.SplashActivity;
import com.NorvoZa.fragment.LoginFragment;
import com.NorvoZa.fragment.PasswordFragment;
import com.NorvoZa.fragment.RegistrationFragment;
import com.NorvoZa.fragment.VerificationFragment;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ResponseCache;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Locale;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, version gate, device language, log in, forgot password, WeChat and QQ sign-in and sign-up by phone. */
public class SignInTest extends AppTestCase {

	/**
	 * JVM default locale saved before each test, because some tests switch to Locale.CHINA and
	 * that must not leak into later tests.
	 */
	private Locale locale;

	/** The signed-in user lives in a process-wide singleton; each test starts on a signed-out device. */
	@Before
	public void signedOut() {
		locale = Locale.getDefault();
		LoginHelper.getInstance().logoutUser();
	}

	/**
	 * Runs even when a test fails, so a changed locale or a signed-in session never reaches the
	 * next test.
	 */
	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
		LoginHelper.getInstance().logoutUser();
	}

	@Test
	public void startRoutesBySessionAndLanguage() {
		// On a signed-out device the splash leads to the login fragment, whose back image must
		// stay hidden at this entry point.
		View login = waitForFragment(start(), LoginFragment.class).getView();
		assertEquals(View.GONE, login.findViewById(R.id.iv_imgBack).getVisibility());

		String phone = newPhone();
		userWithPhoto("Ann", phone);
		assertStarted(logIn(phone, PASSWORD), NorvozaActivity.class);
		// The login time serves as a session marker: if it is still equal after another splash,
		// the splash reused the stored session instead of logging in again.
		String session = LoginHelper.getInstance().getLoginTime();
		assertStarted(startSplash(), NorvozaActivity.class);
		assertEquals(session, LoginHelper.getInstance().getLoginTime());

		// The device language changed while the app was closed: it logs in again in the new language.
		Locale.setDefault(Locale.CHINA);
		assertStarted(startSplash(), NorvozaActivity.class);
		assertNotEquals(session, LoginHelper.getInstance().getLoginTime());
		// After the switch to Locale.CHINA the stored language id must be 2; the default 0 makes a
		// missing key fail the assert.
		assertEquals(2, PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 0));

		// Logged in on another device meanwhile: this one is signed out at start.
		api("loginCustomer", params("phone", phone, "emailId", "", "password", PASSWORD, "againLogin", 1, "languageId", 1));
		// The `loginCustomer` call with `againLogin` 1 logged the same account in as if from
		// another device, so at the next start the app must drop its own session and show login.
		waitForFragment(start(), LoginFragment.class);
		assertFalse(LoginHelper.getInstance().isLoggedIn());
	}

	@Test
	public void optionalUpdateNoGoesOnAndYesDownloadsTheUpdate() throws Exception {
		// Version code 0 puts the installed app below the version the service reports, so the
		// splash must show the update dialog.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).setLongVersionCode(0);

		SplashActivity splash = startSplash();
		Dialog update = waitForDialog(R.id.btnNo);
		assertEquals("A new version of the app is available. Please update.", text(update.getWindow().getDecorView(), R.id.txtAlert));
		tap(update.getWindow().getDecorView(), R.id.btnNo);
		// No lets the splash go on to `AuthActivity` as usual.
		next(splash, AuthActivity.class);

		splash = startSplash();
		// The second run finds the same dialog by its No button and taps Yes.
		tap(waitForDialog(R.id.btnNo).getWindow().getDecorView(), R.id.btnYes);
		// A one-element array lets the lambda store the intent it polls, since a lambda may only
		// capture effectively final locals.
		Intent[] install = new Intent[1];
		ShadowActivity shadow = shadowOf(splash);
		waitFor("the installer", () -> (install[0] = shadow.getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// Reads the file at the installer intent's data path as text; containing "NorvoZa" shows
		// the download really reached the place the intent points to.
		String apk = new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()), "UTF-8");
		assertTrue(apk, apk.contains("NorvoZa"));
	}

	@Test
	public void languageChangeWhileRunningLogsInAgain() {
		String phone = newPhone();
		userWithPhoto("Bea", phone);
		AuthActivity auth = logIn(phone, PASSWORD);
		waitFor("the login", () -> LoginHelper.getInstance().isLoggedIn());
		String session = LoginHelper.getInstance().getLoginTime();
		Locale.setDefault(Locale.CHINA);
		// `deviceLang` is set to a value unlike the new locale, so the running app sees the
		// language as changed when the main screen starts.
		BaseApplication.mInstance.deviceLang = "xx";
		NorvozaActivity main = next(auth, NorvozaActivity.class);

		// The main screen must send the user back through the splash, which starts the main screen
		// again with `isAppLangChange` set.
		SplashActivity splash = next(main, SplashActivity.class);
		Intent again = assertStarted(splash, NorvozaActivity.class);
		assertTrue(again.getBooleanExtra("isAppLangChange", false));
		// The default true makes a missing `isLoginAgain` key fail, so the flag must really have
		// been stored as false.
		assertFalse(PrefHelper.getBoolean("isLoginAgain", true));
		assertEquals(2, PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 0));
		// A new login time with the same first name shows the app logged in again with the stored
		// account, not a different one.
		assertNotEquals(session, LoginHelper.getInstance().getLoginTime());
		assertEquals("Bea", LoginHelper.getInstance().getFirstName());
	}

	@Test
	public void logInWithWrongThenRightPassword() {
		String phone = newPhone();
		userWithPhoto("Cai", phone);
		// "wrong12" has 7 characters and so passes the client's length check (the 5-character
		// "12345" is refused in another test); the refusal therefore comes from the service.
		AuthActivity auth = logIn(phone, "wrong12");
		waitFor("the refusal", () -> "The password is not correct.".equals(toast()));
		assertFalse(LoginHelper.getInstance().isLoggedIn());

		// `visible` returns the fragment now shown, which is still the login fragment after the
		// refusal.
		View login = visible(auth).getView();
		type(login, R.id.et_edtPassword, PASSWORD);
		tap(login, R.id.bt_btnLogin);
		assertStarted(auth, NorvozaActivity.class);
		assertEquals("Cai", LoginHelper.getInstance().getFirstName());
		// `userWithPhoto` registers birth date 1990/01/01, so the stored age must match today's
		// age computed for that date.
		assertEquals(age(1990, 1, 1), PrefHelper.getInt(PrefHelper.KEY_AGE, -1));
	}

	@Test
	public void loginFieldsLeftEmptyOrMalformedAreRefused() {
		AuthActivity auth = start();
		// Back from sign-up ("login" there): the login screen takes the taps again.
		tap(waitForFragment(auth, LoginFragment.class).getView(), R.id.tv_txtSignUp);
		// The same view id on the verification screen leads back to login.
		tap(waitForFragment(auth, VerificationFragment.class).getView(), R.id.tv_txtSignUp);
		View login = waitForFragment(auth, LoginFragment.class).getView();
		// Each row holds user, password and the expected toast, and breaks exactly one rule: empty
		// user, empty password, 5-character password, 7-digit number, or an e-mail with no dot
		// after the @.
		String[][] cases = {
				{"", PASSWORD, auth.getString(R.string.str_user_validation)},
				{newPhone(), "", auth.getString(R.string.str_password_validation)},
				{newPhone(), "12345", auth.getString(R.string.str_password_lenght_validation)},
				{"1380000", PASSWORD, auth.getString(R.string.str_number_length_validation)},
				{"ann@mail", PASSWORD, auth.getString(R.string.str_email_validation_2)}};
		// Both fields are overwritten each round, so a value from one case never carries into the
		// next.
		for (String[] c : cases) {
			type(login, R.id.et_edtUser, c[0]);
			type(login, R.id.et_edtPassword, c[1]);
			tap(login, R.id.bt_btnLogin);
			assertEquals(c[2], toast());
		}
		// After the last case, nothing may have navigated: still the login fragment, and no
		// activity started.
		idle(500);
		assertTrue(visible(auth) instanceof LoginFragment);
		assertNull(shadowOf(auth).getNextStartedActivity());
	}

	@Test
	public void forgotPasswordFromTheLinkAndAfterFiveWrongPasswords() {
		String phone = newPhone();
		createUser("Dan", phone, PASSWORD, 1);
		AuthActivity auth = start();
		View login = waitForFragment(auth, LoginFragment.class).getView();
		tap(login, R.id.tv_txtForgot);
		// Kept so it can be told apart from the dialog that opens after five wrong passwords.
		Dialog forgot = ShadowDialog.getLatestDialog();
		View form = forgot.getWindow().getDecorView();
		type(form, R.id.et_edtUser, newPhone());
		tap(form, R.id.btnForgotPwd);
		waitFor("the refusal", () -> "This account is not registered.".equals(toast()));
		// An unregistered number leaves the dialog open for another try.
		assertTrue(forgot.isShowing());
		type(form, R.id.et_edtUser, phone);
		tap(form, R.id.btnForgotPwd);
		waitFor("the answer", () -> ("Your password has been sent to " + phone + ".").equals(toast()));
		assertFalse(forgot.isShowing());

		type(login, R.id.et_edtUser, phone);
		type(login, R.id.et_edtPassword, "wrong12");
		// i runs from 1 to 4, so four refusals; each waits for the toast count to rise, because
		// identical toast texts alone could not tell a new refusal from the old one.
		for (int i = 1; i < 5; i++) {
			int shown = ShadowToast.shownToastCount();
			tap(login, R.id.bt_btnLogin);
			waitFor("refusal " + i, () -> ShadowToast.shownToastCount() > shown);
			assertEquals("The password is not correct.", toast());
		}
		// The fifth wrong attempt must open a forgot-password dialog again; assertNotEquals checks
		// it is a new dialog and not the one dismissed earlier.
		tap(login, R.id.bt_btnLogin);
		assertNotEquals(forgot, waitForDialog(R.id.btnForgotPwd));
		assertFalse(LoginHelper.getInstance().isLoggedIn());
	}

	@Test
	public void alreadyLoggedInElsewhereAsksAndYesLogsInHere() {
		String phone = newPhone();
		userWithPhoto("Eva", phone);
		// Logging in through the service first marks the account as logged in elsewhere before the
		// UI login.
		api("loginCustomer", params("phone", phone, "emailId", "", "password", PASSWORD, "againLogin", 1, "languageId", 1));
		AuthActivity auth = logIn(phone, PASSWORD);
		Dialog ask = waitForDialog(R.id.txtAlert);
		assertEquals("This account is logged in on another device. Log in here and log out there?",
				text(ask.getWindow().getDecorView(), R.id.txtAlert));
		// While the question is showing, no session exists yet.
		assertFalse(LoginHelper.getInstance().isLoggedIn());
		tap(ask.getWindow().getDecorView(), R.id.btnYes);
		assertStarted(auth, NorvozaActivity.class);
		assertEquals("Eva", LoginHelper.getInstance().getFirstName());
		// After Yes the `againLogin` flag must be stored as 0; the default -1 makes a missing key
		// fail.
		assertEquals(0, PrefHelper.getInt(PrefHelper.KEY_AGAIN_LOGIN, -1));
	}

	@Test
	public void signUpByPhoneWithTheCodeRegistersAndSignsIn() throws Exception {
		AuthActivity auth = start();
		tap(waitForFragment(auth, LoginFragment.class).getView(), R.id.tv_txtSignUp);
		VerificationFragment verification = waitForFragment(auth, VerificationFragment.class);
		View screen = verification.getView();
		String phone = newPhone();
		type(screen, R.id.et_edtFade, phone);
		// The user reads the code from the text message: the web service's answer.
		ServiceAnswers sms = new ServiceAnswers();
		// Installed before the code is requested, so the service's answer to that request is
		// recorded.
		sms.install();
		tap(screen, R.id.bt_btnCode);
		waitFor("the code", () -> text(screen, R.id.bt_btnCode).equals(auth.getString(R.string.str_resend)));
		// Puts `sms.appCache` back as the JVM-wide default ResponseCache once the code is in hand.
		ResponseCache.setDefault(sms.appCache);
		// Takes the first recorded answer that mentions `verifyCustomer`; `get()` throws if none
		// was recorded.
		String answer = sms.answers.stream().filter(a -> a.contains("verifyCustomer")).findFirst().get();
		// The JSON starts after the first space of the recorded entry; the code sits under
		// `result.code`.
		String code = new JsonParser().parse(answer.substring(answer.indexOf(' ') + 1)).getAsJsonObject().getAsJsonObject("result").get("code").getAsString();
		// The wrong code is 000000, unless the real code is 000000, in which case it is 111111, so
		// it always differs.
		type(screen, R.id.et_edtCode, code.equals("000000") ? "111111" : "000000");
		assertEquals(auth.getString(R.string.str_verification_validation_2), toast());
		// Typing the right code must move on to the password screen without a tap.
		type(screen, R.id.et_edtCode, code);

		View password = waitForFragment(auth, PasswordFragment.class).getView();
		type(password, R.id.et_edtPassword, PASSWORD);
		type(password, R.id.et_edtConfirmPassword, PASSWORD);
		tap(password, R.id.bt_btnNext);

		View form = waitForFragment(auth, RegistrationFragment.class).getView();
		// Photo: storage permission first, then gallery and crop.
		tap(form, R.id.rl_parent);
		// Tapping the photo area must first ask for storage permission.
		assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(auth).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// Robolectric records permission requests without answering them, so the grant and the
		// callback are made here by hand.
		auth.onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
		ShadowActivity shadow = shadowOf(auth);
		Intent gallery = shadow.getNextStartedActivityForResult().intent;
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		// The gallery's reply carries the path of a real PNG; `AuthActivity` must then start
		// cropping.
		shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("imagePath", picture().getPath()));
		Intent cropping = shadow.getNextStartedActivityForResult().intent;
		// The crop activity is built from the app's own intent, so tapping Done yields the real
		// result code and intent, which are fed back to `AuthActivity`.
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
		tap(crop.getWindow().getDecorView(), R.id.iv_imgDone);
		shadow.receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		// A hidden "add photo" label shows the cropped picture was taken.
		assertEquals(View.GONE, form.findViewById(R.id.tv_txtAddPhoto).getVisibility());

		type(form, R.id.et_edtUsername, "Fay");
		// One day short of the age limit (18) is refused, the limit itself is taken.
		Calendar young = Calendar.getInstance();
		// Today minus 18 years plus one day is the birth date of someone who turns 18 tomorrow.
		young.add(Calendar.YEAR, -18);
		young.add(Calendar.DAY_OF_MONTH, 1);
		pickBirthDate(form, young.get(Calendar.YEAR), young.get(Calendar.MONTH), young.get(Calendar.DAY_OF_MONTH));
		assertEquals(auth.getString(R.string.str_ageLimit), toast());
		// A refused date leaves the placeholder text in the field.
		assertEquals(auth.getString(R.string.str_birth), text(form, R.id.tv_txtBirthDate));
		// The month is zero-based as in DatePicker, so month 2 shows as 03.
		pickBirthDate(form, 1995, 2, 8);
		assertEquals("1995/03/08", text(form, R.id.tv_txtBirthDate));

		tap(form, R.id.tv_txtCity);
		searchNoCity(ShadowDialog.getLatestDialog());
		// The dialog that `searchNoCity` used is closed, so `pickCity` opens a fresh one.
		ShadowDialog.getLatestDialog().dismiss();
		pickCity(form);
		assertNotEquals(auth.getString(R.string.str_city_auth), text(form, R.id.tv_txtCity));

		// Clears earlier started intents so that `assertStarted` sees only what Done starts.
		shadow.clearNextStartedActivities();
		tap(form, R.id.bt_btnDone);
		assertStarted(auth, NorvozaActivity.class);
		assertEquals("Fay", LoginHelper.getInstance().getFirstName());
		// Logging in through the service reads back what the registration stored.
		JsonObject user = api("loginCustomer", params("phone", phone, "emailId", "", "password", PASSWORD, "againLogin", 1, "languageId", 1))
				.getAsJsonObject("result");
		assertEquals("1995/03/08", user.get("birthDate").getAsString());
		// Exactly one gallery entry: the cropped photo.
		assertEquals(1, user.getAsJsonArray("galleryList").size());
	}

	@Test
	public void weChatAndQqSignInOfANewAccountSignUpThenSignIn() {
		socialSignIn(R.id.tv_txtwechat, "Mei", R.id.radioBtnFemale);
		// `startSocialSignIn` logs out first, so the QQ run starts signed out after the WeChat
		// run.
		socialSignIn(R.id.tv_txtQQ, "Jun", R.id.radioBtnMale);
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * The sign-in app's one account, new here: the sign-up form comes filled with its name, gender and
	 * picture and signs up; the account's next sign-in reaches the main screen.
	 */
	private static void socialSignIn(int button, String name, int gender) {
		AuthActivity auth = startSocialSignIn(button);
		View form = waitForFragment(auth, RegistrationFragment.class).getView();
		// The form comes filled from the social account: name, gender radio button, and picture
		// (shown by the hidden add-photo label).
		assertEquals(name, text(form, R.id.et_edtUsername));
		assertTrue(((RadioButton) form.findViewById(gender)).isChecked());
		assertEquals(View.GONE, form.findViewById(R.id.tv_txtAddPhoto).getVisibility());
		pickBirthDate(form, 1992, 4, 1);
		pickCity(form);
		tap(form, R.id.bt_btnDone);
		assertStarted(auth, NorvozaActivity.class);
		assertEquals(name, LoginHelper.getInstance().getFirstName());

		// The same account's second sign-in skips the form and goes straight to the main screen.
		assertStarted(startSocialSignIn(button), NorvozaActivity.class);
		assertEquals(name, LoginHelper.getInstance().getFirstName());
	}

	/** Signed out, taps WeChat or QQ on the login screen; WeChat answers through the app's reply screen. */
	private static AuthActivity startSocialSignIn(int button) {
		LoginHelper.getInstance().logoutUser();
		AuthActivity auth = start();
		tap(waitForFragment(auth, LoginFragment.class).getView(), button);
		if (button == R.id.tv_txtwechat) {
			// WeChat passes through two `WXEntryActivity` starts in a row before the flow goes on;
			// QQ needs neither.
			next(next(auth, WXEntryActivity.class), WXEntryActivity.class);
		}
		return auth;
	}

	private static SplashActivity startSplash() {
		// `setup()` runs the activity through create, start and resume.
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	private static AuthActivity start() {
		return next(startSplash(), AuthActivity.class);
	}

	/** Starts the app signed out and logs in on LoginFragment. */
	private static AuthActivity logIn(String user, String password) {
		AuthActivity auth = start();
		View login = waitForFragment(auth, LoginFragment.class).getView();
		type(login, R.id.et_edtUser, user);
		type(login, R.id.et_edtPassword, password);
		tap(login, R.id.bt_btnLogin);
		return auth;
	}

	/**
	 * Waits until the activity starts one of type (not started here); returns its intent. Permission
	 * requests (of the main screen) are passed over.
	 */
	private static Intent assertStarted(Activity from, Class<? extends Activity> type) {
		Intent[] started = new Intent[1];
		// Each poll takes one intent from the queue, and intents without a component (permission
		// requests) fail the condition, so polling moves on to the next.
		waitFor(type.getSimpleName() + " started", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
				&& started[0].getComponent() != null);
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** The dialog on screen that holds the view id. */
	private static Dialog waitForDialog(int id) {
		// Only the latest dialog counts, so an older dialog still showing cannot satisfy the wait.
		waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static void pickBirthDate(View form, int year, int month, int day) {
		tap(form, R.id.tv_txtBirthDate);
		// The cast fails if the birth-date tap did not open a date picker.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(year, month, day);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Gives the app time to handle the chosen date before the caller checks it.
		idle(100);
	}

	private static void pickCity(View form) {
		tap(form, R.id.tv_txtCity);
		ListView cities = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listItem);
		// The list may fill later, so this waits for at least one city, then picks the first.
		waitFor("the cities", () -> cities.getCount() > 0);
		idle(100);
		shadowOf(cities).performItemClick(0);
	}

	private static int age(int year, int month, int day) {
		Calendar today = Calendar.getInstance();
		int age = today.get(Calendar.YEAR) - year;
		// `Calendar.MONTH` is zero-based, hence the +1 to compare with the one-based month. For
		// example, birth month 5 day 10 with today month 5 day 9: same month, earlier day, so one
		// year is taken off.
		return today.get(Calendar.MONTH) + 1 < month || (today.get(Calendar.MONTH) + 1 == month && today.get(Calendar.DAY_OF_MONTH) < day) ? age - 1 : age;
	}

	/** A registered user (birth date 1990/01/01) whose profile photo is on the web service, signed out. */
	private static void userWithPhoto(String name, String phone) {
		// Same order as the app's sign-up: verify the phone first, then add the account.
		api("verifyCustomer", params("phone", phone, "emailId", "", "languageId", 1));
		JsonObject user = api("AppPostingData.ashx", params("flag", "add", "registerBy", "app", "phone", phone, "emailId", "",
				"password", PASSWORD, "firstName", name, "gender", 2, "birthDate", "1990/01/01", "cityId", 1, "languageId", 1,
				"profilePic", server.getBaseUrl() + "files/gift_rose.png")).getAsJsonObject("result");
		// Leaves the new account signed out on the service.
		api("logoutCustomer", params("customerId", user.get("customerId").getAsInt(), "languageId", 1));
	}

	/** A small real picture. */
	private File picture() throws Exception {
		// A 40 by 30 RGB image; a new BufferedImage is all black.
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		File file = folder.newFile("picture.png");
		ImageIO.write(image, "png", file);
		return file;
	}
}
