package com.xf.cloudalbum.util;

/**
 * Standard Base64 (RFC 2045 alphabet); line breaks and padding in the input are accepted.
 */
public class Base64 {

	private Base64() {
	}

	public static byte[] decode(String s) {
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}
