/*
 * Robolectric tests that drive the app's own profile screen, first completed right after login and
 * then edited from the main screen, and check each result twice: on screen and in the user record
 * the web service returns on a fresh login. Each test seeds a user with `createUser` or
 * `userWithPhotos`. It then reaches `ProfileFragment` through `openLogin` or `openProfile`, acts
 * on views and dialogs, and saves. Finally `serverUser` reads the record back. Tests share the
 * `LoginHelper` singleton, so each one resets it before starting.
 */
package com.NorvoZa;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.NorvoZa.SpinWheelLib.AbstractWheel;
import com.NorvoZa.activity.AuthActivity;
import com.NorvoZa.activity.CropImageActivity;
import com.NorvoZa.activity.GalleryActivity;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.activity.SplashActivity;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.fragment.HomeFragment;
import com.NorvoZa.fragment.LoginFragment;
import com.NorvoZa.fragment.ProfileFragment;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.model.GalleryList;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The own profile, completed after sign-in and edited from the main screen's drawer. */
public class ProfileTest extends AppTestCase {

	/** The signed-in user lives in a process-wide singleton; each test starts on a signed-out device. */
	@Before
	public void signedOut() {
		// `openLogin` expects the splash screen to go on to `AuthActivity`, which needs no user
		// left signed in by an earlier test in the same process.
		LoginHelper.getInstance().logoutUser();
	}

	@Test
	public void signInWithoutPhotoCompletesProfileAndReachesMainScreen() throws Exception {
		String phone = newPhone();
		createUser("Mia", phone, PASSWORD, 2);
		AuthActivity auth = openLogin(phone);
		View screen = waitForFragment(auth, ProfileFragment.class).getView();
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.imgLeft).getVisibility());

		// Saving with no photo is refused.
		tap(screen, R.id.btnUpdateSetting);
		assertEquals(auth.getString(R.string.str_image_validation), toast());

		// Slot 1 -> gallery -> crop -> the cropped picture fills the slot and becomes the profile photo.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		// The storage permission is granted before this tap, so `pickPicture` finds
		// `GalleryActivity` as the next started activity.
		tap(screen, R.id.img1);
		// Each picture has its own colour, so the byte comparisons below can tell which file the
		// service stored.
		File picture = picture(0xff3366);
		pickPicture(auth, picture);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_imgClose1).getVisibility());

		tap(screen, R.id.btnUpdateSetting);
		// Saving with a photo leaves `AuthActivity` for the main screen.
		next(auth, NorvozaActivity.class);
		JsonObject user = serverUser(phone);
		assertEquals(1, user.getAsJsonArray("galleryList").size());
		assertEquals(user.get("profilePic").getAsString(), LoginHelper.getInstance().getProfilePic());
		// The app's profile photo URL is downloaded and must match the source file byte for byte.
		// This holds because `pickPicture` returns the uncropped file as the crop result.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), download(LoginHelper.getInstance().getProfilePic()));
	}

	@Test
	public void editOfNameBirthDateHeightCityAndHobbiesIsSavedAndReadBack() {
		String phone = newPhone();
		userWithPhotos("Lina", phone, picture(0x2266aa));
		NorvozaActivity main = openProfile(phone);
		View screen = visible(main).getView();

		type(screen, R.id.tv_txtUsername, "Lina Chen");

		tap(screen, R.id.rlBirthDate);
		// The shown `DatePickerDialog` month is zero-based, so month 6 is July, giving
		// "1992/07/15" below.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(1992, 6, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// 15 July falls in Cancer and 1992 is a Monkey year; the test waits until the derived
		// fields are filled in.
		waitFor("the zodiac", () -> text(screen, R.id.tv_txtZodiac).equals("Cancer"));
		assertEquals("1992/07/15", text(screen, R.id.tv_txtBirthdate));
		assertEquals("Monkey", text(screen, R.id.tv_txtChineseAnimal));

		// The wheel opens on the shown (default) height; 120 is the smallest height.
		tap(screen, R.id.rlHeight);
		Dialog wheel = ShadowDialog.getLatestDialog();
		AbstractWheel heights = (AbstractWheel) wheel.findViewById(R.id.wheelFromAge);
		// The wheel index is the height minus 120, so the default 140 sits at index 20 and 172 is
		// chosen with index 52.
		assertEquals(140 - 120, heights.getCurrentItem());
		heights.setCurrentItem(172 - 120);
		tap(wheel.getWindow().getDecorView(), R.id.tv_txtOk);
		assertEquals("172", text(screen, R.id.tv_txtHeight));

		tap(screen, R.id.rlCity);
		Dialog cities = ShadowDialog.getLatestDialog();
		ListView list = (ListView) cities.findViewById(R.id.listItem);
		// Waits until the city list holds more than one entry before searching it.
		waitFor("the cities", () -> list.getCount() > 1);
		searchNoCity(cities);
		type(cities.getWindow().getDecorView(), R.id.edtSearch, "Shenz");
		// The prefix "Shenz" must narrow the list to exactly one match, which is then clicked at
		// position 0.
		waitFor("the city search", () -> list.getCount() == 1);
		idle(100);
		shadowOf(list).performItemClick(0);
		assertEquals("Shenzhen, Guangdong", text(screen, R.id.tv_txtCity));

		// Hobbies is a multi-select list under a "select all" header.
		View hobbies = row(screen, "Hobbies");
		hobbies.findViewById(R.id.rl_Relative).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		ListView values = (ListView) options.findViewById(R.id.listItem);
		idle(100);
		// Two positions are clicked, so two chips must appear after Done.
		shadowOf(values).performItemClick(2);
		shadowOf(values).performItemClick(4);
		tap(options.getWindow().getDecorView(), R.id.tv_txtDone);
		ViewGroup chips = (ViewGroup) row(screen, "Hobbies").findViewById(R.id.flowLayout);
		assertEquals(2, chips.getChildCount());
		assertEquals("Travel", ((TextView) chips.getChildAt(0)).getText().toString());

		tap(screen, R.id.bt_btnSaveChange);
		waitForFragment(main, HomeFragment.class);
		assertEquals("Lina Chen", text(main.getWindow().getDecorView(), R.id.tv_txtName));
		JsonObject user = serverUser(phone);
		assertEquals("Lina Chen", user.get("firstName").getAsString());
		assertEquals("1992/07/15", user.get("birthDate").getAsString());
		assertEquals("172", user.get("height").getAsString());
		// `cityId` is the service's id for the chosen city.
		assertEquals(6, user.get("cityId").getAsInt());
		// Only options marked as selected under parameter 4 are counted.
		assertEquals(Arrays.asList(402, 404), selected(user, 4));
		// Editing attributes must leave the single seeded photo in place.
		assertEquals(1, user.getAsJsonArray("galleryList").size());
	}

	@Test
	public void deletingTheProfilePhotoPromotesTheNextAndTheSaveRemovesIt() throws Exception {
		String phone = newPhone();
		File first = picture(0x11aa11), second = picture(0xaa1111);
		userWithPhotos("Zoe", phone, first, second);
		NorvozaActivity main = openProfile(phone);
		View screen = visible(main).getView();

		// Removes the photo in slot 1, the profile photo, and confirms in the dialog that follows.
		tap(screen, R.id.iv_imgClose1);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btnYes);
		// Slot 1 is now empty while slot 2 still shows its photo.
		assertEquals(View.GONE, screen.findViewById(R.id.iv_imgClose1).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_imgClose2).getVisibility());

		tap(screen, R.id.bt_btnSaveChange);
		waitForFragment(main, HomeFragment.class);
		JsonArray gallery = serverUser(phone).getAsJsonArray("galleryList");
		assertEquals(1, gallery.size());
		JsonObject kept = gallery.get(0).getAsJsonObject();
		// After the save, the one remaining photo, the second file, is flagged as the profile
		// photo.
		assertTrue(kept.get("IsProfilephoto").getAsBoolean());
		assertArrayEquals(Files.readAllBytes(second.toPath()), download(kept.get("Photo").getAsString()));
		assertEquals(kept.get("Photo").getAsString(), LoginHelper.getInstance().getProfilePic());
	}

	@Test
	public void draggingOntoTheProfilePhotoAndOntoAnotherSlotIsSaved() throws Exception {
		String phone = newPhone();
		File first = picture(0x1111aa), second = picture(0xaaaa11);
		userWithPhotos("Ann", phone, first, second);
		NorvozaActivity main = openProfile(phone);
		View screen = visible(main).getView();

		// The photo in slot 2 is dropped first on the profile image and then on slot 1. The save
		// shows the two slots exchanged: position 0 holds the second file as profile photo, and
		// position 1 holds the first.
		drag(screen, R.id.img2, R.id.imgProfile);
		drag(screen, R.id.img2, R.id.img1);

		tap(screen, R.id.bt_btnSaveChange);
		waitForFragment(main, HomeFragment.class);
		JsonObject user = serverUser(phone);
		JsonObject slot1 = user.getAsJsonArray("galleryList").get(0).getAsJsonObject();
		JsonObject slot2 = user.getAsJsonArray("galleryList").get(1).getAsJsonObject();
		assertEquals(0, slot1.get("imagePosition").getAsInt());
		assertArrayEquals(Files.readAllBytes(second.toPath()), download(slot1.get("Photo").getAsString()));
		assertTrue(slot1.get("IsProfilephoto").getAsBoolean());
		assertEquals(1, slot2.get("imagePosition").getAsInt());
		assertArrayEquals(Files.readAllBytes(first.toPath()), download(slot2.get("Photo").getAsString()));
		assertEquals(slot1.get("Photo").getAsString(), user.get("profilePic").getAsString());
	}

	// ---------------------------------------------------------------- helpers

	/** Starts the app signed out and logs in on LoginFragment. */
	private static AuthActivity openLogin(String phone) {
		// `setup()` takes the splash activity through create, start and resume.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AuthActivity auth = next(splash, AuthActivity.class);
		View login = waitForFragment(auth, LoginFragment.class).getView();
		type(login, R.id.et_edtUser, phone);
		type(login, R.id.et_edtPassword, PASSWORD);
		tap(login, R.id.bt_btnLogin);
		return auth;
	}

	/** Logs in (the user has a profile photo) and opens the profile from the drawer header. */
	private static NorvozaActivity openProfile(String phone) {
		// Only a user who already has a profile photo is expected to land on `NorvozaActivity`
		// straight after login.
		NorvozaActivity main = next(openLogin(phone), NorvozaActivity.class);
		// The drawer header row opens `ProfileFragment`.
		tap(main.getWindow().getDecorView(), R.id.rl_relative_menu);
		waitForFragment(main, ProfileFragment.class);
		return main;
	}

	/** Answers the gallery and then the crop screen that ProfileFragment starts, as those screens do. */
	private static void pickPicture(Activity host, File picture) {
		// The started intents are answered in order. The crop intent only appears after the
		// gallery result is delivered.
		ShadowActivity shadow = shadowOf(host);
		Intent gallery = shadow.getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		// The gallery result carries the picture's path under "imagePath".
		shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("imagePath", picture.getPath()));
		Intent crop = shadow.getNextStartedActivity();
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		// The crop result returns the same path, so the image is passed on unchanged.
		shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(CropImageActivity.IMAGE_PATH, picture.getPath()));
		idle(200);
	}

	/** A long press on the slot from, then its photo dropped on the view to, as the system reports a drag. */
	private static void drag(View screen, int from, int to) {
		View source = screen.findViewById(from);
		// The long press comes first so that the slot's own long-click handling runs before the
		// drop.
		source.performLongClick();
		// The clip carries the photo of the `GalleryList` stored as the slot's tag, and the
		// dragged view goes with it as local state.
		ClipData clip = ClipData.newPlainText("", ((GalleryList) source.getTag()).getPhoto());
		screen.findViewById(to).dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, source, null, clip, null, null, true));
		idle(100);
	}

	/** A small real PNG of one colour. */
	private File picture(int rgb) {
		// The file is created under the test's temporary folder.
		return pngFile(rgb, folder.getRoot());
	}

	/** A registered user whose gallery slots 0.. hold the pictures, slot 0 as profile photo. */
	private static void userWithPhotos(String name, String phone, File... pictures) {
		// The `customerId` from the creation response addresses the uploads.
		int customerId = createUser(name, phone, PASSWORD, 2).get("customerId").getAsInt();
		for (int i = 0; i < pictures.length; i++) {
			// Each picture goes to slot position i, and only the first is flagged as profile
			// photo, matching what `openProfile` relies on.
			upload(RequestCode.uploadGalleryImage, ApiList.appPosting.uploadImage.getUrl(), pictures[i], "customerId", customerId,
					"isProfilePhoto", i == 0, "galleryId", 0, "operationType", 1, "imagePosition", i);
		}
	}

	/** The user as the web service now holds it. */
	private static JsonObject serverUser(String phone) {
		// A fresh login call to the service returns the stored user under "result".
		return api("loginCustomer", params("phone", phone, "emailId", "", "password", PASSWORD, "againLogin", 1, "languageId", 1))
				.getAsJsonObject("result");
	}

	/**
	 * Returns the `OptionId`s of parameter `parameterId` whose `SelectOptid` equals their own
	 * `OptionId`, in the order the service lists them. The list is empty when no parameter matches
	 * or nothing is selected.
	 */
	private static List<Integer> selected(JsonObject user, int parameterId) {
		List<Integer> ids = new ArrayList<>();
		for (JsonElement item : user.getAsJsonArray("itemList")) {
			if (item.getAsJsonObject().get("ParameterId").getAsInt() == parameterId) {
				for (JsonElement v : item.getAsJsonObject().getAsJsonArray("Value")) {
					if (v.getAsJsonObject().get("SelectOptid").getAsInt() == v.getAsJsonObject().get("OptionId").getAsInt()) {
						ids.add(v.getAsJsonObject().get("OptionId").getAsInt());
					}
				}
			}
		}
		return ids;
	}

	/** The attribute row of the profile screen titled title. */
	private static View row(View screen, String title) {
		// Attribute rows are built at run time inside `ll_dynamicLinear`, so they are found by
		// their title text rather than by id.
		ViewGroup rows = (ViewGroup) screen.findViewById(R.id.ll_dynamicLinear);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (text(rows.getChildAt(i), R.id.tv_txtTitle).equals(title)) {
				return rows.getChildAt(i);
			}
		}
		// Failing as an assertion names the missing title in the test report.
		throw new AssertionError("no row " + title);
	}
}
