package com.quaroren.orderskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quaroren.zzxj.AppDriver;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartJobTest {

	@Test
	public void cartListsTheProcessedPhotos() throws Exception {
		OrderTestSupport.startLoggedInWithPhotos(2);

		Activity cart = OrderTestSupport.open(ShoppingTrolleyFragment.class, null);
		final ListView list = ((PullToRefreshListView) cart.findViewById(R.id.listview)).getRefreshableView();
		AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		});
		assertTrue(AppDriver.texts(cart).contains("购物车"));
	}
}
