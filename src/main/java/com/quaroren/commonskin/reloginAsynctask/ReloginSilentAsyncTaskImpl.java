/*
 * Runs a background request and, if it fails with HTTP 401 while the security context is
 * authenticated, logs in again silently with the remembered username and password, then runs the
 * request once more. The result, or null, goes back to the SilentAsyncTaskImpl machinery. Failures
 * are recorded in errormsg and reported through onError. The relogin path refuses the UI thread
 * because it reads isAuthenticated as soon as authenticate returns.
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
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.commonskin.R;
import com.quaroren.commonskin.security.AuthenticationSilent;
import com.quaroren.commonskin.security.RememberMe;

/**
 * 增加帐号重新验证功能的SilentAsyncTask
 * 当先处于未验证状态时直接返回null／当先处于验证状态时遇到401能重新验证帐号，并在验证通过后再次执行当前任务。
 * @param <T>
 */
public class ReloginSilentAsyncTaskImpl<T> extends SilentAsyncTaskImpl<T> {
	/**
	 * Passed to AuthenticateManager.authenticate during relogin; protected, so subclasses can
	 * reach it too.
	 */
	protected Context context;
	
	public ReloginSilentAsyncTaskImpl(IExecutor<T> provider, IDataPopulate<T> populate, String taskName, Context context) {
		super(provider, populate, taskName);
		this.context = context;
	}
	
	@Override
	protected T doInBackgroundHandledCancel(Void... arg0) {
		try {
			// With no connection nothing is sent: errormsg gets the network message and control
			// falls through to return null.
			if(NetworkHelper.get().isConnected()){
				return provider.execute();
			}else{
				this.errormsg = new ProgressErrorException(res.getString(R.string.network_abnormal),res.getString(R.string.network_abnormal));
			}
		} catch (ExecuteException e) {
			Throwable ec = e.getCause();
			// Causes that are not HTTP responses, and any failure while unauthenticated, return
			// null with no errormsg and no onError call.
			if(ec == null || !(ec instanceof HttpResponseException) ||
					!SecurityContextHolder.getContext().isAuthenticated()) // 401 handler
				return null;
			
			// Only status 401 starts relogin; a 500, for example, goes to the else branch and is
			// reported as a server-response failure.
			if(HttpResponseException.class.cast(ec).getErrorcode() == 401){
				try{
					if(TaskUtils.isMainThread())
						throw new RuntimeException("only for non-ui-thread");
					
					// relogin
					AuthenticateManager.get().authenticate(new AuthenticationSilent(RememberMe.get().getUsername(), RememberMe.get().getPasswd()), context);
					if(!SecurityContextHolder.getContext().isAuthenticated())
						throw new RuntimeException("relogin failure.", e);
					
					// The second attempt calls the superclass method directly, so a 401 on it
					// cannot re-enter this override and relogin again.
					return super.doInBackgroundHandledCancel(arg0);
					
				}catch(Exception ee){
					// Every exception in the relogin path lands here, including the main-thread
					// and relogin-failure checks, and is reported as an internal communication
					// error.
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
