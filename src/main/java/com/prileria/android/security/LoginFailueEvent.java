package com.prileria.android.security;

import com.prileria.android.events.Event;

/**
 * Sent when a login or logout failed; SecurityContextHolder is unchanged.
 */
public class LoginFailueEvent extends Event {

	private final Exception exception;

	public LoginFailueEvent(Exception exception) {
		this.exception = exception;
	}

	public Exception getException() {
		return exception;
	}

	/**
	 * The failure's message (for a rejected login, the server's text).
	 */
	public String getErrMessage() {
		if (exception == null)
			return "";
		return exception.getMessage() != null ? exception.getMessage() : exception.toString();
	}
}
