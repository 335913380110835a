/*
 * Keeps HTTP cookies in an in-memory map mirrored into a private SharedPreferences file, so
 * cookies survive process restarts. Each cookie is stored under "cookie_" plus a key built from
 * name, domain and path, its value being JSON text written by encode and read back by decode. The
 * constructor reloads every readable entry and then drops expired ones. addCookie, clearExpired
 * and clear change the map and the preferences together, and getCookies returns a snapshot copy.
 */
package com.quaroren.app.communication.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.ClientCookie;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把Cookies保存在SharedPreferences中, 应用重启后会话仍然有效.
 */
public class PersistentCookieStore implements CookieStore {

	private static final String TAG = "PersistentCookieStore";
	private static final String COOKIE_PREFS = "CookiePrefsFile";
	private static final String COOKIE_NAME_PREFIX = "cookie_";

	/**
	 * Keyed by name@domain+path, so a cookie with the same name, domain and path replaces the
	 * earlier one, while the same name on another path is kept separately.
	 */
	private final Map<String, Cookie> cookies = new ConcurrentHashMap<String, Cookie>();
	private final SharedPreferences prefs;

	public PersistentCookieStore(Context context) {
		prefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			// Other preference entries and non-string values are ignored; the map key is the
			// preference key without its "cookie_" prefix.
			if (!entry.getKey().startsWith(COOKIE_NAME_PREFIX) || !(entry.getValue() instanceof String)) {
				continue;
			}
			Cookie cookie = decode((String) entry.getValue());
			if (cookie != null) {
				cookies.put(entry.getKey().substring(COOKIE_NAME_PREFIX.length()), cookie);
			}
		}
		clearExpired(new Date());
	}

	@Override
	public synchronized void addCookie(Cookie cookie) {
		if (cookie == null) {
			return;
		}
		String key = key(cookie);
		SharedPreferences.Editor editor = prefs.edit();
		// An already expired cookie removes any stored copy under its key instead of being saved.
		if (cookie.isExpired(new Date())) {
			cookies.remove(key);
			editor.remove(COOKIE_NAME_PREFIX + key);
		} else {
			cookies.put(key, cookie);
			editor.putString(COOKIE_NAME_PREFIX + key, encode(cookie));
		}
		// apply writes the preferences asynchronously; the in-memory map is already updated, so
		// later reads in this process see the change at once.
		editor.apply();
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		return new ArrayList<Cookie>(cookies.values());
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean cleared = false;
		SharedPreferences.Editor editor = prefs.edit();
		// Removing entries while iterating is allowed here because the map is a ConcurrentHashMap,
		// whose iterators do not throw ConcurrentModificationException.
		for (Map.Entry<String, Cookie> entry : cookies.entrySet()) {
			if (entry.getValue().isExpired(date)) {
				cookies.remove(entry.getKey());
				editor.remove(COOKIE_NAME_PREFIX + entry.getKey());
				cleared = true;
			}
		}
		// The editor is only applied when something was removed; the return value tells whether
		// any cookie had expired.
		if (cleared) {
			editor.apply();
		}
		return cleared;
	}

	@Override
	public synchronized void clear() {
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : cookies.keySet()) {
			editor.remove(COOKIE_NAME_PREFIX + key);
		}
		editor.apply();
		cookies.clear();
	}

	private static String key(Cookie cookie) {
		// Example: name "sid", domain "host" and path "/" give "sid@host/"; a null domain or path
		// appears as "null".
		return cookie.getName() + "@" + cookie.getDomain() + cookie.getPath();
	}

	private static String encode(Cookie cookie) {
		try {
			JSONObject json = new JSONObject();
			json.put("name", cookie.getName());
			json.put("value", cookie.getValue());
			json.put("domain", cookie.getDomain());
			json.put("path", cookie.getPath());
			json.put("secure", cookie.isSecure());
			json.put("version", cookie.getVersion());
			// The expiry is written as epoch milliseconds and left out for session cookies, which
			// decode then restores without an expiry date.
			if (cookie.getExpiryDate() != null) {
				json.put("expiry", cookie.getExpiryDate().getTime());
			}
			// Whether domain and path were explicit attributes is kept, so decode can set the same
			// attributes again.
			if (cookie instanceof ClientCookie) {
				ClientCookie cc = (ClientCookie) cookie;
				json.put("domainAttr", cc.containsAttribute(ClientCookie.DOMAIN_ATTR));
				json.put("pathAttr", cc.containsAttribute(ClientCookie.PATH_ATTR));
			}
			return json.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Cookie decode(String text) {
		try {
			JSONObject json = new JSONObject(text);
			// Only "name" is required; a missing name or malformed text lands in the catch and the
			// entry is skipped by returning null. A missing value, domain or path becomes null, a
			// missing secure false and a missing version 0.
			BasicClientCookie cookie = new BasicClientCookie(json.getString("name"), json.optString("value", null));
			String domain = json.optString("domain", null);
			String path = json.optString("path", null);
			cookie.setDomain(domain);
			cookie.setPath(path);
			cookie.setSecure(json.optBoolean("secure"));
			cookie.setVersion(json.optInt("version"));
			if (json.has("expiry")) {
				cookie.setExpiryDate(new Date(json.getLong("expiry")));
			}
			if (json.optBoolean("domainAttr") && domain != null) {
				cookie.setAttribute(ClientCookie.DOMAIN_ATTR, domain);
			}
			if (json.optBoolean("pathAttr") && path != null) {
				cookie.setAttribute(ClientCookie.PATH_ATTR, path);
			}
			return cookie;
		} catch (JSONException e) {
			Log.w(TAG, "drop unreadable cookie " + text);
			return null;
		}
	}
}
