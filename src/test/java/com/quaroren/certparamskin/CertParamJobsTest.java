/*
 * Drives the certificate submit screen through CertFlow. Each test logs in on a fresh server and
 * opens the submit screen with a new mid-grey shot typed 居民身份证, C07. It then picks values on child
 * screens and checks what the form shows. The steps run in a fixed order: open shows a child
 * screen, pick taps a row, and back hands the result over before the form changes. The last test
 * submits the whole form and checks the result Intent and the files the server stored.
 */
package com.quaroren.certparamskin;

import static com.quaroren.certparamskin.CertFlow.back;
import static com.quaroren.certparamskin.CertFlow.formRow;
import static com.quaroren.certparamskin.CertFlow.open;
import static com.quaroren.certparamskin.CertFlow.pick;
import static com.quaroren.certparamskin.CertFlow.text;
import static com.quaroren.certparamskin.CertFlow.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.example.com.quaroren.certparamskin.R;
import com.quaroren.certparamskin.widgets.DialogPhotoGuidelines;
import com.quaroren.zzxj.AppDriver;

import stubserver.PhotoStore;

/** Choosing the certificate and its parameters, submitting the photo, and the result page. */
@RunWith(RobolectricTestRunner.class)
public class CertParamJobsTest {

	@Before
	public void login() {
		// Every test starts from a reset server with the demo user logged in.
		CertFlow.freshLogin();
	}

	@Test
	public void chooseStandardPhotoSizeAndColour() throws Exception {
		// 128 is the grey level of the generated shot; the refused-photo test uses 20 instead.
		Activity submit = CertFlow.openSubmit("居民身份证", "C07", 128);
		Activity types = open(submit, R.id.credcam_rl_type);
		pick(types, "标准寸照");
		// The sizes screen is opened by the types screen, so its result goes back to types first,
		// and only then from types to submit.
		Activity sizes = CertFlow.next(types);
		AppDriver.clickText(sizes, "2.5×3.5厘米");
		back(sizes, types);
		back(types, submit);
		assertEquals("一寸(2.5*3.5cm)", text(submit, R.id.certName));
		// The standard size sets red as the background colour until another one is chosen.
		assertEquals("红色", value(submit, "背景颜色"));

		Activity colours = open(submit, formRow(submit, "背景颜色"));
		colours.findViewById(R.id.s_shoot_select_color_blue).performClick();
		back(colours, submit);
		assertEquals("蓝色", value(submit, "背景颜色"));
	}

	@Test
	public void chooseVisaNation() throws Exception {
		Activity submit = CertFlow.openSubmit("居民身份证", "C07", 128);
		Activity types = open(submit, R.id.credcam_rl_type);
		pick(types, "出国签证");
		Activity nations = CertFlow.next(types);
		pick(nations, "日本签证");
		back(nations, types);
		back(types, submit);
		assertEquals("日本签证", text(submit, R.id.certName));
	}

	@Test
	public void chooseIdentityType() throws Exception {
		Activity submit = CertFlow.openSubmit("居民身份证", "C07", 128);
		Activity types = open(submit, R.id.credcam_rl_type);
		pick(types, "护照");
		back(types, submit);
		// The 证件类型 row is looked up by its label after choosing 护照, so it must be present in that
		// type's form.
		Activity identities = open(submit, formRow(submit, "证件类型"));
		pick(identities, "军官证");
		back(identities, submit);
		assertEquals("军官证", value(submit, "证件类型"));
	}

	@Test
	public void chooseDistrictAndHousehold() throws Exception {
		Activity submit = CertFlow.openSubmit("居民身份证", "C07", 128);
		CertFlow.chooseGuangzhou(submit);
		assertEquals("广东省广州市", text(submit, R.id.certCity));

		Activity houses = open(submit, formRow(submit, "户籍"));
		pick(houses, "非广东省广州市户籍");
		back(houses, submit);
		assertEquals("非广东省广州市户籍", value(submit, "户籍"));
	}

	@Test
	public void submitPhotoForProcessing() throws Exception {
		Activity submit = CertFlow.openSubmit("居民身份证", "C07", 128);
		// The notice opens the photo guidelines dialog; tapping its content view must close it.
		submit.findViewById(R.id.credcma_tv_credcam_notify).performClick();
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide instanceof DialogPhotoGuidelines && guide.isShowing());
		((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertFalse(guide.isShowing());

		// Fills and submits the form, waiting through the upload screen, and returns what submit
		// answered its opener.
		Intent result = CertFlow.submitted(submit);

		assertEquals(CertSubmitResult.SUBMITSUCCESS, result.getSerializableExtra("returnKey"));
		String picNo = result.getStringExtra("picno");
		assertNotNull(picNo);
		assertTrue(result.getBooleanExtra("hasreceipt", false));
		// With a receipt the server stores two files per photo number: picNo.jpg and
		// picNo.receipt.jpg.
		assertTrue(names().contains(picNo + ".jpg"));
		assertTrue(names().contains(picNo + ".receipt.jpg"));
	}

	/**
	 * Names of every photo the store holds, for checking by file name.
	 */
	private static ArrayList<String> names() {
		ArrayList<String> out = new ArrayList<String>();
		for (PhotoStore.Photo p : PhotoStore.all()) {
			out.add(p.name);
		}
		return out;
	}
}
