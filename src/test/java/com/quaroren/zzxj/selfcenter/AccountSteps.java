package com.quaroren.zzxj.selfcenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

import com.prileria.android.security.SecurityContextHolder;
import com.quaroren.certcameraskin.CredCameraFragment;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.zzxj.AppDriver;
import com.quaroren.zzxj.R;
import com.quaroren.zzxj.ZzxjActivity;

import stubserver.StubServer;

/** Steps the account tests share: a fresh start, the way into the self center, typing, the server's state. */
public final class AccountSteps {
	public static final String USER = "13800000000";
	public static final String PWD = "123456";

	private AccountSteps() {
	}

	/** Fresh server data, nobody logged in, nothing remembered. */
	public static void fresh() {
		AppDriver.startServer();
		StubServer.reset();
		leave();
	}

	/** Leaves nobody logged in and nothing remembered (these live in static singletons, beyond one test). */
	public static void leave() {
		SecurityContextHolder.getContext().setAuthentication(null);
		RememberMe.get().setUsername("");
		RememberMe.get().setPasswd("");
	}

	/** Starts the app (ZzxjActivity, which opens the intro slides) and returns the main activity. */
	public static Activity start() {
		AppDriver.startServer();
		Activity main = Robolectric.buildActivity(ZzxjActivity.class).setup().get();
		AppDriver.idle();
		shadowOf(main).getNextStartedActivityForResult();
		return main;
	}

	/** From the start, the camera's user button: MainFragment gets the camera's enterUserCenter answer. */
	public static Activity selfCenter() {
		return selfCenterFrom(start());
	}

	private static Activity selfCenterFrom(Activity main) {
		Fragment manager = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.emptyContent);
		Intent answer = new Intent();
		answer.putExtra("result_credcamera", CredCameraFragment.CredCameraResult.enterUserCenter);
		manager.onActivityResult(1, Activity.RESULT_OK, answer);
		return AppDriver.next(main);
	}

	/** As selfCenter(), with the user remembered and logged in silently at the start. */
	public static Activity selfCenterLoggedIn() {
		return selfCenterFrom(logIn());
	}

	/** Remembers the demo user and starts the app, which logs in silently; returns the main activity. */
	public static Activity logIn() {
		RememberMe.get().setUsername(USER);
		RememberMe.get().setPasswd(PWD);
		Activity main = start();
		AppDriver.waitFor(() -> SecurityContextHolder.getContext().isAuthenticated());
		return main;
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

	/** The request code of the screen {@code from} started last for a result (read it before opening that screen). */
	public static int startedCode(Activity from) {
		return shadowOf(from).peekNextStartedActivityForResult().requestCode;
	}

	/**
	 * Hands the result {@code child} set on finishing back to {@code parent} under that request code.
	 * (AppDriver.returnTo finds the code by the intent, and Robolectric compares intents without
	 * their extras, so it mixes up two pending EmptyActivity screens.)
	 */
	public static void answer(Activity child, Activity parent, int requestCode) {
		shadowOf(parent).callOnActivityResult(requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppDriver.idle();
	}

	/** The editable fields on the screen, top to bottom. */
	public static List<EditText> fields(Activity activity) {
		List<EditText> out = new ArrayList<EditText>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<EditText> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof EditText) {
			out.add((EditText) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Types the values into the screen's fields in order. */
	public static void type(Activity activity, String... values) {
		List<EditText> fields = fields(activity);
		for (int i = 0; i < values.length; i++) {
			fields.get(i).setText(values[i]);
		}
	}

	/** The visible view showing this text. */
	public static View view(Activity activity, String text) {
		View v = find(activity.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no view shows " + text + " in " + AppDriver.texts(activity));
		}
		return v;
	}

	/** Clicks the visible view showing this text (or the clickable row holding it). */
	public static void clickText(Activity activity, String text) {
		View v = view(activity, text);
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		v.performClick();
		AppDriver.idle();
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View v = find(((ViewGroup) view).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** The texts of the dialog shown last. */
	public static List<String> dialogTexts() {
		List<String> out = new ArrayList<String>();
		all(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
		return out;
	}

	private static void all(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** A table of the server stand-in's state (stubserver.Db), read as it is. */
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

	/** A field of one of the server's records. */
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

	/** The SMS code the server made for this purpose and mobile (it prints it instead of sending it). */
	public static String smsCode(String purpose, String mobile) {
		Map<String, Object> codes = server("codes");
		Object code = codes.get(purpose + ":" + mobile);
		return code == null ? null : (String) field(code, "code");
	}
}
