/*
 * Treats null and the zero-length string alike; text made only of spaces counts as not empty.
 */
package com.xf.cloudalbum.util;

/**
 * String checks.
 */
public class StringUtil {

	private StringUtil() {
	}

	public static boolean isEmptyOrNull(String s) {
		return s == null || s.length() == 0;
	}
}
