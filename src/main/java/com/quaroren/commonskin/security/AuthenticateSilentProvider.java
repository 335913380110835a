/*
 * Handles AuthenticationSilent by logging in to the server, then fetching the user's profile,
 * finishing with populateUserInfo or loginFailure. On the main thread the two requests run as
 * chained silent async tasks that share the task field. On other threads they run synchronously,
 * so the outcome is settled by the time authenticateInternal returns. No progress UI is shown, and
 * server failure messages reach LoginException unchanged.
 */
package com.quaroren.commonskin.security;

import android.os.Looper;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.IAuthentication;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.enduser.UserInfoExecutor;
import com.quaroren.asclient.entities.EndUser;
import com.quaroren.asclient.security.EndUserPrincipal;
import com.quaroren.asclient.security.SpringAuthenticateProvider;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;

import javax.security.auth.login.LoginException;

public class AuthenticateSilentProvider extends AuthenticateXFProvider {

	private static final String TAG = "AuthenticateSilentProvider";

	/**
	 * Holds the login task first, then the user-info task that replaces it.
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
					// On login success, a fresh AuthenticationUser is built from the principal's
					// login and the password and handed to the profile fetch.
					if (result.isSuccess())
						loadUserInfo(new AuthenticationUser(
								((EndUserPrincipal) authentication.getUsername()).getLogin(), 
								authentication.getPasswd()));
					else
						loginFailure(new LoginException(result.getMessage()));
				}
			}, TAG);
			task.exec();
		} else {
			IExecutor<CommResponse> executor = new SpringAuthenticateProvider(GsonFactory.SingleTon.create().toJson(
					authentication.getUsername()), authentication.getPasswd());
			try {
				CommResponse result = executor.execute();
				if (result.isSuccess()) {
					IExecutor<ResponseObject<EndUser>> excutor = new UserInfoExecutor();
					// Synchronous profile fetch; its result goes through the same handleResult as
					// the async path.
					handleResult(excutor, excutor.execute(),
							new AuthenticationUser(((EndUserPrincipal) authentication.getUsername()).getLogin(),
									authentication.getPasswd()));
				} else
					loginFailure(new LoginException(result.getMessage()));
			} catch (ExecuteException e) {
				loginFailure(e);
			}
		}
	}

	private void loadUserInfo(final AuthenticationUser authentication) {
		// Stops the finished login task before the field is reused.
		TaskUtils.stop(task, TAG);

		IExecutor<ResponseObject<EndUser>> excutor = new UserInfoExecutor();
		task = new SilentAsyncTaskImpl<ResponseObject<EndUser>>(excutor, new IDataPopulate<ResponseObject<EndUser>>() {

			@Override
			public void onData(IExecutor<ResponseObject<EndUser>> provider,
					ResponseObject<EndUser> result) {
				handleResult(provider, result, authentication);
			}
		}, TAG);
		task.exec();
	}

	private void handleResult(IExecutor<ResponseObject<EndUser>> executor, ResponseObject<EndUser> result,
			IAuthentication<?, ?> authentication) {
		if (result.isSuccess()) {
			// Builds a new AuthenticationUser so the fetched EndUser can be attached; the cast
			// throws ClassCastException unless getUsername returns an EndUserPrincipal.
			AuthenticationUser auth = new AuthenticationUser(
					((EndUserPrincipal) authentication.getUsername()).getLogin(), authentication.getPasswd());
			auth.userInfo = result.getData();
			populateUserInfo(auth);
		} else {
			loginFailure(new LoginException(result.getMessage()));
		}
	}

	@Override
	public boolean isAppreciate(IAuthentication<?, ?> authentication) {
		// Only AuthenticationSilent instances are handled by this provider.
		return authentication instanceof AuthenticationSilent;
	}

	@Override
	public void onDestroy() {
		// Stops whichever step, login or user-info, is still running.
		TaskUtils.stop(task, TAG);
		super.onDestroy();
	}
}
