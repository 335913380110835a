/*
 * Exercises the result page that follows a submitted photo. The page is built from the intent that
 * CertFlow derives from the submit screen and its result, so it shows what a real submission
 * produced. The test checks the add-to-cart toast, the guide and fee texts, and the cart badge. It
 * then checks the three-picture preview and its full-screen view, and that the pay button needs a
 * pick-up way before it starts the self-print settle screen with this photo's cart. Last, "next
 * shoot" must finish the page with an OK result and ADDONE.
 */
package com.quaroren.orderskin;

import static com.quaroren.certparamskin.CertFlow.open;
import static com.quaroren.certparamskin.CertFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.quaroren.asclient.entities.Cart;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.certparamskin.CertFlow;
import com.quaroren.orderskin.entity.OrderRequestState;
import com.quaroren.zzxj.AppDriver;

/** The result page after a photo was processed: what it shows, the preview, the pick-up way and another photo. */
@RunWith(RobolectricTestRunner.class)
public class HandlerResultJobTest {

	/**
	 * Runs before the test, so it starts from a fresh login.
	 */
	@Before
	public void login() {
		CertFlow.freshLogin();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void resultPageModelsCartPreviewAndAnotherPhoto() throws Exception {
		Activity submit = CertFlow.openSubmit("居民身份证", "C07", 128);
		Intent done = CertFlow.submitted(submit);
		// The toast is checked right after setup, so the page shows it while it is being created,
		// when the photo is added to the cart.
		Activity page = Robolectric.buildActivity(EmptyActivity.class, CertFlow.resultIntent(done, submit)).setup().get();
		assertEquals(page.getString(R.string.addShopptorrySuccess), ShadowToast.getTextOfLatestToast());

		// The guide bar turns visible only once the page's data has loaded.
		AppDriver.waitFor(() -> page.findViewById(R.id.chr_bll_guide).getVisibility() == View.VISIBLE);
		assertTrue(text(page, R.id.handler_result_guide_textView).startsWith("居民身份证："));
		assertEquals("居民身份证", text(page, R.id.chr_tv_certype));
		assertEquals("广东省广州市", text(page, R.id.chr_tv_certaddress));
		assertEquals("¥20.00", text(page, R.id.chr_tv_servicefee));
		// The badge keeps its text in private fields, which are read by reflection; "1" is the one
		// photo in the cart.
		Object badge = ReflectionHelpers.getField(page.findViewById(R.id.btnBannerFunc), "badgeDrawer");
		assertEquals("1", ReflectionHelpers.getField(badge, "hintText"));
		assertEquals(page.getString(R.string.gotoPay_1), text(page, R.id.chr_goTopay));

		// model, print sheet and receipt pictures; a tap shows one full screen
		ViewPager pager = (ViewPager) page.findViewById(R.id.vp_preview);
		// The pager's adapter fills asynchronously; three pages are the model, the print sheet and
		// the receipt.
		AppDriver.waitFor(() -> pager.getAdapter().getCount() == 3);
		Activity full = open(page, pager.getChildAt(0));
		assertEquals(CertPreviewFullScreenFragment.class.getName(), full.getIntent().getStringExtra("cls"));
		// the picture goes by file: an intent is a binder transaction, to be kept under 50 KB
		Parcel sent = Parcel.obtain();
		// Writing the intent to a parcel measures what the binder would carry, which shows the
		// picture goes by file and not inline.
		full.getIntent().writeToParcel(sent, 0);
		assertTrue(sent.dataSize() < 50 * 1024);
		sent.recycle();
		assertNotNull(((ImageView) full.findViewById(R.id.certPreviewFullScreenIv)).getDrawable());

		// self print settles the single cart of this photo
		page.findViewById(R.id.chr_goTopay).performClick();
		// Paying before a pick-up way is chosen only gives this toast and starts nothing.
		assertEquals(page.getString(R.string.selectGetMethod), ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.dcs_brl_selfprint).performClick();
		page.findViewById(R.id.chr_goTopay).performClick();
		// The settle screen is started for a result, so it is read from the activities started for
		// a result.
		Intent settle = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(SelfPrintSettleFragment.class.getName(), settle.getStringExtra("cls"));
		ArrayList<Cart> carts = (ArrayList<Cart>) settle.getSerializableExtra("cartData");
		// The cart handed on is the one holding the photo just submitted, matched by its photo
		// number.
		assertEquals(done.getStringExtra("picno"), carts.get(0).getPhotoNumber());

		page.findViewById(R.id.chr_nextShoot).performClick();
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals(OrderRequestState.ADDONE, shadowOf(page).getResultIntent().getSerializableExtra("orderstate"));
	}
}
