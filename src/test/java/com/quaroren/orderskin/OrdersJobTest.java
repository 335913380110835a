/*
 * Covers the "my orders" screen, whose tab is chosen by the "billpayed" extra. The first test
 * makes two unpaid bills, deletes one from the unpaid tab, and pays the other with the wallet. It
 * then reopens the screen on the paid tab, where that bill shows under its number. The second test
 * points the HTTP proxy at a port nobody listens on, so every request fails. It restores the proxy
 * port in a finally block so later tests reach the stub server again.
 */
package com.quaroren.orderskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quaroren.asclient.entities.respone.UserBill;
import com.quaroren.zzxj.AppDriver;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders: the unpaid tab lists, deletes and pays orders; the paid tab then holds the paid one. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobTest {

	@Test
	public void unpaidOrdersAreDeletedOrPaidAndThePaidOneMovesToThePaidTab() throws Exception {
		OrderTestSupport.startLoggedInWithPhotos(1);
		OrderTestSupport.unpaidBill();
		OrderTestSupport.unpaidBill();
		// Each unpaidBill settles the cart again, so the server holds two unpaid bills.
		assertEquals(2, OrderTestSupport.serverBills(false).size());

		Intent intent = new Intent();
		intent.putExtra("billpayed", false);
		final Activity orders = AppDriver.open(MyOrderFragment.class, intent);
		final ListView list = waitForRows(orders, 2);

		// delete the first order
		OrderTestSupport.row(orders, list, 0).findViewById(R.id.myorder_nopay_item_delBtn).performClick();
		AppDriver.idle();
		// The delete button asks first, and only the confirm button deletes.
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		waitForRows(orders, 1);
		assertEquals(1, OrderTestSupport.serverBills(false).size());
		// The bill number is taken before paying, so the paid tab's row can be found by it later.
		String billNo = OrderTestSupport.serverBills(false).get(0).getBillNo();

		// pay the other one with the wallet
		OrderTestSupport.row(orders, list, 0).findViewById(R.id.myorder_nopay_item_orderGotoPayBtn).performClick();
		OrderTestSupport.payWithWallet(orders);
		Activity success = OrderTestSupport.nextScreen(orders);
		assertEquals(OrderSuccessFragment.class.getName(), success.getIntent().getStringExtra("cls"));
		// Once paid, the bill leaves the unpaid list, which is now empty.
		assertTrue(OrderTestSupport.serverBills(false).isEmpty());

		// opened again after the payment (as the self centre does), the paid tab shows it
		intent.putExtra("billpayed", true);
		Activity again = AppDriver.open(MyOrderFragment.class, intent);
		ListView paid = waitForRows(again, 1);
		OrderTestSupport.layout(again);
		// The row text joins the bill number with its count of one photo.
		assertTrue(AppDriver.texts(again).contains(billNo + "(共1张)"));
		assertEquals(1, OrderTestSupport.rows(paid));
	}

	/** The server can't be reached: the paid tab says so instead of getting an empty result. */
	@Test
	public void paidTabSaysWhenTheServerCannotBeReached() throws Exception {
		AppDriver.reset();
		AppDriver.logIn();
		String port = System.getProperty("http.proxyPort");
		// Port 0 makes the system pick a free port. Closing the socket leaves that port with no
		// listener, so proxied connections to it are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			Intent intent = new Intent();
			intent.putExtra("billpayed", true);
			Activity orders = AppDriver.open(MyOrderFragment.class, intent);
			final String failure = orders.getString(com.quaroren.commonskin.R.string.ERROR_CODE_SERVERRESPONSEFAILURE);
			OrderTestSupport.waitFor(orders, new Callable<Boolean>() {
				public Boolean call() {
					return failure.equals(ShadowToast.getTextOfLatestToast());
				}
			});
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/**
	 * Polls until the screen holds a pull list with exactly n data rows, then returns its inner
	 * ListView. The lookup walks the whole window, because the list sits inside the fragment's
	 * layout, and it is null until that layout is inflated.
	 */
	static ListView waitForRows(final Activity screen, final int n) {
		OrderTestSupport.waitFor(screen, new Callable<Boolean>() {
			public Boolean call() {
				PullToRefreshListView pull = AppDriver.find(screen.getWindow().getDecorView(), PullToRefreshListView.class);
				return pull != null && OrderTestSupport.rows(pull.getRefreshableView()) == n;
			}
		});
		return AppDriver.find(screen.getWindow().getDecorView(), PullToRefreshListView.class).getRefreshableView();
	}
}
