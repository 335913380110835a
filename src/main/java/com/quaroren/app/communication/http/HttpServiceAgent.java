/*
 * Wraps a shared HttpClient and cookie store into GET and POST calls that all end in
 * execute(request, socketTimeout). Each overload builds the request, adds the non-null headers
 * through addHeaders and sets a body. execute then applies a default request config, attaches the
 * cookie store through a fresh context, and splits the response by status. A 2xx status yields a
 * result holding the headers and a non-null entity; any other status drains the body and throws
 * HttpResponseException.
 */
package com.quaroren.app.communication.http;

import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * 发送Http请求: 2xx返回 {@link HttpResponseResult}, 其他状态码读完响应体后抛出
 * {@link HttpResponseException}.
 */
public class HttpServiceAgent {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final HttpClient client;
	private final CookieStore cookieStore;

	/**
	 * Package-private, so agents are built inside this package; the one cookie store is reused by
	 * every call on the agent, which keeps session cookies across requests.
	 */
	HttpServiceAgent(HttpClient client, CookieStore cookieStore) {
		this.client = client;
		this.cookieStore = cookieStore;
	}

	/**
	 * 空请求体的POST.
	 */
	public HttpResponseResult post(String url) throws IOException, HttpResponseException {
		return execute(new HttpPost(url));
	}

	/**
	 * 表单POST.
	 *
	 * @param contentType 为null时使用 application/x-www-form-urlencoded
	 */
	public HttpResponseResult post(String url, RequestParams params, Header[] headers, String contentType)
			throws IOException, HttpResponseException {
		HttpPost post = new HttpPost(url);
		addHeaders(post, headers);
		// With null params no entity is set and the POST goes out with an empty body; a given
		// contentType is combined with UTF-8 as its charset.
		if (params != null) {
			ContentType type = contentType == null ? ContentType.APPLICATION_FORM_URLENCODED
					: ContentType.create(contentType, UTF8);
			post.setEntity(new StringEntity(params.getParamString(), type));
		}
		return execute(post);
	}

	/**
	 * JSON请求体的POST (application/json; charset=UTF-8).
	 */
	public HttpResponseResult post(String url, String json) throws IOException, HttpResponseException {
		HttpPost post = new HttpPost(url);
		// A null json is sent as an empty body, still with the JSON content type.
		post.setEntity(new StringEntity(json == null ? "" : json, ContentType.APPLICATION_JSON));
		return execute(post);
	}

	/**
	 * 任意请求体的POST.
	 */
	public HttpResponseResult post(String url, HttpEntity entity, Header[] headers)
			throws IOException, HttpResponseException {
		HttpPost post = new HttpPost(url);
		addHeaders(post, headers);
		post.setEntity(entity);
		return execute(post);
	}

	/**
	 * GET请求, 参数拼接为查询串.
	 */
	public HttpResponseResult get(String url, Header[] headers, RequestParams params)
			throws ClientProtocolException, IOException, HttpResponseException {
		String query = params == null ? "" : params.getParamString();
		// Example: url "/list?x=1" with params a=1 becomes "/list?x=1&a=1", while "/list" becomes
		// "/list?a=1"; empty or null params leave the url unchanged.
		if (query.length() > 0) {
			url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpGet get = new HttpGet(url);
		addHeaders(get, headers);
		return execute(get);
	}

	/**
	 * 执行请求(使用默认超时), 调用者可通过 request.abort() 中断.
	 */
	public HttpResponseResult execute(HttpRequestBase request) throws IOException, HttpResponseException {
		return execute(request, HttpClientFactory.SOCKET_TIMEOUT);
	}

	/**
	 * 执行请求, 可指定读超时(毫秒, 0为不超时).
	 */
	public HttpResponseResult execute(HttpRequestBase request, int socketTimeout)
			throws IOException, HttpResponseException {
		// A config the caller already set on the request is kept, so the socketTimeout argument
		// only applies to requests without one.
		if (request.getConfig() == null) {
			request.setConfig(HttpClientFactory.requestConfig(socketTimeout));
		}
		// A new context per call but the same cookie store, so cookies set by one response are
		// sent with later requests.
		HttpClientContext context = HttpClientContext.create();
		context.setCookieStore(cookieStore);
		HttpResponse response = client.execute(request, context);
		int status = response.getStatusLine().getStatusCode();
		HttpEntity entity = response.getEntity();
		// The body of an error response is read to its end so the connection can be released for
		// reuse; if that read fails the request is aborted instead, and either way the status and
		// headers are thrown.
		if (status < 200 || status >= 300) {
			try {
				EntityUtils.consume(entity);
			} catch (IOException e) {
				request.abort();
			}
			throw new HttpResponseException(status, response.getAllHeaders());
		}
		// A 2xx response without a body gets an empty entity so callers can read it without a null
		// check.
		if (entity == null) {
			entity = new ByteArrayEntity(new byte[0]);
		}
		return new HttpResponseResult(response.getAllHeaders(), entity);
	}

	/**
	 * Null arrays and null elements are skipped; headers are added, not replaced, so several
	 * headers with the same name are all sent.
	 */
	private static void addHeaders(HttpRequestBase request, Header[] headers) {
		if (headers != null) {
			for (Header h : headers) {
				if (h != null) {
					request.addHeader(h);
				}
			}
		}
	}
}
