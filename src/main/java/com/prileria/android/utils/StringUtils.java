package com.prileria.android.utils;

/**
 * String checks.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * True for null, "" or a string of whitespace only.
	 */
	public static boolean isBlank(String str) {
		if (str == null)
			return true;
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isWhitespace(str.charAt(i)))
				return false;
		}
		return true;
	}

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
