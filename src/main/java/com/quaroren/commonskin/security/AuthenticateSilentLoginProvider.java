/*
 * Deprecated provider for AuthenticationLogin that checks credentials with the server. On the main
 * thread it starts a silent async login whose callback only reports failures. On a worker thread
 * it logs in synchronously. On success it hands the authentication currently held by
 * SecurityContextHolder to populateUserInfo, since no user info is fetched.
 */
package com.quaroren.commonskin.security;

import android.os.Looper;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.IAuthentication;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.security.SpringAuthenticateProvider;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;

import javax.security.auth.login.LoginException;

/**
 * 校验免登陆身份值提供者，它从服务器端进行验证。
 */
@Deprecated
public class AuthenticateSilentLoginProvider extends AuthenticateXFProvider {

	private static final String TAG = "AuthenticateSilentProvider";

	/**
	 * Async login task from the main-thread path; stopped before a new one starts and on destroy.
	 */
	private ProgressAsyncTask<Void, Integer, ? extends CommResponse> task;

	@Override
	protected void authenticateInternal(final IAuthentication<?, ?> authentication) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			TaskUtils.stop(task, TAG);
			IExecutor<CommResponse> excutor = new SpringAuthenticateProvider(GsonFactory.SingleTon.create().toJson(
					authentication.getUsername()), authentication.getPasswd());
			task = new SilentAsyncTaskImpl<CommResponse>(excutor, new IDataPopulate<CommResponse>() {
				@Override
				public void onData(IExecutor<CommResponse> provider, CommResponse result) {
					// Only failures are handled; a successful async login calls neither
					// populateUserInfo nor loginFailure.
					if (!result.isSuccess())
						loginFailure(new LoginException(result.getMessage()));
				}
			}, TAG);
			task.exec();
		} else {
			IExecutor<CommResponse> executor = new SpringAuthenticateProvider(GsonFactory.SingleTon.create().toJson(
					authentication.getUsername()), authentication.getPasswd());
			try {
				CommResponse result = executor.execute();
				// Success populates from the security context's current authentication, not from
				// the argument passed in.
				if (result.isSuccess())
					populateUserInfo(SecurityContextHolder.getContext().getAuthentication());
				else
					loginFailure(new LoginException(result.getMessage()));
			} catch (ExecuteException e) {
				loginFailure(e);
			}finally{
				// Also stops any earlier async task once the synchronous attempt ends, whatever
				// its outcome.
				TaskUtils.stop(task, TAG);
			}
		}
	}

	@Override
	public boolean isAppreciate(IAuthentication<?, ?> authentication) {
		return authentication instanceof AuthenticationLogin;
	}

	@Override
	public void onDestroy() {
		TaskUtils.stop(task, TAG);
		super.onDestroy();
	}
}
