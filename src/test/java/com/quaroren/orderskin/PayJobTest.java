/*
 * Pays a self-print bill with the wallet and follows the app to its success page. The wallet
 * dialog shows a balance of 100 and the bill costs 20, so the server's wallet must hold 80
 * afterwards. The server must also hold one paid bill and an empty cart, which shows that paying
 * consumed the cart.
 */
package com.quaroren.orderskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.quaroren.zzxj.AppDriver;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reviewing the bill and paying it with the wallet, up to the success page. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

	@Test
	public void walletPaysTheBillAndTheSuccessPageShows() throws Exception {
		OrderTestSupport.startLoggedInWithPhotos(1);
		final Activity bill = OrderTestSupport.selfPrintBill();

		AppDriver.click(bill, R.id.btf_btn_topay);
		Dialog choose = OrderTestSupport.waitForDialog(bill, "com.quaroren.cashier.PayChooseWayDialog");
		choose.findViewById(R.id.set_paymethod_pic_xfxg_item).performClick();
		Dialog wallet = OrderTestSupport.waitForDialog(bill, "com.quaroren.cashier.WalletPayDialog");
		assertTrue(AppDriver.texts(wallet.getWindow().getDecorView()).contains("¥100.00"));
		// Activities started before this tap are cleared, so the wait below ends only with the
		// success screen.
		OrderTestSupport.forgetStarted(bill);
		wallet.findViewById(R.id.suprePay).performClick();
		OrderTestSupport.waitFor(bill, new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(bill).peekNextStartedActivity() != null;
			}
		});
		Activity success = AppDriver.next(bill);

		assertEquals(PaymentSuccessFragment.class.getName(), success.getIntent().getStringExtra("cls"));
		assertTrue(AppDriver.texts(success).contains("20.00"));
		assertEquals(80f, OrderTestSupport.wallet(), 0.001f);
		assertEquals(1, OrderTestSupport.serverBills(true).size());
		assertTrue(OrderTestSupport.serverCart().isEmpty());
	}
}
