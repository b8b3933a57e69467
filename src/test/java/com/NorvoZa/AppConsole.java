package com.NorvoZa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;

import com.NorvoZa.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The user's part of the host (tools/start.sh): launches SplashActivity in Robolectric and reads
 * commands from standard input, one a line; after each it prints what the screen shows.
 * Commands: tap ID | type ID TEXT | pick ID POSITION | back | wait MS | show | shot FILE.png | quit
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppConsole {
	private final List<Activity> stack = new ArrayList<>();
	private String lastToast;

	@Test
	public void run() throws Exception {
		new File("/data/data/com.NorvoZa/databases").mkdirs();
		stack.add(Robolectric.buildActivity(SplashActivity.class).setup().get());
		settle(1500);
		show();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null; ) {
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
				System.out.println("FAILED: " + line + ": " + e);
				for (StackTraceElement s : e.getStackTrace()) {
					if (s.getClassName().startsWith("com.NorvoZa")) {
						System.out.println("    at " + s);
					}
				}
			}
			show();
		}
	}

	private boolean command(String[] c) throws Exception {
		switch (c[0]) {
			case "tap":
				view(c[1]).performClick();
				return true;
			case "type":
				((TextView) view(c[1])).setText(c.length > 2 ? c[2] : "");
				return true;
			case "pick": {
				View v = view(c[1]);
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
				current().onBackPressed();
				return true;
			case "wait":
				settle(Long.parseLong(c[1]));
				return false;
			case "show":
				return false;
			case "shot": {
				View root = current().getWindow().getDecorView();
				Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(b));
				try (FileOutputStream out = new FileOutputStream(c[1])) {
					b.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("saved " + c[1]);
				return false;
			}
			default:
				System.out.println("unknown command; use tap ID | type ID TEXT | pick ID POSITION | back | wait MS | show | shot FILE.png | quit");
				return false;
		}
	}

	private Activity current() {
		return stack.get(stack.size() - 1);
	}

	private Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** A view of the showing dialog, else of the current activity, by its id name. */
	private View view(String name) {
		int id = current().getResources().getIdentifier(name, "id", current().getPackageName());
		if (id == 0) {
			throw new IllegalArgumentException("no id named " + name);
		}
		View v = dialog() != null ? dialog().findViewById(id) : null;
		if (v == null) {
			v = current().findViewById(id);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view " + name + " on screen");
		}
		return v;
	}

	/** Runs the main looper for the given time, following activities that start or finish. */
	private void settle(long millis) throws Exception {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
			Intent next = shadowOf(current()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				stack.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
			}
			while (stack.size() > 1 && current().isFinishing()) {
				stack.remove(stack.size() - 1);
			}
		}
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
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			System.out.println("toast: " + toast);
		}
		lastToast = toast;
	}

	private static void dump(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String name = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : null;
		String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : null;
		if (name != null || (text != null && !text.isEmpty())) {
			System.out.println(indent + v.getClass().getSimpleName() + (name != null ? " #" + name : "")
					+ (text != null ? " \"" + text + "\"" : "") + (v instanceof Checkable && ((Checkable) v).isChecked() ? " [x]" : "")
					+ (v instanceof AdapterView ? " (" + ((AdapterView<?>) v).getCount() + " rows)" : "")
					+ (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? " (" + ((RecyclerView) v).getAdapter().getItemCount() + " rows)" : ""));
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), name != null ? indent + "  " : indent);
			}
		}
	}
}
