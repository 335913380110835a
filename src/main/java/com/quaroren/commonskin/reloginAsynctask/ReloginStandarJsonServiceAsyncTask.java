/*
 * Wraps the executor call of StandarJsonServiceAsyncTask in the same silent relogin-and-retry path
 * as ReloginSilentAsyncTaskImpl. It uses the context the superclass receives. It differs in one
 * case: an ExecuteException whose cause is not an HTTP response, or that arrives while
 * unauthenticated, is reported through errormsg and onError instead of returning null silently.
 */
package com.quaroren.commonskin.reloginAsynctask;

import android.content.Context;

import com.prileria.android.net.NetworkHelper;
import com.prileria.android.runtime.ProgressErrorException;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.commonskin.R;
import com.quaroren.commonskin.security.AuthenticationSilent;
import com.quaroren.commonskin.security.RememberMe;

/**
 * 增加帐号重新验证功能的StandarJsonServiceAsyncTask
 * @param <T>
 */
public class ReloginStandarJsonServiceAsyncTask<T> extends StandarJsonServiceAsyncTask<T> {
	
	/**
	 * Passes every argument to the superclass; the context used during relogin is the inherited
	 * field.
	 */
	public ReloginStandarJsonServiceAsyncTask(IExecutor<T> executor,
			IDataPopulate<T> populate, Context context,
			String taskName) {
		super(executor, populate, context, taskName);

	}
	/**
	 * Same relogin flow as ReloginSilentAsyncTaskImpl. A 401 while authenticated triggers one
	 * silent login and one retry. Other failures report a server-response failure.
	 */
	@Override
	protected T doInBackgroundHandledCancel(Void... arg0) {
		try {
			// Offline: errormsg gets the network message and the method returns null at the end
			// without calling onError.
			if(NetworkHelper.get().isConnected()){
				return executor.execute();
			}else{
				this.errormsg = new ProgressErrorException(res.getString(R.string.network_abnormal),res.getString(R.string.network_abnormal));
			}
		} catch (ExecuteException e) {
			Throwable ec = e.getCause();
			// Non-HTTP causes, or an unauthenticated context, report a server-response failure.
			if(ec == null || !(ec instanceof HttpResponseException) ||
					!SecurityContextHolder.getContext().isAuthenticated()) { // 401 handler
				this.errormsg = new ProgressErrorException(res.getString(R.string.ERROR_CODE_SERVERRESPONSEFAILURE), res.getString(R.string.ERROR_CODE_SERVERRESPONSEFAILURE), e);
				onError(e);
				return null;
			}
			
			// Reached only with an HttpResponseException cause and an authenticated context; 401
			// triggers relogin, and any other code is a server-response failure.
			if(HttpResponseException.class.cast(ec).getErrorcode() == 401){
				try{
					// The exception is thrown inside the try, so a call on the UI thread is
					// reported as an internal error instead of escaping the method.
					if(TaskUtils.isMainThread())
						throw new RuntimeException("only for non-ui-thread");
					
					// relogin
					AuthenticateManager.get().authenticate(new AuthenticationSilent(RememberMe.get().getUsername(), RememberMe.get().getPasswd()), context);
					if(!SecurityContextHolder.getContext().isAuthenticated())
						throw new RuntimeException("relogin failure.", e);
					
					// The retry goes through the superclass method, not this override, so each
					// call makes at most one relogin.
					return super.doInBackgroundHandledCancel(arg0);
					
				}catch(Exception ee){
					// errormsg carries the relogin exception ee, while onError receives the
					// original ExecuteException e.
					this.errormsg = new ProgressErrorException(res.getString(R.string.comm_internal_error), 
							res.getString(R.string.comm_internal_error), ee);
					onError(e);
				}
			}else{
				this.errormsg = new ProgressErrorException(res.getString(R.string.ERROR_CODE_SERVERRESPONSEFAILURE), res.getString(R.string.ERROR_CODE_SERVERRESPONSEFAILURE), e);
				onError(e);
			}
		}
		
		return null;
	}
}
