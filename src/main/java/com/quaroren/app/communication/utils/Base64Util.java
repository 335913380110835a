package com.quaroren.app.communication.utils;

import android.util.Base64;

/**
 * 标准Base64编码(不换行).
 */
public class Base64Util {

	private Base64Util() {
	}

	public static String encodeFromByteArray(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
