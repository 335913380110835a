/*
 * Runs an IExecutor without any user-facing feedback and passes its result to an IDataPopulate.
 * Executors that also implement IExecutorProgressaware receive the task itself, so they can report
 * progress through it. Failures are stored as a ProgressErrorException in errormsg, and the result
 * stays null.
 */
package com.quaroren.asynctask;

import com.prileria.android.runtime.ProgressErrorException;
import com.prileria.android.runtime.SilentAsyncTask;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.app.communication.jsonclient.IExecutorProgressaware;

/**
 * @ClassName: SilentAsyncTaskImpl<T>
 * @Description: 不需要显示提示的默认异步会话
 */
public class SilentAsyncTaskImpl<T> extends SilentAsyncTask<Void, Integer, T>{
	protected IExecutor<T> provider;
	protected IDataPopulate<T> populate;

	public SilentAsyncTaskImpl( IExecutor<T> provider,
			 IDataPopulate<T> populate, String taskName) {
		super(taskName);
		this.provider = provider;
		this.populate = populate;
	}

	@Override
	protected T doInBackgroundHandledCancel(Void[] params) {
		T t = null;
		try {
			// The cast to IExecutorProgressaware of T is unchecked: the provider is taken to be
			// progress-aware for the same T it was declared with.
			t = provider instanceof IExecutorProgressaware ? ((IExecutorProgressaware<T>) IExecutorProgressaware.class
					.cast(provider)).execute(this)
					: provider.execute();
		} catch (ExecuteException e) {
			// Both messages are empty and no progress object is defined in this class, so by
			// default nothing is shown for the error.
			errormsg = new ProgressErrorException("", "", e);
			onError(e);
		}
		return t;
	}

	protected void onError(ExecuteException ee) {
	}

	@Override
	protected void onPostExecuteHandledCancelException(T result) {
		// The result is null after a failed execute.
		populate.onData(provider, result);
	}

	@Override
	protected void onCancelledProgressDismissed(T result) {

	}

}
