/*
 * Checked exception for failure to create or configure the HTTP client; its constructors take a
 * message, a cause, or both.
 */
package com.quaroren.app.communication.http;

/**
 * 无法创建或配置Http客户端时抛出.
 */
public class HttpClientException extends Exception {

	private static final long serialVersionUID = -2617914520446745390L;

	public HttpClientException(String message) {
		super(message);
	}

	public HttpClientException(String message, Throwable cause) {
		super(message, cause);
	}

	public HttpClientException(Throwable cause) {
		super(cause);
	}
}
