/*
 * Authenticates an AuthenticationUser against the server, then loads the user's profile, finishing
 * with populateUserInfo or loginFailure from AuthenticateXFProvider. On the main thread it works
 * asynchronously: a StandarJsonServiceAsyncTask with a GIF progress dialog logs in, and its
 * success callback starts a silent task that fetches user info. The single task field holds
 * whichever step is current, so a new request or onDestroy can stop it. On any other thread both
 * requests run synchronously in the caller's thread. Both paths share handleResult to build the
 * final AuthenticationUser carrying the fetched EndUser.
 */
package com.quaroren.commonskin.security;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.prileria.android.runtime.IProgressable;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.runtime.ProgressErrorException;
import com.prileria.android.security.IAuthentication;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.error.EndUserErrCode;
import com.quaroren.asclient.enduser.UserInfoExecutor;
import com.quaroren.asclient.entities.EndUser;
import com.quaroren.asclient.security.EndUserPrincipal;
import com.quaroren.asclient.security.SpringAuthenticateProvider;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.ProgressGifDialog;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;

import javax.security.auth.login.LoginException;

/**
 * 校验身份值提供者，它从服务器端进行验证，并以same thread方式或make progress方式验证身份，并自动查取用户信息。
 */
public class AuthenticateProgressProvider extends AuthenticateXFProvider {
	private static final String TAG = "AuthenticateProgressProvider";

	/**
	 * The in-flight task, either the login task or the user-info task; each step stops the
	 * previous task before replacing it.
	 */
	private ProgressAsyncTask<Void, Integer, ? extends CommResponse> task;

	@Override
	protected void authenticateInternal(final IAuthentication<?, ?> authentication) {
		// On the main thread the work goes to async tasks; a worker thread may block on the
		// network directly.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			TaskUtils.stop(task, TAG);

			// The username is serialized to JSON with the shared Gson instance before it is sent;
			// the password is passed as is.
			IExecutor<CommResponse> excutor = new SpringAuthenticateProvider(GsonFactory.SingleTon.create().toJson(
					authentication.getUsername()), authentication.getPasswd());
			task = new StandarJsonServiceAsyncTask<CommResponse>(excutor, new IDataPopulate<CommResponse>() {

				@Override
				public void onData(IExecutor<CommResponse> provider, 
						CommResponse result) {
					if (result.isSuccess())
						loadUserInfo(authentication);
					else {
						String msg;
						// Only the server's user-authentication error code passes the server
						// message through; any other failure code shows a generic connection-error
						// message.
						if (EndUserErrCode.AUTH_USER_ERR.getErrCode() == result.errCode())
							msg = result.getMessage();
						else
							msg = "服务连接错误";
						loginFailure(new LoginException(msg));
					}
				}
			}, getContext(), TAG){
				@Override
				protected IProgressable<Integer> createProgress() {
					// Replaces the task's default progress UI with the GIF dialog wrapper defined
					// below.
					ProgressDialogWrapper progress = new ProgressDialogWrapper(AuthenticateProgressProvider.this.getContext());
					return progress;
				}
			};
			task.exec();
		} else {
			IExecutor<CommResponse> executor = new SpringAuthenticateProvider(GsonFactory.SingleTon.create().toJson(
					authentication.getUsername()), authentication.getPasswd());
			try {
				CommResponse result = executor.execute();
				if (result.isSuccess()) {
					IExecutor<ResponseObject<EndUser>> excutor = new UserInfoExecutor();
					// User info is fetched right after a successful login, on the same thread.
					handleResult(excutor, excutor.execute(), authentication);
				} else {
					String msg;
					if (EndUserErrCode.AUTH_USER_ERR.getErrCode() == result.errCode())
						msg = result.getMessage();
					else
						msg = "服务连接错误";
					loginFailure(new LoginException(msg));
				}
			} catch (ExecuteException e) {
				// Transport failures on either request end in loginFailure with the
				// ExecuteException itself.
				loginFailure(e);
			}
		}
	}

	private void loadUserInfo(final IAuthentication<?, ?> authentication) {
		// Stops the login task before the field is reused for the user-info task.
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
			// The cast throws ClassCastException unless getUsername returns an EndUserPrincipal;
			// the new object holds its login, the same password and the fetched EndUser.
			AuthenticationUser auth = new AuthenticationUser(
					((EndUserPrincipal) authentication.getUsername()).getLogin(), authentication.getPasswd());
			auth.userInfo = result.getData();
			populateUserInfo(auth);
		} else
			loginFailure(new LoginException(result.getMessage()));
	}

	@Override
	public boolean isAppreciate(IAuthentication<?, ?> authentication) {
		// Accepts only AuthenticationUser; the other providers in this package accept
		// AuthenticationSilent and AuthenticationLogin.
		return authentication instanceof AuthenticationUser;
	}

	@Override
	public void onDestroy() {
		// Stops whichever login or user-info task is pending before the base class tears down.
		TaskUtils.stop(task, TAG);
		super.onDestroy();
	}
	
	/**
	 * Same GIF dialog adapter as the wrapper in the relogin task package, except that dismiss is
	 * unguarded and setCanceledOnTouchOutside does nothing.
	 */
	static class ProgressDialogWrapper implements IProgressable<Integer> {
		private ProgressGifDialog progressdlg;
		private Context context;

		public ProgressDialogWrapper(Context context) {
			progressdlg = new ProgressGifDialog(context);
			// Outside touches never cancel this dialog; setCanceledOnTouchOutside below is empty,
			// so callers cannot change that.
			progressdlg.setCanceledOnTouchOutside(false);
			this.context = context;
		}
		

		public ProgressDialogWrapper(Context context, int theme) {
			progressdlg = new ProgressGifDialog(context, theme);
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
			// Unlike error, this dismisses without checking isShowing first.
			progressdlg.dismiss();
		}

		@Override
		public void setMax(int max) {

		}

		@Override
		public void update(Integer progress) {

		}

		@Override
		public void error(ProgressErrorException e) {
			if (progressdlg.isShowing())
				progressdlg.dismiss();
		}

		@Override
		public boolean isShowing() {
			return progressdlg.isShowing();
		}

		@Override
		public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
			progressdlg.setOnDismissListener(listener);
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
