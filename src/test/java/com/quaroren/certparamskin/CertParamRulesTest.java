/*
 * Checks the rules the submit screen keeps before and after submitting. Required fields are
 * checked in a fixed order: district, then ID type, then ID number. Each failure is a toast, and
 * no next screen opens. A shot at grey level 20 is refused as too dark, and its failure page ends
 * in a retake result for the submit screen's opener. The district list depends on the chosen
 * certificate type.
 */
package com.quaroren.certparamskin;

import static com.quaroren.certparamskin.CertFlow.back;
import static com.quaroren.certparamskin.CertFlow.formRow;
import static com.quaroren.certparamskin.CertFlow.open;
import static com.quaroren.certparamskin.CertFlow.pick;
import static com.quaroren.certparamskin.CertFlow.rows;
import static com.quaroren.certparamskin.CertFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.example.com.quaroren.certparamskin.R;
import com.quaroren.zzxj.AppDriver;

/** The rules the submit rests on: required fields, a refused photo, districts of the chosen type. */
@RunWith(RobolectricTestRunner.class)
public class CertParamRulesTest {

	@Before
	public void login() {
		CertFlow.freshLogin();
	}

	@Test
	public void anEmptyRequiredFieldStopsTheSubmit() throws Exception {
		Activity submit = CertFlow.openSubmit("居民身份证", "C07", 128);
		submit.findViewById(R.id.s_submit_btn).performClick();
		// The district is checked first, before any other field has been filled.
		assertEquals("请选择办理地区", ShadowToast.getTextOfLatestToast());

		CertFlow.chooseGuangzhou(submit);
		Activity houses = open(submit, formRow(submit, "户籍"));
		pick(houses, "广东省广州市户籍");
		back(houses, submit);
		submit.findViewById(R.id.s_submit_btn).performClick();
		// Runs posted work so the toast for this click is the latest one.
		AppDriver.idle();
		assertEquals("请选择证件类型", ShadowToast.getTextOfLatestToast());

		CertFlow.chooseIdCard(submit);
		submit.findViewById(R.id.s_submit_btn).performClick();
		AppDriver.idle();
		assertEquals("请填写身份证号码", ShadowToast.getTextOfLatestToast());
		// After all three refusals no screen was opened and the submit screen is still open.
		assertNull(shadowOf(submit).getNextStartedActivityForResult());
		assertFalse(submit.isFinishing());
	}

	@Test
	public void aRefusedPhotoShowsItsReasonAndLeadsToARetake() throws Exception {
		// Grey level 20 makes the shot dark enough for the server to refuse it.
		Activity submit = CertFlow.openSubmit("居民身份证", "C07", 20);
		CertFlow.chooseGuangzhou(submit);
		Activity houses = open(submit, formRow(submit, "户籍"));
		pick(houses, "广东省广州市户籍");
		back(houses, submit);
		CertFlow.chooseIdCard(submit);
		AppDriver.find(formRow(submit, "身份证号码"), android.widget.EditText.class).setText("440106199001011235");
		Activity studio = open(submit, R.id.s_submit_btn);
		CertFlow.waitFinished(studio);

		// The upload screen opens the failure page rather than finishing, which also ends
		// waitFinished.
		Activity failure = CertFlow.next(studio);
		assertEquals("照片过暗", text(failure, R.id.handlerReasonTv));
		assertEquals("请在光线充足的地方重新拍摄", text(failure, R.id.handlerDetailsScheme));
		failure.findViewById(R.id.gotoShootIngBtn).performClick();
		// The retake travels back one screen at a time: failure to studio, then studio to submit.
		back(failure, studio);
		back(studio, submit);
		assertTrue(submit.isFinishing());
		assertEquals(CertSubmitResult.RETAKE, shadowOf(submit).getResultIntent().getSerializableExtra("returnKey"));
	}

	@Test
	public void theDistrictListFollowsTheChosenType() throws Exception {
		Activity submit = CertFlow.openSubmit("居民身份证", "C07", 128);
		Activity areas = open(submit, R.id.credcam_rl_where);
		List<String> all = rows(areas);
		assertTrue(all.contains("上海市") && all.contains("广东"));
		// Closed without a pick, so the form keeps no district.
		areas.finish();

		Activity types = open(submit, R.id.credcam_rl_type);
		pick(types, "机动车驾驶证");
		back(types, submit);
		// Changing the type clears the district already chosen.
		assertEquals("", text(submit, R.id.certCity));
		List<String> driving = rows(open(submit, R.id.credcam_rl_where));
		// A driving licence offers only two districts, where the ID card offered many.
		assertEquals(2, driving.size());
		assertTrue(driving.contains("广东") && driving.contains("浙江"));
	}
}
