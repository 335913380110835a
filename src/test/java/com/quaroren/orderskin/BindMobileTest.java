/*
 * Clears the demo user's mobile on the server before logging in, so paying a bill first asks to
 * bind one. The test sends an SMS code, reads it from the server, enters it and confirms. It then
 * checks that the server user now holds the mobile with validate state 2, and that the payment
 * chooser opens next. The freshStart rule gives each test a fresh start.
 */
package com.quaroren.orderskin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.quaroren.asclient.entities.Cart;
import com.quaroren.userskin.widgets.DialogVertityMobile;
import com.quaroren.zzxj.AppDriver;
import com.quaroren.zzxj.selfcenter.AccountSteps;

/** A user without a bound mobile pays for a self print: the bill asks to bind one by SMS first. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileTest {
	/**
	 * The number entered in the bind dialog and later expected on the server user.
	 */
	private static final String MOBILE = "13711112222";

	@Rule
	public final TestRule fresh = AppDriver.freshStart();

	@Test
	public void bindsAMobileBySmsBeforePaying() throws Exception {
		Object user = ((Map<?, ?>) AppDriver.server("users")).get(AppDriver.USER);
		// Changed before logIn, so the logged-in user already has no bound mobile.
		AppDriver.set(user, "mobile", null);
		AppDriver.set(user, "mobileValidateState", 0);
		AccountSteps.logIn();
		// Prepares a processed photo whose server cart is passed to the settle screen.
		OrderTestSupport.processPhoto();
		Intent extras = new Intent();
		extras.putExtra("cartData", new ArrayList<Cart>(OrderTestSupport.serverCart()));
		Activity settle = AppDriver.open(SelfPrintSettleFragment.class, extras);
		AppDriver.click(settle, R.id.sbp_btn_topay);
		// The bill opens only after the settle screen's request returns, so this waits for it.
		AppDriver.waitFor(() -> org.robolectric.Shadows.shadowOf(settle).peekNextStartedActivityForResult() != null);
		Activity bill = AppDriver.next(settle);
		assertEquals(BillToPayFragment.class.getName(), bill.getIntent().getStringExtra("cls"));

		AppDriver.click(bill, R.id.btf_btn_topay);
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogVertityMobile
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog bind = ShadowDialog.getLatestDialog();
		((EditText) bind.findViewById(R.id.dc_tv_username)).setText(MOBILE);
		bind.findViewById(R.id.ds_btn_sendvalidatecode).performClick();
		// Waits until the server has issued a code for this number and the send button has been
		// disabled.
		AppDriver.waitFor(() -> AccountSteps.smsCode("bind", MOBILE) != null
				&& !bind.findViewById(R.id.ds_btn_sendvalidatecode).isEnabled());
		((EditText) bind.findViewById(R.id.ds_edt_validatecode)).setText(AccountSteps.smsCode("bind", MOBILE));
		bind.findViewById(R.id.dc_btn_ensure).performClick();
		AppDriver.waitFor(() -> !bind.isShowing());

		assertEquals(MOBILE, AppDriver.field(user, "mobile"));
		// The state goes from 0, set above, to 2 once the code is confirmed.
		assertEquals(2, (int) (Integer) AppDriver.field(user, "mobileValidateState"));
		// Once the mobile is bound, payment continues with the chooser dialog.
		AppDriver.waitFor(() -> ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("PayChooseWayDialog")
				&& ShadowDialog.getLatestDialog().isShowing());
	}
}
