/*
 * Drives the cart screen end to end against the stub server. Two processed photos fill the cart.
 * The test then selects one row with a tap, deletes the other with a long press and its confirm
 * dialog, pulls for a next page that doesn't exist, and pays with express delivery. The screen
 * loads and acts asynchronously, so each step waits on something it can observe: the row count,
 * the server's cart size, a toast or a started activity. It ends by checking that the settle
 * intent carries only the cart that is left, plus the default address.
 */
package com.quaroren.orderskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quaroren.asclient.entities.Cart;
import com.quaroren.zzxj.AppDriver;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart: list, select, delete, choose delivery, pull to load more. */
@RunWith(RobolectricTestRunner.class)
public class CartJobTest {

	@Test
	public void cartListsSelectsDeletesAndGoesToExpressSettle() throws Exception {
		OrderTestSupport.startLoggedInWithPhotos(2);

		final Activity cart = AppDriver.open(ShoppingTrolleyFragment.class, null);
		// Both the view and its rows show up late, so the condition checks for null first and
		// counts only data rows, leaving out the pull list's headers and footers.
		OrderTestSupport.waitFor(cart, new Callable<Boolean>() {
			public Boolean call() {
				View pull = cart.findViewById(R.id.listview);
				return pull != null && OrderTestSupport.rows(((PullToRefreshListView) pull).getRefreshableView()) == 2;
			}
		});
		final PullToRefreshListView pull = (PullToRefreshListView) cart.findViewById(R.id.listview);
		final ListView list = pull.getRefreshableView();
		// A list creates its row views only when it is laid out; without this, the row texts below
		// would not be among the screen's texts.
		OrderTestSupport.layout(cart);
		assertTrue(AppDriver.texts(cart).contains("居民身份证"));
		assertTrue(AppDriver.texts(cart).contains("¥20.00"));

		// a tap on a row selects it; the pay bar shows the count
		OrderTestSupport.row(cart, list, 0).performClick();
		AppDriver.idle();
		// One selected row gives the count 1 in the pay button's label.
		assertEquals("去结算(1)", ((TextView) cart.findViewById(R.id.shopping_topay_btn)).getText().toString());

		// a long press on the other row deletes it, on screen and on the server
		OrderTestSupport.row(cart, list, 1).performLongClick();
		AppDriver.idle();
		Dialog delete = ShadowDialog.getLatestDialog();
		delete.findViewById(R.id.sure).performClick();
		// Waits on the server rather than on the screen, so the row count checked next follows a
		// deletion that has been done.
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return OrderTestSupport.serverCart().size() == 1;
			}
		});
		assertEquals(1, OrderTestSupport.rows(list));

		// pulling asks for the next page; there is none
		pull.pull();
		OrderTestSupport.waitFor(cart, new Callable<Boolean>() {
			public Boolean call() {
				return "没有更多数据了".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// pay: choose express delivery; with the default address the express settle screen opens
		OrderTestSupport.forgetStarted(cart);
		AppDriver.click(cart, R.id.shopping_topay_btn);
		Dialog ship = ShadowDialog.getLatestDialog();
		ship.findViewById(R.id.dcs_rb_express).performClick();
		ship.findViewById(R.id.dcs_btn_sure).performClick();
		OrderTestSupport.waitFor(cart, new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(cart).peekNextStartedActivity() != null;
			}
		});
		Intent settle = shadowOf(cart).peekNextStartedActivity();
		// Screens are fragments hosted in one activity, and the "cls" extra names the fragment it
		// shows.
		assertEquals(ExpressSettleFragment.class.getName(), settle.getStringExtra("cls"));
		List<?> carts = (List<?>) settle.getSerializableExtra("cartData");
		assertEquals(1, carts.size());
		// The one cart sent on is matched to the only cart left on the server by its photo number.
		assertEquals(OrderTestSupport.serverCart().get(0).getPhotoNumber(), ((Cart) carts.get(0)).getPhotoNumber());
		assertNotNull(settle.getParcelableExtra("consigeeKey"));
	}
}
