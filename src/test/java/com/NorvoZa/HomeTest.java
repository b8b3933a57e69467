/*
 * Covers Home's card search and swiping and the three preference tabs, all against the test
 * server. Users are created and given stored preferences through the API. Each sign-in grants
 * location, gives the GPS a fresh fix, logs in and drives the main activity through its lifecycle
 * by hand. Tests then read the names on visible cards, find the stack that holds a given top card,
 * and send synthetic drags to it. Preference pages are found among the activity's fragments and
 * their children by type and visibility. Server-side lists and flags are read back to check what a
 * like or a saved preference changed.
 */
package com.NorvoZa;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.fragment.ChatFragment;
import com.NorvoZa.fragment.HomeFragment;
import com.NorvoZa.fragment.PreferenceFragment;
import com.NorvoZa.fragment.Preference_1_Fragment;
import com.NorvoZa.fragment.Preference_2_Fragment;
import com.NorvoZa.fragment.Preference_3_Fragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Year;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home search and swipe, and the search preferences (show me, hide me). */
public class HomeTest extends AppTestCase {
	/** The main screen that signIn opened last. */
	static ActivityController<NorvozaActivity> main;

	static int id(JsonObject user) {
		return user.get("customerId").getAsInt();
	}

	/** A registered user that no one has seen yet; the phone is the user's "phone" field. */
	static JsonObject user(String name, int gender) {
		String phone = newPhone();
		JsonObject u = createUser(name, phone, PASSWORD, gender);
		// The phone is stored on the user object so signIn can log in from the object alone.
		u.addProperty("phone", phone);
		return u;
	}

	/** What the user stored as "show me" on another device (gender 2 = women, no ranges). */
	static void showMe(JsonObject u, Object... extra) {
		// Each extra name and value pair replaces or adds a field, so passing "gender", 0
		// overrides the default of women. Values must be numbers, and the list must come in pairs.
		JsonObject p = params("customerId", id(u), "gender", 2, "everyoneContact", "true");
		for (int i = 0; i < extra.length; i += 2) {
			p.addProperty((String) extra[i], (Number) extra[i + 1]);
		}
		api("editShowMePreference", p);
	}

	/**
	 * Signs in as the app's login does (RestClient stores the user) on a device whose GPS has a fix
	 * and whose location permission is granted, then opens the main screen (Home).
	 */
	static NorvozaActivity signIn(JsonObject u) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Permission, enabled provider and a last fix stamped with the current time are all set
		// before login, so Home's first search has a location to send.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.23);
		fix.setLongitude(121.47);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		logIn(u.get("phone").getAsString());
		// The window is shown before the fragments start, as on a device where the first search
		// answer comes after the first frame (setup() would run an early answer before that).
		main = Robolectric.buildActivity(NorvozaActivity.class).create().visible().start().postCreate(null).resume();
		NorvozaActivity a = main.get();
		waitForFragment(a, HomeFragment.class);
		return a;
	}

	/** The first names on the cards the visible screen shows. */
	static List<String> cards(FragmentActivity a) {
		List<String> names = new ArrayList<>();
		// Names are collected from every card stack on the visible screen, but only from name
		// views that are actually shown.
		for (View v : views(visible(a).getView(), SwipeFlingAdapterView.class)) {
			for (TextView t : views(v, TextView.class)) {
				if (t.getId() == R.id.tv_txtName && t.isShown()) {
					// Only the text before the first comma is kept, so a name with details after
					// it compares equal to the plain name.
					names.add(t.getText().toString().split(",")[0]);
				}
			}
		}
		return names;
	}

	/**
	 * Walks the tree depth first, including the root, so the root itself is returned when it has
	 * the type.
	 */
	static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** Waits until Home shows the card of name on top of a stack, and returns the stack. */
	static SwipeFlingAdapterView stackOf(FragmentActivity a, String name) {
		// A one-element array carries the found stack out of the lambda, which cannot assign a
		// local variable.
		SwipeFlingAdapterView[] stack = new SwipeFlingAdapterView[1];
		waitFor(name + "'s card", () -> {
			for (SwipeFlingAdapterView s : views(visible(a).getView(), SwipeFlingAdapterView.class)) {
				View top = s.getSelectedView();
				// The name is matched with a trailing comma, so "Ann" would not match a card whose
				// text begins "Anna,".
				if (s.isShown() && top != null && ((TextView) top.findViewById(R.id.tv_txtName)).getText().toString().startsWith(name + ",")) {
					stack[0] = s;
					return true;
				}
			}
			return false;
		});
		return stack[0];
	}

	/** A finger on the top card of the stack: down, moved by dx, up. */
	static void drag(SwipeFlingAdapterView stack, float dx) {
		// The pause gives the app time to animate the card away and act on the swipe.
		touch(stack, dx);
		idle(500);
	}

	/** The finger's events alone, with no time for the app to answer them. */
	static void touch(SwipeFlingAdapterView stack, float dx) {
		View card = stack.getSelectedView();
		long t = SystemClock.uptimeMillis();
		// The coordinates are the card's centre in its own frame, since the events are dispatched
		// to the card itself.
		float x = card.getWidth() / 2f, y = card.getHeight() / 2f;
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// With dx 0 no move is sent, so the down and up form a tap rather than a drag.
		if (dx != 0) {
			card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		}
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	/** Ids of the users in list listType (1 liked, 3 favourite, 4 blocked) of u on the server. */
	static List<Integer> serverList(JsonObject u, int listType) {
		JsonObject r = api("getUserList", params("customerId", id(u), "listType", listType, "lastRecordId", 0, "searchText", "", "languageId", 1));
		List<Integer> ids = new ArrayList<>();
		// When the result is not an array, an empty list is returned.
		if (r.get("result").isJsonArray()) {
			for (JsonElement e : r.getAsJsonArray("result")) {
				ids.add(e.getAsJsonObject().get("customerId").getAsInt());
			}
		}
		return ids;
	}

	@SuppressWarnings("unchecked")
	static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
		// Child fragments are added from one level down only, which is where the preference tabs
		// sit.
		List<Fragment> all = new ArrayList<>(a.getSupportFragmentManager().getFragments());
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			all.addAll(f.getChildFragmentManager().getFragments());
		}
		for (Fragment f : all) {
			// A pager keeps neighbouring pages alive, so only the page that is user-visible and
			// shown is returned; null lets callers poll.
			if (type.isInstance(f) && f.getUserVisibleHint() && f.getView() != null && f.getView().isShown()) {
				return (T) f;
			}
		}
		return null;
	}

	@Test
	public void searchShowsOnlyUsersMatchingTheSavedShowMePreference() throws Exception {
		// A birth date 45 years back in January gives an age of 44 or 45, inside the 40 to 50
		// range whatever the current date.
		String born = (Year.now().getValue() - 45) + "/01/01";
		JsonObject me = user("Adam", 1);
		showMe(me, "gender", 0, "ageFrom", 40, "ageTo", 50);
		JsonObject carl = user("Carl", 1);
		api("AppPostingData.ashx", params("flag", "edit", "customerId", id(carl), "birthDate", born));
		user("Bella", 2);
		JsonObject anna = user("Anna", 2);
		api("AppPostingData.ashx", params("flag", "edit", "customerId", id(anna), "birthDate", born));
		NorvozaActivity a = signIn(me);
		waitFor("Anna on Home", () -> cards(a).contains("Anna"));
		assertTrue("both genders", cards(a).contains("Carl"));
		// Bella has no birth date set and is expected to fall outside the age range.
		assertFalse("younger than the age range", cards(a).contains("Bella"));

		tap(visible(a).getView(), R.id.tv_txtPreference);
		waitForFragment(a, PreferenceFragment.class);
		waitFor("show-me tab", () -> page(a, Preference_1_Fragment.class) != null);
		View showMe = page(a, Preference_1_Fragment.class).getView();
		tap(showMe, R.id.rlCity);
		// The city dialog is searched with no city and dismissed, so the saved preference keeps no
		// city filter.
		searchNoCity(ShadowDialog.getLatestDialog());
		ShadowDialog.getLatestDialog().dismiss();
		// Choosing women only, with the age range left as saved, should remove Carl and keep
		// excluding Bella.
		tap(showMe, R.id.iv_imgFemale);
		tap(showMe, R.id.bt_btnSubmit);
		waitForFragment(a, HomeFragment.class);
		waitFor("Anna on Home", () -> cards(a).contains("Anna"));
		assertFalse("men are no longer shown", cards(a).contains("Carl"));
		assertFalse(cards(a).contains("Bella"));

		// Back from the background, Home's buttons still reach Home, not a tab left behind.
		main.pause().stop().start().resume();
		tap(visible(a).getView(), R.id.tv_txtPreference);
		waitForFragment(a, PreferenceFragment.class);
	}

	@Test
	public void likeReturnedOnTheSingleCardShowsTheMatchAndOpensChat() throws Exception {
		JsonObject me = user("Ben", 1);
		showMe(me);
		JsonObject dora = user("Dora", 2);
		// Dora likes Ben before he signs in, so Ben's like on her card completes a match.
		api("likeDislike", params("likeBy", id(dora), "likeTo", id(me), "performOperation", 1, "languageId", 1));
		NorvozaActivity a = signIn(me);
		stackOf(a, "Dora");
		// This button switches Home to a single-card stack, which the id check below confirms.
		tap(visible(a).getView(), R.id.iv_imgImageSelection);
		SwipeFlingAdapterView single = stackOf(a, "Dora");
		assertEquals(R.id.SwipeSingle, single.getId());

		// A drag of 60% of the card's width to the right acts as a like.
		drag(single, single.getWidth() * 0.6f);
		View match = visible(a).getView().findViewById(R.id.layout_matchFound);
		waitFor("match overlay", () -> match.getVisibility() == View.VISIBLE);
		assertTrue(serverList(me, 1).contains(id(dora)));
		// The wait gives the match overlay time to finish before its chat button is tapped.
		idle(3000);
		tap(visible(a).getView(), R.id.tv_txtChatMatchFound);
		opened(waitForFragment(a, ChatFragment.class));
	}

	@Test
	public void emptyResultShowsTheNoRecordsState() throws Exception {
		JsonObject me = user("Cody", 1);
		// No user is 18 to 19 years old here, so the first search returns nothing.
		showMe(me, "ageFrom", 18, "ageTo", 19);
		NorvozaActivity a = signIn(me);
		View home = visible(a).getView();
		waitFor("no records", () -> home.findViewById(R.id.ll_noRecords).isShown());
		assertEquals("No more profiles match your preferences.", text(home, R.id.tv_txtNoData));
		assertTrue(cards(a).isEmpty());

		// A later search that finds someone takes the message away.
		user("Zoe", 2);
		tap(home, R.id.iv_imgSearch);
		type(home, R.id.edtSearch, "Zoe");
		((TextView) home.findViewById(R.id.edtSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor("Zoe on Home", () -> cards(a).contains("Zoe"));
		assertFalse(home.findViewById(R.id.ll_noRecords).isShown());
	}

	@Test
	public void savedHideMePreferenceHidesTheSaverFromMatchingSearchers() throws Exception {
		JsonObject erin = user("Erin", 2);
		JsonObject finn = user("Finn", 1);
		showMe(finn);
		user("Gina", 2);
		NorvozaActivity a = signIn(erin);
		tap(visible(a).getView(), R.id.tv_txtPreference);
		PreferenceFragment pref = waitForFragment(a, PreferenceFragment.class);
		((TabLayout) pref.getView().findViewById(R.id.sliding_tabs)).getTabAt(1).select();
		waitFor("hide-me tab", () -> page(a, Preference_2_Fragment.class) != null);
		View hideMe = page(a, Preference_2_Fragment.class).getView();
		tap(hideMe, R.id.iv_imgMale);
		tap(hideMe, R.id.bt_btnSubmit);
		waitForFragment(a, HomeFragment.class);

		NorvozaActivity b = signIn(finn);
		waitFor("Gina on Home", () -> cards(b).contains("Gina"));
		// Finn is a man who wants to see women; he sees Gina but not Erin, who hid herself from
		// men.
		assertFalse("Erin hides from men", cards(b).contains("Erin"));
	}

	@Test
	public void savedMomentsPreferenceDecidesWhoSeesTheSaversMoments() throws Exception {
		JsonObject max = user("Max", 1);
		JsonObject lea = user("Lea", 2);
		JsonObject ned = user("Ned", 1);
		NorvozaActivity a = signIn(max);
		tap(visible(a).getView(), R.id.tv_txtPreference);
		PreferenceFragment pref = waitForFragment(a, PreferenceFragment.class);
		((TabLayout) pref.getView().findViewById(R.id.sliding_tabs)).getTabAt(2).select();
		waitFor("moments tab", () -> page(a, Preference_3_Fragment.class) != null);
		View moments = page(a, Preference_3_Fragment.class).getView();
		tap(moments, R.id.iv_imgFemale);
		tap(moments, R.id.bt_btnSubmit);
		waitForFragment(a, HomeFragment.class);
		assertTrue(momentsShown(lea, max));
		assertFalse(momentsShown(ned, max));
	}

	/** Whether the server lets viewer see owner's moments. */
	private static boolean momentsShown(JsonObject viewer, JsonObject owner) {
		// The moments flag is read from the owner's details as fetched by the viewer.
		return api("getsearchCustomerDetails", params("customerId", id(viewer), "userId", id(owner), "gender", 0, "languageId", 1))
				.getAsJsonObject("result").get("isShowMoment").getAsBoolean();
	}
}
