/*
 * Carries a non-2xx HTTP status and the response headers out of the request code so callers can
 * branch on the status; the message is built from it, for example "http response status 404".
 */
package com.quaroren.app.communication.http;

import org.apache.http.Header;

/**
 * 服务端返回非2xx状态码时抛出, 保存状态码和响应头.
 */
public class HttpResponseException extends Exception {

	private static final long serialVersionUID = 5206187236925312713L;

	private final int errorcode;
	private final Header[] headers;

	public HttpResponseException(int errorcode, Header[] headers) {
		super("http response status " + errorcode);
		this.errorcode = errorcode;
		// A null header array is replaced by an empty one, so getHeaders never returns null and
		// callers may loop over it directly.
		this.headers = headers == null ? new Header[0] : headers;
	}

	/**
	 * @return HTTP状态码
	 */
	public int getErrorcode() {
		return errorcode;
	}

	/**
	 * @return 响应头, 不为null
	 */
	public Header[] getHeaders() {
		return headers;
	}
}
