/*
 * The camera runs only while a preview surface exists and the fragment is resumed, so
 * surfaceCreated and onResume each check the other flag before calling startCamera. Frames are
 * pulled one at a time through a one-shot preview callback. Each frame is decoded on a
 * single-thread executor, and the result comes back to the main thread through mainHandler. The
 * decoding flag keeps at most one frame in flight. onPause stops the camera, shuts the executor
 * down and cancels any pending rescan, and onResume builds a fresh executor.
 */
package com.quaroren.qrcodeskin.qcode;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.qrcodeskin.R;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * QR code scanning screen: shows the back camera's preview (layout activity_qr_scan), decodes
 * preview frames with ZXing on a worker thread and hands the text of the first QR code found to
 * handleDecode on the main thread. Scanning goes on afterwards (after a short pause), so a
 * subclass that is done finishes the activity itself.
 */
public abstract class QrCodeDownLoadIngFragment extends BannerOnePageFragment implements
		SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final String TAG = "QrCodeDownLoadIngFragment";

	/** Pause after a delivered code before the next frame is looked at. */
	private static final long RESCAN_DELAY_MS = 2500L;
	private static final long VIBRATE_DURATION_MS = 200L;
	/**
	 * Volume on a 0 to 1 scale, applied to both the left and right channels.
	 */
	private static final float BEEP_VOLUME = 0.10f;

	/**
	 * Closes the screen after a long time without a scan; subclasses report activity to it.
	 */
	protected InactivityTimer inactivityTimer;

	private SurfaceView preview;
	private View scanLine;
	private boolean hasSurface;
	private boolean resumed;

	private Camera camera;
	private int previewWidth;
	private int previewHeight;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private ExecutorService decoder;
	private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(
			DecodeHintType.class);
	/**
	 * True from the moment a frame is handed to the worker until onDecoded handles its result;
	 * requestFrame and onPreviewFrame both refuse new frames meanwhile.
	 */
	private boolean decoding;

	private MediaPlayer beepPlayer;

	/**
	 * Kept as a single instance so that onPause can remove a rescan that onDecoded has already
	 * posted.
	 */
	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			requestFrame();
		}
	};

	public QrCodeDownLoadIngFragment() {
		// Restricts ZXing to QR codes and asks it to spend more effort per frame; decode only
		// reads this map afterwards.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
	}

	/**
	 * Receives the text of a scanned QR code, on the main thread.
	 */
	public abstract void handleDecode(String result);

	@Override
	protected void onCreateBannerView(ViewStub headerView) {
		headerView.setLayoutResource(R.layout.c_banner_onlyback);
		this.bannerView = headerView.inflate();
		ImageButton ibReturn = (ImageButton) this.bannerView.findViewById(R.id.btnBannerBack);
		ibReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		TextView title = (TextView) this.bannerView.findViewById(R.id.txtTopBannerTitle);
		title.setText(R.string.qrcode_saomiao);
	}

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.activity_qr_scan);
		this.contentView = contentStub.inflate();
		preview = (SurfaceView) contentView.findViewById(R.id.capture_preview);
		preview.getHolder().addCallback(this);
		scanLine = contentView.findViewById(R.id.capture_scan_line);
		// The timer starts counting as soon as it is built; the null check keeps a single timer if
		// the content view is created again.
		if (inactivityTimer == null) {
			inactivityTimer = new InactivityTimer(getActivity());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		// A new executor is needed on each resume, because onPause shut the previous one down and
		// a shut-down executor rejects new tasks.
		decoder = Executors.newSingleThreadExecutor();
		if (inactivityTimer != null) {
			inactivityTimer.onResume();
		}
		// If the surface is not ready yet, surfaceCreated starts the camera once it is.
		if (hasSurface) {
			startCamera(preview.getHolder());
		}
		startScanLine();
	}

	@Override
	public void onPause() {
		resumed = false;
		// Removes a pending rescan before the camera goes away.
		mainHandler.removeCallbacks(nextFrame);
		stopCamera();
		if (decoder != null) {
			decoder.shutdownNow();
			decoder = null;
		}
		// Cleared here because shutdownNow can drop a queued decode whose onDecoded then never
		// runs; without this, requestFrame would refuse every frame after the next resume.
		decoding = false;
		if (inactivityTimer != null) {
			inactivityTimer.onPause();
		}
		if (scanLine != null) {
			scanLine.clearAnimation();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (inactivityTimer != null) {
			inactivityTimer.shutdown();
		}
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only the first creation counts; surfaceDestroyed resets the flag so that a recreated
		// surface can start the camera again.
		if (!hasSurface) {
			hasSurface = true;
			if (resumed) {
				startCamera(holder);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void startCamera(SurfaceHolder holder) {
		if (camera != null) {
			return;
		}
		try {
			// Camera.open() with no argument opens the first back-facing camera and returns null
			// when the device has none.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no back camera");
			}
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous picture focus is set only where the device lists it; otherwise the
			// default focus mode stays.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// The preview size is read back after the parameters are applied, because decode needs
			// the exact frame dimensions.
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			camera.setDisplayOrientation(displayOrientation());
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			// Starts the frame loop: one frame is requested now, and each later one after the
			// previous decode finishes.
			requestFrame();
		} catch (IOException e) {
			onCameraFailure(e);
		} catch (RuntimeException e) {
			// Camera.open throws when the camera is busy or not allowed.
			onCameraFailure(e);
		}
	}

	private void onCameraFailure(Exception e) {
		Log.e(TAG, "camera unavailable", e);
		// Releases a camera that opened but failed later in setup.
		stopCamera();
		final Activity activity = getActivity();
		if (activity != null && !activity.isFinishing()) {
			DlgUtils.confirm(activity, activity.getString(R.string.c_dlg_title),
					activity.getString(R.string.comm_internal_error), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							activity.finish();
						}
					});
		}
	}

	private void stopCamera() {
		if (camera != null) {
			// Clears the callback before release so that no frame is delivered for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Rotation that shows the back camera upright on the current display (90 when the camera
	 * cannot be asked).
	 */
	private int displayOrientation() {
		int degrees = 0;
		switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		default:
			break;
		}
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();
			// Camera 0 is treated as the back camera. The display rotation is subtracted so the
			// preview stays upright; for example, a sensor at 90 on a display turned 90 gives (90
			// - 90 + 360) % 360 = 0.
			Camera.getCameraInfo(0, info);
			return (info.orientation - degrees + 360) % 360;
		} catch (RuntimeException e) {
			// Falls back to a sensor mounted at 90 degrees: on a portrait display (0) this gives
			// 90, and on a display turned 270 it gives 180.
			return (90 - degrees + 360) % 360;
		}
	}

	private void requestFrame() {
		if (camera != null && resumed && !decoding) {
			// A one-shot callback delivers a single frame and then unregisters, so frames arrive
			// only as often as they are requested.
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera cam) {
		// Takes a local copy of the executor, because onPause may set the field to null.
		final ExecutorService worker = decoder;
		if (data == null || worker == null || decoding || camera == null) {
			return;
		}
		final int width = previewWidth;
		final int height = previewHeight;
		// An NV21 frame starts with width*height luminance bytes, so a shorter buffer cannot be
		// decoded and the next frame is requested instead; for example, 640x480 needs at least
		// 307200 bytes.
		if (data.length < width * height) {
			requestFrame();
			return;
		}
		// Set before the handoff, so no further frame is taken until onDecoded clears it.
		decoding = true;
		worker.execute(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, width, height);
				// The result, null included, goes back through the main handler so that onDecoded
				// and handleDecode run on the main thread.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onDecoded(text);
					}
				});
			}
		});
	}

	/**
	 * Runs on a worker thread (with its own reader); the luminance plane of the NV21 frame is
	 * enough for ZXing. Returns null when the frame holds no readable QR code.
	 */
	private String decode(byte[] data, int width, int height) {
		// Uses the whole frame, with no crop and no horizontal reversal.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		// A new reader for each call, so no reader state is shared between frames.
		MultiFormatReader reader = new MultiFormatReader();
		try {
			Result result = reader.decode(bitmap, hints);
			return result.getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	private void onDecoded(String text) {
		// Cleared first so that requestFrame below and the delayed nextFrame can ask for a frame
		// again.
		decoding = false;
		// A result that arrives after onPause is dropped; the camera restart on resume requests
		// frames again.
		if (!resumed) {
			return;
		}
		if (text == null) {
			requestFrame();
			return;
		}
		if (inactivityTimer != null) {
			inactivityTimer.onActivity();
		}
		// Posted before handleDecode, so scanning resumes after the pause even if the subclass
		// does nothing more; finishing the activity stops it through onPause.
		mainHandler.postDelayed(nextFrame, RESCAN_DELAY_MS);
		handleDecode(text);
	}

	/**
	 * Plays the beep (unless the phone is silenced) and vibrates briefly to confirm a scan.
	 */
	protected void playBeepSoundAndVibrate() {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The beep plays only in normal ringer mode, or when the audio service is missing; the
		// vibration below happens in every ringer mode.
		if (audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			try {
				// The player is created once and reused; seekTo(0) rewinds it for each beep, and
				// onDestroy releases it.
				if (beepPlayer == null) {
					beepPlayer = MediaPlayer.create(activity, R.raw.beep);
					if (beepPlayer != null) {
						beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
					}
				}
				if (beepPlayer != null) {
					beepPlayer.seekTo(0);
					beepPlayer.start();
				}
			} catch (RuntimeException e) {
				Log.w(TAG, "cannot play the beep", e);
			}
		}
		try {
			Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(VIBRATE_DURATION_MS);
			}
		} catch (SecurityException e) {
			Log.w(TAG, "cannot vibrate", e);
		}
	}

	/**
	 * Moves the scan line down through the crop frame over and over.
	 */
	private void startScanLine() {
		if (scanLine == null) {
			return;
		}
		// Moves the line from the top of its parent down to 90 percent of the parent's height,
		// then restarts from the top every 3000 ms.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0.9f);
		animation.setDuration(3000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(animation);
	}
}
