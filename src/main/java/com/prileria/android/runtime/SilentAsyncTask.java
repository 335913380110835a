package com.prileria.android.runtime;

import android.content.DialogInterface;
import android.util.Log;

import com.prileria.android.net.os.JoyeEnvironment;

/**
 * A ProgressAsyncTask with no visible progress; failures are only logged unless a subclass
 * supplies its own progress. The application's Resources serve as res.
 */
public abstract class SilentAsyncTask<Params, Progress, Result> extends
		ProgressAsyncTask<Params, Progress, Result> {

	private final String mSilentTaskName;

	public SilentAsyncTask(String taskName) {
		super(JoyeEnvironment.Instance.getResources(), taskName);
		this.mSilentTaskName = taskName;
	}

	@Override
	protected IProgressable<Progress> createProgress() {
		return new NoUiProgress<Progress>(mSilentTaskName);
	}

	/**
	 * Shows nothing; an error is written to the log.
	 */
	private static class NoUiProgress<P> implements IProgressable<P> {
		private final String name;

		NoUiProgress(String name) {
			this.name = name;
		}

		@Override
		public void update(P progress) {
		}

		@Override
		public void show() {
		}

		@Override
		public void dismiss() {
		}

		@Override
		public boolean isShowing() {
			return false;
		}

		@Override
		public void setMax(int max) {
		}

		@Override
		public void setCancelable(boolean cancelable) {
		}

		@Override
		public void setCanceledOnTouchOutside(boolean cancel) {
		}

		@Override
		public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		}

		@Override
		public void error(ProgressErrorException e) {
			Log.w(name, "silent task failure: " + e.getDlgMessage(), e.getCause());
		}

		@Override
		public boolean isDismissAuto() {
			return true;
		}
	}
}
