package com.xf.cloudalbum.communication;

import com.google.gson.Gson;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpResponseResult;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.IExecutor;

import java.lang.reflect.Type;

import org.apache.http.util.EntityUtils;

/**
 * POSTs the JSON of a request to the cloud album server (CAServer base + endpoint) and reads the
 * JSON reply as getResultType(). A call made with a client id carries appId, clientId and, once
 * authorized, a TEA signature of the body in the query (see ClientAuthUtil).
 */
public abstract class CAJsonServiceClientExecutor<P, T> implements IExecutor<T> {
	private final String endpoint;
	private final String appId;
	private final String clientId;
	private final P param;

	public CAJsonServiceClientExecutor(String endpoint, String appId, String clientId, P param) {
		this.endpoint = endpoint;
		this.appId = appId;
		this.clientId = clientId;
		this.param = param;
	}

	/**
	 * @deprecated the call carries no client id and so is never signed.
	 */
	@Deprecated
	public CAJsonServiceClientExecutor(String endpoint, String appId, P param) {
		this(endpoint, appId, null, param);
	}

	@Override
	public T execute() throws ExecuteException {
		String body = gson().toJson(param);
		String response;
		try {
			HttpResponseResult result = HttpClientFactory.get().create().post(requestUrl(body), body);
			response = EntityUtils.toString(result.getEntity(), "UTF-8");
		} catch (Exception e) {
			throw new ExecuteException(e);
		}
		T value;
		try {
			value = gson().fromJson(response, getResultType());
		} catch (RuntimeException e) {
			throw new ExecuteException(e);
		}
		if (value == null) {
			throw new ExecuteException("empty response of " + endpoint);
		}
		return value;
	}

	/**
	 * The absolute URL the body is posted to.
	 */
	protected String requestUrl(String body) {
		return ClientAuthUtil.signUrl(CAServer.append(endpoint), appId, clientId, body);
	}

	protected final String endpoint() {
		return endpoint;
	}

	protected final String appId() {
		return appId;
	}

	protected final String clientId() {
		return clientId;
	}

	protected Gson gson() {
		return GsonFactory.SingleTon.create();
	}

	protected abstract Type getResultType();
}
