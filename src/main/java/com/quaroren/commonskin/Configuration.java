package com.quaroren.commonskin;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * App-wide configuration hook, run once from the Application's onCreate. It keeps the
 * application context for code that has no other way to reach it.
 */
public final class Configuration {

	private static final String TAG = "Configuration";

	private static volatile Context appContext;

	private Configuration() {
	}

	/**
	 * Later calls replace the kept context with the new application's.
	 */
	public static void onCreate(Application application) {
		appContext = application.getApplicationContext();
		Log.i(TAG, "configured for " + application.getPackageName());
	}

	/**
	 * Throws until onCreate has run.
	 */
	public static Context getAppContext() {
		if (appContext == null) {
			throw new IllegalStateException("Configuration.onCreate must be called first");
		}
		return appContext;
	}
}
