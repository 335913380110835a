/*
 * Runs executor.execute on the worker thread inside ProgressAsyncTask, with createProgress
 * supplying the loading dialog. An ExecuteException is caught there, and the method then does
 * three things: it sets errormsg to a ProgressErrorException carrying the internal-error text,
 * runs onError, and returns null. The result, null or not, goes to populate.onData together with
 * the executor. GifDialogProgress adapts ProgressGifDialog to IProgressable and ignores progress
 * values and max.
 */
package com.quaroren.asynctask;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.prileria.android.runtime.IProgressable;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.runtime.ProgressErrorException;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.IExecutor;

/**
 * 执行一次服务调用, 期间显示加载对话框, 结果在UI线程交给 {@link IDataPopulate}.
 * 失败时提示"服务内部错误"并调用 {@link #onError(ExecuteException)}.
 */
public class StandarJsonServiceAsyncTask<T> extends ProgressAsyncTask<Void, Integer, T> {
	protected Context context;
	protected IExecutor<T> executor;
	/**
	 * Must not be null: onPostExecuteHandledCancelException calls it without a check.
	 */
	private IDataPopulate<T> populate;

	public StandarJsonServiceAsyncTask(IExecutor<T> executor, IDataPopulate<T> populate, Context context,
			String taskName) {
		// context must not be null: its Resources are read before any field is set.
		super(context.getResources(), taskName);
		this.context = context;
		this.executor = executor;
		this.populate = populate;
	}

	@Override
	protected T doInBackgroundHandledCancel(Void... params) {
		T t = null;
		try {
			// Only ExecuteException is caught. Any other exception thrown by execute is not
			// handled here.
			t = executor.execute();
		} catch (ExecuteException e) {
			// errormsg and res are inherited from ProgressAsyncTask. The same internal-error
			// string fills both arguments.
			errormsg = new ProgressErrorException(res.getString(R.string.at_err_as_internal),
					res.getString(R.string.at_err_as_internal), e);
			// Runs after errormsg is set. Since this is the worker thread, an override must not
			// touch views directly.
			onError(e);
		}
		return t;
	}

	/**
	 * Hook for failures; runs on the worker thread.
	 */
	protected void onError(ExecuteException e) {
	}

	@Override
	protected void onPostExecuteHandledCancelException(T result) {
		// Passes the executor along with the result, so a shared IDataPopulate can tell which call
		// produced it.
		populate.onData(executor, result);
	}

	@Override
	protected void onCancelledProgressDismissed(T result) {
	}

	@Override
	protected IProgressable<Integer> createProgress() {
		// Each call builds a new dialog wrapper bound to the task's context.
		return new GifDialogProgress(context);
	}

	/**
	 * Private so that anonymous subclasses keep resolving their own ProgressDialogWrapper.
	 */
	private static class GifDialogProgress implements IProgressable<Integer> {
		private final ProgressGifDialog progressdlg;
		private final Context context;

		GifDialogProgress(Context context) {
			this.progressdlg = new ProgressGifDialog(context);
			// Outside touches do not close the dialog unless setCanceledOnTouchOutside later
			// changes this.
			this.progressdlg.setCanceledOnTouchOutside(false);
			this.context = context;
		}

		@Override
		public void update(Integer progress) {
		}

		@Override
		public void show() {
			progressdlg.show();
		}

		@Override
		public void dismiss() {
			// The isShowing check skips a dialog that is already closed.
			if (progressdlg.isShowing())
				progressdlg.dismiss();
		}

		@Override
		public boolean isShowing() {
			return progressdlg.isShowing();
		}

		@Override
		public void setMax(int max) {
		}

		@Override
		public void setCancelable(boolean cancel) {
			progressdlg.setCancelable(cancel);
		}

		@Override
		public void setCanceledOnTouchOutside(boolean cancel) {
			progressdlg.setCanceledOnTouchOutside(cancel);
		}

		@Override
		public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
			progressdlg.setOnDismissListener(listener);
		}

		@Override
		public void error(ProgressErrorException exception) {
			if (progressdlg.isShowing())
				progressdlg.dismiss();
			// The dialog is closed before the toast shows the exception's dialog message for the
			// long duration.
			Toast.makeText(context, exception.getDlgMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public boolean isDismissAuto() {
			return true;
		}
	}
}
