/*
 * Signals that the server asks for authentication again; being an ExecuteException, it is also
 * caught by handlers of that type.
 */
package com.quaroren.app.communication.jsonclient;

/**
 * 服务端要求重新认证(HTTP 401).
 */
public class AuthenticateException extends ExecuteException {

	private static final long serialVersionUID = 2290466806262286413L;

	public AuthenticateException(String message) {
		super(message);
	}

	public AuthenticateException(Throwable cause) {
		super(cause);
	}
}
