package com.quaroren.zzxj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.IAuthentication;
import com.prileria.android.security.SecurityContextHolder;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.security.AuthenticationSilent;
import com.quaroren.commonskin.security.AuthenticationUser;
import com.quaroren.commonskin.security.RememberMe;

import stubserver.StubServer;

/**
 * Drives the app under Robolectric as a user would: launches it from its manifest, follows the
 * activities it starts, hands results back, reads, fills in and draws the screens. The server
 * stand-in is started once and the JVM's HTTP proxy points at it, so the app keeps its own URLs;
 * the demo user is logged in and forgotten here, and the stand-in's data read by reflection.
 */
public final class AppDriver {
	/** The demo user the server stand-in knows, and its password. */
	public static final String USER = "13800000000";
	public static final String PWD = "123456";

	private static int port;

	/** The request code each screen shown by next() or show() was started with. */
	private static final Map<Activity, Integer> requestCodes = new WeakHashMap<Activity, Integer>();

	private AppDriver() {
	}

	/** Starts the server stand-in once and points the JVM's HTTP proxy at it. */
	public static synchronized void startServer() {
		if (port == 0) {
			port = StubServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
		}
	}

	/** Starts the server stand-in if need be and puts its data back as seeded. */
	public static void resetServer() {
		startServer();
		StubServer.reset();
	}

	/** Fresh server data, nobody logged in, nothing remembered. */
	public static void reset() {
		resetServer();
		forgetUser();
	}

	/** Leaves nobody logged in and nothing remembered (these live in static singletons, beyond one test). */
	public static void forgetUser() {
		SecurityContextHolder.getContext().setAuthentication(null);
		RememberMe.get().setUsername("");
		RememberMe.get().setPasswd("");
	}

	/** A rule that runs each test from reset() and leaves nobody logged in after it. */
	public static TestRule freshStart() {
		return new ExternalResource() {
			@Override
			protected void before() {
				reset();
			}

			@Override
			protected void after() {
				forgetUser();
			}
		};
	}

	/** Remembers the demo user, as the login screen does. */
	public static void rememberUser() {
		RememberMe.get().setUsername(USER);
		RememberMe.get().setPasswd(PWD);
	}

	/** Logs the demo user in as the login screen does (AuthenticationUser), and remembers the user. */
	public static void logIn() {
		logIn(new AuthenticationUser(USER, PWD));
	}

	/** Logs the demo user in as the app's silent login does (AuthenticationSilent), and remembers the user. */
	public static void logInSilently() {
		logIn(new AuthenticationSilent(USER, PWD));
	}

	private static void logIn(final IAuthentication<?, ?> how) {
		Thread login = new Thread(() -> AuthenticateManager.get().authenticate(how, RuntimeEnvironment.getApplication()));
		login.start();
		try {
			login.join(30000);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		idle();
		if (!SecurityContextHolder.getContext().isAuthenticated()) {
			throw new AssertionError("login");
		}
		rememberUser();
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
		} else if (forResult.intent == intent) {
			return show(forResult);
		}
		return build(intent);
	}

	/** Builds and shows the activity {@code started} asks for, keeping its request code for back(). */
	public static Activity show(ShadowActivity.IntentForResult started) {
		Activity shown = build(started.intent);
		requestCodes.put(shown, started.requestCode);
		return shown;
	}

	private static Activity build(Intent intent) {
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

	/** Builds and shows EmptyActivity with the fragment class under "cls", as the app opens its screens. */
	public static Activity open(Class<?> fragment, Intent extras) {
		Intent intent = extras == null ? new Intent() : extras;
		intent.setClass(RuntimeEnvironment.getApplication(), EmptyActivity.class);
		intent.putExtra("cls", fragment.getName());
		return build(intent);
	}

	/**
	 * Hands the result that {@code child} set on finishing back to {@code parent}, under the request
	 * code next() or show() saw {@code child} started with. (Robolectric finds a code by the intent,
	 * ignoring its extras, so it mixes up two pending EmptyActivity screens.)
	 */
	public static void back(Activity child, Activity parent) {
		ShadowActivity shadow = shadowOf(child);
		Integer requestCode = requestCodes.get(child);
		if (requestCode != null) {
			shadowOf(parent).callOnActivityResult(requestCode, shadow.getResultCode(), shadow.getResultIntent());
		} else {
			shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		}
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until {@code done} holds: background tasks run on real threads and post
	 * their results back to it. Fails after thirty seconds (a loaded machine is slow).
	 */
	public static void waitFor(Callable<Boolean> done) {
		waitFor(done, 30000);
	}

	/** As waitFor(done), failing after {@code millis} milliseconds. */
	public static void waitFor(Callable<Boolean> done, long millis) {
		long end = System.currentTimeMillis() + millis;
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
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts of the visible text views under {@code root}, top to bottom. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		for (View view : views(root, true)) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				out.add(((TextView) view).getText().toString());
			}
		}
		return out;
	}

	/** The texts of the dialog shown last. */
	public static List<String> dialogTexts() {
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** The views under {@code root} (root included), depth first; with {@code visible}, only those shown. */
	private static List<View> views(View root, boolean visible) {
		List<View> out = new ArrayList<View>();
		collect(root, visible, out);
		return out;
	}

	private static void collect(View view, boolean visible, List<View> out) {
		if (visible && view.getVisibility() != View.VISIBLE) {
			return;
		}
		out.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), visible, out);
			}
		}
	}

	/** The first view of the given class under {@code root} (root included), or null. */
	public static <T extends View> T find(View root, Class<T> cls) {
		for (View view : views(root, false)) {
			if (cls.isInstance(view)) {
				return cls.cast(view);
			}
		}
		return null;
	}

	/** The visible view showing this text. */
	public static View view(Activity activity, String text) {
		for (View view : views(activity.getWindow().getDecorView(), true)) {
			if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
				return view;
			}
		}
		throw new AssertionError("no view shows " + text + " in " + texts(activity));
	}

	/** Clicks the visible view showing this text (or the clickable row holding it). */
	public static void clickText(Activity activity, String text) {
		View view = view(activity, text);
		while (!view.isClickable() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		idle();
	}

	/** The visible editable fields on the screen, top to bottom. */
	public static List<EditText> fields(Activity activity) {
		List<EditText> out = new ArrayList<EditText>();
		for (View view : views(activity.getWindow().getDecorView(), true)) {
			if (view instanceof EditText) {
				out.add((EditText) view);
			}
		}
		return out;
	}

	/** Types the values into the screen's fields in order. */
	public static void type(Activity activity, String... values) {
		List<EditText> fields = fields(activity);
		for (int i = 0; i < values.length; i++) {
			fields.get(i).setText(values[i]);
		}
	}

	/** A table of the server stand-in's state (a static field of stubserver.Db), read as it is. */
	@SuppressWarnings("unchecked")
	public static <T> T server(String table) {
		try {
			Field f = Class.forName("stubserver.Db").getDeclaredField(table);
			f.setAccessible(true);
			return (T) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A field of an object the tests cannot reach otherwise, such as one of the server's records. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object record, String name) {
		try {
			Field f = record.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(record);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets a field of one of the server's records. */
	public static void set(Object record, String name, Object value) {
		try {
			Field f = record.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(record, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Draws the activity's window, at the display's size, into a PNG file. */
	public static void snapshot(Activity activity, File png) throws IOException {
		View decor = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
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
