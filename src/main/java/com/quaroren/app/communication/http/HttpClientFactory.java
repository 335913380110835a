/*
 * Holds one process-wide Apache HttpClient and the cookie store that is handed to each
 * HttpServiceAgent. The client is built lazily by client() or rebuilt by onCreate with a new pool
 * size. Both methods are synchronized, and the fields are volatile so other threads see a
 * replacement. Only plain http is registered, redirects are not followed, and timeouts come from
 * requestConfig.
 */
package com.quaroren.app.communication.http;

import org.apache.http.client.CookieStore;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;

/**
 * 全局共享的Http客户端(Apache HttpClient 4.5): 连接池, Cookie存储, 不跟随重定向.
 * 使用JVM的系统属性(http.proxyHost/http.proxyPort)和默认ProxySelector选择代理.
 */
public class HttpClientFactory {

	private static final HttpClientFactory INSTANCE = new HttpClientFactory();

	/** 连接超时(毫秒) */
	static final int CONNECT_TIMEOUT = 15 * 1000;
	/** 读超时(毫秒) */
	static final int SOCKET_TIMEOUT = 60 * 1000;

	private volatile CloseableHttpClient client;
	private volatile CookieStore cookieStore = new BasicCookieStore();
	private int maxConnections = 5;

	private HttpClientFactory() {
	}

	public static HttpClientFactory get() {
		return INSTANCE;
	}

	/**
	 * 以给定的最大连接数(重新)创建客户端.
	 */
	public synchronized HttpClientFactory onCreate(int maxConnections) {
		// A non-positive count becomes 1; for example, 5 gives a pool of 10 connections with at
		// most 5 per route.
		this.maxConnections = maxConnections > 0 ? maxConnections : 1;
		CloseableHttpClient old = client;
		client = build();
		// The new client is installed before the old one is closed, so create never finds client
		// null in between; errors from closing are ignored.
		closeQuietly(old);
		return this;
	}

	/**
	 * 设置会话Cookie存储, 之后的请求立即使用.
	 */
	public HttpClientFactory setCookieStore(CookieStore cookieStore) {
		if (cookieStore == null) {
			throw new IllegalArgumentException("cookieStore is null");
		}
		// The field is volatile, so the next create on any thread passes the new store.
		this.cookieStore = cookieStore;
		return this;
	}

	public CookieStore getCookieStore() {
		return cookieStore;
	}

	/**
	 * @return 使用共享客户端和Cookie存储的请求代理
	 */
	public HttpServiceAgent create() {
		return new HttpServiceAgent(client(), cookieStore);
	}

	static RequestConfig requestConfig(int socketTimeout) {
		// The same connect timeout covers opening a connection and waiting for one from the pool.
		return RequestConfig.custom().setConnectTimeout(CONNECT_TIMEOUT)
				.setConnectionRequestTimeout(CONNECT_TIMEOUT).setSocketTimeout(socketTimeout)
				.setRedirectsEnabled(false).setCookieSpec(CookieSpecs.DEFAULT).build();
	}

	private synchronized CloseableHttpClient client() {
		// Built on first use when onCreate has not been called, with the default of 5 connections.
		if (client == null) {
			client = build();
		}
		return client;
	}

	private CloseableHttpClient build() {
		// Only plain http is registered, so the SSL factory (whose classes clash with the old
		// org.apache.http copies in the Android framework) is never loaded.
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(registry);
		manager.setMaxTotal(maxConnections * 2);
		manager.setDefaultMaxPerRoute(maxConnections);
		return HttpClientBuilder.create().useSystemProperties().setConnectionManager(manager)
				// A null selector is looked up per request, so a proxy set later still applies.
				.setRoutePlanner(new SystemDefaultRoutePlanner(null))
				.setDefaultRequestConfig(requestConfig(SOCKET_TIMEOUT)).disableRedirectHandling().build();
	}

	private static void closeQuietly(CloseableHttpClient c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				// ignore
			}
		}
	}
}
