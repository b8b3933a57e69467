package com.NorvoZa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.MultipartRequest;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.fragment.ChatFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the web service replacement runs in-process on a free loopback port and the
 * app's server setting points at it; the app runs in Robolectric from its own classes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/** The password of the users that the tests register. */
	static final String PASSWORD = "secret1";
	protected static StubServer server;
	private static int phoneSeq = 0;
	private static final List<ChatFragment> opened = new ArrayList<>();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startServer() {
		System.setProperty("java.awt.headless", "true");
		server = StubServer.start(0);
		System.setProperty("norvoza.server.url", server.getBaseUrl());
		System.setProperty("norvoza.wechat.url", server.getBaseUrl());
		System.setProperty("norvoza.qq.url", server.getBaseUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The folder DatabaseHelper copies the chat database into, as a device has it; a fresh copy each test. */
	@Before
	public void freshDevice() {
		File dir = new File("/data/data/com.NorvoZa/databases");
		dir.mkdirs();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/**
	 * Keeps the chat so that its poll timer (a thread of its own, which outlives the test's looper and
	 * would store later tests' messages) ends with the test.
	 */
	static ChatFragment opened(ChatFragment chat) {
		opened.add(chat);
		return chat;
	}

	@After
	public void stopPolls() {
		for (ChatFragment chat : opened) {
			chat.stopTimerForChatAPI();
		}
		opened.clear();
	}

	/** Signs the user in through the app's own login call (it stores the user), without the screens. */
	static void logIn(String phone) {
		JSONObject p = new JSONObject();
		try {
			p.put("phone", phone);
			p.put("emailId", "");
			p.put("password", PASSWORD);
			p.put("deviceToken", "");
			p.put("appType", "2");
			p.put("lastLoginTime", "");
			p.put("againLogin", "1");
			p.put("languageId", 1);
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
		final String[] answer = {null};
		RestClient.getInstance().post(RuntimeEnvironment.getApplication(), 1, ApiList.APIs.loginCustomer.getUrl(), p, new RequestListener() {
			@Override
			public void onComplete(RequestCode requestCode, Object data) {
				answer[0] = "ok";
			}

			@Override
			public void onException(String error, String status, RequestCode requestCode) {
				answer[0] = error;
			}
		}, RequestCode.customerLogin, true, false);
		waitFor("the login", () -> answer[0] != null);
		assertEquals("ok", answer[0]);
	}

	/** The bytes that the web service serves at the url. */
	static byte[] download(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** A registered user whose gallery holds a profile photo, so that signing in reaches the main screen. */
	static int userWithPhoto(String name, String phone, int gender) {
		int id = createUser(name, phone, PASSWORD, gender).get("customerId").getAsInt();
		File photo = pngFile(0x888888, new File(System.getProperty("java.io.tmpdir")));
		upload(RequestCode.uploadGalleryImage, ApiList.appPosting.uploadImage.getUrl(), photo,
				"customerId", id, "isProfilePhoto", true, "galleryId", 0, "operationType", 1, "imagePosition", 0);
		photo.delete();
		return id;
	}

	/** Another user's selfie entry, sent as the app sends it; returns its participateId. */
	static int enterContest(int customerId, File picture) {
		Object answer = upload(RequestCode.submitContest, ApiList.appPosting.submitSelfieContest.getUrl(), picture,
				"flag", "selfiecontest", "contestId", 1, "customerId", customerId, "description", "", "postedOnWechat", 0, "languageId", 1);
		return new JsonParser().parse((String) answer).getAsJsonObject().getAsJsonObject("result").get("participateId").getAsInt();
	}

	/** Posts the fields and the file through the app's MultipartRequest; returns the parsed answer. */
	static Object upload(RequestCode code, String url, File file, Object... fields) {
		List<NameValuePair> pairs = new ArrayList<>();
		for (int i = 0; i < fields.length; i += 2) {
			pairs.add(new BasicNameValuePair((String) fields[i], String.valueOf(fields[i + 1])));
		}
		Object[] answer = new Object[1];
		new MultipartRequest(RuntimeEnvironment.getApplication(), pairs, code, new RequestListener() {
			@Override
			public void onComplete(RequestCode requestCode, Object object) {
				answer[0] = object;
			}

			@Override
			public void onException(String error, String status, RequestCode requestCode) {
				throw new AssertionError(error);
			}
		}, false, false).execute(MultipartRequest.REQUEST_POSTIMAGE, url, file.getPath());
		waitFor("the upload", () -> answer[0] != null);
		return answer[0];
	}

	/** A picture of one colour. */
	static BufferedImage image(int rgb, int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		return image;
	}

	/** A small real PNG of one colour, in the folder. */
	static File pngFile(int rgb, File dir) {
		try {
			File file = File.createTempFile("picture", ".png", dir);
			ImageIO.write(image(rgb, 16, 16), "png", file);
			return file;
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper (its clock moves on) until the condition holds; network answers arrive meanwhile. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A finger put on the view at (fx, fy) of its size (0.5, 0.5: its centre), moved dx, dy pixels and lifted. */
	static void gesture(View v, float fx, float fy, float dx, float dy) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() * fx, y = at[1] + v.getHeight() * fy;
		long t = SystemClock.uptimeMillis();
		int moves = dx != 0 || dy != 0 ? 10 : 0;
		View root = v.getRootView();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= moves; i++) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / moves, y + dy * i / moves, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + moves * 20 + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** Runs the main looper for the given real time, so that the app's other threads (network, image loader) finish meanwhile. */
	static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor("time", () -> System.currentTimeMillis() > end);
	}

	/** Lets pending work of the main looper run for the given time of its clock. */
	public static void idle(long millis) {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Waits until the activity starts another one, then starts that one as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		final Intent[] started = new Intent[1];
		waitFor("an activity started from " + from.getClass().getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (!started[0].getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + started[0].getComponent().getClassName() + ", not " + type.getName());
		}
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** The fragment of the activity that is on screen. */
	public static Fragment visible(FragmentActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	public static <T extends Fragment> T waitForFragment(FragmentActivity activity, Class<T> type) {
		waitFor(type.getSimpleName() + " on screen", () -> type.isInstance(visible(activity)));
		return type.cast(visible(activity));
	}

	/** Taps a view as a user does (its click listener or its android:onClick). */
	public static void tap(View root, int id) {
		View v = root.findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
		}
		v.performClick();
		idle(100);
	}

	public static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A city search that finds nothing in the open city dialog: "no records" over no rows. */
	static void searchNoCity(Dialog cities) {
		type(cities.getWindow().getDecorView(), R.id.edtSearch, "Zzzq");
		waitFor("no records", () -> cities.findViewById(R.id.txtNoRecord).getVisibility() == View.VISIBLE);
		idle(100);
		assertEquals(0, ((ListView) cities.findViewById(R.id.listItem)).getCount());
	}

	/** The latest toast's text: the message of the app's own toast layout, else a plain toast's text. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null || toast.getView() == null ? ShadowToast.getTextOfLatestToast() : text(toast.getView(), R.id.tv_txtMessage);
	}

	/** Calls an endpoint of the web service directly (for another user's part of a job). */
	public static JsonObject api(String endpoint, JsonObject params) {
		try {
			String path = endpoint.contains(".ashx") ? endpoint : "ApiWebService.asmx/" + endpoint;
			HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(params.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
				return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static JsonObject params(Object... keysAndValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object v = keysAndValues[i + 1];
			if (v instanceof Number) {
				o.addProperty((String) keysAndValues[i], (Number) v);
			} else {
				o.addProperty((String) keysAndValues[i], String.valueOf(v));
			}
		}
		return o;
	}

	/** A new phone number no test used before. */
	public static String newPhone() {
		return String.format("1380000%04d", ++phoneSeq);
	}

	/**
	 * Registers a user on the web service (verified phone, password, birth date 1990/01/01), with no
	 * open session; returns the server's user object (customerId ...).
	 */
	public static JsonObject createUser(String name, String phone, String password, int gender) {
		api("verifyCustomer", params("phone", phone, "emailId", "", "languageId", 1));
		JsonObject reply = api("AppPostingData.ashx", params("flag", "add", "registerBy", "app", "phone", phone, "emailId", "",
				"password", password, "firstName", name, "gender", gender, "birthDate", "1990/01/01", "cityId", 1, "languageId", 1));
		if (!"success".equals(reply.get("status").getAsString())) {
			throw new AssertionError("register failed: " + reply);
		}
		JsonObject user = reply.getAsJsonObject("result");
		api("logoutCustomer", params("customerId", user.get("customerId").getAsInt(), "languageId", 1));
		return user;
	}
}
