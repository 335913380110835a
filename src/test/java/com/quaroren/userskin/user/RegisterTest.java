/*
 * Tests registering a mobile from the login screen's banner button. openRegister walks the self
 * center and login screens to the register form, and sendCode types the mobile into the first
 * field and taps the code button, waiting for the "sent" toast. The code is read back with
 * AccountSteps.smsCode under "regist", and fill types it and a password into the second and third
 * fields and ticks the agreement. Results are read from the server's "users" table, the security
 * context and RememberMe.
 */
package com.quaroren.userskin.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.prileria.android.security.SecurityContextHolder;
import com.quaroren.commonskin.CommonWebViewFragment;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.zzxj.AppDriver;
import com.quaroren.userskin.R;
import com.quaroren.zzxj.selfcenter.AccountSteps;

/** Registering by mobile with an SMS code, from the login screen's "register" button. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * No user has this mobile in the fresh server data, unlike AppDriver.USER.
	 */
	private static final String MOBILE = "13912345678";

	@Rule
	public final TestRule fresh = AppDriver.freshStart();

	@Test
	public void registersWithTheSmsCodeAndIsLoggedIn() {
		Activity register = openRegister();
		// The clause text opens the service agreement in the common web view screen; the URL is
		// checked on the WebView's shadow.
		AppDriver.click(register, R.id.u_user_register_clause_text);
		Activity agreement = AppDriver.next(register);
		assertEquals(CommonWebViewFragment.class.getName(), agreement.getIntent().getStringExtra("cls"));
		assertTrue(AppDriver.texts(agreement).contains(agreement.getString(R.string.service_agreement)));
		WebView page = (WebView) agreement.findViewById(R.id.webView1);
		assertEquals("http://cms.example/service/", shadowOf(page).getLastLoadedUrl());

		Button send = sendCode(register, MOBILE);
		// Once a code is sent the button stops taking clicks until its countdown ends.
		assertFalse(send.isClickable());
		String code = AccountSteps.smsCode("regist", MOBILE);
		fill(register, code, "abc123");
		// This button submits the form, and the register screen finishing is how success shows.
		AppDriver.click(register, R.id.l_register_1_getVertity);
		AppDriver.waitFor(() -> register.isFinishing());

		Map<String, ?> users = AppDriver.server("users");
		assertTrue(users.containsKey(MOBILE));
		assertTrue(SecurityContextHolder.getContext().isAuthenticated());
		// Registering logs the new user in and remembers both the mobile and the password.
		assertEquals(MOBILE, RememberMe.get().getUsername());
		assertEquals("abc123", RememberMe.get().getPasswd());
	}

	@Test
	public void theCodeButtonCountsDownBeforeItCanSendAgain() {
		Activity register = openRegister();
		Button send = sendCode(register, MOBILE);
		EditText phone = AppDriver.fields(register).get(0);
		assertFalse(phone.isEnabled());
		// During the countdown the button text starts with the verify text and goes on past it,
		// and the mobile field is locked.
		assertTrue(send.getText().toString().startsWith(register.getString(R.string.verify)));

		// Idling 61 seconds of main-looper time runs the countdown out with no real wait; the
		// button then shows the resend text and both controls take input again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(register.getString(R.string.u_user_get_vertity_second), send.getText().toString());
		assertTrue(send.isClickable());
		assertTrue(phone.isEnabled());
	}

	@Test
	public void aWrongSmsCodeIsRefused() {
		Activity register = openRegister();
		sendCode(register, MOBILE);
		String code = AccountSteps.smsCode("regist", MOBILE);
		// "000000" unless that is the code sent, then "111111", so the wrong code can never match
		// by chance.
		fill(register, code.equals("000000") ? "111111" : "000000", "abc123");
		AppDriver.click(register, R.id.l_register_1_getVertity);
		// A wrong code is shown in a dialog, not a toast, so the wait reads the latest dialog's
		// texts.
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& AppDriver.dialogTexts().contains("验证码错误"));

		assertFalse(register.isFinishing());
		assertFalse(((Map<?, ?>) AppDriver.server("users")).containsKey(MOBILE));
		assertFalse(SecurityContextHolder.getContext().isAuthenticated());
	}

	@Test
	public void aMobileAlreadyTakenIsRefused() {
		Activity register = openRegister();
		// AppDriver.USER already has an account, so sending a code is refused with the
		// tellRegistered toast.
		AppDriver.type(register, AppDriver.USER);
		clickSend(register);
		AppDriver.waitFor(() -> register.getString(R.string.tellRegistered).equals(ShadowToast.getTextOfLatestToast()));

		// No code is stored for the taken mobile, and the table keeps its one seeded user.
		assertNull(AccountSteps.smsCode("regist", AppDriver.USER));
		assertEquals(1, ((Map<?, ?>) AppDriver.server("users")).size());
	}

	private static Activity openRegister() {
		Activity center = AccountSteps.selfCenter();
		AppDriver.click(center, com.quaroren.zzxj.R.id.xs_btn_login);
		Activity login = AppDriver.next(center);
		AppDriver.click(login, R.id.btnBannerFunc);
		Activity register = AppDriver.next(login);
		assertEquals(UserRegisterFragment.class.getName(), register.getIntent().getStringExtra("cls"));
		return register;
	}

	/** Types the mobile and taps the code button beside it; returns the button once the code is out. */
	private static Button sendCode(Activity register, String mobile) {
		AppDriver.type(register, mobile);
		Button send = clickSend(register);
		AppDriver.waitFor(() -> register.getString(R.string.veri_code_has_send).equals(ShadowToast.getTextOfLatestToast()));
		return send;
	}

	private static Button clickSend(Activity register) {
		// The button is found by its exact text, so this works only while it shows the verify
		// label, not during a countdown.
		Button send = (Button) AppDriver.view(register, register.getString(R.string.verify));
		send.performClick();
		// idle runs the click's posted work before the caller starts waiting.
		AppDriver.idle();
		return send;
	}

	/** Ticks the agreement and types the code and the password. */
	private static void fill(Activity register, String code, String pwd) {
		List<EditText> fields = AppDriver.fields(register);
		// Field 0 holds the mobile sendCode typed; 1 takes the code and 2 the password.
		fields.get(1).setText(code);
		fields.get(2).setText(pwd);
		AppDriver.click(register, R.id.u_user_register_clause_btn);
	}
}
