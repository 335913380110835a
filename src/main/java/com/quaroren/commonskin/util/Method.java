package com.quaroren.commonskin.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.widget.AutoCompleteTextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.appas.error.SysModule;
import com.quaroren.asclient.entities.AndroidErrorInfo;
import com.quaroren.asclient.sys.ErrReportExecutor;
import com.quaroren.commonskin.widgets.AutoComAdapter;
import com.quaroren.commonskin.widgets.MyTextWatcher;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

/**
 * Static helpers: input checks, lifecycle guards, unit conversion, files and error reports.
 */
public class Method {

	private static final String TAG = "Method";

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * Mainland mobile numbers: 11 digits starting with 13 to 19.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * Weights and check characters of the 18-digit resident ID number (GB 11643-1999).
	 */
	private static final int[] SFZ_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] SFZ_CHECKS = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
	private static final int[] SFZ_PROVINCES = { 11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35,
			36, 37, 41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91 };

	private Method() {
	}

	/**
	 * Converts dp to pixels with the display density of res.
	 */
	public static float dip2pix(Resources res, int dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/**
	 * Checks a resident ID number: 15 digits, or 17 digits plus a check digit or X; a known
	 * province code; a real birth date not in the future; and, for 18 characters, the check
	 * character.
	 */
	public static boolean veryfySfzCode(String code) {
		if (code == null) {
			return false;
		}
		String id = code.trim().toUpperCase();
		int len = id.length();
		if (len != 15 && len != 18) {
			return false;
		}
		String body = len == 18 ? id.substring(0, 17) : id;
		for (int i = 0; i < body.length(); i++) {
			if (!Character.isDigit(body.charAt(i))) {
				return false;
			}
		}
		if (len == 18) {
			char last = id.charAt(17);
			if (!Character.isDigit(last) && last != 'X') {
				return false;
			}
		}
		int province = Integer.parseInt(id.substring(0, 2));
		boolean knownProvince = false;
		for (int p : SFZ_PROVINCES) {
			if (p == province) {
				knownProvince = true;
				break;
			}
		}
		if (!knownProvince) {
			return false;
		}
		int year, month, day;
		if (len == 18) {
			year = Integer.parseInt(id.substring(6, 10));
			month = Integer.parseInt(id.substring(10, 12));
			day = Integer.parseInt(id.substring(12, 14));
		} else {
			year = 1900 + Integer.parseInt(id.substring(6, 8));
			month = Integer.parseInt(id.substring(8, 10));
			day = Integer.parseInt(id.substring(10, 12));
		}
		if (!isValidBirthday(year, month, day)) {
			return false;
		}
		if (len == 15) {
			return true;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * SFZ_WEIGHTS[i];
		}
		return SFZ_CHECKS[sum % 11] == id.charAt(17);
	}

	private static boolean isValidBirthday(int year, int month, int day) {
		if (year < 1900 || month < 1 || month > 12 || day < 1) {
			return false;
		}
		GregorianCalendar birthday = new GregorianCalendar(year, month - 1, 1);
		if (day > birthday.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		birthday.set(Calendar.DAY_OF_MONTH, day);
		return !birthday.after(Calendar.getInstance());
	}

	/**
	 * True while the activity exists and is neither finishing nor destroyed.
	 */
	public static boolean isAlive(Activity activity) {
		return activity != null && !activity.isFinishing() && !activity.isDestroyed();
	}

	public static boolean isDead(Activity activity) {
		return !isAlive(activity);
	}

	public static boolean isDead(Fragment fragment) {
		return isDetached(fragment);
	}

	/**
	 * True while the fragment is added to a living activity and not detached, i.e. while it may
	 * touch its views and its activity.
	 */
	public static boolean isAttach(Fragment fragment) {
		return fragment != null && fragment.isAdded() && !fragment.isDetached()
				&& isAlive(fragment.getActivity());
	}

	public static boolean isDetached(Fragment fragment) {
		return !isAttach(fragment);
	}

	/**
	 * Total size in bytes of the file, or of every file below the directory. A missing file
	 * counts 0.
	 */
	public static double getDirSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		double size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getDirSize(child);
			}
		}
		return size;
	}

	/**
	 * Deletes everything below the directory, keeping the directory itself (other code writes
	 * into it without creating it); a plain file is deleted. Throws when something stays.
	 */
	public static void deleteFiles(File file) throws IOException {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFiles(child);
					if (child.isDirectory() && !child.delete()) {
						throw new IOException("cannot delete " + child);
					}
				}
			}
		} else if (!file.delete()) {
			throw new IOException("cannot delete " + file);
		}
	}

	/**
	 * Hands the downloaded package to the system installer.
	 */
	public static void installApk(Context context, File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "no installer for " + apkFile, e);
		} catch (RuntimeException e) {
			// Newer systems refuse to hand out file: uris.
			Log.e(TAG, "cannot start the installer for " + apkFile, e);
		}
	}

	/**
	 * Offers e-mail completions (common mail domains after the typed "@") in the field.
	 */
	public static void addEmailAssist(Context context, AutoCompleteTextView textView) {
		AutoComAdapter adapter = new AutoComAdapter(context);
		textView.setAdapter(adapter);
		textView.addTextChangedListener(new MyTextWatcher(adapter, textView));
	}

	/**
	 * Reports an error of the app on a background thread; see commitError(AndroidErrorInfo).
	 */
	public static void commitError(SysModule module, String tag, String text) {
		final AndroidErrorInfo info = new AndroidErrorInfo(module, tag, text);
		JoyeEnvironment env = JoyeEnvironment.Instance;
		info.setVersionCode(env.getVersionCode());
		info.setVersionName(env.getVersionName());
		info.setImei(env.getImei());
		new Thread(new Runnable() {
			@Override
			public void run() {
				commitError(info);
			}
		}, "commitError").start();
	}

	/**
	 * Sends the report to the server and blocks until it answers, so it must not run on the
	 * main thread. A report the server took is removed from the local error table; one that
	 * could not be sent is kept there (by its id) to be sent again on a later start.
	 */
	public static void commitError(AndroidErrorInfo info) {
		boolean sent = false;
		try {
			CommResponse response = new ErrReportExecutor(info).execute();
			sent = response != null && response.isSuccess();
			if (!sent) {
				Log.w(TAG, "error report refused: " + (response == null ? null : response.getMessage()));
			}
		} catch (ExecuteException e) {
			Log.w(TAG, "error report not sent", e);
		}
		try {
			AndroidErrorInfoSqlHelper store = AndroidErrorInfoSqlHelper.get();
			if (sent) {
				store.delete(info);
			} else {
				store.insert(info);
			}
		} catch (RuntimeException e) {
			Log.e(TAG, "error table unavailable", e);
		}
	}
}
