package com.quaroren.certcameraskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.prileria.layouts.TwoWayView;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.cameraskin.crop.CredEvaluateCropViewer;
import com.quaroren.opencvcamera.quality.CredAppraise;
import com.quaroren.opencvcamera.quality.EvaluateResult;
import com.quaroren.opencvcamera.standard.CredTempleteStandardOffset;
import com.quaroren.opencvcamera.utils.Util;
import com.quaroren.zzxj.AppDriver;

/**
 * The crop screen after a shot: face crop, evaluation and matting, certificate templates from the
 * server, next step, retake.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CredCamCropMatFragmentTest {
	static final String FACE = "/usr/share/doc/opencv-doc/examples/data/messi5.jpg";
	static final String NO_FACE = "/usr/share/doc/opencv-doc/examples/data/fruits.jpg";
	/** The size of the picture the camera takes on the test display, turned upright (CredCameraTest). */
	static final Size PICTURE = new Size(2448, 3264);

	@Test
	public void cropsTheShotAndHandsTheChosenTemplateOn() throws Exception {
		Mat shot = new Mat();
		Imgproc.resize(shot(CredCameraTest.framedFace().getPath(), 1), shot, PICTURE);
		final Activity crop = openCrop(shot);
		final CredEvaluateCropViewer viewer = (CredEvaluateCropViewer) crop.findViewById(R.id.ccm_evaluate_viewer);
		final TwoWayView templetes = (TwoWayView) crop.findViewById(R.id.ccm_twoway_credtypes);
		settle(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return evaluated(viewer) && templetes.getChildCount() == 5
						&& crop.findViewById(R.id.ccm_ll_bottompanel).getVisibility() == View.VISIBLE;
			}
		});
		TextView title = (TextView) crop.findViewById(R.id.cccm_lb_templete_title);
		assertEquals("居民身份证", title.getText().toString());
		assertTheCropFillsTheBox(viewer);

		// 标准寸照 opens its sizes behind a back cell; pick 一寸.
		templetes.getChildAt(3).performClick();
		AppDriver.idle();
		assertEquals(4, templetes.getChildCount());
		templetes.getChildAt(1).performClick();
		AppDriver.idle();
		assertEquals("一寸(2.5*3.5cm)", title.getText().toString());
		assertTheCropFillsTheBox(viewer);

		AppDriver.click(crop, R.id.ccm_btn_nextstep);
		Intent next = shadowOf(crop).getNextStartedActivityForResult().intent;
		assertEquals(CredCropEvaluateResultShowFragment.class.getName(), next.getStringExtra("cls"));
		assertEquals("cz_yc", next.getStringExtra("cert_basic_id"));
		assertNotNull(next.<CredAppraise>getParcelableExtra("evaluate"));
		assertTrue(next.getLongExtra("cred_original_long", 0) != 0);
		Bitmap photo = BitmapFactory.decodeFile(next.getData().getPath());
		assertEquals(295 / 413.0, photo.getWidth() / (double) photo.getHeight(), 0.03);

		AppDriver.click(crop, R.id.ccm_btn_retakephotograph);
		Dialog abort = ShadowDialog.getLatestDialog();
		abort.findViewById(R.id.credcam_lb_delete_ok).performClick();
		assertTrue(crop.isFinishing());
	}

	@Test
	public void aPhotoWithoutAFaceFailsTheCropWithItsCode() throws Exception {
		final Activity crop = openCrop(shot(NO_FACE, 1));
		settle(new Callable<Boolean>() {
			public Boolean call() {
				return crop.findViewById(R.id.ccm_btn_retakephotograph_for_fail).getVisibility() == View.VISIBLE
						&& ShadowDialog.getLatestDialog() != null;
			}
		});
		ArrayList<View> shown = new ArrayList<View>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown,
				crop.getString(R.string.cred_err_manufacture_noface), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
		assertEquals(View.GONE, crop.findViewById(R.id.ccm_btn_nextstep).getVisibility());

		AppDriver.click(crop, R.id.ccm_btn_retakephotograph_for_fail);
		assertTrue(crop.isFinishing());
	}

	/** The picture the camera takes, in RGB, from an image file enlarged by scale. */
	static Mat shot(String file, int scale) {
		Mat bgr = Imgcodecs.imread(file);
		Mat rgb = new Mat();
		Imgproc.cvtColor(bgr, rgb, Imgproc.COLOR_BGR2RGB);
		Mat shot = new Mat();
		Imgproc.resize(rgb, shot, new Size(rgb.cols() * scale, rgb.rows() * scale));
		return shot;
	}

	/**
	 * Once the screen's animations have ended, the viewer shows in the template's crop box the
	 * crop it hands on: the box as drawn and the crop, both shrunk to 15x20, differ by less than 10
	 * a channel on average (about 2 when drawn right, 45 to 60 when not).
	 */
	static void assertTheCropFillsTheBox(CredEvaluateCropViewer viewer) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Bitmap drawn = Bitmap.createBitmap(viewer.getWidth(), viewer.getHeight(), Bitmap.Config.ARGB_8888);
		viewer.draw(new Canvas(drawn));
		Mat view = new Mat(), inBox = new Mat(), crop = new Mat();
		Utils.bitmapToMat(drawn, view);
		CredTempleteStandardOffset box = AppDriver.field(viewer, "standard");
		Drawable templete = AppDriver.field(viewer, "templeteDrawable");
		double k = viewer.getWidth() / (double) templete.getIntrinsicWidth();
		Imgproc.cvtColor(view.submat(new Rect(new Point(box.getCropTLX() * k, box.getCropTLY() * k),
				new Point(box.getCropBRX() * k, box.getCropBRY() * k))), inBox, Imgproc.COLOR_RGBA2RGB);
		viewer.getStandardCred(crop, false);
		Imgproc.resize(inBox, inBox, new Size(15, 20), 0, 0, Imgproc.INTER_AREA);
		Imgproc.resize(crop, crop, new Size(15, 20), 0, 0, Imgproc.INTER_AREA);
		double difference = Core.norm(inBox, crop, Core.NORM_L1) / inBox.total() / 3;
		assertTrue("mean difference " + difference, difference < 10);
	}

	/** Opens the crop screen with the Intent the camera builds after a shot. */
	static Activity openCrop(Mat shot) {
		AppDriver.startServer();
		Util.setPreventRelease(shot, true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
		intent.putExtra("cls", CredCamCropMatFragment.class.getName());
		intent.putExtra("evalresult", new EvaluateResult());
		intent.putExtra("native_obj_addr", shot.getNativeObjAddr());
		return Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
	}

	/** True once the shot is scored and the evaluation thread has ended. */
	static boolean evaluated(CredEvaluateCropViewer viewer) throws Exception {
		if (viewer.getScore() == null) {
			return false;
		}
		Object assembly = AppDriver.field(viewer, "assembly");
		Thread thread = AppDriver.field(assembly, "evalThread");
		return !thread.isAlive();
	}

	/**
	 * Like AppDriver.waitFor, but also moves the main looper's clock on, so that the screen's
	 * delayed steps and animations run.
	 */
	static void settle(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
