/*
 * Runs the app end to end under Robolectric against the chat service. Each test creates two or
 * three users, makes them match with two likeDislike calls, signs one in through the splash and
 * login screens, and opens the chat from the matches tab. The other user's actions are sent
 * straight to the service (say, sendMedia, recallMessage, blockCustomer). Results are checked in
 * three places: the chat ListView's rows, the app's local SQLite chat table read through rows and
 * receivedPath, and what poll returns from the service. signIn must run before openChat, and
 * remote changes reach the screen only through the chat's own polling, so checks wait with waitFor
 * instead of asserting at once.
 */
package com.NorvoZa;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.NorvoZa.activity.AuthActivity;
import com.NorvoZa.activity.ChatFileZoomActivity;
import com.NorvoZa.activity.CropImageActivity;
import com.NorvoZa.activity.GalleryActivity;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.activity.SplashActivity;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.fragment.AllMatchedListFragment;
import com.NorvoZa.fragment.ChatContactsFragment;
import com.NorvoZa.fragment.ChatFragment;
import com.NorvoZa.fragment.ConversationTabFragment;
import com.NorvoZa.fragment.HomeFragment;
import com.NorvoZa.fragment.LoginFragment;
import com.NorvoZa.helper.LoginHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One-to-one chat between two users who liked each other. */
public class ChatTest extends AppTestCase {
	/**
	 * Absolute path of the database holding the chatMessage table inside Robolectric's file
	 * system. rows and receivedPath open it again on each call, so they see whatever the app has
	 * written by then.
	 */
	private static final String DB = "/data/data/com.NorvoZa/databases/chat_database.sqlite";

	/**
	 * Ben's message is sent before Amy signs in, so it must arrive through the chat's first fetch.
	 * The two awhile(4500) waits each cover more than two 2-second polls, which is enough for a
	 * repeated insert to show up in the list count or the table count.
	 */
	@Test
	public void textReachesTheOtherChatAndTheDatabaseOnce() {
		String phone = newPhone();
		int amy = userWithPhoto("Amy", phone, 2), ben = userWithPhoto("Ben", newPhone(), 1);
		match(amy, ben);
		int sent = say(ben, amy, "Hello Amy");

		ChatFragment chat = openChat(signIn(phone), "Ben");
		ListView list = messages(chat);
		waitFor("Ben's message", () -> list.getCount() == 1);
		assertEquals("Hello Amy", message(row(list, 0), R.id.txtReceivedMsg));
		// If a later poll added the same message again, the list would have 2 rows here and msgId
		// would match 2 table rows.
		awhile(4500);
		assertEquals(1, list.getCount());
		assertEquals(1, rows("msgId=" + sent));

		type(chat.getView(), R.id.et_edtChat, "Hi Ben");
		tap(chat.getView(), R.id.iv_imgSend);
		waitFor("the reply in the list", () -> list.getCount() == 2);
		assertEquals("Hi Ben", message(row(list, 1), R.id.txtSentMsg));
		awhile(4500);
		assertEquals(2, list.getCount());
		assertEquals(1, rows("sender=" + amy + " and msg='Hi Ben'"));
		// Ben's poll starts from an empty lastAddedDate, so it returns the whole conversation in
		// order: index 0 is Ben's message and index 1 is Amy's reply. The content comes back
		// Base64-encoded, which is why it goes through decode.
		JsonArray held = poll(ben, amy).getAsJsonObject("result").getAsJsonArray("chatList");
		assertEquals(2, held.size());
		assertEquals("Hi Ben", decode(held.get(1).getAsJsonObject().get("content").getAsString()));
	}

	@Test
	public void recalledMessageShowsAsRecalledOnBothSides() {
		String phone = newPhone();
		int amy = userWithPhoto("Amy", phone, 2), ben = userWithPhoto("Ben", newPhone(), 1);
		match(amy, ben);
		ChatFragment chat = openChat(signIn(phone), "Ben");
		ListView list = messages(chat);

		// Amy recalls her own message from its long-press menu (copy, forward, recall, ...).
		type(chat.getView(), R.id.et_edtChat, "Oops");
		tap(chat.getView(), R.id.iv_imgSend);
		waitFor("the sent message", () -> list.getCount() == 1);
		// Calls the long-press listener directly, using a row built by the adapter. The menu it
		// opens is the newest dialog, and index 2 of its list is the recall entry named in the
		// comment above.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		options.performItemClick(null, 2, 2);
		waitFor("the recall on Amy's side", () -> text(row(list, 0), R.id.tv_txtRecall).equals("You recalled a message"));
		// The app's send does not hand the message id to the test, so the id is read from the
		// server. Index 0 is "Oops" because it is the only message at this point.
		int oops = chatContentId(poll(ben, amy), 0);
		assertEquals(1, rows("msgId=" + oops + " and isRecall=1"));
		// Recalls come back in their own recallMessageList. Because lastRecallMessageDate is
		// empty, Ben's poll includes this recall.
		JsonObject bens = poll(ben, amy).getAsJsonObject("result");
		assertEquals(oops, bens.getAsJsonArray("recallMessageList").get(0).getAsJsonObject().get("chatContentId").getAsInt());

		// Ben recalls his: Amy's open chat turns it into the recall notice with his name.
		int secret = say(ben, amy, "Secret");
		waitFor("Ben's message", () -> list.getCount() == 2);
		// Ben's recall goes straight to the service, so Amy's row only changes once her open chat
		// polls again.
		api("recallMessage", params("sender", ben, "receiver", amy, "chatContentId", secret, "languageId", 1));
		waitFor("the recall on Ben's side", () -> text(row(list, 1), R.id.tv_txtRecall).equals("Ben recalled a message"));
		// The local row keeps the notice text itself in msg, with Ben's name in it.
		assertEquals(1, rows("msgId=" + secret + " and isRecall=1 and msg='Ben recalled a message'"));
	}

	@Test
	public void imageMessageUploadsAndDownloads() throws Exception {
		String phone = newPhone();
		int amy = userWithPhoto("Amy", phone, 2), ben = userWithPhoto("Ben", newPhone(), 1);
		match(amy, ben);
		NorvozaActivity main = signIn(phone);
		ChatFragment chat = openChat(main, "Ben");
		ListView list = messages(chat);

		// Attach -> gallery -> crop: the cropped picture is uploaded and the server serves it back.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		tap(chat.getView(), R.id.iv_imgAttach);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_txtOptGallery);
		String cropped = pickPicture(main, picture(0x3366ff));
		// Both conditions are needed: the list row appears before the upload finishes, and
		// chatContentId returns 0 until the server lists the message.
		waitFor("the upload", () -> list.getCount() == 1 && chatContentId(poll(ben, amy), 0) > 0);
		JsonObject image = poll(ben, amy).getAsJsonObject("result").getAsJsonArray("chatList").get(0).getAsJsonObject();
		// chatType 1 is the image type, the same value sendMedia uses for pictures.
		assertEquals(1, image.get("chatType").getAsInt());
		assertArrayEquals(Files.readAllBytes(new File(cropped).toPath()), download(image.get("file").getAsString()));
		// The server holds the message before the app has its answer.
		waitFor("the sent row", () -> rows("msgId=" + image.get("chatContentId").getAsInt() + " and mediaPathLocal='" + cropped + "'") == 1);

		// Ben's picture (sent from his device) shows a download button; a tap downloads it, the next opens it.
		File bens = picture(0x22aa44);
		// The localLink sent under /elsewhere/ is not a file on Amy's device, so her row offers a
		// download instead of the picture.
		sendMedia(ben, amy, bens, 1);
		waitFor("Ben's picture", () -> list.getCount() == 2);
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_imgDwnPlayReceiver).getVisibility());
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals("downloading", 1, rows("msgType=1 and msgBehaviour=1 and mediaStatus=1"));
		// The download runs asynchronously, so the test polls for the file at the path the
		// database reports.
		waitFor("the download", () -> new File(receivedPath(1)).exists());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_imgDwnPlayReceiver).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.progressbarReceiver).getVisibility());
		String local = receivedPath(1);
		assertArrayEquals(Files.readAllBytes(bens.toPath()), Files.readAllBytes(new File(local).toPath()));
		assertEquals(1, rows("mediaPathLocal='" + local + "' and mediaStatus=2"));
		// Once the file is downloaded, the same tap starts ChatFileZoomActivity instead of
		// downloading again. The shadow's started-activity queue records that start.
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals(ChatFileZoomActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// His voice message downloads the same way; the next tap plays it.
		File voice = folder.newFile("voice.amr");
		// Three bytes are enough here, because playback is simulated by ShadowMediaPlayer and
		// never decodes the file.
		Files.write(voice.toPath(), new byte[]{1, 2, 3});
		sendMedia(ben, amy, voice, 2);
		waitFor("Ben's voice message", () -> list.getCount() == 3);
		list.performItemClick(row(list, 2), 2, 2);
		waitFor("the voice download", () -> rows("msgType=2 and mediaStatus=2") == 1);
		// A one-element array lets the create-listener lambda hand out the player the app builds.
		MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
		// ShadowMediaPlayer only prepares data sources that have registered media info.
		// Registering the downloaded path with a 1000 ms duration and 0 ms preparation delay lets
		// the app's player start at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(receivedPath(2)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		list.performItemClick(row(list, 2), 2, 2);
		idle(100);
		assertTrue(player[0].isPlaying());
	}

	@Test
	public void voiceRecorderAndCameraOpenOnceTheUserAllowsThem() throws Exception {
		String phone = newPhone();
		int amy = userWithPhoto("Amy", phone, 2), ben = userWithPhoto("Ben", newPhone(), 1);
		match(amy, ben);
		NorvozaActivity main = signIn(phone);
		ChatFragment chat = openChat(main, "Ben");
		tap(chat.getView(), R.id.iv_imgAttach);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_txtOptVoiceMsg);
		// The READ_EXTERNAL_STORAGE grant goes back under request code 102. The app then asks for
		// RECORD_AUDIO, which the shadow records as its last permission request; 104 answers that.
		allow(main, 102, Manifest.permission.READ_EXTERNAL_STORAGE);
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
		allow(main, 104, Manifest.permission.RECORD_AUDIO);
		// One second of looper time passes before the recording panel is checked.
		idle(1000);
		assertEquals(View.VISIBLE, chat.getView().findViewById(R.id.rel_audio).getVisibility());
		// The panel is closed before the camera part of the test starts.
		tap(chat.getView(), R.id.txt_closeText);

		// The camera writes its shot where the app asked, then the crop screen runs and the shot is sent.
		tap(chat.getView(), R.id.iv_imgAttach);
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_txtOptCamera);
		allow(main, 103, Manifest.permission.CAMERA);
		// The camera intent names its output file in EXTRA_OUTPUT. The test writes a 30×20 PNG to
		// that path and returns RESULT_OK with no data, as a camera app does when it writes to the
		// requested file.
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		ImageIO.write(image(0x3366ff, 30, 20), "png", new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		String cropped = crop(main);
		waitFor("the upload", () -> chatContentId(poll(ben, amy), 0) > 0);
		JsonObject image = poll(ben, amy).getAsJsonObject("result").getAsJsonArray("chatList").get(0).getAsJsonObject();
		assertArrayEquals(Files.readAllBytes(new File(cropped).toPath()), download(image.get("file").getAsString()));
	}

	@Test
	public void blockedUsersMessageIsRefused() {
		String phone = newPhone();
		int amy = userWithPhoto("Amy", phone, 2), ben = userWithPhoto("Ben", newPhone(), 1);
		match(amy, ben);
		ChatFragment chat = openChat(signIn(phone), "Ben");
		View screen = chat.getView();

		// The block is set on the service only. Amy's screen learns of it from the answer to her
		// next send, so the panel is awaited after the tap.
		api("blockCustomer", params("blockedBy", ben, "blockedTo", amy, "block", 1, "languageId", 1));
		type(screen, R.id.et_edtChat, "Are you there?");
		tap(screen, R.id.iv_imgSend);
		waitFor("the block panel", () -> screen.findViewById(R.id.lin_blockUser).getVisibility() == View.VISIBLE);
		// The block message uses the blocker's first name.
		assertEquals("Ben has blocked you.", text(screen, R.id.btn_blockUserMsg));
		assertEquals(View.GONE, screen.findViewById(R.id.lin_comment).getVisibility());
		api("blockCustomer", params("blockedBy", ben, "blockedTo", amy, "block", 0, "languageId", 1));
		// Ben's poll is empty, so the refused message never reached the server.
		assertEquals(0, poll(ben, amy).getAsJsonObject("result").getAsJsonArray("chatList").size());

		// Unblocked, the next poll gives the composer back.
		waitFor("the composer", () -> screen.findViewById(R.id.lin_comment).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.lin_blockUser).getVisibility());
	}

	@Test
	public void forwardGoesToTheContactPickedFromTheSearch() {
		String phone = newPhone();
		int amy = userWithPhoto("Amy", phone, 2), ben = userWithPhoto("Ben", newPhone(), 1), cal = userWithPhoto("Cal", newPhone(), 1);
		match(amy, ben);
		match(amy, cal);
		NorvozaActivity main = signIn(phone);
		ChatFragment chat = openChat(main, "Ben");
		ListView list = messages(chat);
		type(chat.getView(), R.id.et_edtChat, "See you at six");
		tap(chat.getView(), R.id.iv_imgSend);
		waitFor("the sent message", () -> list.getCount() == 1);

		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		View contacts = waitForFragment(main, ChatContactsFragment.class).getView();
		RecyclerView users = (RecyclerView) contacts.findViewById(R.id.rc_users);
		// The two contacts are Amy's other matches, Ben and Cal.
		waitFor("the contacts", () -> users.getAdapter() != null && users.getAdapter().getItemCount() == 2);
		// Cal (the newer match) comes first; the search leaves only Ben.
		type(contacts, R.id.et_edtSearch, "be");
		assertEquals(1, users.getAdapter().getItemCount());
		// laidOut forces a layout so that the row has coordinates. Both touch events aim 5 px
		// inside its top-left corner.
		View ben0 = laidOut(users, 0); // a tap on the only row left
		// A DOWN and an UP at the same point, 10 ms apart, go through the RecyclerView's own touch
		// dispatch, which treats them as a tap on the row.
		users.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, ben0.getX() + 5, ben0.getY() + 5, 0));
		users.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, ben0.getX() + 5, ben0.getY() + 5, 0));
		idle(200);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Ben", text(confirm.getWindow().getDecorView(), R.id.tv_txtName));
		tap(confirm.getWindow().getDecorView(), R.id.bt_btnSend);
		// Ben's conversation grows from 1 to 2 messages, while Cal's stays empty.
		waitFor("the forward", () -> poll(ben, amy).getAsJsonObject("result").getAsJsonArray("chatList").size() == 2);
		assertEquals(0, poll(cal, amy).getAsJsonObject("result").getAsJsonArray("chatList").size());
	}

	// ------------------------------------------------------------------ helpers (also ConversationTest's)

	/** Each likes the other. */
	static void match(int a, int b) {
		// Sends two likes in opposite directions, one from each user, with performOperation 1.
		api("likeDislike", params("likeBy", a, "likeTo", b, "performOperation", 1, "languageId", 1));
		api("likeDislike", params("likeBy", b, "likeTo", a, "performOperation", 1, "languageId", 1));
	}

	/** A text sent from the other user's device; returns its id. */
	static int say(int from, int to, String text) {
		// The text is sent as Base64 of its UTF-8 bytes, with NO_WRAP so the parameter has no line
		// breaks. The reply lists the conversation, and its last entry is taken as the message
		// just sent.
		JsonObject reply = api("userChatMessage_Version1", params("sender", from, "receiver", to, "content",
				Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "chatType", 0, "lastAddedDate", "",
				"chatSessionId", 0, "timeZone", "UTC", "localLink", "", "lastRecallMessageDate", "", "languageId", 1));
		JsonArray list = reply.getAsJsonObject("result").getAsJsonArray("chatList");
		return list.get(list.size() - 1).getAsJsonObject().get("chatContentId").getAsInt();
	}

	/** What the user's device gets when it polls the conversation from the start. */
	static JsonObject poll(int me, int other) {
		// Uses the same request as say but with empty content and an empty lastAddedDate. The
		// tests read the reply as the whole conversation as me sees it.
		return api("userChatMessage_Version1", params("sender", me, "receiver", other, "content", "", "chatType", 0, "lastAddedDate", "",
				"chatSessionId", 0, "timeZone", "UTC", "localLink", "", "lastRecallMessageDate", "", "languageId", 1));
	}

	private static int chatContentId(JsonObject poll, int index) {
		JsonArray list = poll.getAsJsonObject("result").getAsJsonArray("chatList");
		// Returns 0 instead of throwing when the list is too short. This lets waitFor conditions
		// run before the message exists; for example, an empty chatList with index 0 gives 0.
		return list.size() > index ? list.get(index).getAsJsonObject().get("chatContentId").getAsInt() : 0;
	}

	private static String decode(String base64) {
		// DEFAULT decoding also accepts the NO_WRAP output that say produces.
		return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	/** Starts the app signed out and logs in; the user has a profile photo, so the main screen opens. */
	static NorvozaActivity signIn(String phone) {
		// LoginHelper is a singleton and keeps its state between tests in the same process, so it
		// is cleared first.
		LoginHelper.getInstance().logoutUser(); // a device nobody signed in on (the helper outlives a test)
		// setup() takes the splash through create, start and resume; next then waits for the
		// AuthActivity it starts.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AuthActivity auth = next(splash, AuthActivity.class);
		View login = waitForFragment(auth, LoginFragment.class).getView();
		type(login, R.id.et_edtUser, phone);
		type(login, R.id.et_edtPassword, PASSWORD);
		tap(login, R.id.bt_btnLogin);
		return next(auth, NorvozaActivity.class);
	}

	/** Drawer item 1: the conversation tabs. */
	static ConversationTabFragment openConversations(NorvozaActivity main) {
		// imgLeft on the Home screen opens the drawer whose list is listviewLeftMenu.
		tap(waitForFragment(main, HomeFragment.class).getView(), R.id.imgLeft);
		ListView menu = (ListView) main.findViewById(R.id.listviewLeftMenu);
		menu.performItemClick(null, 1, 1);
		return waitForFragment(main, ConversationTabFragment.class);
	}

	/** Opens the chat with the match named name from the matches tab. */
	static ChatFragment openChat(NorvozaActivity main, String name) {
		ConversationTabFragment tabs = openConversations(main);
		// Page 1 of the pager is the matches tab. The pager adapter's current fragment can lag
		// this call, which is why matches waits for it.
		tabs.mPager.setCurrentItem(1);
		RecyclerView matches = matches(tabs);
		for (int i = 0; i < matches.getAdapter().getItemCount(); i++) {
			// Each row is laid out before its name is read. If no row has the name, the loop ends
			// in an AssertionError.
			View row = laidOut(matches, i);
			if (text(row, R.id.tv_txtName).equals(name)) {
				tap(row, R.id.lin_name);
				return opened(waitForFragment(main, ChatFragment.class));
			}
		}
		throw new AssertionError("no match " + name);
	}

	/** The list of the matches tab, once it shows matches. */
	static RecyclerView matches(ConversationTabFragment tabs) {
		waitFor("the matches tab", () -> tabs.pagerAdapter.getCurrentFragment() instanceof AllMatchedListFragment);
		RecyclerView matches = (RecyclerView) tabs.pagerAdapter.getCurrentFragment().getView().findViewById(R.id.rcv_manage_user);
		waitFor("the matches", () -> matches.getAdapter() != null && matches.getAdapter().getItemCount() > 0);
		return matches;
	}

	/** The row view of a RecyclerView position after a layout pass. */
	static View laidOut(RecyclerView list, int position) {
		// An exact size of 480×2000 makes the RecyclerView bind rows.
		// findViewHolderForAdapterPosition only finds rows that fit in the 2000 px height.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static ListView messages(ChatFragment chat) {
		return (ListView) chat.getView().findViewById(R.id.RecyelerViewChat);
	}

	private static View row(ListView list, int position) {
		// Passing a null convertView builds a new row from the adapter's current data on every
		// call. A row taken earlier does not update, so tests call this again after each change.
		return list.getAdapter().getView(position, null, list);
	}

	/** A message's text as shown, without the spaces the row appends for its time. */
	private static String message(View row, int id) {
		// Non-breaking spaces are turned into plain spaces first, so that trim can strip them.
		return text(row, id).replace('\u00a0', ' ').trim();
	}

	/** Lets the chat's 2-second poll run for that long, as real time passes. */
	private static void awhile(long millis) {
		// Wall-clock time is checked on each round, so a 4500 ms call lasts at least 4500 ms. Each
		// round runs 50 ms of looper time and sleeps 20 ms. An interrupt fails the test as an
		// AssertionError.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle(50);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The number of rows of the local chat table that match the condition. */
	static int rows(String where) {
		// The where text is pasted into the SQL as written, so callers quote string values
		// themselves, as in "msg='Hi Ben'". count(*) always returns exactly one row, so
		// moveToFirst always succeeds.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB, null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("select count(*) from chatMessage where " + where, null)) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			db.close();
		}
	}

	/** The local path of the received file (1 image, 2 voice) of the conversation, as the database now holds it. */
	private static String receivedPath(int msgType) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB, null, SQLiteDatabase.OPEN_READONLY);
		// Only the first row with msgType and msgBehaviour 1 is read. With no such row, getString
		// throws and the test fails.
		try (Cursor c = db.rawQuery("select mediaPathLocal from chatMessage where msgType=" + msgType + " and msgBehaviour=1", null)) {
			c.moveToFirst();
			return c.getString(0);
		} finally {
			db.close();
		}
	}

	/** The user allows the permission that the app asked for with the request code. */
	private static void allow(Activity host, int request, String permission) {
		// The grant on the shadow application lets later permission checks pass. The 0 in the
		// grant results array is PackageManager.PERMISSION_GRANTED.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
		host.onRequestPermissionsResult(request, new String[]{permission}, new int[]{0});
	}

	/** Answers the gallery and runs the crop screen that ChatFragment starts; returns the cropped file. */
	private static String pickPicture(Activity host, File picture) {
		ShadowActivity shadow = shadowOf(host);
		// The gallery must be the next activity started for a result. Its answer passes the
		// picture path in the imagePath extra.
		Intent gallery = shadow.getNextStartedActivityForResult().intent;
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("imagePath", picture.getPath()));
		return crop(host);
	}

	/** Runs the crop screen that ChatFragment starts, as the user confirms it; returns the cropped file. */
	private static String crop(Activity host) {
		ShadowActivity shadow = shadowOf(host);
		// The crop intent the host started is used to launch a real CropImageActivity. Tapping its
		// Done button sets a result, which is then delivered back to the host.
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		tap(cropper.getWindow().getDecorView(), R.id.iv_imgDone);
		ShadowActivity cropShadow = shadowOf(cropper);
		assertEquals(Activity.RESULT_OK, cropShadow.getResultCode());
		shadow.receiveResult(crop, Activity.RESULT_OK, cropShadow.getResultIntent());
		// 200 ms of looper time lets the host handle the crop result before the cropped path is
		// returned.
		idle(200);
		return cropShadow.getResultIntent().getStringExtra(CropImageActivity.IMAGE_PATH);
	}

	/** An image (1) or voice (2) message sent from the other user's device (its local path does not exist here). */
	private static void sendMedia(int from, int to, File file, int chatType) {
		// Posts the file to the app's chat-file URL using the gallery upload request code, with
		// the other user as sender.
		upload(RequestCode.uploadGalleryImage, ApiList.appPosting.chatFilePOsting.getUrl(), file, "sender", from, "receiver", to,
				"lastAddedDate", "", "chatSessionId", 0, "content", "", "timeZone", "UTC", "localLink", "/elsewhere/" + file.getName(),
				"chatType", chatType, "flag", 1);
	}

	private File picture(int rgb) throws Exception {
		// Each picture gets a new folder, so two pictures made in one test never share a path.
		return pngFile(rgb, folder.newFolder());
	}

}
