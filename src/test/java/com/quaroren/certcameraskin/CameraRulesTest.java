/*
 * Checks the guided camera with StubCamera swapped in for the device camera by Robolectric, and
 * with native graphics so OpenCV can run. One test feeds no image and expects the take button
 * disabled and no activity started; the other runs FaceFramingDetector directly on the face image
 * from CredCameraTest.
 */
package com.quaroren.certcameraskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgcodecs.Imgcodecs;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.facedetections.FaceFramingDetector;

import stubcamera.StubCamera;

/** The rules the guided camera rests on: no face, no take; the face box is on the face. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StubCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraRulesTest {

	@Test
	public void noFaceMeansNoTake() throws Exception {
		StubCamera.useImage(null); // a plain wall
		final Activity cam = CredCameraTest.openCamera(CredCameraFragment.CameraLaunchOptions.CAMERA_TAKE);
		final TextView hint = (TextView) cam.findViewById(R.id.credcam_panel_tv_mischints);
		final String notFound = cam.getString(R.string.credcam_tts_face_not_found);
		// Waiting for the face-not-found hint makes sure at least one frame has been analysed
		// before the button is checked.
		CredCameraTest.runUntil(() -> notFound.contentEquals(hint.getText()));
		View take = cam.findViewById(R.id.credcam_panel_iv_takephoto);
		assertFalse(take.isEnabled());
		take.performClick();
		// One more pass of runUntil processes pending work, so an activity started by the click
		// would be recorded before the check.
		CredCameraTest.runUntil(() -> true);
		assertEquals(null, org.robolectric.Shadows.shadowOf(cam).peekNextStartedActivity());
	}

	@Test
	public void theFaceBoxLandsOnTheFace() throws Exception {
		FaceFramingDetector detector = new FaceFramingDetector();
		// The training call must report success before detect can be relied on.
		assertTrue(detector.initTraning(3, 20, 300));
		Mat gray = Imgcodecs.imread(CredCameraTest.FACE.getPath(), Imgcodecs.IMREAD_GRAYSCALE);
		assertTrue(detector.detect(gray));
		Face[] faces = detector.faces();
		assertEquals(1, faces.length);
		Rect face = faces[0].face();
		// The player's face in messi5.jpg (548x342), as seen: about x 222..268, y 85..135.
		int cx = face.x + face.width / 2, cy = face.y + face.height / 2;
		// The centre of the box is tested, not its corner: x 230 with width 40 gives cx 250,
		// inside 222..268.
		assertTrue(face.toString(), cx > 222 && cx < 268 && cy > 85 && cy < 135);
		// A width between 25 and 60 rules out a box much smaller or larger than the face.
		assertTrue(face.toString(), face.width > 25 && face.width < 60);
		// Frees the detector's native resources; it is skipped when an assertion above fails.
		detector.destroy();
	}
}
