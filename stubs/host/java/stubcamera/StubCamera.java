// Stand-in for a camera device under Robolectric: a ShadowCamera that shows an image file as the scene.
package stubcamera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

/**
 * A camera that films an image file. Robolectric's own ShadowCamera opens cameras but never
 * produces a frame; this one, registered in place of it with
 * {@code @Config(shadows = StubCamera.class)}, makes the opened {@link android.hardware.Camera}
 * behave like a device pointed at a still scene:
 * <ul>
 * <li>two cameras (back id 0, sensor at 90°; front id 1, sensor at 270°) with phone-like
 * parameters: 4:3 and 16:9 preview sizes, picture sizes up to 4160x3120, NV21 preview, JPEG
 * pictures, white balance modes, exposure -6..6, auto focus with one focus/metering area;</li>
 * <li>while the preview runs, NV21 frames of the scene at the preview size the app set, handed to
 * the preview callback on the main looper (into the app's callback buffers when it uses
 * {@code setPreviewCallbackWithBuffer}, dropped when none is free, as a device does);</li>
 * <li>{@code takePicture}: shutter, then raw (null data), then a JPEG of the scene at the picture
 * size; the preview stops, as on a device;</li>
 * <li>{@code autoFocus} answers success.</li>
 * </ul>
 * The scene is the image given to {@link #useImage(File)}, held upright in front of the camera; the
 * camera sees it in its sensor orientation (rotated back by {@code CameraInfo.orientation}), scaled
 * to cover the frame and cropped at the centre. Without an image the scene is plain gray.
 * <p>
 * Frames come by themselves: while the preview runs, a timer posts one to the main looper about
 * every 100 ms (after the last one was handed over), so they arrive whenever the test idles the
 * looper (e.g. {@code AppDriver.waitFor}). {@link #stream(boolean) stream(false)} stops the timer;
 * {@link #deliverFrame()} hands one frame over at once. Callbacks run only on the main looper.
 * Everything is reset after each test. (Robolectric's SurfaceView never makes a surface: a test
 * whose screen previews on one calls the callbacks of {@code shadowOf(view).getFakeSurfaceHolder()}.)
 */
@Implements(Camera.class)
public class StubCamera extends ShadowCamera {

	private static final String PARAMS = "preview-size=640x480;preview-size-values=1920x1080,1280x960,"
			+ "1280x720,960x720,640x480,320x240;preview-format=yuv420sp;preview-format-values=yuv420sp,yuv420p;"
			+ "preview-frame-rate=30;preview-frame-rate-values=15,30;preview-fps-range=10000,30000;"
			+ "preview-fps-range-values=(15000,15000),(10000,30000);picture-size=2560x1920;"
			+ "picture-size-values=4160x3120,3840x2160,3264x2448,2560x1920,1920x1080,1280x960,640x480;"
			+ "picture-format=jpeg;picture-format-values=jpeg;jpeg-quality=90;"
			+ "whitebalance=auto;whitebalance-values=auto,incandescent,fluorescent,daylight,cloudy-daylight;"
			+ "exposure-compensation=0;exposure-compensation-step=0.5;min-exposure-compensation=-6;"
			+ "max-exposure-compensation=6;focus-mode=auto;focus-mode-values=auto,infinity,continuous-picture;"
			+ "max-num-focus-areas=1;max-num-metering-areas=1;flash-mode=off;flash-mode-values=off,auto,on";

	private static volatile File image;
	private static volatile boolean streaming = true;
	private static volatile StubCamera current;
	private static BufferedImage scene;
	private static File sceneFile;

	@RealObject
	private Camera camera;
	private int cameraId;
	private Camera.PreviewCallback callback;
	private boolean withBuffer;
	private boolean oneShot;
	private final Deque<byte[]> buffers = new ArrayDeque<byte[]>();
	private Thread timer;
	private volatile boolean framePending;
	private byte[] frame;
	private String frameKey;

	/** Shows this image file to the camera (null: a plain gray scene). */
	public static void useImage(File file) {
		image = file;
	}

	/** Starts (the default) or stops the timer that sends preview frames by themselves. */
	public static void stream(boolean on) {
		streaming = on;
		StubCamera c = current;
		if (c != null) {
			c.updateTimer();
		}
	}

	/**
	 * Hands one preview frame to the last opened camera's callback now; call it on the main (test)
	 * thread. Returns false when no frame could be handed over: no camera, preview stopped, no
	 * callback or no free callback buffer.
	 */
	public static boolean deliverFrame() {
		StubCamera c = current;
		return c != null && c.deliver();
	}

	/** The camera the app opened last and has not released, or null. */
	public static Camera camera() {
		StubCamera c = current;
		return c == null ? null : c.camera;
	}

	@Resetter
	public static void reset() {
		StubCamera c = current;
		if (c != null) {
			c.stopTimer();
		}
		current = null;
		image = null;
		streaming = true;
	}

	@Implementation
	protected static Camera open() {
		return open(0);
	}

	@Implementation
	protected static Camera open(int cameraId) {
		addCameras();
		Camera camera = ShadowCamera.open(cameraId);
		camera.getParameters().unflatten(PARAMS);
		StubCamera c = Shadow.extract(camera);
		c.cameraId = cameraId;
		current = c;
		return camera;
	}

	@Implementation
	protected static int getNumberOfCameras() {
		addCameras();
		return ShadowCamera.getNumberOfCameras();
	}

	@Implementation
	protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
		addCameras();
		ShadowCamera.getCameraInfo(cameraId, info);
	}

	private static void addCameras() {
		if (ShadowCamera.getNumberOfCameras() == 0) {
			Camera.CameraInfo back = new Camera.CameraInfo();
			back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
			back.orientation = 90;
			addCameraInfo(0, back);
			Camera.CameraInfo front = new Camera.CameraInfo();
			front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
			front.orientation = 270;
			addCameraInfo(1, front);
		}
	}

	@Implementation
	protected synchronized void setPreviewCallback(Camera.PreviewCallback cb) {
		super.setPreviewCallback(cb);
		callback = cb;
		withBuffer = false;
		oneShot = false;
	}

	@Implementation
	protected synchronized void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
		super.setOneShotPreviewCallback(cb);
		callback = cb;
		withBuffer = false;
		oneShot = true;
	}

	@Implementation
	protected synchronized void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
		super.setPreviewCallbackWithBuffer(cb);
		callback = cb;
		withBuffer = true;
		oneShot = false;
	}

	@Implementation
	protected synchronized void addCallbackBuffer(byte[] buffer) {
		super.addCallbackBuffer(buffer);
		buffers.add(buffer);
	}

	@Implementation
	protected void startPreview() {
		super.startPreview();
		updateTimer();
	}

	@Implementation
	protected void stopPreview() {
		super.stopPreview();
		stopTimer();
	}

	@Implementation
	protected void release() {
		stopPreview();
		super.release();
		if (current == this) {
			current = null;
		}
	}

	@Implementation
	protected void autoFocus(final Camera.AutoFocusCallback cb) {
		super.autoFocus(cb);
		main().post(new Runnable() {
			@Override
			public void run() {
				if (!isReleased() && cb != null) {
					cb.onAutoFocus(true, camera);
				}
			}
		});
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		takePicture(shutter, raw, null, jpeg);
	}

	@Implementation
	protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
			final Camera.PictureCallback postview, final Camera.PictureCallback jpeg) {
		stopPreview();
		Camera.Size size = camera.getParameters().getPictureSize();
		final byte[] data = jpeg == null ? null : jpeg(size.width, size.height);
		main().post(new Runnable() {
			@Override
			public void run() {
				if (isReleased()) {
					return;
				}
				if (shutter != null) {
					shutter.onShutter();
				}
				if (raw != null) {
					raw.onPictureTaken(null, camera);
				}
				if (postview != null) {
					postview.onPictureTaken(null, camera);
				}
				if (jpeg != null) {
					jpeg.onPictureTaken(data, camera);
				}
			}
		});
	}

	private boolean deliver() {
		Camera.PreviewCallback cb;
		byte[] out;
		synchronized (this) {
			framePending = false;
			cb = callback;
			// A camera left open by an earlier test (or replaced by a newer one) sends nothing.
			if (current != this || cb == null || !isPreviewing() || isReleased()) {
				return false;
			}
			Camera.Size size = camera.getParameters().getPreviewSize();
			byte[] nv21 = nv21(size.width, size.height);
			if (withBuffer) {
				out = buffers.poll();
				if (out == null || out.length < nv21.length) {
					return false;
				}
				System.arraycopy(nv21, 0, out, 0, nv21.length);
			} else {
				out = nv21.clone();
			}
			if (oneShot) {
				callback = null;
			}
		}
		cb.onPreviewFrame(out, camera);
		return true;
	}

	private synchronized void updateTimer() {
		if (!streaming || !isPreviewing() || isReleased()) {
			stopTimer();
			return;
		}
		if (timer != null) {
			return;
		}
		final Handler main = main();
		timer = new Thread("StubCamera frames") {
			@Override
			public void run() {
				while (!isInterrupted() && current == StubCamera.this) {
					if (!framePending) {
						framePending = true;
						main.post(new Runnable() {
							@Override
							public void run() {
								deliver();
							}
						});
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		timer.setDaemon(true);
		timer.start();
	}

	private synchronized void stopTimer() {
		if (timer != null) {
			timer.interrupt();
			timer = null;
		}
		framePending = false;
	}

	private static Handler main() {
		return new Handler(Looper.getMainLooper());
	}

	private int orientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		getCameraInfo(cameraId, info);
		return info.orientation;
	}

	/** The scene as the sensor sees it: w x h, rotated back by the sensor orientation. */
	private BufferedImage sensorImage(int w, int h) {
		int turns = (orientation() / 90) % 4;
		// Upright size of the region the sensor covers.
		int uw = turns % 2 == 0 ? w : h;
		int uh = turns % 2 == 0 ? h : w;
		BufferedImage upright = new BufferedImage(uw, uh, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = upright.createGraphics();
		BufferedImage src = scene();
		if (src == null) {
			g.setColor(new java.awt.Color(128, 128, 128));
			g.fillRect(0, 0, uw, uh);
		} else {
			double scale = Math.max((double) uw / src.getWidth(), (double) uh / src.getHeight());
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.translate((uw - src.getWidth() * scale) / 2, (uh - src.getHeight() * scale) / 2);
			g.scale(scale, scale);
			g.drawImage(src, 0, 0, null);
		}
		g.dispose();
		if (turns == 0) {
			return upright;
		}
		// Turning the sensor image clockwise by the orientation gives the upright one, so turn the
		// upright one back.
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D r = out.createGraphics();
		AffineTransform t = new AffineTransform();
		t.translate(w / 2.0, h / 2.0);
		t.rotate(-Math.PI / 2 * turns);
		t.translate(-uw / 2.0, -uh / 2.0);
		r.drawImage(upright, t, null);
		r.dispose();
		return out;
	}

	private static synchronized BufferedImage scene() {
		File file = image;
		if (file == null) {
			return null;
		}
		if (!file.equals(sceneFile)) {
			try {
				scene = ImageIO.read(file);
			} catch (IOException e) {
				throw new IllegalStateException("cannot read " + file, e);
			}
			if (scene == null) {
				throw new IllegalStateException("not an image: " + file);
			}
			sceneFile = file;
		}
		return scene;
	}

	/** NV21 (BT.601 video range, as OpenCV's YUV2RGB_NV21 reads it) of the scene, cached by size. */
	private byte[] nv21(int w, int h) {
		String key = w + "x" + h + ":" + image + ":" + orientation();
		if (key.equals(frameKey)) {
			return frame;
		}
		BufferedImage img = sensorImage(w, h);
		byte[] out = new byte[w * h * 3 / 2];
		int[] rgb = img.getRGB(0, 0, w, h, null, 0, w);
		for (int i = 0; i < w * h; i++) {
			int p = rgb[i];
			int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
			out[i] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
		}
		for (int y = 0; y < h / 2; y++) {
			for (int x = 0; x < w / 2; x++) {
				int r = 0, g = 0, b = 0;
				for (int k = 0; k < 4; k++) {
					int p = rgb[(y * 2 + k / 2) * w + x * 2 + k % 2];
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
				}
				r /= 4;
				g /= 4;
				b /= 4;
				int at = w * h + y * w + x * 2;
				out[at] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
				out[at + 1] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
			}
		}
		frame = out;
		frameKey = key;
		return out;
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : v > 255 ? 255 : v;
	}

	private byte[] jpeg(int w, int h) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(sensorImage(w, h), "jpg", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
