/*
 * Drives the cloud upload path against the stub server, with the demo user signed in through the
 * real login screen by login(). The first test starts at ZzxjActivity, follows it to the camera
 * request, opens the score screen with a one-colour crop and a 90-point appraisal, and hands the
 * upload result back to the main activity so that the certificate screen opens. The other tests
 * upload bytes built by jpeg() directly through ServiceUploadInputStreamPhoto. They read the photo
 * back by id, in the album list, as a download and in the full-screen preview, and they check that
 * a lost album is made again. PhotoStore and the stub server's album map are static, so the tests
 * look inside them directly.
 */
package com.quaroren.certcameraskin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prileria.android.security.SecurityContextHolder;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.asclient.executor.certype.GetCertTypesOfNamespaceExecutor;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.certcameraskin.entity.BufferCertTypeData;
import com.quaroren.certcameraskin.service.PopUploadCloudProgressWindow;
import com.quaroren.certparamskin.CertSubmitFragment;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.opencvcamera.quality.CredAppraise;
import com.quaroren.orderskin.CertPreviewFullScreenFragment;
import com.quaroren.userskin.user.UserLoginFragment;
import com.quaroren.zzxj.AppDriver;
import com.quaroren.zzxj.ZzxjActivity;
import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.communication.CAResponseCollection;
import com.xf.cloudalbum.communication.CAServer;
import com.xf.cloudalbum.service.CloudAlbumConfig;
import com.xf.cloudalbum.service.ServiceCredAlbumListSimple;
import com.xf.cloudalbum.service.ServiceCredPhotoInfo;
import com.xf.cloudalbum.service.ServiceUploadInputStreamPhoto;
import com.xf.cloudalbum.service.disk.DownloadPicToFileExecutor;

import stubserver.PhotoStore;

/**
 * A well scored shot goes to the user's cloud album and on to the certificate screen;
 * the cloud photo shows full screen; what is uploaded comes back from the album.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudUploadTest {
	@Test
	public void goodShotIsUploadedThenTheCertificateScreenOpens() throws Exception {
		// Started before login(), so that the sign-in and the cloud calls below have a server to
		// answer them.
		AppDriver.startServer();
		login();
		// A returning user: the app goes from its start page straight to the camera.
		RememberMe.get().setJumpStepDisplay();
		RememberMe.get().setLaunchStateForGuide("2");
		RememberMe.get().setDeviceAccAdjust();
		// setup() takes the activity through create, start and resume, so its first screen change
		// has already been queued.
		Activity main = Robolectric.buildActivity(ZzxjActivity.class).setup().get();
		Activity start = AppDriver.next(main);
		AppDriver.click(start, com.quaroren.zzxj.R.id.btn_take);
		// The camera Intent is kept rather than rebuilt, because receiveResult at 116 can only
		// match main's pending request through that same Intent.
		AppDriver.back(start, main);
		Intent camera = shadowOf(main).peekNextStartedActivity();
		assertEquals(CredCameraFragment.class.getName(), camera.getStringExtra("cls"));

		// The score screen, opened as the crop screen opens it after a good score.
		OpenCVLoader.initDebug();
		// The first type's base id goes into cert_basic_id and is checked again on the Parcelable
		// the certificate screen receives.
		List<CertType> types = new GetCertTypesOfNamespaceExecutor().execute().getData();
		BufferCertTypeData.BUF.addCertType(types);
		// A 160-row, 120-column, four-channel Mat in one colour. Only its native address travels
		// in the Intent at 98, so the Mat must stay alive for the whole test.
		Mat crop = new Mat(160, 120, CvType.CV_8UC4, new Scalar(200, 180, 160, 255));
		com.quaroren.opencvcamera.utils.Util.setPreventRelease(crop, true);
		File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");
		// The JPEG is 120 wide and 160 high, the same size as the Mat, and the score screen gets
		// it as the Intent data.
		Files.write(jpeg.toPath(), jpeg(120, 160));
		Intent intent = new Intent(main, EmptyActivity.class);
		intent.putExtra("cls", CredCropEvaluateResultShowFragment.class.getName());
		intent.putExtra("evaluate", appraise(90));
		intent.putExtra("cert_basic_id", types.get(0).getBaseId());
		intent.setData(Uri.fromFile(jpeg));
		intent.putExtra("cred_original_long", crop.getNativeObjAddr());
		Activity score = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
		// As in CredCropEvaluateResultShowFragmentTest, the first press shows the self-check
		// dialog. Once it is dismissed, the second press starts the upload, which shows the
		// progress window because the user is already signed in.
		AppDriver.click(score, R.id.credcam_evaluate_tv_nextstep);
		ShadowDialog.getLatestDialog().dismiss();
		AppDriver.click(score, R.id.credcam_evaluate_tv_nextstep);
		assertTrue(ShadowDialog.getLatestDialog() instanceof PopUploadCloudProgressWindow);
		// The screen finishes itself after the upload returns, and only then is its result Intent
		// complete.
		AppDriver.waitFor(score::isFinishing);

		Intent result = shadowOf(score).getResultIntent();
		assertEquals(CredCropEvaluateResultShowFragment.CredEvaluateResult.uploadSuccess,
				result.getSerializableExtra("result_return"));
		// The stored photo's user and album show that the upload went to the signed-in user's crop
		// album and not to some other album.
		long photoId = result.getLongExtra("photoid", 0);
		PhotoStore.Photo stored = PhotoStore.get(photoId);
		assertEquals(AppDriver.USER, stored.userId);
		assertEquals(CloudAlbumConfig.instance.getCloudAlbum().cropAlbumId().longValue(), stored.albumId);

		// The crop and camera screens hand the result on; the certificate screen opens with it.
		result.putExtra("result_credcamera", CredCameraFragment.CredCameraResult.cameraTake);
		// Delivers the result to main as if the camera screen had returned RESULT_OK.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, result);
		// Runs main's queued work, which is where it starts the certificate screen.
		AppDriver.idle();
		Intent submit = shadowOf(main).peekNextStartedActivity();
		assertEquals(CertSubmitFragment.class.getName(), submit.getStringExtra("cls"));
		assertEquals(photoId, submit.getLongExtra("photoid", 0));
		// The certificate type travels as a Parcelable, so only its base id is compared and not
		// the object.
		assertEquals(types.get(0).getBaseId(), ((CertType) submit.getParcelableExtra("certType_key")).getBaseId());
	}

	@Test
	public void fullScreenPreviewShowsTheCloudPhoto() throws Exception {
		AppDriver.startServer();
		login();
		byte[] picture = jpeg(60, 80);
		// Uploaded through the service, not the UI. The name sent here is the one the album later
		// reports, minus its final extension.
		PhotoInfo photo = upload(picture, "20240101120000000.raw.jpg").getData();

		Intent intent = new Intent();
		intent.putExtra("photoid_key", photo.getPhotoId());
		Activity preview = AppDriver.open(CertPreviewFullScreenFragment.class, intent);
		final ImageView image = (ImageView) preview.findViewById(com.quaroren.orderskin.R.id.certPreviewFullScreenIv);
		// The image loader fills the ImageView asynchronously, so the test waits for a drawable
		// before it reads the disk cache.
		AppDriver.waitFor(() -> image.getDrawable() != null);
		// The loader's disk cache is keyed by the picture URL built from the photo key. Byte
		// equality with the uploaded JPEG shows that the preview loaded exactly that photo.
		File shown = ImageLoader.getInstance().getDiskCache().get(CAServer.picUrl(photo.getPhotoKey()));
		assertArrayEquals(picture, Files.readAllBytes(shown.toPath()));
	}

	/** The rule: what the user uploads comes back from the album, by id, in its list and as a picture. */
	@Test
	public void uploadedPhotoComesBackFromTheAlbum() throws Exception {
		AppDriver.startServer();
		login();
		byte[] picture = jpeg(60, 80);
		ResponseObject<PhotoInfo> up = upload(picture, "20240101120000000.raw.jpg");
		// The server's message becomes the failure text, so a failed upload explains itself.
		assertTrue(up.getMessage(), up.isSuccess());
		PhotoInfo sent = up.getData();

		PhotoInfo info = new ServiceCredPhotoInfo(sent.getPhotoId()).execute().getData();
		assertEquals(sent.getPhotoKey(), info.getPhotoKey());
		// The album reports the uploaded name with its trailing ".jpg" removed.
		assertEquals("20240101120000000.raw", info.getName());
		assertEquals(AppDriver.USER, info.getUserId());
		CAResponseCollection<PhotoInfo> album = new ServiceCredAlbumListSimple().execute();
		assertFalse(album.isError());
		assertTrue(ids(album).contains(sent.getPhotoId()));
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "back.jpg");
		// A byte-for-byte match shows that the download returns exactly the stored bytes. Any
		// re-encoding would change the lossy JPEG.
		new DownloadPicToFileExecutor(file, info).execute();
		assertArrayEquals(picture, Files.readAllBytes(file.toPath()));
	}

	/** An album the server no longer has: that upload fails, the album is made again, the next lands in it. */
	@Test
	public void lostAlbumIsMadeAgain() throws Exception {
		AppDriver.startServer();
		login();
		// The album id the app now remembers for the user's uploads.
		long first = upload(jpeg(60, 80), "a.raw.jpg").getData().getAlbumId();
		// The server loses the album; the app still keeps its id.
		Field albums = Class.forName("stubserver.CloudAlbumHandler").getDeclaredField("albums");
		albums.setAccessible(true);
		assertNotNull(((Map<?, ?>) albums.get(null)).remove(first));

		// The upload into the vanished album fails, and the next upload succeeds in a newly made
		// album with a different id.
		ResponseObject<PhotoInfo> lost = upload(jpeg(60, 80), "b.raw.jpg");
		assertFalse(lost.isSuccess());
		ResponseObject<PhotoInfo> again = upload(jpeg(60, 80), "c.raw.jpg");
		assertTrue(again.getMessage(), again.isSuccess());
		assertTrue(again.getData().getAlbumId() != first);
		assertNotNull(PhotoStore.get(again.getData().getPhotoId()));
	}

	// ---- helpers ----

	/** Logs the demo user in through the app's login screen. */
	static void login() throws Exception {
		// Opens the login screen with no extras.
		final Activity screen = AppDriver.open(UserLoginFragment.class, null);
		AppDriver.type(screen, AppDriver.USER, AppDriver.PWD);
		AppDriver.click(screen, com.quaroren.userskin.R.id.l_login_btn);
		// The login screen finishes itself once sign-in completes, and the security context is
		// then checked directly.
		AppDriver.waitFor(() -> screen.isFinishing());
		assertTrue(SecurityContextHolder.getContext().isAuthenticated());
	}

	private static ResponseObject<PhotoInfo> upload(byte[] picture, String name) throws Exception {
		// The bytes are streamed as given, together with the file name the album stores.
		return new ServiceUploadInputStreamPhoto(new ByteArrayInputStream(picture), name).execute();
	}

	/**
	 * Reduces the album listing to photo ids so that a single contains() check can find the
	 * uploaded photo.
	 */
	private static List<Long> ids(CAResponseCollection<PhotoInfo> photos) {
		List<Long> ids = new java.util.ArrayList<Long>();
		for (PhotoInfo p : photos.getData()) {
			ids.add(p.getPhotoId());
		}
		return ids;
	}

	/**
	 * Builds a CredAppraise from a parcel holding the same score six times, so every part of the
	 * appraisal has one value, such as 90.
	 */
	private static CredAppraise appraise(int score) {
		Parcel p = Parcel.obtain();
		for (int i = 0; i < 6; i++) {
			p.writeInt(score);
		}
		// Writing leaves the parcel's position at its end. Rewinding to 0 lets the constructor
		// read the six ints from the start.
		p.setDataPosition(0);
		return new CredAppraise(p);
	}

	/**
	 * Returns JPEG bytes of a w by h gradient, so the picture is not one flat colour.
	 */
	private static byte[] jpeg(int w, int h) throws Exception {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// x adds to the low byte and y, shifted by 8, adds to the green byte. For example,
				// x=10 and y=2 give 0x808080 + 30 + 0x200 = 0x80829E.
				img.setRGB(x, y, 0x808080 + x * 3 + (y << 8));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}
}
