/*
 * Logs the current user out with a SpringLogoutProvider request and reports the result to the base
 * provider: unAuthenticateSuccess on a successful response, loginFailure otherwise. The task field
 * is shared by the logout path and onDestroy, so destroying the owner can stop a logout that is
 * still running.
 */
package com.quaroren.commonskin.security;

import android.os.Looper;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.AuthenticateProvider;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.security.SpringLogoutProvider;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;

import javax.security.auth.login.LoginException;

/**
 * 相关验证的实现
 *
 */
public abstract class AuthenticateXFProvider extends AuthenticateProvider
		implements IDestroy{
	
	
	private static final String TAG="AuthenticateXFProvider";
	
	/**
	 * Holds the latest logout task started on the main thread; it is null until the first one
	 * starts.
	 */
	private ProgressAsyncTask<Void, Integer, ? extends CommResponse> task;
	
	
	@Override
	protected void unAuthenticateInternal() {
		// On the main thread the request runs in a silent background task and its result arrives
		// later through onData; on any other thread it runs synchronously before this method
		// returns.
		if(Thread.currentThread()==Looper.getMainLooper().getThread()){
			
			SpringLogoutProvider executor=new SpringLogoutProvider();
			// Stops the earlier task before the field is overwritten.
			TaskUtils.stop(task, TAG);
			task = new SilentAsyncTaskImpl<CommResponse>(executor, new IDataPopulate<CommResponse>() {

				@Override
				public void onData(IExecutor<CommResponse> data, CommResponse result) {
					if (result.isSuccess()) {
						unAuthenticateSuccess();
					} else {
						loginFailure(new LoginException(result.getMessage()));
					}
				}
			}, TAG);

			task.exec();
		}else{
			SpringLogoutProvider executor=new SpringLogoutProvider();
			try {
				CommResponse result = executor.execute();
				if (result.isSuccess()) {
					unAuthenticateSuccess();
				} else {
					loginFailure(new LoginException(result.getMessage()));
				}
			} catch (ExecuteException e) {
				// Executor errors go to loginFailure unchanged, not wrapped in a LoginException.
				loginFailure(e);
			}
		}
	}
		

	@Override
	public void onDestroy() {
		TaskUtils.stop(task, TAG);
	}

}
