/*
 * Drives the score screen that follows the crop screen, reached through scoreScreen(), which
 * reuses openCrop, settle and evaluated from CredCamCropMatFragmentTest and presses the crop's
 * next step. A clean face shot must score at least 60 and pass the self-check, after which the
 * upload starts and asks for a login. A darkened, blurred and tinted copy must score below 60, and
 * the grade dialog then stops the upload.
 */
package com.quaroren.certcameraskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.quaroren.cameraskin.crop.CredEvaluateCropViewer;
import com.quaroren.certcameraskin.dialog.CredCamDialogGrade;
import com.quaroren.certcameraskin.dialog.CredcamEvaluateSelfCheckDialog;
import com.quaroren.userskin.user.UserLoginFragment;
import com.quaroren.zzxj.AppDriver;

/**
 * The score screen after the crop: score, self-check, and the pass mark in front of the upload.
 */
@RunWith(RobolectricTestRunner.class)
public class CredCropEvaluateResultShowFragmentTest {

	@Test
	public void scoresTheCropAndStartsTheUploadAfterTheSelfCheck() throws Exception {
		// The face image enlarged three times.
		Activity score = scoreScreen(CredCamCropMatFragmentTest.shot(CredCamCropMatFragmentTest.FACE, 3));
		int total = Integer.parseInt(text(score, R.id.credcam_evaluate_tv_score));
		assertTrue("score " + total, total >= 60);
		assertTrue(text(score, R.id.credcam_cert_evalute_title).contains("居民身份证"));
		// The evaluation list shows seven rows for the scored crop.
		assertEquals(7, ((ListView) score.findViewById(R.id.credcam_photo_evaluate_list)).getAdapter().getCount());

		AppDriver.click(score, R.id.credcam_evaluate_tv_nextstep);
		Dialog selfCheck = ShadowDialog.getLatestDialog();
		assertTrue(selfCheck instanceof CredcamEvaluateSelfCheckDialog);
		assertEquals(5, ((ListView) selfCheck.findViewById(R.id.list_self_check_item)).getAdapter().getCount());
		// The first press opens the self-check dialog with five items. Confirming it lets the next
		// press go on to the upload.
		selfCheck.findViewById(R.id.tv_sure).performClick();

		// Not signed in: the upload starts by asking for the login.
		AppDriver.click(score, R.id.credcam_evaluate_tv_nextstep);
		// The signed-out upload opens the login screen without showing a new dialog, so the
		// self-check dialog is still the latest.
		assertEquals(UserLoginFragment.class.getName(),
				shadowOf(score).getNextStartedActivity().getStringExtra("cls"));
		assertTrue(ShadowDialog.getLatestDialog() == selfCheck);
	}

	@Test
	public void aLowScoreStopsTheUpload() throws Exception {
		// Dim, blurred and blue: a shot in bad light.
		Mat shot = CredCamCropMatFragmentTest.shot(CredCamCropMatFragmentTest.FACE, 3);
		// The blur's kernel size is derived from sigma 6. The per-channel factors then dim red to
		// 15%, green to 20% and blue to 45%, because shot() returns RGB.
		Imgproc.GaussianBlur(shot, shot, new Size(0, 0), 6);
		Core.multiply(shot, new Scalar(0.15, 0.2, 0.45), shot);
		Activity score = scoreScreen(shot);
		int total = Integer.parseInt(text(score, R.id.credcam_evaluate_tv_score));
		assertTrue("score " + total, total < 60);

		AppDriver.click(score, R.id.credcam_evaluate_tv_nextstep);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		// Clears the activities started earlier, so the check at 689 only sees what the second
		// press starts.
		shadowOf(score).clearNextStartedActivities();
		AppDriver.click(score, R.id.credcam_evaluate_tv_nextstep);
		Dialog grade = ShadowDialog.getLatestDialog();
		assertTrue(grade instanceof CredCamDialogGrade);
		assertTrue(grade.isShowing());
		assertNull(shadowOf(score).getNextStartedActivity());
		// Pressing OK on the grade dialog closes it, and no upload or login screen follows.
		grade.findViewById(R.id.credcam_ok).performClick();
		assertTrue(!grade.isShowing());
	}

	/** From the shot: the crop screen with its first template, then its next step. */
	private static Activity scoreScreen(Mat shot) throws Exception {
		Activity crop = CredCamCropMatFragmentTest.openCrop(shot);
		final CredEvaluateCropViewer viewer = (CredEvaluateCropViewer) crop.findViewById(R.id.ccm_evaluate_viewer);
		final TextView title = (TextView) crop.findViewById(R.id.cccm_lb_templete_title);
		// Waits until the evaluation thread has ended and the first template's title is set,
		// because the next step needs both.
		CredCamCropMatFragmentTest.settle(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return CredCamCropMatFragmentTest.evaluated(viewer) && title.getText().length() > 0;
			}
		});
		AppDriver.click(crop, R.id.ccm_btn_nextstep);
		// Returns the screen that the crop's next step started.
		return AppDriver.next(crop);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
