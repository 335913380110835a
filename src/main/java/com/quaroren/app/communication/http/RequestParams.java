/*
 * Holds an ordered list of name-value pairs, duplicates allowed, and renders them either as a
 * UTF-8 form entity or as a URL-encoded query string joined with '&'. Pairs with a null name or
 * value are never stored.
 */
package com.quaroren.app.communication.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求参数(键值对, 可重复键), 用于表单POST或GET查询串.
 */
public class RequestParams {

	private static final String ENCODING = "UTF-8";

	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	/**
	 * @param keysAndValues 依次为 key1, value1, key2, value2 ...
	 */
	public RequestParams(String... keysAndValues) {
		// Null varargs give empty params; an odd count throws before any pair is added. Example:
		// ("a", "1", "b", null) stores only a=1, since put skips the null value.
		if (keysAndValues == null) {
			return;
		}
		if (keysAndValues.length % 2 != 0) {
			throw new IllegalArgumentException("keys and values must be in pairs");
		}
		for (int i = 0; i < keysAndValues.length; i += 2) {
			put(keysAndValues[i], keysAndValues[i + 1]);
		}
	}

	/**
	 * 追加一个参数, key或value为null时忽略.
	 */
	public RequestParams put(String key, String value) {
		if (key != null && value != null) {
			params.add(new BasicNameValuePair(key, value));
		}
		return this;
	}

	public boolean isEmpty() {
		return params.isEmpty();
	}

	public List<NameValuePair> getParamsList() {
		// Returns a copy, so changing the list does not change these params.
		return new ArrayList<NameValuePair>(params);
	}

	/**
	 * @return application/x-www-form-urlencoded 表单实体 (UTF-8)
	 */
	public UrlEncodedFormEntity createFormEntity() {
		return new UrlEncodedFormEntity(params, java.nio.charset.Charset.forName(ENCODING));
	}

	/**
	 * @return URL编码的查询串, 如 a=1&b=2
	 */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// URLEncoder turns a space into '+' and escapes reserved characters; for example q="x
			// y" and n="1" give "q=x+y&n=1".
			sb.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, ENCODING);
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch only turns the checked
			// exception into an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return getParamString();
	}
}
