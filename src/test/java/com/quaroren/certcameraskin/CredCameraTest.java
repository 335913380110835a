package com.quaroren.certcameraskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.zzxj.AppDriver;

import stubcamera.StubCamera;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StubCamera.class)
public class CredCameraTest {
	static final File FACE = new File("/usr/share/doc/opencv-doc/examples/data/messi5.jpg");

	static Activity openCamera(CredCameraFragment.CameraLaunchOptions mode) {
		AppDriver.startServer();
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EmptyActivity.class);
		intent.putExtra("cls", CredCameraFragment.class.getName());
		intent.putExtra("launch_camera_parm", mode);
		Activity a = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
		AppDriver.idle();
		SurfaceView sv = (SurfaceView) a.findViewById(R.id.credcam_main_previewer);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(sv).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
			cb.surfaceChanged(holder, 0, sv.getWidth(), sv.getHeight());
		}
		System.out.println("surface " + sv.getWidth() + "x" + sv.getHeight());
		return a;
	}

	static void run(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Test
	public void takePhoto() throws Exception {
		StubCamera.useImage(FACE);
		Activity cam = openCamera(CredCameraFragment.CameraLaunchOptions.CAMERA_TAKE);
		run(8000);
		System.out.println("texts " + AppDriver.texts(cam));
		System.out.println("take enabled " + cam.findViewById(R.id.credcam_panel_iv_takephoto).isEnabled());
	}
}
