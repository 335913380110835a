/*
 * Gives one process-wide place to read the app's context, screen metrics, package version, storage
 * folders, and device and telephony details. Everything hangs off the Context kept by onCreate.
 * When none was given, getContext looks up the running Application by reflection and keeps it, and
 * requireContext throws IllegalStateException if that fails too. Folder getters create the folder
 * when it is missing and fall back from shared to app-private storage. Telephony getters turn a
 * missing service, a null value or a RuntimeException into an empty string or an unknown constant.
 */
package com.prileria.android.net.os;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * The app's environment, read from the application Context given to onCreate: screen size,
 * folders, assets, version and device details.
 */
public enum JoyeEnvironment {
	/**
	 * The only constant, so the enum acts as a single instance shared by the whole process.
	 */
	Instance;

	private static final String LOG_TAG = "JoyeEnvironment";

	private static final String PREF_NAME = "joye_environment";

	private static final String KEY_DEVICE_ID = "device_id";

	/**
	 * Volatile so any thread sees the context set by onCreate or by the fallback in getContext.
	 */
	private volatile Context context;

	/**
	 * Caches the id worked out by getImei; it stays null until the first call.
	 */
	private volatile String imei;

	/**
	 * Keeps the application context; call it first in Application.onCreate.
	 */
	public void onCreate(Context ctx) {
		Context app = ctx.getApplicationContext();
		// Falls back to the given context when it has no application context.
		this.context = app != null ? app : ctx;
	}

	/**
	 * The application context (before onCreate, the running application if there is one).
	 */
	public Context getContext() {
		Context ctx = context;
		if (ctx == null) {
			// The reflective lookup is kept only when it succeeds, so a null result lets later
			// calls try again.
			ctx = currentApplication();
			if (ctx != null)
				context = ctx;
		}
		return ctx;
	}

	/**
	 * The application's Resources, or the system's when no application is known.
	 */
	public Resources getResources() {
		Context ctx = getContext();
		// Resources.getSystem holds only framework resources, so app resource ids cannot be
		// resolved through it.
		return ctx != null ? ctx.getResources() : Resources.getSystem();
	}

	public int getScreenWidth() {
		// Pixel size of the current display metrics, which follows the current orientation.
		return metrics().widthPixels;
	}

	public int getScreenHeight() {
		return metrics().heightPixels;
	}

	private DisplayMetrics metrics() {
		return getResources().getDisplayMetrics();
	}

	public boolean fitSdk(int level) {
		// For example, fitSdk(21) is true on API level 21 and every later level.
		return Build.VERSION.SDK_INT >= level;
	}

	public String getPackageName() {
		return requireContext().getPackageName();
	}

	/**
	 * The versionCode of the package, at least 1.
	 */
	@SuppressWarnings("deprecation")
	public int getVersionCode() {
		PackageInfo info = packageInfo();
		// A missing PackageInfo and a versionCode of 0 both give 1.
		return info == null || info.versionCode < 1 ? 1 : info.versionCode;
	}

	public String getVersionName() {
		PackageInfo info = packageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private PackageInfo packageInfo() {
		Context ctx = requireContext();
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException | RuntimeException e) {
			Log.w(LOG_TAG, "no package info: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Opens an asset of the app.
	 */
	public InputStream getAssetsFile(String name) throws IOException {
		// The name is relative to the assets folder; the caller must close the stream, and an
		// absent asset throws IOException.
		return requireContext().getAssets().open(name);
	}

	/**
	 * The app's folder on external storage (its private files folder when there is none); created
	 * when missing.
	 */
	public File getExternalStorageRoot() {
		Context ctx = requireContext();
		File root = null;
		try {
			// getExternalFilesDir gives null when external storage is not available; failures are
			// logged and treated the same way.
			root = ctx.getExternalFilesDir(null);
		} catch (RuntimeException e) {
			Log.w(LOG_TAG, "no external storage: " + e.getMessage());
		}
		if (root == null)
			root = ctx.getFilesDir();
		// ensureDir only logs a failed mkdirs, so the returned folder may not exist.
		return ensureDir(root);
	}

	/**
	 * The folder dir under getExternalStorageRoot(); created when missing.
	 */
	public File getExternalStorageForName(String dir) {
		// dir may contain several levels, because mkdirs also creates the missing parents.
		return ensureDir(new File(getExternalStorageRoot(), dir));
	}

	/**
	 * The folder dir in the app's private data; created when missing.
	 */
	public File appDataDir(String dir) {
		return ensureDir(new File(requireContext().getFilesDir(), dir));
	}

	/**
	 * The camera pictures folder (DCIM); the app's own DCIM folder when the shared one cannot be
	 * used.
	 */
	@SuppressWarnings("deprecation")
	public File getDcimPath() {
		File dcim = null;
		try {
			dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		} catch (RuntimeException e) {
			Log.w(LOG_TAG, "no public DCIM: " + e.getMessage());
		}
		// The shared DCIM is dropped when it is null, cannot be created or is not writable; then
		// the app's external DCIM is tried, and last a DCIM folder in private files.
		if (dcim == null || !(dcim.isDirectory() || dcim.mkdirs()) || !dcim.canWrite()) {
			dcim = requireContext().getExternalFilesDir(Environment.DIRECTORY_DCIM);
			if (dcim == null)
				dcim = new File(requireContext().getFilesDir(), Environment.DIRECTORY_DCIM);
		}
		return ensureDir(dcim);
	}

	/**
	 * The device id: the telephony device id when readable, otherwise the Android id, otherwise an
	 * id made once and kept in the app's preferences.
	 */
	@SuppressLint({ "HardwareIds", "MissingPermission" })
	@SuppressWarnings("deprecation")
	public String getImei() {
		// A cached id is returned at once, so the lookup below runs until an id has been stored.
		String id = imei;
		if (id != null)
			return id;
		Context ctx = requireContext();
		TelephonyManager tm = telephony();
		if (tm != null) {
			try {
				// Without phone-state permission getDeviceId throws SecurityException, a
				// RuntimeException, and the next source is tried.
				id = tm.getDeviceId();
			} catch (RuntimeException e) {
				id = null;
			}
		}
		// A blank id, whitespace only, counts as missing, just like null.
		if (isBlank(id)) {
			try {
				id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (RuntimeException e) {
				id = null;
			}
		}
		if (isBlank(id)) {
			SharedPreferences pref = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
			id = pref.getString(KEY_DEVICE_ID, null);
			if (isBlank(id)) {
				// A random UUID without its dashes, 32 hex characters, kept in preferences so
				// later runs reuse it.
				id = UUID.randomUUID().toString().replace("-", "");
				// commit writes synchronously, so the id is stored before it is returned.
				pref.edit().putString(KEY_DEVICE_ID, id).commit();
			}
		}
		imei = id;
		return id;
	}

	public String getDevVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getNetworkOperatorName() {
		TelephonyManager tm = telephony();
		try {
			// requireContext inside telephony() runs before the try, so its IllegalStateException
			// is not turned into "".
			return tm == null ? "" : nonNull(tm.getNetworkOperatorName());
		} catch (RuntimeException e) {
			return "";
		}
	}

	public String getSimCountryIso() {
		TelephonyManager tm = telephony();
		try {
			return tm == null ? "" : nonNull(tm.getSimCountryIso());
		} catch (RuntimeException e) {
			return "";
		}
	}

	@SuppressLint({ "HardwareIds", "MissingPermission" })
	public String getLine1Number() {
		TelephonyManager tm = telephony();
		try {
			return tm == null ? "" : nonNull(tm.getLine1Number());
		} catch (RuntimeException e) {
			return "";
		}
	}

	public String getNetworkOperator() {
		TelephonyManager tm = telephony();
		try {
			return tm == null ? "" : nonNull(tm.getNetworkOperator());
		} catch (RuntimeException e) {
			return "";
		}
	}

	public String getSimOperatorName() {
		TelephonyManager tm = telephony();
		try {
			return tm == null ? "" : nonNull(tm.getSimOperatorName());
		} catch (RuntimeException e) {
			return "";
		}
	}

	@SuppressLint({ "HardwareIds", "MissingPermission" })
	public String getSubscriberId() {
		TelephonyManager tm = telephony();
		try {
			return tm == null ? "" : nonNull(tm.getSubscriberId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	@SuppressLint("MissingPermission")
	@SuppressWarnings("deprecation")
	public int getNetworkType() {
		TelephonyManager tm = telephony();
		try {
			// Falls back to TelephonyManager.NETWORK_TYPE_UNKNOWN when there is no service or the
			// call fails.
			return tm == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : tm.getNetworkType();
		} catch (RuntimeException e) {
			return TelephonyManager.NETWORK_TYPE_UNKNOWN;
		}
	}

	public int getPhoneType() {
		TelephonyManager tm = telephony();
		try {
			return tm == null ? TelephonyManager.PHONE_TYPE_NONE : tm.getPhoneType();
		} catch (RuntimeException e) {
			return TelephonyManager.PHONE_TYPE_NONE;
		}
	}

	public String getBuildCodeName() {
		return Build.VERSION.CODENAME;
	}

	public String getBuildIncremental() {
		return Build.VERSION.INCREMENTAL;
	}

	public String getBuildRelease() {
		return Build.VERSION.RELEASE;
	}

	public int getBuildSdk() {
		return Build.VERSION.SDK_INT;
	}

	public String getBrand() {
		return Build.BRAND;
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getModel() {
		return Build.MODEL;
	}

	private TelephonyManager telephony() {
		// getSystemService can give null on devices without telephony, which every caller checks.
		return (TelephonyManager) requireContext().getSystemService(Context.TELEPHONY_SERVICE);
	}

	private Context requireContext() {
		Context ctx = getContext();
		if (ctx == null)
			throw new IllegalStateException("JoyeEnvironment.onCreate has not been called.");
		return ctx;
	}

	private static File ensureDir(File dir) {
		// An existing folder is left as it is; when mkdirs fails, for example because a file has
		// that name, the path is still returned.
		if (!dir.isDirectory() && !dir.mkdirs())
			Log.w(LOG_TAG, "can't create folder " + dir);
		return dir;
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	private static boolean isBlank(String s) {
		// Trimming makes a whitespace-only id count as blank.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * The running Application, found through the framework's ActivityThread.
	 */
	private static Context currentApplication() {
		try {
			// Calls the static currentApplication method of the framework class by reflection; it
			// can return null before the Application exists.
			Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			return app instanceof Context ? (Context) app : null;
		} catch (Exception | LinkageError e) {
			return null;
		}
	}
}
