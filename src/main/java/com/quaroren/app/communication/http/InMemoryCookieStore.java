/*
 * Keeps HTTP cookies in an in-memory list for the life of the object. Adding a cookie replaces any
 * stored cookie with the same identity, and expired cookies are pruned only when clearExpired is
 * called. getCookies returns the live list itself, so changes made through it show up in the
 * store.
 */
package com.quaroren.app.communication.http;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieIdentityComparator;

/**
 * 将Cookies存在内存中
 */
public class InMemoryCookieStore implements CookieStore {

	private ArrayList<Cookie> cookies = new ArrayList<Cookie>();

	private final CookieIdentityComparator identity = new CookieIdentityComparator();

	@Override
	public void addCookie(Cookie cookie) {
		// Walks backward so that a removal never shifts the indexes still to be visited.
		// CookieIdentityComparator treats cookies with the same name, domain and path as the same
		// cookie.
		for (int i = cookies.size() - 1; i >= 0; i--) {
			if (identity.compare(cookies.get(i), cookie) == 0) {
				cookies.remove(i);
			}
		}
		cookies.add(cookie);
	}

	@Override
	public void clear() {
		cookies.clear();
	}

	@Override
	public boolean clearExpired(Date date) {
		// Returns true only if at least one expired cookie was removed.
		if (!cookies.isEmpty()) {
			// Expired cookies are gathered first and removed afterwards, because removing inside
			// the for-each would throw ConcurrentModificationException.
			ArrayList<Cookie> temp = new ArrayList<Cookie>(cookies.size());
			for (Cookie cookie : cookies) {
				if (cookie.isExpired(date)) {
					temp.add(cookie);
				}
			}
			for (Cookie cookie : temp) {
				cookies.remove(cookie);
			}
			return !temp.isEmpty();
		}
		return false;
	}

	@Override
	public List<Cookie> getCookies() {
		return cookies;
	}
}
