/*
 * Runs an IExecutor as a task that shows no progress UI, hands its result to an IDataPopulate, and
 * turns failures into short toasts. doInBackgroundHandledCancel calls the executor; on
 * ExecuteException it stores a ProgressErrorException in the inherited errormsg field and returns
 * null. onPostExecuteHandledCancelException passes the executor and that result to
 * populate.onData. createProgress supplies a progress object that shows nothing and reacts only in
 * error, which unwraps the exception chain, picks a message by HTTP status and then calls the
 * onError(Context, Throwable) hook.
 */
package com.quaroren.asynctask;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.prileria.android.runtime.IProgressable;
import com.prileria.android.runtime.ProgressErrorException;
import com.prileria.android.runtime.SilentAsyncTask;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.IExecutor;

import org.apache.http.conn.ConnectionPoolTimeoutException;

/**
 * @ClassName: AsyncTaskErrorDlg
 * @Description: 默认的异步会话任务
 */
public class AsyncTaskErrorDlg<T> extends SilentAsyncTask<Void, Integer, T>{
	private Context context;
	private IExecutor<T> provider;
	private IDataPopulate<T> populate;

	public AsyncTaskErrorDlg(IExecutor<T> provider, IDataPopulate<T> populate,
			Context context, String taskName) {
		super(taskName);
		this.context = context;
		this.provider = provider;
		this.populate = populate;
	}

	@Override
	protected T doInBackgroundHandledCancel(Void[] params) {
		T t = null;
		try {
			t = provider.execute();
		} catch (ExecuteException e) {
			// The dialog texts are empty because the shown message comes from the status mapping
			// in the progress object's error method, not from this exception.
			errormsg = new ProgressErrorException("", "", e);
			// A hook for subclasses, called after errormsg is set; the default does nothing.
			onError(e);
		}
		return t;
	}

	protected void onError(ExecuteException ee) {
	}

	@Override
	protected void onPostExecuteHandledCancelException(T result) {
		// The result is null when the executor threw, so onData must accept null.
		populate.onData(provider, result);
	}

	@Override
	protected void onCancelledProgressDismissed(T result) {

	}

	@Override
	protected IProgressable<Integer> createProgress() {
		// A no-op progress object: every display method does nothing and isShowing reports false,
		// so nothing appears while the task runs.
		return new IProgressable<Integer>() {

			@Override
			public void update(Integer progress) {
			}

			@Override
			public void show() {
			}

			@Override
			public void setOnDismissListener(
					DialogInterface.OnDismissListener onDismissListener) {
			}

			@Override
			public void setMax(int max) {
			}

			@Override
			public void setCancelable(boolean cancel) {
			}

			@Override
			public boolean isShowing() {
				return false;
			}

			@Override
			public void error(ProgressErrorException exception) {
				// The expected chain is this ProgressErrorException, then the ExecuteException
				// built in doInBackgroundHandledCancel, then the transport error that caused it.
				// Each level is null-checked before it is unwrapped.
				Throwable t = exception.getCause();
				if (t != null) {
					if (t instanceof ExecuteException) {
						ExecuteException ee = ExecuteException.class.cast(t);
						Throwable cause = ee.getCause();
						if (cause != null) {
							if (cause instanceof HttpResponseException) {
								HttpResponseException he = HttpResponseException.class
										.cast(cause);
								int errcode = he.getErrorcode();
								// 400 gives the illegal400 text, 401 to 403 the illegal401 text,
								// 405 to 499 the illegal404 text, and 500 and above the
								// internal-error text. 404 itself, and any code below 400, fall to
								// the last branch, which shows the generic service message with
								// the code appended, for example the message followed by " 404".
								if (errcode == 400) {
									Toast.makeText(
											context,
											context.getString(R.string.at_err_as_protocol_illegal400),
											Toast.LENGTH_SHORT).show();
								} else if (errcode > 400 && errcode < 404) {
									Toast.makeText(
											context,
											context.getString(R.string.at_err_as_protocol_illegal401),
											Toast.LENGTH_SHORT).show();
								} else if (errcode > 404 && errcode < 500) {
									Toast.makeText(
											context,
											context.getString(R.string.at_err_as_protocol_illegal404),
											Toast.LENGTH_SHORT).show();
								} else if (errcode >= 500) {
									Toast.makeText(
											context,
											context.getString(R.string.at_err_as_internal),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											context,
											context.getString(R.string.err_serviceexception)
													+ " " + errcode,
											Toast.LENGTH_SHORT).show();
								}
							} else if (cause instanceof ConnectionPoolTimeoutException) {
								// A pool timeout gets the network message; any other cause shows
								// no toast.
								Toast.makeText(
										context,
										context.getString(R.string.at_err_network_abnormal),
										Toast.LENGTH_SHORT).show();

							}
						}
					}
				}
				// Runs for every error, whether or not a toast was shown. It receives the direct
				// cause of the ProgressErrorException, which may be the ExecuteException, another
				// throwable or null.
				onError(context, t);
			}

			@Override
			public void dismiss() {
			}

			@Override
			public void setCanceledOnTouchOutside(boolean cancel) {
			}

			@Override
			public boolean isDismissAuto() {
				return true;
			}
		};
	}

	/**
	 * The default does nothing; t may be null.
	 */
	protected void onError(Context context, Throwable t) {
	}
}
