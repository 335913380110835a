package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.jsonclient.ICloseable;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.app.communication.jsonclient.PacketType;
import com.quaroren.asclient.certphoto.AppUploadCertPhotoParams;
import com.quaroren.asclient.entities.request.CertParamKeyValue;
import com.quaroren.asclient.entities.request.Certificate;
import com.quaroren.asclient.executor.certphoto.UploadNewCertPhotoPacketExecutor;
import com.quaroren.zzxj.AppDriver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

import stubserver.PhotoStore;

/** Start, login and processed photos for the order tests. */
final class OrderTestSupport {
	private OrderTestSupport() {
	}

	/** Starts the app with a fresh server, logs the demo user in and processes {@code photos} photos. */
	static void startLoggedInWithPhotos(int photos) throws Exception {
		AppDriver.resetServer();
		AppDriver.launch();
		AppDriver.logInSilently();
		for (int i = 0; i < photos; i++) {
			processPhoto();
		}
	}

	/** The ID type and number of the processed photos, as the bill shows them. */
	static final String ID_LINE = "居民身份证 440106199001011235";

	/**
	 * Processes an ID-card photo of the user, with its ID type and number, the way the submit screen
	 * does: the raw shot is in the user's album and certUpload processes it; the server puts the
	 * result in the cart.
	 */
	static void processPhoto() throws Exception {
		BufferedImage img = new BufferedImage(400, 500, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x90, 0x90, 0x90));
		g.fillRect(0, 0, 400, 500);
		g.dispose();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", jpeg);
		long photoId = PhotoStore.add(AppDriver.USER, "app", 0, "shot.jpg", jpeg.toByteArray(), "image/jpeg").photoId;

		Certificate cert = new Certificate();
		cert.setCertTypeCode("C07");
		cert.setDistrictCode("440106000");
		cert.setName("居民身份证");
		cert.setParams(new CertParamKeyValue[] {new CertParamKeyValue("idType", "1"),
				new CertParamKeyValue("idCode", "440106199001011235")});
		AppUploadCertPhotoParams params = new AppUploadCertPhotoParams();
		params.setUserId(AppDriver.USER);
		params.setPhotoId(photoId);
		params.setCertificate(cert);
		new UploadNewCertPhotoPacketExecutor(new CommRequest<AppUploadCertPhotoParams>(params),
				new PacketReceiver.IStateListener() {
					@Override
					public void onStart(ICloseable closeable) {
					}

					@Override
					public void onSegmentInputstream(InputStream in, PacketType type) {
					}

					@Override
					public void onEnd() {
					}

					@Override
					public void close() {
					}
				}).execute();
	}

	/** The cart on the server, newest first. */
	static java.util.List<com.quaroren.asclient.entities.Cart> serverCart() throws Exception {
		com.quaroren.asclient.entities.PageListParams page = new com.quaroren.asclient.entities.PageListParams();
		page.setPageIndex(1);
		page.setPageLength(10);
		return new com.quaroren.asclient.enduser.GetCartListExcutor(page).execute().getData();
	}

	/** The user's bills on the server: paid or unpaid (submitted ones), newest first; empty when none. */
	static java.util.List<com.quaroren.asclient.entities.respone.UserBill> serverBills(boolean paid) throws Exception {
		com.quaroren.asclient.entities.GetUserBillListParam page = new com.quaroren.asclient.entities.GetUserBillListParam();
		page.setPageIndex(1);
		page.setPageLength(10);
		java.util.List<com.quaroren.asclient.entities.respone.UserBill> out = paid
				? new com.quaroren.asclient.order.GetUserBillListByPaidExcutor(page).execute().getData()
				: new com.quaroren.asclient.order.GetUserBillListByNotPaidExcutor(page).execute().getData();
		return out == null ? new java.util.ArrayList<com.quaroren.asclient.entities.respone.UserBill>() : out;
	}

	/** The user's default address on the server. */
	static com.quaroren.asclient.entities.Consignee defaultConsignee() throws Exception {
		return new com.quaroren.asclient.enduser.GetDefaultConsigneeExcutor().execute().getData();
	}

	/** The wallet balance on the server. */
	static float wallet() throws Exception {
		return new com.quaroren.asclient.order.GetWalletBalanceExcutor().execute().getData();
	}

	/** The Intent the cart builds for a settle screen: the selected carts and the album parameters. */
	static Intent settleIntent(java.util.List<com.quaroren.asclient.entities.Cart> carts) {
		Intent intent = new Intent();
		intent.putExtra("cartData", new java.util.ArrayList<com.quaroren.asclient.entities.Cart>(carts));
		com.quaroren.commonskin.entity.CloudPhotoParam cloud = new com.quaroren.commonskin.entity.CloudPhotoParam();
		cloud.setAppId(com.xf.cloudalbum.service.CloudAlbumConfig.instance.getCloudAlbum().getAppId());
		cloud.setUserId(AppDriver.USER);
		intent.putExtra("cloudparam", cloud);
		return intent;
	}

	/** Settles the whole cart as self print and returns the bill screen the settle screen opens. */
	static Activity selfPrintBill() throws Exception {
		Intent intent = settleIntent(serverCart());
		intent.putExtra("emailKey", "demo@example.com");
		final Activity settle = AppDriver.open(SelfPrintSettleFragment.class, intent);
		forgetStarted(settle);
		AppDriver.click(settle, R.id.sbp_btn_topay);
		waitFor(settle, new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return org.robolectric.Shadows.shadowOf(settle).peekNextStartedActivity() != null;
			}
		});
		return AppDriver.next(settle);
	}

	/** Makes an unpaid order: settles the cart as self print and, on the bill, taps pay and leaves the chooser. */
	static void unpaidBill() throws Exception {
		Activity bill = selfPrintBill();
		AppDriver.click(bill, R.id.btf_btn_topay);
		waitForDialog(bill, "com.quaroren.cashier.PayChooseWayDialog").dismiss();
		AppDriver.idle();
	}

	/** Pays with the wallet from an open payment chooser; returns the wallet dialog after tapping pay. */
	static android.app.Dialog payWithWallet(Activity screen) {
		waitForDialog(screen, "com.quaroren.cashier.PayChooseWayDialog").findViewById(R.id.set_paymethod_pic_xfxg_item).performClick();
		android.app.Dialog wallet = waitForDialog(screen, "com.quaroren.cashier.WalletPayDialog");
		forgetStarted(screen);
		wallet.findViewById(R.id.suprePay).performClick();
		return wallet;
	}

	/** Waits until the screen starts another activity and shows it. */
	static Activity nextScreen(final Activity screen) {
		waitFor(screen, new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null;
			}
		});
		return AppDriver.next(screen);
	}

	/**
	 * Settles the whole cart for express delivery to the default address, with {@code extraPrints}
	 * taps on "+" of the first photo and the first express company; returns the bill screen.
	 */
	static Activity expressBill(int extraPrints) throws Exception {
		Intent intent = settleIntent(serverCart());
		intent.putExtra("consigeeKey", defaultConsignee());
		final Activity settle = AppDriver.open(ExpressSettleFragment.class, intent);
		final ViewGroup expresses = (ViewGroup) settle.findViewById(R.id.smc_express_radiobuttons);
		waitFor(settle, new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return expresses.getChildCount() == 3;
			}
		});
		for (int i = 0; i < extraPrints; i++) {
			AppDriver.click(settle, R.id.sci_bb_addprintnum);
		}
		expresses.getChildAt(0).performClick();
		forgetStarted(settle);
		AppDriver.click(settle, R.id.sbp_btn_topay);
		return nextScreen(settle);
	}

	/** Waits until a dialog of the given class shows and returns it. */
	static android.app.Dialog waitForDialog(Activity activity, final String cls) {
		waitFor(activity, new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.getClass().getName().equals(cls);
			}
		});
		return org.robolectric.shadows.ShadowDialog.getLatestDialog();
	}

	/** Forgets the activities started so far, so the next one started is the one looked for. */
	static void forgetStarted(Activity activity) {
		while (org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity() != null) {
			// drained
		}
	}

	/** Lays the screen out at the display's size (as drawing it would) so lists create their rows. */
	static void layout(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, width, height);
	}

	/** The rows the list shows (headers and footers left out). */
	static int rows(android.widget.ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The view of row {@code i} of the list, after laying the screen out. */
	static View row(Activity activity, android.widget.ListView list, int i) {
		layout(activity);
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	/** AppDriver.waitFor, printing the screen when it times out. */
	static void waitFor(Activity activity, java.util.concurrent.Callable<Boolean> done) {
		try {
			AppDriver.waitFor(done);
		} catch (AssertionError e) {
			dump(activity);
			throw e;
		}
	}

	/** Prints what the screen shows (texts, latest dialog, toast) to find why a wait failed. */
	static void dump(Activity activity) {
		System.out.println("SCREEN " + AppDriver.texts(activity));
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (d != null) {
			System.out.println("DIALOG showing=" + d.isShowing() + " " + AppDriver.texts(d.getWindow().getDecorView()));
		}
		System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
