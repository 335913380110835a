package com.prileria.android.runtime;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * An AsyncTask that shows an IProgressable while it runs. The work runs off the main thread in
 * doInBackgroundHandledCancel; on the main thread the result goes to
 * onPostExecuteHandledCancelException, or the error stored in errormsg goes to the progress.
 * When the progress is dismissed before the task is done (back key, close button, stop) the task
 * is cancelled and onProgressDismiss is called.
 */
public abstract class ProgressAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {

	private static Handler sMainHandler;

	/**
	 * Resources for the messages of errormsg.
	 */
	protected Resources res;

	/**
	 * Set by doInBackgroundHandledCancel when the work failed; the progress then gets error()
	 * instead of the result being delivered.
	 */
	protected ProgressErrorException errormsg;

	private final String mTaskName;

	private IProgressable<Progress> mProgress;

	/** Set on the main thread once the result or the cancellation has been handed back. */
	private volatile boolean mFinished;

	private boolean mDismissHandled;

	public ProgressAsyncTask(Resources res, String taskName) {
		this.res = res;
		this.mTaskName = taskName;
	}

	/**
	 * Starts the task on the thread pool. Called off the main thread, the start is posted to it.
	 */
	@SafeVarargs
	public final void exec(final Params... params) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			mainHandler().post(new Runnable() {
				@Override
				public void run() {
					if (!isCancelled() && getStatus() == Status.PENDING)
						executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
				}
			});
		}
	}

	/**
	 * Cancels the task and closes its progress at once (the caller is told through
	 * onProgressDismiss when the progress was still showing). Used by TaskUtils.stop.
	 */
	public void cancelWithProgress() {
		cancel(true);
		if (Looper.myLooper() == Looper.getMainLooper()) {
			closeProgressOnStop();
		} else {
			mainHandler().post(new Runnable() {
				@Override
				public void run() {
					closeProgressOnStop();
				}
			});
		}
	}

	private void closeProgressOnStop() {
		IProgressable<Progress> p = mProgress;
		if (p != null && !mFinished && p.isShowing()) {
			p.dismiss();
			handleProgressDismissed();
		}
	}

	/**
	 * The work, run off the main thread. Failures are reported by setting errormsg.
	 */
	protected abstract Result doInBackgroundHandledCancel(Params... params);

	/**
	 * Gets the result on the main thread when the task ran to its end without errormsg.
	 */
	protected abstract void onPostExecuteHandledCancelException(Result result);

	/**
	 * Called on the main thread when the task was cancelled, after its progress was closed.
	 */
	protected void onCancelledProgressDismissed(Result result) {
	}

	/**
	 * Creates the progress shown while the task runs; called on the main thread before the work.
	 */
	protected abstract IProgressable<Progress> createProgress();

	/**
	 * Called on the main thread when the progress was dismissed before the task was done. The task
	 * is already cancelled.
	 */
	protected void onProgressDismiss() {
		Log.d(mTaskName, "progress dismissed before the task ended, task cancelled.");
	}

	/**
	 * Publishes progress values; the first one goes to IProgressable.update on the main thread.
	 */
	@SafeVarargs
	protected final void progress(Progress... values) {
		publishProgress(values);
	}

	@Override
	protected void onPreExecute() {
		// A task stopped before it started shows nothing.
		if (isCancelled())
			return;
		mProgress = createProgress();
		if (mProgress != null) {
			mProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					handleProgressDismissed();
				}
			});
			mProgress.show();
		}
	}

	@Override
	protected Result doInBackground(Params... params) {
		if (isCancelled())
			return null;
		try {
			return doInBackgroundHandledCancel(params);
		} catch (RuntimeException e) {
			Log.e(mTaskName, "task failure.", e);
			if (errormsg == null)
				errormsg = new ProgressErrorException(mTaskName, messageOf(e), e);
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Progress... values) {
		IProgressable<Progress> p = mProgress;
		if (p != null && values != null && values.length > 0)
			p.update(values[0]);
	}

	@Override
	protected void onPostExecute(Result result) {
		mFinished = true;
		IProgressable<Progress> p = mProgress;
		if (errormsg != null) {
			Log.w(mTaskName, "task failure: " + errormsg.getDlgMessage(), errormsg.getCause());
			if (p != null)
				p.error(errormsg);
			return;
		}
		if (p != null && p.isDismissAuto())
			p.dismiss();
		try {
			onPostExecuteHandledCancelException(result);
		} catch (RuntimeException e) {
			// A failing result handler is reported like a failed task instead of ending the app.
			Log.e(mTaskName, "handling the result failed.", e);
			if (p != null)
				p.error(new ProgressErrorException(mTaskName, messageOf(e), e));
		}
	}

	@Override
	protected void onCancelled(Result result) {
		mFinished = true;
		IProgressable<Progress> p = mProgress;
		if (p != null && p.isShowing())
			p.dismiss();
		onCancelledProgressDismissed(result);
		super.onCancelled(result);
	}

	private void handleProgressDismissed() {
		if (mFinished || mDismissHandled)
			return;
		mDismissHandled = true;
		cancel(true);
		onProgressDismiss();
	}

	private static String messageOf(Throwable e) {
		return e.getMessage() == null ? e.toString() : e.getMessage();
	}

	private static synchronized Handler mainHandler() {
		if (sMainHandler == null)
			sMainHandler = new Handler(Looper.getMainLooper());
		return sMainHandler;
	}
}
