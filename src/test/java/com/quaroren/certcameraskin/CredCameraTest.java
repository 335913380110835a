/*
 * Exercises the guided camera screen under Robolectric, with StubCamera shadowing the camera and
 * serving a prepared image as its frames. openCamera adds an accelerometer and calls the surface
 * callbacks itself. runUntil then feeds upright gravity readings and advances the main looper
 * until a condition holds, which is how the screen's timed checks get to run. The tests cover a
 * shot handed to the crop screen as a native Mat address, the single-point calibration reached
 * from the acc screen, and the settings dialog and touch focus as they reach the stub camera's
 * parameters.
 */
package com.quaroren.certcameraskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.zzxj.AppDriver;

import stubcamera.StubCamera;

/** The guided camera: taking an ID photo, single-point calibration, camera settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StubCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CredCameraTest {
	/**
	 * A sample image from the system's OpenCV documentation package, which must exist on the
	 * machine running the tests.
	 */
	static final File FACE = new File("/usr/share/doc/opencv-doc/examples/data/messi5.jpg");

	/**
	 * The face image as the outline wants it: the person a step closer (twice the size) and centred,
	 * a light wall above.
	 */
	static File framedFace() throws Exception {
		// Draws the source at twice its size onto a 256 by 342 light canvas, shifted left and up
		// so that the face lands in the outline. The image is written as a temporary PNG that is
		// removed when the JVM exits.
		BufferedImage src = ImageIO.read(FACE);
		BufferedImage out = new BufferedImage(256, 342, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.setColor(new Color(225, 225, 220));
		g.fillRect(0, 0, 256, 342);
		g.drawImage(src, -364, -76, src.getWidth() * 2, src.getHeight() * 2, null);
		g.dispose();
		File f = File.createTempFile("face", ".png");
		f.deleteOnExit();
		ImageIO.write(out, "png", f);
		return f;
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** Opens the camera screen as MainFragment does, with an accelerometer, and shows its surface. */
	static Activity openCamera(CredCameraFragment.CameraLaunchOptions mode) {
		AppDriver.startServer();
		// runUntil sends its readings through this accelerometer, so it must be added before the
		// screen registers for sensors.
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		Intent intent = new Intent();
		intent.putExtra("launch_camera_parm", mode);
		Activity a = AppDriver.open(CredCameraFragment.class, intent);
		SurfaceView view = (SurfaceView) a.findViewById(R.id.credcam_main_previewer);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Calls each registered callback in the order a real surface uses, created and then
		// changed with the view's size, so that the screen starts its preview.
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
			cb.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
		}
		return a;
	}

	/** Lets time pass (phone held upright, camera running) until done holds; fails after 20 s. */
	static void runUntil(Callable<Boolean> done) throws Exception {
		// A wall-clock deadline. Each round also advances the main looper by 50 ms, so screen time
		// runs ahead of real time.
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			// Gravity of 9.81 along the y axis, which reads as the phone held upright in portrait.
			shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
					.setValues(new float[] {0f, 9.81f, 0f}).build());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The camera is open and its preview runs (the screen has taken the camera in hand). */
	static boolean previewing() {
		// camera() is null when no camera is held, as after the pause at 556, so it is checked
		// before the shadow is asked about the preview.
		return StubCamera.camera() != null && shadowOf(StubCamera.camera()).isPreviewing();
	}

	@Test
	public void takesAnIdPhotoAndHandsItToTheCrop() throws Exception {
		StubCamera.useImage(framedFace());
		final Activity cam = openCamera(CredCameraFragment.CameraLaunchOptions.CAMERA_TAKE);
		final View take = cam.findViewById(R.id.credcam_panel_iv_takephoto);
		// The take button starts disabled and is enabled only once the screen accepts the frame,
		// which the prompt checked at 540 confirms.
		assertFalse(take.isEnabled());

		runUntil(() -> take.isEnabled());
		assertTrue(AppDriver.texts(cam).contains(cam.getString(R.string.credcam_tts_can_take)));

		take.performClick();
		AppDriver.waitFor(() -> shadowOf(cam).peekNextStartedActivity() != null);
		Intent crop = shadowOf(cam).peekNextStartedActivity();
		assertEquals(CredCamCropMatFragment.class.getName(), crop.getStringExtra("cls"));
		// Wraps the native address the camera screen put in the Intent. It is marked with
		// setPreventRelease, as openCrop does, while the test holds it.
		Mat shot = new Mat(crop.getLongExtra("native_obj_addr", 0));
		com.quaroren.opencvcamera.utils.Util.setPreventRelease(shot, true);
		Camera.Size pic = StubCamera.camera().getParameters().getPictureSize();
		// The picture is turned upright: portrait, at the picture size (the crop screen's test takes it).
		assertEquals(pic.height, shot.cols());
		assertEquals(pic.width, shot.rows());
		assertEquals(CredCamCropMatFragmentTest.PICTURE, shot.size());

		// The crop screen covers the camera screen, which lets the camera go; the face focus it
		// queued when the face was found then runs without a camera.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(cam);
		assertEquals(null, StubCamera.camera());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	@Test
	public void singlePointCalibrationFromTheAccScreen() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
		intent.putExtra("cls", com.quaroren.zzxj.index.AccAlineFragment.class.getName());
		Activity acc = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
		// The acc screen reports RESULT_OK but leaves deviceAccAdjust false until the calibration
		// below completes.
		AppDriver.click(acc, com.quaroren.zzxj.R.id.btn_acc);
		assertEquals(Activity.RESULT_OK, shadowOf(acc).getResultCode());
		assertFalse(RememberMe.get().deviceAccAdjust());

		StubCamera.useImage(framedFace());
		Activity cam = openCamera(CredCameraFragment.CameraLaunchOptions.CAMERA_SINGLE_POINT);
		// Waits for the preview and the single-point button together, because the button can only
		// be pressed once the camera is running.
		runUntil(() -> previewing() && cam.findViewById(R.id.btn_singlepoint).isShown());
		AppDriver.click(cam, R.id.credcam_panel_iv_guide);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		notice.findViewById(R.id.btn_close).performClick();

		AppDriver.click(cam, R.id.btn_singlepoint);
		// The success dialog is recognised as any showing dialog other than the notice.
		runUntil(() -> ShadowDialog.getLatestDialog() != notice && ShadowDialog.getLatestDialog().isShowing());
		Dialog success = ShadowDialog.getLatestDialog();
		success.findViewById(R.id.btn_ok).performClick();
		// Confirming the success dialog is what sets deviceAccAdjust. One more dialog then
		// follows, closed with btn_know.
		assertTrue(RememberMe.get().deviceAccAdjust());
		runUntil(() -> ShadowDialog.getLatestDialog() != success);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_know).performClick();
		AppDriver.idle();
		// Back in normal shooting.
		assertTrue(cam.findViewById(R.id.credcam_panel_iv_takephoto).isShown());
	}

	@Test
	public void settingsChangeWhiteBalanceAndExposureAndATouchFocuses() throws Exception {
		StubCamera.useImage(framedFace());
		final Activity cam = openCamera(CredCameraFragment.CameraLaunchOptions.CAMERA_TAKE);
		runUntil(() -> previewing());
		AppDriver.click(cam, R.id.credcam_panel_iv_setting);
		Dialog settings = ShadowDialog.getLatestDialog();
		assertTrue(settings.isShowing());

		settings.findViewById(R.id.credcam_settings_exposure_inc).performClick();
		// One press from the default compensation moves it to 1.
		assertEquals(1, StubCamera.camera().getParameters().getExposureCompensation());

		SeekBar wb = (SeekBar) settings.findViewById(R.id.credcam_settings_sb_whitebalance);
		wb.setProgress(wb.getMax());
		// setProgress called from code reports fromUser as false, so the listener is called
		// directly with true to act as a user drag.
		shadowOf(wb).getOnSeekBarChangeListener().onProgressChanged(wb, wb.getMax(), true);
		assertNotEquals(Camera.Parameters.WHITE_BALANCE_AUTO, StubCamera.camera().getParameters().getWhiteBalance());

		settings.dismiss();
		SurfaceView preview = AppDriver.find(cam.getWindow().getDecorView(), SurfaceView.class);
		// A single ACTION_UP at the centre of the preview is enough to set one focus area on the
		// camera.
		preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
				preview.getWidth() / 2f, preview.getHeight() / 2f, 0));
		assertEquals(1, StubCamera.camera().getParameters().getFocusAreas().size());
	}
}
