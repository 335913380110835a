/*
 * Pays for one order, then opens the details screen the way the paid tab does, passing the first
 * paid bill from the server as "orderDetails". The express case waits for the total and then
 * checks the address texts. The self-print case sends no order_from_type and only checks that the
 * screen stays open. Both set up their order through OrderTestSupport's settle and wallet helpers.
 */
package com.quaroren.orderskin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.quaroren.zzxj.AppDriver;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The details of a paid express order, with its address and express company. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsJobTest {

	@Test
	public void paidExpressOrderShowsAddressPhotoAndExpress() throws Exception {
		OrderTestSupport.startLoggedInWithPhotos(1);
		// With no extra prints, the total is 20 for processing plus 15 for the first express
		// company, which gives the 35 awaited below.
		Activity bill = OrderTestSupport.expressBill(0);
		AppDriver.click(bill, R.id.btf_btn_topay);
		OrderTestSupport.payWithWallet(bill);
		OrderTestSupport.nextScreen(bill);

		// opened as the paid tab opens a row of an express order
		Intent intent = new Intent();
		intent.putExtra("order_from_type", OrderDetailsFragment.EXTRA_HASPAY_EXPRESSAGE_FLAG);
		intent.putExtra("orderDetails", OrderTestSupport.serverBills(true).get(0));
		final Activity details = AppDriver.open(OrderDetailsFragment.class, intent);
		// The details load asynchronously, so the screen is polled for the full total line before
		// the name and address are checked.
		OrderTestSupport.waitFor(details, new Callable<Boolean>() {
			public Boolean call() {
				return AppDriver.texts(details).contains("¥35.00(含 顺丰速运 15.0元)");
			}
		});
		assertTrue(AppDriver.texts(details).contains("张三"));
		assertTrue(AppDriver.texts(details).contains("广东省广州市天河区"));
	}

	@Test
	public void paidSelfPrintOrderOpensFromThePaidTab() throws Exception {
		OrderTestSupport.startLoggedInWithPhotos(1);
		Activity bill = OrderTestSupport.selfPrintBill();
		AppDriver.click(bill, R.id.btf_btn_topay);
		OrderTestSupport.payWithWallet(bill);
		OrderTestSupport.nextScreen(bill);

		// the paid tab sends no order_from_type for a self print order
		Intent intent = new Intent();
		intent.putExtra("orderDetails", OrderTestSupport.serverBills(true).get(0));
		Activity details = AppDriver.open(OrderDetailsFragment.class, intent);
		// Without the flag, the screen still accepts the bill and does not close itself.
		assertFalse(details.isFinishing());
	}
}
