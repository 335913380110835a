package com.prileria.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Answers whether the device has a network connection, from the system's ConnectivityManager.
 */
public class NetworkHelper {

	private static final String LOG_TAG = "NetworkHelper";

	private static final NetworkHelper INSTANCE = new NetworkHelper();

	private volatile Context context;

	private NetworkHelper() {
	}

	public static void onCreate(Context context) {
		INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static NetworkHelper get() {
		return INSTANCE;
	}

	/**
	 * True when the active network is connected. Before onCreate nothing is known, and true is
	 * answered so that requests are tried.
	 */
	@SuppressWarnings("deprecation")
	public boolean isConnected() {
		Context ctx = context;
		if (ctx == null)
			return true;
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null)
			return true;
		try {
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (SecurityException e) {
			Log.w(LOG_TAG, "no permission to read the network state.");
			return true;
		}
	}

	public void onDestroy() {
		context = null;
	}
}
