package com.xf.cloudalbum.communication;

import com.xf.cloudalbum.util.EncodeUtil;
import com.xf.cloudalbum.util.TEAUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;

/**
 * Holds the TEA session key that auth/authorize hands out, and signs the requests of a client
 * with it.
 */
public class ClientAuthUtil {

	private static int[] teaKey;

	/** Time in ms after which the key is stale; Long.MAX_VALUE when it never goes stale. */
	private static long teaExpireAt;

	private ClientAuthUtil() {
	}

	/**
	 * The session key, or null before the first authorization.
	 */
	public static synchronized int[] getTeaKey() {
		return teaKey;
	}

	public static synchronized void setTeaKey(int[] key) {
		teaKey = key;
	}

	/**
	 * The key stays valid for the given number of seconds from now; zero or less keeps it valid.
	 */
	public static synchronized void setTeaTimeout(int seconds) {
		teaExpireAt = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : Long.MAX_VALUE;
	}

	/**
	 * True while there is no key or the key has gone stale.
	 */
	public static synchronized boolean isTeaTimeout() {
		return teaKey == null || System.currentTimeMillis() >= teaExpireAt;
	}

	/**
	 * The URL of a call made by a client: without a client id it is left as it is; otherwise
	 * appId and clientId are added to the query, and with a session key and a body also
	 * sign = hex(TEA(MD5(UTF-8 body))).
	 */
	static String signUrl(String url, String appId, String clientId, String body) {
		if (clientId == null) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url).append(url.indexOf('?') < 0 ? '?' : '&');
		try {
			sb.append("appId=").append(URLEncoder.encode(String.valueOf(appId), "UTF-8"));
			sb.append("&clientId=").append(URLEncoder.encode(clientId, "UTF-8"));
			int[] key = getTeaKey();
			if (key != null && body != null) {
				byte[] digest = EncodeUtil.md5(body.getBytes("UTF-8"));
				sb.append("&sign=").append(EncodeUtil.toHex(TEAUtil.encrypt(digest, key)));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
