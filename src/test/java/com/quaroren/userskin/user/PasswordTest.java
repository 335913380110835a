/*
 * Tests the two password flows against the server's "users" table. A reset goes from the login
 * screen's forgotten-password link through an SMS code to a success page whose button logs in. A
 * change from settings stores the new password and ends the session. Codes are read back with
 * AccountSteps.smsCode by purpose and mobile, and each test starts with fresh server data and
 * nobody logged in.
 */
package com.quaroren.userskin.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.prileria.android.security.SecurityContextHolder;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.userskin.R;
import com.quaroren.zzxj.AppDriver;
import com.quaroren.zzxj.selfcenter.AccountSteps;

/** Resetting a forgotten password by SMS, and changing it in the settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@Rule
	public final TestRule fresh = AppDriver.freshStart();

	@Test
	public void resetsAForgottenPasswordBySmsAndLogsIn() {
		Activity center = AccountSteps.selfCenter();
		AppDriver.click(center, com.quaroren.zzxj.R.id.xs_btn_login);
		Activity login = AppDriver.next(center);
		AppDriver.click(login, R.id.l_miss_pwd);
		Activity reset = AppDriver.next(login);
		assertEquals(UserFindPassWordFragment.class.getName(), reset.getIntent().getStringExtra("cls"));

		// Only the mobile is typed at first, so the code can be sent for it before the rest of the
		// form is filled.
		AppDriver.type(reset, AppDriver.USER);
		AppDriver.view(reset, reset.getString(R.string.u_user_get_vertity)).performClick();
		AppDriver.waitFor(() -> reset.getString(R.string.veri_code_has_send).equals(ShadowToast.getTextOfLatestToast()));
		String code = AccountSteps.smsCode("pwd", AppDriver.USER);
		// type fills fields in screen order: the mobile again, the code, the new password and its
		// confirmation.
		AppDriver.type(reset, AppDriver.USER, code, "newpass1", "newpass1");
		AppDriver.click(reset, R.id.sumbit);
		// On success the screen moves to its second page, index 1, which holds the success text
		// and the login button.
		ViewPager pages = (ViewPager) reset.findViewById(R.id.viewPager);
		AppDriver.waitFor(() -> pages.getCurrentItem() == 1);
		assertTrue(AppDriver.texts(reset).contains(reset.getString(R.string.u_user_update_pwd_success)));
		AppDriver.click(reset, R.id.immediately_login_btn);
		AppDriver.waitFor(() -> reset.isFinishing());

		// The new password is stored on the user's record, and logging in from the success page
		// remembers it.
		assertEquals("newpass1", AppDriver.field(user(), "pwd"));
		assertTrue(SecurityContextHolder.getContext().isAuthenticated());
		assertEquals("newpass1", RememberMe.get().getPasswd());
	}

	@Test
	public void changingThePasswordLogsOut() {
		Activity center = AccountSteps.selfCenterLoggedIn();
		AppDriver.click(center, com.quaroren.zzxj.R.id.xs_btn_logout);
		Activity settings = AppDriver.next(center);
		AppDriver.clickText(settings, settings.getString(com.quaroren.zzxj.R.string.xf_self_center_user_pw));
		Activity change = AppDriver.next(settings);
		AppDriver.type(change, AppDriver.PWD, "newpass2", "newpass2");
		AppDriver.click(change, R.id.btn_save);
		// Saving closes the change screen; once back() hands its result to settings, settings
		// closes too.
		AppDriver.waitFor(() -> change.isFinishing());
		AppDriver.back(change, settings);
		AppDriver.waitFor(() -> settings.isFinishing());

		assertEquals("newpass2", AppDriver.field(user(), "pwd"));
		// After the change nobody is logged in and the remembered password is an empty string.
		assertFalse(SecurityContextHolder.getContext().isAuthenticated());
		assertEquals("", RememberMe.get().getPasswd());
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
	}

	private static Object user() {
		Map<String, ?> users = AppDriver.server("users");
		// User records are keyed by mobile.
		return users.get(AppDriver.USER);
	}
}
