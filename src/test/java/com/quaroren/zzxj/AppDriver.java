package com.quaroren.zzxj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * Drives the app under Robolectric as a user would: launches it from its manifest, follows the
 * activities it starts, hands results back, reads and draws the screens. The server stand-in is
 * started once and the JVM's HTTP proxy points at it, so the app keeps its own URLs.
 */
public final class AppDriver {
	private static int port;

	private AppDriver() {
	}

	public static synchronized void startServer() {
		if (port == 0) {
			port = StubServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
		}
	}

	/** Opens the launcher activity and returns the screen the app shows first. */
	public static Activity launch() {
		startServer();
		Activity main = Robolectric.buildActivity(ZzxjActivity.class).setup().get();
		idle();
		return next(main);
	}

	/** Builds and shows the activity that {@code from} started last, or null when none. */
	public static Activity next(Activity from) {
		idle();
		Intent intent = shadowOf(from).peekNextStartedActivity();
		if (intent == null) {
			return null;
		}
		ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
		if (forResult == null) {
			shadowOf(from).getNextStartedActivity();
		}
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Activity shown = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return shown;
	}

	/** Hands the result that {@code child} set on finishing back to {@code parent}. */
	public static void returnTo(Activity child, Activity parent, Intent started) {
		ShadowActivity shadow = shadowOf(child);
		shadowOf(parent).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until {@code done} holds: background tasks run on real threads and post
	 * their results back to it. Fails after ten seconds.
	 */
	public static void waitFor(Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!done.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
				idle();
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Clicks the view with the given id on the activity's screen. */
	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			throw new AssertionError("no view " + activity.getResources().getResourceName(id));
		}
		view.performClick();
		idle();
	}

	/** The texts of the visible text views on the screen, top to bottom. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void snapshot(Activity activity, File png) throws IOException {
		View decor = activity.getWindow().getDecorView();
		int width = 720, height = 1280;
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		png.getAbsoluteFile().getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
