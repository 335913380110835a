package com.quaroren.orderskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quaroren.asclient.entities.BillItem;
import com.quaroren.xfxg.bean.enums.ShipTypeEnum;
import com.quaroren.zzxj.AppDriver;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settling the cart: self print, or express with address, print count and express company. */
@RunWith(RobolectricTestRunner.class)
public class SettleJobTest {

	@Test
	public void selfPrintOrderOpensItsBill() throws Exception {
		OrderTestSupport.startLoggedInWithPhotos(1);

		Activity bill = OrderTestSupport.selfPrintBill();

		assertEquals(BillToPayFragment.class.getName(), bill.getIntent().getStringExtra("cls"));
		BillItem item = bill.getIntent().getParcelableExtra(BillToPayFragment.EXTRA_BILLITEM_KEY);
		assertEquals(ShipTypeEnum.NO_PRINT.getId(), item.getShipDetail().getShipTypeId());
		assertTrue(AppDriver.texts(bill).contains("¥20.00"));
	}

	@Test
	public void expressOrderWithTwoPrintsAndAnExpressCompany() throws Exception {
		OrderTestSupport.startLoggedInWithPhotos(1);
		final Activity bill = OrderTestSupport.expressBill(1);

		BillItem item = bill.getIntent().getParcelableExtra(BillToPayFragment.EXTRA_BILLITEM_KEY);
		assertEquals(ShipTypeEnum.EXPRESS.getId(), item.getShipDetail().getShipTypeId());
		// 20 processing + 2 prints at 5 + express 15
		assertEquals(45.0, item.getAmount(), 0.001);
		OrderTestSupport.waitFor(bill, new Callable<Boolean>() {
			public Boolean call() {
				return AppDriver.texts(bill).contains("顺丰速运");
			}
		});
		assertTrue(AppDriver.texts(bill).contains("¥45.00"));
	}
}
