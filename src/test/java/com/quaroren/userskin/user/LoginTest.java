/*
 * Tests logging in from the self center: by the login form, with a wrong password, with an unknown
 * mobile, and silently at start from remembered credentials. Each test begins from
 * AppDriver.freshStart, so nobody is logged in and nothing is remembered. Success is checked in
 * SecurityContextHolder's context and in the server's "sessions" map, whose values are the
 * logged-in users' names.
 */
package com.quaroren.userskin.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.prileria.android.security.SecurityContextHolder;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.zzxj.AppDriver;
import com.quaroren.zzxj.R;
import com.quaroren.zzxj.selfcenter.AccountSteps;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public final TestRule fresh = AppDriver.freshStart();

	@Test
	public void logInFromTheSelfCenter() {
		Activity center = AccountSteps.selfCenter();
		// Before login the center shows its not_login text.
		assertTrue(AppDriver.texts(center).contains(center.getString(R.string.not_login)));

		AppDriver.click(center, R.id.xs_btn_login);
		Activity login = AppDriver.next(center);
		AppDriver.type(login, AppDriver.USER, AppDriver.PWD);
		AppDriver.click(login, R.id.l_login_btn);
		// Login runs in the background; the login screen finishing is the sign it succeeded.
		AppDriver.waitFor(() -> login.isFinishing());

		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The center updates only after back() hands it the login result; then it shows the user's
		// mobile.
		AppDriver.back(login, center);
		assertTrue(SecurityContextHolder.getContext().isAuthenticated());
		assertTrue(AppDriver.texts(center).contains(AppDriver.USER));
		Map<String, String> sessions = AppDriver.server("sessions");
		assertTrue(sessions.containsValue(AppDriver.USER));
	}

	@Test
	public void wrongPasswordShowsItsMessage() {
		Activity login = openLogin();
		AppDriver.type(login, AppDriver.USER, "654321");
		AppDriver.click(login, R.id.l_login_btn);
		// A wrong password shows the login_error toast and leaves the screen open.
		AppDriver.waitFor(() -> login.getString(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(login.isFinishing());
		assertFalse(SecurityContextHolder.getContext().isAuthenticated());
	}

	@Test
	public void unknownUserIsSentToRegister() {
		Activity login = openLogin();
		AppDriver.type(login, "13912345678", "secret");
		AppDriver.click(login, R.id.l_login_btn);
		AppDriver.waitFor(() -> login.getString(R.string.login_user_is_not_exit).equals(ShadowToast.getTextOfLatestToast()));
		// After the "user does not exist" toast the screen opens the register screen later; idling
		// two seconds of looper time lets that posted step run without a real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		Activity register = AppDriver.next(login);
		assertEquals(UserRegisterFragment.class.getName(), register.getIntent().getStringExtra("cls"));
	}

	@Test
	public void remembersTheUserAndLogsInSilentlyAtStart() {
		// Credentials remembered before start make the app log in with no screen touched.
		RememberMe.get().setUsername(AppDriver.USER);
		RememberMe.get().setPasswd(AppDriver.PWD);

		AccountSteps.start();
		AppDriver.waitFor(() -> SecurityContextHolder.getContext().isAuthenticated());

		Map<String, String> sessions = AppDriver.server("sessions");
		assertTrue(sessions.containsValue(AppDriver.USER));
	}

	private static Activity openLogin() {
		Activity center = AccountSteps.selfCenter();
		AppDriver.click(center, R.id.xs_btn_login);
		return AppDriver.next(center);
	}
}
