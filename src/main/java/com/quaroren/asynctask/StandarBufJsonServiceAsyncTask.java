/*
 * Runs an IExecutor behind a GIF progress dialog and delivers the result to an IDataPopulate.
 * doInBackgroundHandledCancel records a failure as a ProgressErrorException that uses the
 * internal-error string for both texts. The nested ProgressDialogWrapper's error method closes the
 * dialog and shows the exception's dialog message as a long toast. The context, executor and
 * populate fields are protected so subclasses can reach them.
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

public class StandarBufJsonServiceAsyncTask<T> extends
		ProgressAsyncTask<Void, Integer, T> {
	protected Context context;
	protected IExecutor<T> executor;
	protected IDataPopulate<T> populate;
	protected T t;

	public StandarBufJsonServiceAsyncTask(IExecutor<T> executor,
			IDataPopulate<T> populate, Context context, String taskName) {
		// The context must be non-null, because its Resources are read during construction.
		super(context.getResources(), taskName);
		this.context = context;
		this.executor = executor;
		this.populate = populate;
	}

	@Override
	protected T doInBackgroundHandledCancel(Void[] params) {
		T t = null;
		try {
			t = executor.execute();
		} catch (ExecuteException e) {
			// The same internal-error text is used whatever the actual cause was; the wrapped
			// ExecuteException still carries the real one.
			errormsg = new ProgressErrorException(
					res.getString(R.string.at_err_as_internal),
					res.getString(R.string.at_err_as_internal), e);
			onError(e);
		}
		return t;
	}

	protected void onError(ExecuteException ee) {
	}

	@Override
	protected void onPostExecuteHandledCancelException(T result) {
		// The result is null when the executor failed.
		populate.onData(executor, result);
	}

	@Override
	protected void onCancelledProgressDismissed(T result) {

	}

	@Override
	protected IProgressable createProgress() {
		ProgressDialogWrapper progress = new ProgressDialogWrapper(context);
		return progress;
	}

	/**
	 * Adapts ProgressGifDialog to IProgressable. show, dismiss, isShowing, setCancelable and the
	 * dismiss listener go straight to the dialog, while max and progress updates are ignored.
	 */
	static class ProgressDialogWrapper implements IProgressable<Integer> {

		private ProgressGifDialog progressdlg;
		private Context context;
	    public ProgressDialogWrapper(Context context) {
			this.progressdlg = new ProgressGifDialog(context);
			// Only this constructor blocks dismissal by outside touch. The themed one leaves the
			// dialog's default, and setCanceledOnTouchOutside below is empty, so this line is the
			// only place the setting is made.
			this.progressdlg.setCanceledOnTouchOutside(false);
			this.context = context;
		}

		public ProgressDialogWrapper(Context context, int theme){
			this.progressdlg = new ProgressGifDialog(context, theme);
			this.context = context;
		}
		
		@Override
		public void setCancelable(boolean cancel) {
			progressdlg.setCancelable(cancel);
		}

		@Override
		public void show() {
			progressdlg.show();
		}

		@Override
		public void dismiss() {
			progressdlg.dismiss();
		}

		@Override
		public void setMax(int max) {
		}

		@Override
		public void update(Integer progress) {
		}

		@Override
		public void error(ProgressErrorException exception) {
			// The dialog is closed before the toast appears. The isShowing check skips dismiss
			// when the dialog is not showing.
			if (progressdlg.isShowing())
				progressdlg.dismiss();
			Toast.makeText(context, exception.getDlgMessage(),
					Toast.LENGTH_LONG).show();			
		}

		@Override
		public boolean isShowing() {
			return progressdlg.isShowing();
		}

		@Override
		public void setOnDismissListener(
				DialogInterface.OnDismissListener onDismissListener) {
			progressdlg.setOnDismissListener(onDismissListener);
		}
		@Override
		public void setCanceledOnTouchOutside(boolean cancel) {

		}

		@Override
		public boolean isDismissAuto() {			
			return true;
		}	
	}
}
