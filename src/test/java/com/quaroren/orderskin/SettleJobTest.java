/*
 * Tests settling the cart through OrderTestSupport, which starts logged in with a given number of
 * photos and returns the bill screen that settling opens. Each test checks the bill's intent: the
 * "cls" extra naming the fragment, and the parcelled BillItem with its ship type and amount. It
 * then waits for the screen's text rows, since some show only after background loads post back to
 * the main looper.
 */
package com.quaroren.orderskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quaroren.asclient.entities.BillItem;
import com.quaroren.xfxg.bean.enums.ShipTypeEnum;
import com.quaroren.zzxj.AppDriver;

import java.util.Collections;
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

		final Activity bill = OrderTestSupport.selfPrintBill();

		// The bill screen is a host activity whose fragment class travels as the "cls" extra, so
		// the fragment is checked by its name there.
		assertEquals(BillToPayFragment.class.getName(), bill.getIntent().getStringExtra("cls"));
		BillItem item = bill.getIntent().getParcelableExtra(BillToPayFragment.EXTRA_BILLITEM_KEY);
		assertEquals(ShipTypeEnum.NO_PRINT.getId(), item.getShipDetail().getShipTypeId());
		assertTrue(AppDriver.texts(bill).contains("¥20.00"));
		// The photo's row, once its picture address is known.
		OrderTestSupport.waitFor(bill, new Callable<Boolean>() {
			public Boolean call() {
				return AppDriver.texts(bill).contains(OrderTestSupport.ID_LINE);
			}
		});
	}

	@Test
	public void expressOrderOfTwoPhotosWithAnExtraPrintAndAnExpressCompany() throws Exception {
		OrderTestSupport.startLoggedInWithPhotos(2);
		// The argument asks for one extra print, which with the two photos makes the three prints
		// the amount below counts.
		final Activity bill = OrderTestSupport.expressBill(1);

		BillItem item = bill.getIntent().getParcelableExtra(BillToPayFragment.EXTRA_BILLITEM_KEY);
		assertEquals(ShipTypeEnum.EXPRESS.getId(), item.getShipDetail().getShipTypeId());
		// 2 x 20 processing + 3 prints at 5, each photo's first one free as the settle screen shows
		// (¥5.00 and ¥0.00) + express 15
		assertEquals(60.0, item.getAmount(), 0.001);
		// Both the express company's name and one ID row per photo (two here) must show before the
		// total is read; Collections.frequency counts exact matches, so a third row would also
		// keep the wait going.
		OrderTestSupport.waitFor(bill, new Callable<Boolean>() {
			public Boolean call() {
				return AppDriver.texts(bill).contains("顺丰速运")
						&& Collections.frequency(AppDriver.texts(bill), OrderTestSupport.ID_LINE) == 2;
			}
		});
		assertTrue(AppDriver.texts(bill).contains("¥60.00"));
	}
}
