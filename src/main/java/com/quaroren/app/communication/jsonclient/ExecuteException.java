/*
 * Common checked failure of a service call, holding either a message or the underlying exception,
 * which callers can inspect through getCause.
 */
package com.quaroren.app.communication.jsonclient;

/**
 * 服务调用失败, cause 为原始异常(如 HttpResponseException, IOException, JsonParseException).
 */
public class ExecuteException extends Exception {

	private static final long serialVersionUID = -3372556193187525226L;

	public ExecuteException(String message) {
		super(message);
	}

	public ExecuteException(Throwable cause) {
		super(cause);
	}

	public ExecuteException(String message, Throwable cause) {
		super(message, cause);
	}
}
