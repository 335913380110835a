/*
 * Tests the certificate photo library against the local server. Each test resets the server, logs
 * in and seeds three processed photos for the same ID number, then drives the self centre, the
 * library grid, a photo's page and the kiosk QR scanner. After a deletion the grid order and
 * Seed.library are both checked, so screen and server must agree. StubCamera, installed as a
 * shadow, feeds the scanner's preview from an image file and is reset after every test so no image
 * carries over. The public helpers qrImage and scan are shared with other scanner tests.
 */
package com.quaroren.certlibskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prileria.android.net.os.JoyeEnvironment;
import com.quaroren.certlibskin.entity.CertPhotoInfo;
import com.quaroren.zzxj.AppDriver;
import com.quaroren.zzxj.selfcenter.SelfCenterFragment;
import com.xf.cloudalbum.bean.PhotoInfo;

import stubcamera.StubCamera;
import stubserver.PhotoStore;
import stubserver.Seed;

/**
 * The certificate photo library from the self centre: browsing and deleting photos, a photo's
 * page with saving to the gallery, and getting the electronic photo by a kiosk's QR code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StubCamera.class)
public class PhotoLibTest {
	/**
	 * Photo numbers returned by the seeding, compared with what the library, the photo page and
	 * the QR record report.
	 */
	private String idCard, passport, licence;

	@Before
	public void setUp() throws Exception {
		AppDriver.resetServer();
		AppDriver.logIn();
		// The assertions below expect the library newest first: licence, passport, then idCard.
		idCard = Seed.processedPhoto(AppDriver.USER, "C07", "440106000", "440106199001011235");
		passport = Seed.processedPhoto(AppDriver.USER, "C01", "440106000", "440106199001011235");
		licence = Seed.processedPhoto(AppDriver.USER, "C10", "440106000", "440106199001011235");
	}

	@After
	public void tearDown() {
		StubCamera.reset();
	}

	@Test
	public void browseAndDeleteAChosenPhoto() {
		Activity lib = openLibrary(selfCenter());
		GridView grid = grid(lib);
		assertEquals(Arrays.asList("机动车驾驶证", "护照", "居民身份证"), names(grid));

		// Enters select mode, so the following tap marks a photo instead of opening it.
		AppDriver.click(lib, R.id.ctb_btn_func);
		// indexOf gives -1 for a missing name, which tap rejects with its position check.
		tap(grid, names(grid).indexOf("护照"));
		deleteChosen(lib);

		assertEquals(Arrays.asList("机动车驾驶证", "居民身份证"), names(grid));
		assertEquals(Arrays.asList(licence, idCard), Seed.library(AppDriver.USER));
	}

	@Test
	public void deletingRemovesOnlyThePhotosChosenLast() {
		Activity lib = openLibrary(selfCenter());
		GridView grid = grid(lib);
		AppDriver.click(lib, R.id.ctb_btn_func);
		tap(grid, names(grid).indexOf("居民身份证"));
		// Leaving select mode drops the marks; the photo chosen after that is the only one to go.
		AppDriver.click(lib, R.id.ctb_btn_func);
		AppDriver.click(lib, R.id.ctb_btn_func);
		tap(grid, names(grid).indexOf("机动车驾驶证"));
		deleteChosen(lib);

		assertEquals(Arrays.asList("护照", "居民身份证"), names(grid));
		assertEquals(Arrays.asList(passport, idCard), Seed.library(AppDriver.USER));
	}

	@Test
	public void viewAPhotoAndSaveItToTheGallery() throws Exception {
		Activity center = selfCenter();
		Activity lib = openLibrary(center);
		GridView grid = grid(lib);
		// Outside select mode a tap opens the photo: the library finishes, and the centre opens
		// the photo page once it gets the result.
		tap(grid, names(grid).indexOf("居民身份证"));
		assertTrue(lib.isFinishing());
		AppDriver.back(lib, center);
		final Activity show = AppDriver.next(center);
		assertEquals(CredPhotoShowFragment.class.getName(), show.getIntent().getStringExtra("cls"));
		final ViewPager pager = (ViewPager) show.findViewById(R.id.cas_vp_shower);
		// The pager gets its adapter only after the photo's data has loaded.
		AppDriver.waitFor(() -> pager.getAdapter() != null);

		// The cert photo, the print sheet and the receipt.
		assertEquals(3, pager.getAdapter().getCount());
		// The counter reads 1/3 on the first page, with the type name, photo number and ID number
		// shown as text.
		assertTrue(AppDriver.texts(show).containsAll(Arrays.asList("1/3", "居民身份证", idCard, "440106199001011235")));

		// On this screen the same title button saves to the gallery, and success is known only
		// from the toast.
		AppDriver.click(show, R.id.ctb_btn_func);
		AppDriver.waitFor(() -> show.getString(R.string.save_to_native_success).equals(ShadowToast.getTextOfLatestToast()));
		PhotoInfo shown = ((CredPhotoShowFragment.AdapterAlbumList) pager.getAdapter()).data.get(0);
		File saved = new File(JoyeEnvironment.Instance.getDcimPath(), shown.getPhotoKey() + ".jpg");
		// The saved file is named by photo key with .jpg in DCIM, and its bytes must equal the
		// stored photo exactly.
		assertTrue(Arrays.equals(PhotoStore.byKey(shown.getPhotoKey()).bytes(), Files.readAllBytes(saved.toPath())));
	}

	@Test
	public void getTheElectronicPhotoByScanningTheKioskCode() throws Exception {
		Intent intent = new Intent();
		// The photo page picks its photo by this extra key, spelt as the page reads it.
		intent.putExtra("selectec_picid", passport);
		Activity show = AppDriver.open(CredPhotoShowFragment.class, intent);
		final ViewPager pager = (ViewPager) show.findViewById(R.id.cas_vp_shower);
		AppDriver.waitFor(() -> pager.getAdapter() != null);

		AppDriver.click(show, R.id.tv_getEpic);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GetElectricPicDialog);
		dialog.findViewById(R.id.order_details_getElectricPicScanBtn).performClick();
		Activity scanner = AppDriver.next(show);
		assertEquals(QrCodeDownOrderDetailsGetPicFragment.class.getName(), scanner.getIntent().getStringExtra("cls"));

		// A random kiosk code means any record found afterwards can only come from this scan.
		String kiosk = UUID.randomUUID().toString();
		scan(scanner, qrImage(kiosk, false));
		AppDriver.waitFor(scanner::isFinishing);

		// The server's record for the kiosk code: its type and the photo numbers sent to that
		// kiosk.
		Map<String, Object> mapped = Seed.qr(kiosk);
		assertNotNull(mapped);
		assertEquals("photo", mapped.get("type"));
		assertEquals(Arrays.asList(passport), mapped.get("pictureNos"));
		assertEquals(scanner.getString(R.string.scan_success), ShadowToast.getTextOfLatestToast());
		AppDriver.back(scanner, show);
		// Handing the scanner's result back must also close the get-photo dialog.
		assertFalse(dialog.isShowing());
	}

	// ---- helpers (also used by the order scanner's tests) ----

	/**
	 * A kiosk screen (portrait, white) showing a QR code of the text; damaged: a finder pattern and
	 * the middle of the code painted over.
	 */
	public static File qrImage(String text, boolean damaged) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		// A 480x640 portrait canvas, filled white below so the unset modules stay light.
		BufferedImage img = new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 480, 640);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				if (m.get(x, y)) {
					// The offset centres the 300x300 code: (480 - 300) / 2 = 90 across and (640 -
					// 300) / 2 = 170 down, so it covers x 90..389 and y 170..469; RGB 0 is black.
					img.setRGB(90 + x, 170 + y, 0);
				}
			}
		}
		if (damaged) {
			g.setColor(Color.BLACK);
			// The first block covers the code's top-left corner at (90, 170); the second, 100 wide
			// at (190, 270), is centred on (240, 320), the code's middle.
			g.fillRect(90, 170, 110, 110);
			g.fillRect(190, 270, 100, 100);
		}
		g.dispose();
		File file = File.createTempFile("kiosk", ".png");
		file.deleteOnExit();
		ImageIO.write(img, "png", file);
		return file;
	}

	/** Points the camera at the image and lets the system create the preview surface. */
	public static void scan(Activity scanner, File image) {
		// The image is set first, so every frame the scanner reads after the callbacks comes from
		// it.
		StubCamera.useImage(image);
		SurfaceView preview = (SurfaceView) scanner.findViewById(com.quaroren.qrcodeskin.R.id.capture_preview);
		SurfaceHolder holder = preview.getHolder();
		// Robolectric creates no real surface, so each callback the scanner registered is called
		// by hand with the view's holder.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Runs the work the callbacks posted, which is where scanning happens.
		AppDriver.idle();
	}

	private static Activity selfCenter() {
		return AppDriver.open(SelfCenterFragment.class, null);
	}

	/** Taps the self centre's photo library row and shows the library with its photos loaded. */
	private static Activity openLibrary(Activity center) {
		AppDriver.clickText(center, center.getString(com.quaroren.zzxj.R.string.xf_self_center_certlib));
		Activity lib = AppDriver.next(center);
		assertEquals(CredPhotoLibFragment.class.getName(), lib.getIntent().getStringExtra("cls"));
		final GridView grid = grid(lib);
		// Photos load asynchronously; every test that reads or taps the grid relies on this wait
		// for a non-empty adapter.
		AppDriver.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		return lib;
	}

	private static GridView grid(Activity lib) {
		return (GridView) lib.findViewById(R.id.s_select_nocommon_typs_gridView);
	}

	private static List<String> names(GridView grid) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Names come out in adapter order, which is the order the assertions compare.
			out.add(((CertPhotoInfo) grid.getAdapter().getItem(i)).getCertTypeName());
		}
		return out;
	}

	private static void tap(GridView grid, int position) {
		assertTrue(position >= 0);
		// The row view is built from the adapter, so the tap does not depend on the grid having
		// laid out its children.
		View item = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(item, position, grid.getAdapter().getItemId(position));
		AppDriver.idle();
	}

	/** Presses delete and confirms, then waits until the grid has shrunk. */
	private static void deleteChosen(Activity lib) {
		final GridView grid = grid(lib);
		final int before = grid.getAdapter().getCount();
		AppDriver.click(lib, R.id.certphoto_delete_btn);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Checks the prompt is the delete confirmation before confirming it.
		assertEquals(lib.getString(R.string.delete_hint),
				((TextView) confirm.findViewById(R.id.alert_text_content)).getText().toString());
		confirm.findViewById(R.id.sure).performClick();
		// Returns as soon as the grid has lost at least one item; callers check which photos
		// remain.
		AppDriver.waitFor(() -> grid.getAdapter().getCount() < before);
	}
}
