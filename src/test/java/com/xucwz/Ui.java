package com.xucwz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helpers: the stand-in servers of stubs/, finding views by their text, running the main looper. */
public class Ui {

	/** Starts stubs/StubServer.java unless something answers on port 80; AsyncTasks then run where they are started. */
	public static synchronized void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		if (answers()) {
			return;
		}
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
				"stubs/StubServer.java").redirectErrorStream(true).redirectOutput(new File("target/stub.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		for (int i = 0; i < 300 && !answers(); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean answers() {
		try (Socket s = new Socket("127.0.0.1", 80)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** A GET to the stand-in, as text. */
	public static String get(String url, String cookie) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Runs the main looper, its clock going on by 200 ms a step, until cond holds (up to 100 steps). */
	public static void waitFor(java.util.function.BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
			if (cond.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Types the captcha's code (or a wrong one) into the yzm view under root. */
	public static void enterCode(View root, boolean right) throws IOException {
		com.landerex.yzm y = first(root, com.landerex.yzm.class);
		int code = Integer.parseInt(get("http://www.xcjjw.gov.cn/stub/code", y.getCookie()));
		first(y, android.widget.EditText.class).setText(String.format("%04d", right ? code : (code + 1) % 10000));
	}

	/** Fills the EditTexts under root in order. */
	public static void fill(View root, String... values) {
		int i = 0;
		for (View v : all(root)) {
			if (v instanceof android.widget.EditText && i < values.length) {
				((android.widget.EditText) v).setText(values[i++]);
			}
		}
	}

	/** Holds a finger on v past the long-press timeout and lifts it; returns how many dialogs that opened. */
	public static int longPress(Activity act, View v) {
		int before = ShadowDialog.getShownDialogs().size();
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		act.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		act.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
		return ShadowDialog.getShownDialogs().size() - before;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view under root whose tag or text is the given text. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View root, String text) {
		for (View v : all(root)) {
			if (text.equals(v.getTag()) || (v instanceof TextView && text.equals(((TextView) v).getText().toString()))) {
				return (T) v;
			}
		}
		throw new AssertionError("no view " + text + " in " + texts(root));
	}

	public static <T extends View> T first(View root, Class<T> type) {
		for (View v : all(root)) {
			if (type.isInstance(v)) {
				return type.cast(v);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	public static List<View> all(View root) {
		List<View> list = new ArrayList<>();
		list.add(root);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) list.get(i);
				for (int k = 0; k < g.getChildCount(); k++) {
					list.add(g.getChildAt(k));
				}
			}
		}
		return list;
	}

	/** The texts of the visible TextViews under root, joined by '|'. */
	public static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		for (View v : all(root)) {
			if (v instanceof TextView && v.isShown()) {
				sb.append(((TextView) v).getText()).append('|');
			}
		}
		return sb.toString();
	}
}
