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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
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

	@Before
	public void setUp() {
		AccountSteps.fresh();
	}

	@After
	public void tearDown() {
		AccountSteps.leave();
	}

	@Test
	public void logInFromTheSelfCenter() {
		Activity center = AccountSteps.selfCenter();
		assertTrue(AppDriver.texts(center).contains(center.getString(R.string.not_login)));

		AppDriver.click(center, R.id.xs_btn_login);
		int started = AccountSteps.startedCode(center);
		Activity login = AppDriver.next(center);
		AccountSteps.type(login, AccountSteps.USER, AccountSteps.PWD);
		AppDriver.click(login, R.id.l_login_btn);
		AppDriver.waitFor(() -> login.isFinishing());

		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		AccountSteps.answer(login, center, started);
		assertTrue(SecurityContextHolder.getContext().isAuthenticated());
		assertTrue(AppDriver.texts(center).contains(AccountSteps.USER));
		Map<String, String> sessions = AccountSteps.server("sessions");
		assertTrue(sessions.containsValue(AccountSteps.USER));
	}

	@Test
	public void wrongPasswordShowsItsMessage() {
		Activity login = openLogin();
		AccountSteps.type(login, AccountSteps.USER, "654321");
		AppDriver.click(login, R.id.l_login_btn);
		AppDriver.waitFor(() -> login.getString(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(login.isFinishing());
		assertFalse(SecurityContextHolder.getContext().isAuthenticated());
	}

	@Test
	public void unknownUserIsSentToRegister() {
		Activity login = openLogin();
		AccountSteps.type(login, "13912345678", "secret");
		AppDriver.click(login, R.id.l_login_btn);
		AppDriver.waitFor(() -> login.getString(R.string.login_user_is_not_exit).equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		Activity register = AppDriver.next(login);
		assertEquals(UserRegisterFragment.class.getName(), register.getIntent().getStringExtra("cls"));
	}

	@Test
	public void remembersTheUserAndLogsInSilentlyAtStart() {
		RememberMe.get().setUsername(AccountSteps.USER);
		RememberMe.get().setPasswd(AccountSteps.PWD);

		AccountSteps.start();
		AppDriver.waitFor(() -> SecurityContextHolder.getContext().isAuthenticated());

		Map<String, String> sessions = AccountSteps.server("sessions");
		assertTrue(sessions.containsValue(AccountSteps.USER));
	}

	private static Activity openLogin() {
		Activity center = AccountSteps.selfCenter();
		AppDriver.click(center, R.id.xs_btn_login);
		return AppDriver.next(center);
	}
}
