/*
 * Runs one JSON service call: execute turns the parameter into JSON with the shared Gson, posts it
 * through send, and hands the response entity to consume, which parses it into getResultType. send
 * and consume are the hooks subclasses change. Every failure, runtime ones included, leaves
 * execute as an ExecuteException carrying the cause.
 */
package com.quaroren.app.communication.jsonclient;

import com.google.gson.Gson;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.http.HttpResponseResult;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * POST参数的JSON到服务端点, 把JSON响应解析为 {@link #getResultType()}.
 *
 * @param <P> 请求参数(一般为 CommRequest)
 * @param <T> 结果类型
 */
public abstract class JsonServiceClientExecutor<P, T> implements IExecutor<T> {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final String endpoint;
	private final P param;

	public JsonServiceClientExecutor(String endpoint, P param) {
		this.endpoint = endpoint;
		this.param = param;
	}

	@Override
	public T execute() throws ExecuteException {
		HttpEntity entity;
		try {
			// A null param is turned into the JSON text "null" by Gson and still sent.
			entity = send(endpoint, gson().toJson(param)).getEntity();
		} catch (IOException e) {
			throw new ExecuteException(e);
		} catch (HttpResponseException e) {
			throw new ExecuteException(e);
		} catch (RuntimeException e) {
			throw new ExecuteException(e);
		}
		return consume(entity);
	}

	/**
	 * 发送请求体, JsonServiceCloseableExecutor 改为可中断的请求.
	 */
	HttpResponseResult send(String url, String json) throws IOException, HttpResponseException {
		// Uses the default socket timeout of execute; a non-2xx status arrives here as
		// HttpResponseException.
		return HttpClientFactory.get().create().post(url, json);
	}

	/**
	 * 把响应体解析为结果; 子类可改为直接返回流.
	 */
	protected T consume(HttpEntity response) throws ExecuteException {
		try {
			// An empty-string "data" would not parse as an object, so it becomes null.
			String str = EntityUtils.toString(response, UTF8).replaceFirst("\"data\":\"\"", "\"data\":null");
			// Gson returns null for an empty body, which is reported as an ExecuteException naming
			// the endpoint instead of being returned.
			T result = gson().fromJson(str, getResultType());
			if (result == null) {
				throw new ExecuteException("empty response from " + endpoint);
			}
			return result;
		} catch (ExecuteException e) {
			throw e;
		} catch (Exception e) {
			throw new ExecuteException(e);
		}
	}

	protected Gson gson() {
		return GsonFactory.SingleTon.create();
	}

	/**
	 * Gives Gson the full generic type, such as a parameterized response class, since the type
	 * argument T is erased at run time.
	 */
	protected abstract Type getResultType();
}
