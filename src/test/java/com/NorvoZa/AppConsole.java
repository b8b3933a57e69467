package com.NorvoZa;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.ContentUris;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.location.Location;
import android.location.LocationManager;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.NorvoZa.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import static org.robolectric.Shadows.shadowOf;

/**
 * The user's part of the host (tools/start.sh): launches SplashActivity in Robolectric and reads
 * commands from standard input, one a line; after each it prints what the screen shows.
 * Commands: tap ID [N] | hold ID [N] | type ID TEXT | enter ID | pick ID POSITION | swipe ID left|right|up|down | drag ID ID2 | date YYYY MM DD
 * | turn ID VALUE | back | wait MS | show | shot FILE.png | net | allow | deny | photo FILE | camera FILE | push JSON [ALERT] | locale TAG | quit
 * (ID: an app id name, or android:NAME for the system's, e.g. a dialog's android:button1; N: the Nth shown view with that id, from 0)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppConsole.Microphone.class)
public class AppConsole {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** For each activity of stack, the request code it was started for (-1: no result wanted). */
	private final List<Integer> requests = new ArrayList<>();
	private Toast lastToast;
	private final List<PermissionsRequest> answered = new ArrayList<>();
	/** The outside app (camera, photo picker) that the app opened last for a result and that has not answered, and who asked. */
	private IntentForResult outside;
	private Activity outsideFor;
	/** The web service's answers since the last `net`. */
	private final ServiceAnswers answerLog = new ServiceAnswers();

	@Test
	public void run() throws Exception {
		new File("/data/data/com.NorvoZa/databases").mkdirs();
		// the phone's location service has a fix (Hangzhou)
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.27);
		fix.setLongitude(120.15);
		fix.setTime(System.currentTimeMillis());
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		answerLog.install();
		ShadowView.setUseRealViewAnimations(true); // they move on as settle draws frames
		// the phone's player: a sound file (such as Microphone records) plays for its length
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			try (AudioInputStream sound = AudioSystem.getAudioInputStream(new File((String) ReflectionHelpers.getField(source, "dataSource")))) {
				return new ShadowMediaPlayer.MediaInfo((int) (1000 * sound.getFrameLength() / sound.getFormat().getFrameRate()), 0);
			} catch (Exception e) {
				return null; // no sound it can play
			}
		});
		stack.add(Robolectric.buildActivity(SplashActivity.class).setup());
		requests.add(-1);
		settle(1500);
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread typing = new Thread(() -> { // the user's lines as they come; the thread ends at the end of input
			try {
				for (String line; (line = in.readLine()) != null; ) {
					lines.add(line);
				}
			} catch (IOException e) {
				failed("(input)", e);
			}
		});
		typing.setDaemon(true);
		typing.start();
		for (String line; (line = nextLine(lines, typing)) != null; ) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			if (line.equals("quit")) {
				break;
			}
			try {
				if (command(line.split(" ", 3))) {
					settle(500);
				}
			} catch (Throwable e) {
				failed(line, e);
			}
			show();
		}
	}

	/**
	 * The user's next line (null at the end of input); while the user reads the screen and types, the app's
	 * main thread runs on as on the phone: network answers, timers and frames.
	 */
	private String nextLine(BlockingQueue<String> lines, Thread typing) {
		for (boolean runs = true; lines.isEmpty() && typing.isAlive(); ) {
			try {
				if (runs) {
					settle(50);
				} else {
					Thread.sleep(50);
				}
			} catch (Throwable e) {
				failed("(between commands)", e);
				runs = false; // said once; the app waits for the next command then
			}
		}
		return lines.poll();
	}

	private static void failed(String line, Throwable e) {
		System.out.println("FAILED: " + line + ": " + e);
		for (StackTraceElement s : e.getStackTrace()) {
			if (s.getClassName().startsWith("com.NorvoZa")) {
				System.out.println("    at " + s);
			}
		}
	}

	private boolean command(String[] c) throws Exception {
		switch (c[0]) {
			case "tap": {
				View v = view(c[1], c.length > 2 ? Integer.parseInt(c[2]) : 0);
				CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
				ClickableSpan[] links = text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class) : new ClickableSpan[0];
				View under = v; // a view that takes no touch lets the finger through to the clickable one it lies in
				while (!under.isClickable() && !under.isLongClickable() && under.getParent() instanceof View) {
					under = (View) under.getParent();
				}
				if (v.hasOnClickListeners()) {
					v.performClick();
				} else if (links.length > 0) {
					links[0].onClick(v); // a link in the text
				} else if (under.hasOnClickListeners()) {
					under.performClick();
				} else {
					AppTestCase.gesture(v, .5f, .5f, 0, 0); // a finger on it (views that follow touches, e.g. swipe cards)
				}
				return true;
			}
			case "hold": { // a long press on row N of a list, or on the Nth shown view with the id
				int n = c.length > 2 ? Integer.parseInt(c[2]) : 0;
				View v = view(c[1], 0);
				if (v instanceof AdapterView && c.length > 2) {
					AdapterView<?> list = (AdapterView<?>) v;
					list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n));
				} else {
					view(c[1], n).performLongClick();
				}
				return true;
			}
			case "swipe": { // left, right: across (cards, pages); up, down: along (scrolls a list; down at its top pulls to refresh)
				View screen = current().getWindow().getDecorView();
				int sign = c[2].equals("left") || c[2].equals("up") ? -1 : 1;
				boolean along = c[2].equals("up") || c[2].equals("down");
				AppTestCase.gesture(view(c[1], 0), .5f, .5f, along ? 0 : sign * screen.getWidth(), along ? sign * screen.getHeight() / 2f : 0);
				return true;
			}
			case "drag": { // a long press on ID, then its drag carried onto ID2 and dropped there, as the system reports a drag
				View from = view(c[1], 0), to = view(c[2], 0);
				// the phone's drag service: the window, and the drag's shadow, get a surface to draw on during the press
				ViewRootImpl window = from.getViewRootImpl();
				window.mSurface.transferFrom(ImageReader.newInstance(from.getRootView().getWidth(), from.getRootView().getHeight(), PixelFormat.RGBA_8888, 1).getSurface());
				ShadowView.setUseRealDrawTraversals(true);
				ShadowWindowManagerGlobal.clearLastDragClipData();
				from.performLongClick();
				ShadowView.setUseRealDrawTraversals(false);
				window.mSurface.release();
				ClipData dragged = ShadowWindowManagerGlobal.getLastDragClipData();
				if (dragged == null) {
					throw new IllegalStateException("no drag started");
				}
				int[] at = new int[2];
				to.getLocationInWindow(at);
				for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
					window.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(at[0] + to.getWidth() / 2f).setY(at[1] + to.getHeight() / 2f)
							.setClipDescription(dragged.getDescription()).setClipData(action == DragEvent.ACTION_DROP ? dragged : null).setResult(true).build());
				}
				return true;
			}
			case "type":
				((TextView) view(c[1], 0)).setText(c.length > 2 ? c[2] : "");
				return true;
			case "pick": {
				View v = view(c[1], 0);
				int position = Integer.parseInt(c[2]);
				if (v instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) v;
					View row = list.getChildAt(position - list.getFirstVisiblePosition());
					list.performItemClick(row, position, list.getItemIdAtPosition(position));
				} else {
					RecyclerView list = (RecyclerView) v;
					list.findViewHolderForAdapterPosition(position).itemView.performClick();
				}
				return true;
			}
			case "back":
				if (dialog() != null) {
					dialog().onBackPressed(); // the showing dialog takes the key
				} else {
					current().onBackPressed();
				}
				return true;
			case "push": { // the user opens a JPush notification: JPush's broadcast to the app (README)
				Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(current().getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, c[1]);
				current().sendBroadcast(c.length > 2 ? opened.putExtra(JPushInterface.EXTRA_ALERT, c[2]) : opened);
				return true;
			}
			case "locale": // the phone's language changes; the app goes to the back and comes to the front again
				Locale.setDefault(Locale.forLanguageTag(c[1]));
				RuntimeEnvironment.setQualifiers("+" + c[1]);
				stack.get(stack.size() - 1).pause().resume();
				return true;
			case "date": { // the showing date picker turned to the date (then tap android:button1)
				String[] date = (c[1] + " " + c[2]).split(" ");
				((DatePickerDialog) dialog()).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
				return true;
			}
			case "turn": { // a finger taps above or below the middle row of a wheel or number picker, a row a tap, to the value
				View wheel = view(c[1], 0);
				int steps;
				if (wheel instanceof NumberPicker) {
					NumberPicker picker = (NumberPicker) wheel;
					String[] shown = picker.getDisplayedValues();
					steps = (shown != null ? picker.getMinValue() + Arrays.asList(shown).indexOf(c[2]) : Integer.parseInt(c[2])) - picker.getValue();
				} else { // AbstractWheel: its middle row shows the value
					ViewGroup rows = (ViewGroup) wheel;
					steps = Integer.parseInt(c[2]) - Integer.parseInt(((TextView) rows.getChildAt(rows.getChildCount() / 2)).getText().toString());
				}
				for (int i = 0; i < Math.abs(steps); i++) {
					AppTestCase.gesture(wheel, .5f, steps < 0 ? .1f : .9f, 0, 0);
					if (wheel instanceof NumberPicker) {
						settle(350); // the finger taps again when the row has turned: the picker turns it as it draws, and a tap before that drops it
					}
				}
				return true;
			}
			case "enter": { // the keyboard's action key (search, done, next) on the field, as the field asks the keyboard for it
				EditorInfo keyboard = new EditorInfo();
				view(c[1], 0).onCreateInputConnection(keyboard).performEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
				return true;
			}
			case "wait":
				settle(Long.parseLong(c[1]));
				return false;
			case "show":
				return false;
			case "allow":
			case "deny": {
				PermissionsRequest r = permissionRequest();
				if (r == null) {
					throw new IllegalStateException("no permission request");
				}
				answered.add(r);
				int[] results = new int[r.requestedPermissions.length];
				Arrays.fill(results, c[0].equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
				if (c[0].equals("allow")) {
					shadowOf(current().getApplication()).grantPermissions(r.requestedPermissions);
				}
				current().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
				return true;
			}
			case "photo":
				toGallery(c[1]);
				return false;
			case "camera": { // the phone's camera, or its photo picker, that the app opened answers with the picture
				if (outside == null) {
					throw new IllegalStateException("no camera or picker open");
				}
				Intent answer = null;
				if (MediaStore.ACTION_IMAGE_CAPTURE.equals(outside.intent.getAction())) {
					Files.copy(Paths.get(c[1]), Paths.get(((Uri) outside.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), StandardCopyOption.REPLACE_EXISTING);
				} else { // ACTION_PICK, ACTION_GET_CONTENT: the picture's entry in the media store
					answer = new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, toGallery(c[1])));
				}
				shadowOf(outsideFor).callOnActivityResult(outside.requestCode, Activity.RESULT_OK, answer);
				outside = null;
				return true;
			}
			case "net":
				synchronized (answerLog.answers) {
					for (String a : answerLog.answers) {
						System.out.println("answer: " + (a.length() > 600 ? a.substring(0, 600) + "..." : a));
					}
					answerLog.answers.clear();
				}
				return false;
			case "shot": {
				try (FileOutputStream out = new FileOutputStream(c[1])) {
					frame().compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("saved " + c[1]);
				return false;
			}
			default:
				System.out.println("unknown command; use tap ID [N] | hold ID [N] | type ID TEXT | enter ID | pick ID POSITION | swipe ID left|right|up|down | drag ID ID2"
						+ " | date YYYY MM DD | turn ID VALUE | back | wait MS | show | shot FILE.png | net | allow | deny | photo FILE | camera FILE | push JSON [ALERT] | locale TAG | quit");
				return false;
		}
	}

	private Activity current() {
		return stack.get(stack.size() - 1).get();
	}

	/** Puts the picture into the device's gallery, where the media store lists it first (GalleryTest's stand-in provider); returns its number there. */
	private static long toGallery(String file) {
		if (GalleryTest.MediaRows.paths.isEmpty()) {
			Robolectric.setupContentProvider(GalleryTest.MediaRows.class, MediaStore.AUTHORITY);
		}
		GalleryTest.MediaRows.paths.add(0, new File(file).getAbsolutePath());
		return GalleryTest.MediaRows.paths.size();
	}

	/** The app's last permission request that the user has not answered yet. */
	private PermissionsRequest permissionRequest() {
		PermissionsRequest r = shadowOf(current()).getLastRequestedPermission();
		return r != null && !answered.contains(r) ? r : null;
	}

	/** The top dialog showing over the current activity. */
	private Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Context owner = shown.get(i).getContext();
			while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (shown.get(i).isShowing() && owner == current()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The nth (from 0) shown view with the id name: of the showing dialog, else of the current activity. */
	private View view(String name, int n) {
		int id = current().getResources().getIdentifier(name.replace("android:", ""), "id", name.startsWith("android:") ? "android" : current().getPackageName());
		if (id == 0) {
			throw new IllegalArgumentException("no id named " + name);
		}
		List<View> found = new ArrayList<>();
		if (dialog() != null) {
			shown(dialog().getWindow().getDecorView(), id, found);
		}
		if (found.isEmpty()) {
			shown(current().getWindow().getDecorView(), id, found);
		}
		if (found.size() <= n) {
			throw new IllegalArgumentException("no view " + name + (n > 0 ? " " + n : "") + " on screen");
		}
		return found.get(n);
	}

	/** Adds the views with the id that the screen shows: visible, and of a pager only the page in view. */
	private static void shown(View v, int id, List<View> found) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v.getId() == id) {
			found.add(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View child = ((ViewGroup) v).getChildAt(i);
			if (!(v instanceof ViewPager) || (child.getRight() > v.getScrollX() && child.getLeft() < v.getScrollX() + v.getWidth())) {
				shown(child, id, found);
			}
		}
	}

	/** Runs the main looper for the given time, following activities that start or finish (and their results). */
	private void settle(long millis) throws Exception {
		for (long t = 0; t < millis; t += 50) {
			answerLog.install();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			frame();
			Thread.sleep(50); // at the pace of a clock, so that network answers and timers keep their order
			IntentForResult next = shadowOf(current()).getNextStartedActivityForResult();
			if (next != null && next.intent.getComponent() != null) {
				start(next);
			} else if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
				System.out.println("outside app asked for: " + next.intent); // no such app here (browser, settings); camera: `camera`
				outside = next;
				outsideFor = current();
			}
			boolean back = false;
			while (stack.size() > 1 && current().isFinishing()) {
				Activity done = stack.remove(stack.size() - 1).get();
				int request = requests.remove(requests.size() - 1);
				if (request >= 0) {
					shadowOf(current()).callOnActivityResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				}
				back = true;
			}
			if (back && !current().isFinishing()) {
				stack.get(stack.size() - 1).resume(); // the screen underneath comes to the front again
			}
		}
	}

	/**
	 * Starts the activity as the system does: the screen under it pauses (and resumes when it ends); a new task
	 * (FLAG_ACTIVITY_CLEAR_TASK) ends the others; a running singleTask activity gets the intent (onNewIntent) and
	 * those above it end.
	 */
	private void start(IntentForResult next) throws Exception {
		ActivityInfo info = current().getPackageManager().getActivityInfo(next.intent.getComponent(), 0);
		boolean newTask = (next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
		if (current().isResumed()) {
			stack.get(stack.size() - 1).pause(); // the screen under the new one goes to the back (once; one already paused, e.g. finished under another, stays so)
		}
		for (int i = 0; i < stack.size(); i++) {
			Activity running = stack.get(i).get();
			if (!newTask && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && running.getClass().getName().equals(info.name) && !running.isFinishing()) {
				while (stack.size() > i + 1) {
					stack.remove(stack.size() - 1).get().finish();
					requests.remove(requests.size() - 1);
				}
				stack.get(i).newIntent(next.intent).resume();
				return;
			}
			if (newTask) {
				running.finish();
			}
		}
		if (newTask) {
			stack.clear();
			requests.clear();
		}
		stack.add(Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), next.intent).setup());
		requests.add(next.requestCode);
	}

	/** Draws the screen and a showing dialog once, as the phone does each frame (scrolls and view animations go on). */
	private Bitmap frame() {
		if (dialog() != null) {
			draw(dialog().getWindow().getDecorView());
		}
		return draw(current().getWindow().getDecorView());
	}

	private static Bitmap draw(View root) {
		// the frame's time, which the window sets before it draws (view animations go by it)
		ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		return b;
	}

	private void show() {
		Activity a = current();
		System.out.println("activity: " + a.getClass().getSimpleName() + (a.isFinishing() ? " (finishing)" : ""));
		if (a instanceof FragmentActivity) {
			for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
				if (f != null && f.isVisible()) {
					System.out.println("fragment: " + f.getClass().getSimpleName());
				}
			}
		}
		dump(a.getWindow().getDecorView(), "  ");
		if (dialog() != null) {
			System.out.println("dialog:");
			dump(dialog().getWindow().getDecorView(), "  ");
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != lastToast) {
			System.out.print("toast:");
			if (toast.getView() != null) {
				dump(toast.getView(), " ");
			} else {
				System.out.println(" " + ShadowToast.getTextOfLatestToast());
			}
		}
		lastToast = toast;
		if (permissionRequest() != null) {
			System.out.println("permission request: " + Arrays.toString(permissionRequest().requestedPermissions) + " (allow | deny)");
		}
	}

	private static void dump(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String name = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId())
				: v.getId() > 0 && v.getId() >>> 24 == 0x01 && v instanceof Button ? "android:" + v.getResources().getResourceEntryName(v.getId()) : null;
		String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : null;
		ShadowWebView.LoadDataWithBaseURL page = v instanceof WebView ? shadowOf((WebView) v).getLastLoadDataWithBaseURL() : null;
		if (page != null) {
			text = Html.fromHtml(page.data.replaceAll("(?s)<style.*?</style>", "")).toString().trim().replace('\n', ' ');
		}
		if (name != null || (text != null && !text.isEmpty())) {
			System.out.println(indent + v.getClass().getSimpleName() + (name != null ? " #" + name : "")
					+ (text != null ? " \"" + text + "\"" : "") + (v instanceof Checkable && ((Checkable) v).isChecked() ? " [x]" : "")
					+ (v instanceof AdapterView ? " (" + ((AdapterView<?>) v).getCount() + " rows)" : "")
					+ (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? " (" + ((RecyclerView) v).getAdapter().getItemCount() + " rows)" : "")
					+ (v instanceof ViewPager ? " (page " + ((ViewPager) v).getCurrentItem() + ")" : ""));
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), name != null ? indent + "  " : indent);
			}
		}
	}

	/** The phone's microphone: a recording leaves half a second of real audio (a tone, WAV) at its output path. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void stop() {
			super.stop();
			byte[] sound = new byte[4000];
			for (int i = 0; i < sound.length; i++) {
				sound[i] = (byte) (60 * Math.sin(2 * Math.PI * 440 * i / 8000));
			}
			try {
				AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(sound), new AudioFormat(8000, 8, 1, true, false), sound.length),
						AudioFileFormat.Type.WAVE, new File(getOutputPath()));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
