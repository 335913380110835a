/*
 * Checks the payment rules against the stub server. A wallet that is too small is refused and
 * nothing changes. A payment cancelled in UnionPay, WeChat or Alipay leaves the bill unpaid, and
 * in the UnionPay case the wallet can still pay it afterwards. Each case reads the outcome from
 * the latest dialog's texts and from the server's paid and unpaid bill lists.
 */
package com.quaroren.orderskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.quaroren.zzxj.AppDriver;
import com.quaroren.zzxj.wxapi.WXPayEntryActivity;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Payment rules: a poor wallet is refused; a cancelled payment leaves the order unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

	@Test
	public void walletTooPoorIsRefused() throws Exception {
		OrderTestSupport.startLoggedInWithPhotos(1);
		// 20 processing + 14 prints at 5 (the first of 15 is free) + express 15 = 105, the wallet holds 100
		Activity bill = OrderTestSupport.expressBill(14);
		AppDriver.click(bill, R.id.btf_btn_topay);
		OrderTestSupport.payWithWallet(bill);

		// The refusal comes as a dialog, and the balance and the unpaid bill stay as they were.
		waitForDialogText(bill, "钱包余额不足");
		assertEquals(100f, OrderTestSupport.wallet(), 0.001f);
		assertEquals(1, OrderTestSupport.serverBills(false).size());
		assertTrue(OrderTestSupport.serverBills(true).isEmpty());
	}

	@Test
	public void cancelledUnionPayLeavesTheOrderUnpaidAndTheWalletCanStillPay() throws Exception {
		OrderTestSupport.startLoggedInWithPhotos(1);
		final Activity bill = OrderTestSupport.selfPrintBill();
		AppDriver.click(bill, R.id.btf_btn_topay);
		Dialog chooser = OrderTestSupport.waitForDialog(bill, "com.quaroren.cashier.PayChooseWayDialog");
		// Cleared here so the next activity the bill starts is the UnionPay one.
		OrderTestSupport.forgetStarted(bill);
		chooser.findViewById(R.id.set_paymethod_pic_unionpay_item).performClick();

		// UnionPay's activity answers "cancel"; its answer comes back through the bill's activity
		OrderTestSupport.waitFor(bill, new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(bill).peekNextStartedActivity() != null;
			}
		});
		Activity unionPay = AppDriver.next(bill);
		AppDriver.back(unionPay, bill);
		// The substring "user cancel" is looked for in the dialog's texts, not an exact text.
		waitForDialogText(bill, "user cancel");
		assertEquals(1, OrderTestSupport.serverBills(false).size());
		assertTrue(OrderTestSupport.serverBills(true).isEmpty());

		// paying again with the wallet works, and the success page's answer reaches the bill
		AppDriver.click(bill, R.id.btf_btn_topay);
		OrderTestSupport.payWithWallet(bill);
		Activity success = OrderTestSupport.nextScreen(bill);
		// Going to the order list closes the success page. Its result then reaches the bill, which
		// finishes with GOPAYFG under its return key.
		AppDriver.click(success, R.id.check_order);
		assertTrue(success.isFinishing());
		AppDriver.back(success, bill);
		assertTrue(bill.isFinishing());
		assertEquals(BillToPayFragment.BTPResult.GOPAYFG,
				shadowOf(bill).getResultIntent().getSerializableExtra(BillToPayFragment.RETURN_BILLTOPAY_KEY));
		assertEquals(1, OrderTestSupport.serverBills(true).size());
	}

	@Test
	public void cancelledWeChatPayLeavesTheOrderUnpaid() throws Exception {
		OrderTestSupport.startLoggedInWithPhotos(1);
		final Activity bill = OrderTestSupport.selfPrintBill();
		AppDriver.click(bill, R.id.btf_btn_topay);
		OrderTestSupport.waitForDialog(bill, "com.quaroren.cashier.PayChooseWayDialog")
				.findViewById(R.id.set_paymethod_pic_wxpay_item).performClick();

		// WeChat answers "cancelled" to its entry activity, which hands the answer on
		final Intent[] wx = new Intent[1];
		OrderTestSupport.waitFor(bill, new Callable<Boolean>() {
			public Boolean call() {
				Intent i;
				// The entry activity is started from the application, not from the bill, so the
				// application's started activities are drained and the entry activity's intent is
				// kept.
				while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
					if (i.getComponent().getClassName().equals(WXPayEntryActivity.class.getName())) {
						wx[0] = i;
					}
				}
				return wx[0] != null;
			}
		});
		// Creating the entry activity with that intent is what delivers WeChat's cancel answer to
		// the bill.
		Robolectric.buildActivity(WXPayEntryActivity.class, wx[0]).setup();
		waitForDialogText(bill, "user cancelled");
		assertEquals(1, OrderTestSupport.serverBills(false).size());
		assertTrue(OrderTestSupport.serverBills(true).isEmpty());
	}

	@Test
	public void cancelledAlipayLeavesTheOrderUnpaid() throws Exception {
		OrderTestSupport.startLoggedInWithPhotos(1);
		Activity bill = OrderTestSupport.selfPrintBill();
		AppDriver.click(bill, R.id.btf_btn_topay);
		OrderTestSupport.waitForDialog(bill, "com.quaroren.cashier.PayChooseWayDialog")
				.findViewById(R.id.set_paymethod_pic_alipay_item).performClick();

		// Alipay answers "cancelled by the user"; the app cancels the trade and shows the answer
		waitForDialogText(bill, "user cancelled");
		assertEquals(1, OrderTestSupport.serverBills(false).size());
		assertTrue(OrderTestSupport.serverBills(true).isEmpty());
	}

	/** Waits for a shown dialog whose texts include one containing {@code text}. */
	static void waitForDialogText(Activity screen, final String text) {
		// Returns false while there is no dialog or the latest one is hidden; otherwise true as
		// soon as any text in the dialog contains the given text.
		OrderTestSupport.waitFor(screen, new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				if (d == null || !d.isShowing()) {
					return false;
				}
				List<String> texts = AppDriver.texts(d.getWindow().getDecorView());
				for (String t : texts) {
					if (t.contains(text)) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
