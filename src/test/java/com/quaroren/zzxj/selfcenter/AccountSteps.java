package com.quaroren.zzxj.selfcenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.Map;

import org.robolectric.Robolectric;

import com.prileria.android.security.SecurityContextHolder;
import com.quaroren.certcameraskin.CredCameraFragment;
import com.quaroren.zzxj.AppDriver;
import com.quaroren.zzxj.R;
import com.quaroren.zzxj.ZzxjActivity;

/** Steps the account tests share: the start, the way into the self center, the SMS codes the server made. */
public final class AccountSteps {
	private AccountSteps() {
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
		AppDriver.rememberUser();
		Activity main = start();
		AppDriver.waitFor(() -> SecurityContextHolder.getContext().isAuthenticated());
		return main;
	}

	/** The SMS code the server made for this purpose and mobile (it prints it instead of sending it). */
	public static String smsCode(String purpose, String mobile) {
		Map<String, Object> codes = AppDriver.server("codes");
		Object code = codes.get(purpose + ":" + mobile);
		return code == null ? null : (String) AppDriver.field(code, "code");
	}
}
