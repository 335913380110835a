package com.quaroren.qrcodeskin.qcode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanning screen after five minutes without a scan, so the camera is not left
 * running. onActivity restarts the countdown.
 */
public final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finisher = new Runnable() {
		@Override
		public void run() {
			activity.finish();
		}
	};
	private boolean paused;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	/**
	 * Restarts the countdown; while paused it only clears it.
	 */
	public void onActivity() {
		handler.removeCallbacks(finisher);
		if (!paused) {
			handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
		}
	}

	public void onPause() {
		paused = true;
		handler.removeCallbacks(finisher);
	}

	public void onResume() {
		paused = false;
		onActivity();
	}

	public void shutdown() {
		onPause();
	}
}
