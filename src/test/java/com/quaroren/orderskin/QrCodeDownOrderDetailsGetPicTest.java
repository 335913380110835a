package com.quaroren.orderskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.quaroren.certlibskin.PhotoLibTest;
import com.quaroren.zzxj.AppDriver;

import stubcamera.StubCamera;
import stubserver.Seed;

/**
 * The electronic photos of a paid order, got by scanning the code a kiosk shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StubCamera.class)
public class QrCodeDownOrderDetailsGetPicTest {

	private String billNo;

	@Before
	public void setUp() throws Exception {
		AppDriver.resetServer();
		AppDriver.logIn();
		billNo = Seed.paidBill(AppDriver.USER, Seed.processedPhoto(AppDriver.USER, "C07", "440106000", "440106199001011235"),
				Seed.processedPhoto(AppDriver.USER, "C01", "440106000", "440106199001011235"));
	}

	@After
	public void tearDown() {
		StubCamera.reset();
	}

	@Test
	public void getThePaidOrdersPhotosByScanningTheKioskCode() throws Exception {
		Activity scanner = openScanner();
		String kiosk = UUID.randomUUID().toString();
		PhotoLibTest.scan(scanner, PhotoLibTest.qrImage(kiosk, false));
		AppDriver.waitFor(scanner::isFinishing);

		Map<String, Object> mapped = Seed.qr(kiosk);
		assertNotNull(mapped);
		assertEquals("bill", mapped.get("type"));
		assertEquals(billNo, mapped.get("billNo"));
		assertEquals(2, ((List<?>) mapped.get("pictureNos")).size());
		assertEquals(scanner.getString(R.string.scan_success), ShadowToast.getTextOfLatestToast());
		assertEquals(200, shadowOf((Vibrator) scanner.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void anUnreadableCodeIsNotMapped() throws Exception {
		Activity scanner = openScanner();
		String kiosk = UUID.randomUUID().toString();
		StubCamera.stream(false);
		PhotoLibTest.scan(scanner, PhotoLibTest.qrImage(kiosk, true));
		// The scanner takes a frame only when it is done with the one before: after the fourth,
		// three frames of the code have been decoded without a result.
		for (int i = 0; i < 4; i++) {
			AppDriver.waitFor(StubCamera::deliverFrame);
		}

		assertNull(Seed.qr(kiosk));
		assertFalse(scanner.isFinishing());
	}

	/** The paid order's details open the scanner with the bill number. */
	private Activity openScanner() {
		Intent intent = new Intent();
		intent.putExtra("billno", billNo);
		return AppDriver.open(QrCodeDownOrderDetailsGetPicFragment.class, intent);
	}
}
