/*
 * Base class for a client that sends one HTTP GET request and decodes the JSON reply into T with
 * Gson. The constructor turns the typed parameter object into RequestParams through a shared
 * TmriRequestParamUtils. execute() calls post(), which creates an agent, sends the GET with the
 * subclass's headers, passes the response headers to header() and returns the entity. consume()
 * then reads that entity into T using getResultType(). Subclasses supply the request headers,
 * receive the response headers and name the result type.
 */
package com.quaroren.app.communication.jsonclient;

import com.google.gson.Gson;
import com.quaroren.app.communication.http.HttpClientException;
import com.quaroren.app.communication.http.HttpClientFactory;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.http.HttpResponseResult;
import com.quaroren.app.communication.http.HttpServiceAgent;
import com.quaroren.app.communication.http.RequestParams;
import com.quaroren.app.communication.utils.TmriRequestParamUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;

public abstract class GetServiceClientExecutor<P, T> implements IExecutor<T> {
	private static final TmriRequestParamUtils requestParamsUtils = new TmriRequestParamUtils();

	private RequestParams params;
	private String endpoint;

	public GetServiceClientExecutor(String endpoint, P param) {
		this.endpoint = endpoint;
		this.params = requestParamsUtils.param(param);
		System.out.println("param " + params.toString());
	}

	@Override
	public T execute() throws ExecuteException {
		try {
			HttpEntity response = post();
			T result = consume(response);
			// If consume returns null, the entity is read again and decoded with gson() as a
			// fallback.
			if (result == null) {
				String entity = EntityUtils.toString(response);

				result = gson().fromJson(entity, getResultType());
			}
			return result;
		} catch (IOException e) {
			throw new ExecuteException(e);
		} catch (ParseException e) {
			throw new ExecuteException(e);
		} catch (HttpResponseException e) {
			throw new ExecuteException(e);
		} catch (HttpClientException e) {
			throw new ExecuteException(e);
		}
	}

	protected Gson gson() {
		return GsonFactory.SingleTon.create();
	}

	protected T consume(HttpEntity response) throws ExecuteException {
		try {
			// Replaces only the first exact "data":"" text, with no spaces, with "data":null. This
			// lets a result type that expects an object in data accept an empty string.
			String str = EntityUtils.toString(response).replaceFirst("\"data\":\"\"", "\"data\":null");
			System.out.println("response " + str);
			// Calls GsonFactory directly rather than gson(), so overriding gson() changes only the
			// fallback path in execute.
			return GsonFactory.SingleTon.create().fromJson(str,
					getResultType());
		} catch (Exception e) {
			throw new ExecuteException(e);
		}
	}

	private HttpEntity post() throws ClientProtocolException, IOException,
        HttpResponseException, HttpClientException {
		System.out.println("request url " + endpoint);
		HttpServiceAgent agent = createAgent();
		// headers() is called for every request, and header() receives the response headers before
		// the entity is returned.
		HttpResponseResult result = agent.get(endpoint, headers(), params);
		header(result.getHeader());
		return result.getEntity();
	}

	protected HttpServiceAgent createAgent() throws HttpClientException {
		HttpServiceAgent agent = HttpClientFactory.get().create();
		return agent;
	}

	protected abstract Header[] headers();

	protected abstract void header(Header[] headers);

	protected abstract Type getResultType();
}
