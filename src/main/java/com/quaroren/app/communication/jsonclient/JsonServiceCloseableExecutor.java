/*
 * JSON call whose send builds its own POST with a caller-chosen read timeout and keeps that
 * request in a volatile field. close on another thread can then abort it, which makes execute fail
 * with ExecuteException.
 */
package com.quaroren.app.communication.jsonclient;

import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.http.HttpResponseResult;

import java.io.IOException;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

/**
 * 长时间等待(指定读超时)的JSON调用, 可由其他线程 {@link #close()} 中断.
 */
public abstract class JsonServiceCloseableExecutor<P, T> extends JsonServiceClientExecutor<P, T> implements ICloseable {

	private final int timeout;
	private volatile HttpPost request;
	private volatile boolean closed;

	/**
	 * @param timeout 读超时(毫秒)
	 */
	public JsonServiceCloseableExecutor(String endpoint, int timeout, P param) {
		super(endpoint, param);
		this.timeout = timeout;
	}

	@Override
	HttpResponseResult send(String url, String json) throws IOException, HttpResponseException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
		// The request is published before closed is read, and close sets closed before reading
		// request; with both fields volatile, a close racing with send either aborts this request
		// or is seen by the check below.
		request = post;
		if (closed) {
			throw new IOException("executor closed");
		}
		// The new request has no config, so execute applies this timeout to it.
		return HttpClientFactory.get().create().execute(post, timeout);
	}

	@Override
	public void close() throws IOException {
		closed = true;
		HttpPost post = request;
		if (post != null) {
			post.abort();
		}
	}
}
