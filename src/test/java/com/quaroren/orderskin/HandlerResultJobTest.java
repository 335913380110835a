package com.quaroren.orderskin;

import static com.quaroren.certparamskin.CertFlow.open;
import static com.quaroren.certparamskin.CertFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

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

	@Before
	public void login() {
		CertFlow.freshLogin();
		System.out.println("TIME 36 " + System.currentTimeMillis());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void resultPageModelsCartPreviewAndAnotherPhoto() throws Exception {
		Activity submit = CertFlow.openSubmit("居民身份证", "C07", 128);
		System.out.println("TIME 42 " + System.currentTimeMillis());
		Intent done = CertFlow.submitted(submit);
		System.out.println("TIME 43 " + System.currentTimeMillis());
		Activity page = Robolectric.buildActivity(EmptyActivity.class, CertFlow.resultIntent(done, submit)).setup().get();
		System.out.println("TIME 44 " + System.currentTimeMillis());
		assertEquals(page.getString(R.string.addShopptorrySuccess), ShadowToast.getTextOfLatestToast());
		System.out.println("TIME 45 " + System.currentTimeMillis());

		AppDriver.waitFor(() -> page.findViewById(R.id.chr_bll_guide).getVisibility() == View.VISIBLE);
		System.out.println("TIME 47 " + System.currentTimeMillis());
		assertTrue(text(page, R.id.handler_result_guide_textView).startsWith("居民身份证："));
		System.out.println("TIME 48 " + System.currentTimeMillis());
		assertEquals("居民身份证", text(page, R.id.chr_tv_certype));
		System.out.println("TIME 49 " + System.currentTimeMillis());
		assertEquals("广东省广州市", text(page, R.id.chr_tv_certaddress));
		System.out.println("TIME 50 " + System.currentTimeMillis());
		assertEquals("¥20.00", text(page, R.id.chr_tv_servicefee));
		System.out.println("TIME 51 " + System.currentTimeMillis());
		Object badge = ReflectionHelpers.getField(page.findViewById(R.id.btnBannerFunc), "badgeDrawer");
		System.out.println("TIME 52 " + System.currentTimeMillis());
		assertEquals("1", ReflectionHelpers.getField(badge, "hintText"));
		System.out.println("TIME 53 " + System.currentTimeMillis());
		assertEquals(page.getString(R.string.gotoPay_1), text(page, R.id.chr_goTopay));
		System.out.println("TIME 54 " + System.currentTimeMillis());

		// model, print sheet and receipt pictures; a tap shows one full screen
		ViewPager pager = (ViewPager) page.findViewById(R.id.vp_preview);
		System.out.println("TIME 57 " + System.currentTimeMillis());
		AppDriver.waitFor(() -> pager.getAdapter().getCount() == 3);
		System.out.println("TIME 58 " + System.currentTimeMillis());
		Activity full = open(page, pager.getChildAt(0));
		System.out.println("TIME 59 " + System.currentTimeMillis());
		assertEquals(CertPreviewFullScreenFragment.class.getName(), full.getIntent().getStringExtra("cls"));
		System.out.println("TIME 60 " + System.currentTimeMillis());
		assertNotNull(full.getIntent().getParcelableExtra("bitmap_key"));
		System.out.println("TIME 61 " + System.currentTimeMillis());

		// self print settles the single cart of this photo
		page.findViewById(R.id.chr_goTopay).performClick();
		System.out.println("TIME 64 " + System.currentTimeMillis());
		assertEquals(page.getString(R.string.selectGetMethod), ShadowToast.getTextOfLatestToast());
		System.out.println("TIME 65 " + System.currentTimeMillis());
		page.findViewById(R.id.dcs_brl_selfprint).performClick();
		System.out.println("TIME 66 " + System.currentTimeMillis());
		page.findViewById(R.id.chr_goTopay).performClick();
		System.out.println("TIME 67 " + System.currentTimeMillis());
		Intent settle = shadowOf(page).getNextStartedActivityForResult().intent;
		System.out.println("TIME 68 " + System.currentTimeMillis());
		assertEquals(SelfPrintSettleFragment.class.getName(), settle.getStringExtra("cls"));
		System.out.println("TIME 69 " + System.currentTimeMillis());
		ArrayList<Cart> carts = (ArrayList<Cart>) settle.getSerializableExtra("cartData");
		System.out.println("TIME 70 " + System.currentTimeMillis());
		assertEquals(done.getStringExtra("picno"), carts.get(0).getPhotoNumber());
		System.out.println("TIME 71 " + System.currentTimeMillis());

		page.findViewById(R.id.chr_nextShoot).performClick();
		System.out.println("TIME 73 " + System.currentTimeMillis());
		assertTrue(page.isFinishing());
		System.out.println("TIME 74 " + System.currentTimeMillis());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		System.out.println("TIME 75 " + System.currentTimeMillis());
		assertEquals(OrderRequestState.ADDONE, shadowOf(page).getResultIntent().getSerializableExtra("orderstate"));
		System.out.println("TIME 76 " + System.currentTimeMillis());
	}
}
