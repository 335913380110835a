package com.xf.cloudalbum.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest helpers.
 */
public class EncodeUtil {

	private EncodeUtil() {
	}

	/**
	 * The 16-character MD5 form: characters 8 to 24 of the 32-character lower-case hex MD5 of the
	 * text in the given charset.
	 */
	public static String encodeMD5X16(String text, String charset) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return encodeMD5X32(text, charset).substring(8, 24);
	}

	/**
	 * Lower-case hex MD5 of the text in the given charset.
	 */
	public static String encodeMD5X32(String text, String charset) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return toHex(md5(text.getBytes(charset)));
	}

	public static byte[] md5(byte[] data) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance("MD5").digest(data);
	}

	public static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
