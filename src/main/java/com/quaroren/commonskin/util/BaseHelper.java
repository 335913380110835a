package com.quaroren.commonskin.util;

import android.util.Log;

/**
 * Logging helper of the payment code.
 */
public class BaseHelper {

	private BaseHelper() {
	}

	/**
	 * Writes msg at info level under tag; a null message is logged as "null".
	 */
	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
