package com.prileria.android.utils;

import android.os.AsyncTask;
import android.os.Looper;
import android.util.Log;

import com.prileria.android.runtime.ProgressAsyncTask;

import java.io.Closeable;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Null-safe helpers to stop tasks and timers, close streams and destroy delegates.
 */
public final class TaskUtils {

	private TaskUtils() {
	}

	/**
	 * Cancels a task that has not finished. A ProgressAsyncTask also closes its progress at once.
	 */
	public static void stop(AsyncTask<?, ?, ?> task, String tag) {
		if (task == null || task.getStatus() == AsyncTask.Status.FINISHED)
			return;
		if (task instanceof ProgressAsyncTask)
			((ProgressAsyncTask<?, ?, ?>) task).cancelWithProgress();
		else
			task.cancel(true);
		Log.d(tag, "task stopped.");
	}

	public static void stop(Timer timer) {
		if (timer != null)
			timer.cancel();
	}

	public static void stop(TimerTask timerTask) {
		if (timerTask != null)
			timerTask.cancel();
	}

	public static void closeSafe(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException e) {
			Log.w("TaskUtils", "close failure: " + e.getMessage());
		}
	}

	public static void onDestroy(IDestroy destroy) {
		if (destroy != null)
			destroy.onDestroy();
	}

	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
