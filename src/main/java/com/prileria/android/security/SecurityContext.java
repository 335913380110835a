package com.prileria.android.security;

/**
 * Holds the authentication of the current user, or null when nobody is logged in.
 */
public class SecurityContext {

	private volatile IAuthentication<?, ?> authentication;

	SecurityContext() {
	}

	public boolean isAuthenticated() {
		return authentication != null;
	}

	/**
	 * The current authentication typed as the caller needs it, or null when not authenticated.
	 */
	@SuppressWarnings("unchecked")
	public <U, P> IAuthentication<U, P> getAuthentication() {
		return (IAuthentication<U, P>) authentication;
	}

	public void setAuthentication(IAuthentication<?, ?> authentication) {
		this.authentication = authentication;
	}
}
