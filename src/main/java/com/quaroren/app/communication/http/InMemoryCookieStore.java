package com.quaroren.app.communication.http;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * 将Cookies存在内存中
 */
public class InMemoryCookieStore implements CookieStore {

	private ArrayList<Cookie> cookies = new ArrayList<Cookie>();

	@Override
	public void addCookie(Cookie cookie) {
		cookies.add(cookie);
	}

	@Override
	public void clear() {
		cookies.clear();
	}

	@Override
	public boolean clearExpired(Date date) {
		// Returns true whenever the list was non-empty, even if nothing had expired.
		if (!cookies.isEmpty()) {
			// Expired cookies are gathered first, so the list is not modified while iterating.
			ArrayList<Cookie> temp = new ArrayList<Cookie>(cookies.size());
			for (Cookie cookie : cookies) {
				if (cookie.isExpired(date)) {
					temp.add(cookie);
				}
			}
			for (Cookie cookie : temp) {
				cookies.remove(cookie);
			}
			return true;
		}
		return false;
	}

	@Override
	public List<Cookie> getCookies() {
		// Returns the live list, so changes made by callers alter the store.
		return cookies;
	}
}
