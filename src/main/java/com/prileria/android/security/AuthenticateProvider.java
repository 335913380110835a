package com.prileria.android.security;

import android.content.Context;

/**
 * Checks credentials for AuthenticateManager. A provider reports its outcome through
 * populateUserInfo, loginFailure or unAuthenticateSuccess, which update SecurityContextHolder and
 * send the events.
 */
public abstract class AuthenticateProvider {

	private volatile Context context;

	/**
	 * Starts the login. On the main thread it may run asynchronously; on another thread it must
	 * have reported its outcome when it returns.
	 */
	protected abstract void authenticateInternal(IAuthentication<?, ?> authentication);

	protected abstract void unAuthenticateInternal();

	/**
	 * Whether this provider handles that kind of authentication.
	 */
	public abstract boolean isAppreciate(IAuthentication<?, ?> authentication);

	/**
	 * The context given with the latest authenticate or unAuthenticate call.
	 */
	protected Context getContext() {
		return context;
	}

	void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Login succeeded: authentication becomes the current user and LoginEvent is sent.
	 */
	protected void populateUserInfo(IAuthentication<?, ?> authentication) {
		SecurityContextHolder.getContext().setAuthentication(authentication);
		AuthenticateManager.get().dispatch(new LoginEvent());
	}

	/**
	 * Login or logout failed: LoginFailueEvent is sent.
	 */
	protected void loginFailure(Exception e) {
		AuthenticateManager.get().dispatch(new LoginFailueEvent(e));
	}

	/**
	 * Logout succeeded: the current user is cleared and LogoutEvent is sent.
	 */
	protected void unAuthenticateSuccess() {
		SecurityContextHolder.getContext().setAuthentication(null);
		AuthenticateManager.get().dispatch(new LogoutEvent());
	}
}
