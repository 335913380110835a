package com.quaroren.commonskin;

import android.content.Context;
import android.util.Log;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quaroren.appas.error.SysModule;
import com.quaroren.asclient.entities.AndroidErrorInfo;
import com.quaroren.commonskin.util.AndroidErrorInfoSqlHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Default uncaught-exception handler of the app. It logs the crash, keeps it as an error row in
 * AndroidErrorInfoSqlHelper (uploaded on a later start) and then hands the exception on to the
 * handler that was installed before it, so the process still ends as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler previousHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Installs this handler once; later calls keep the first installation.
	 */
	public synchronized void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			previousHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
		try {
			saveCrash(thread, ex);
		} catch (Throwable t) {
			// The crash must still reach the previous handler, whatever fails here.
			Log.e(TAG, "saving the crash failed", t);
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrash(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		PrintWriter writer = new PrintWriter(trace);
		writer.append("thread ").append(thread.getName()).append('\n');
		ex.printStackTrace(writer);
		writer.flush();

		AndroidErrorInfo info = new AndroidErrorInfo(SysModule.SYS, TAG, trace.toString());
		JoyeEnvironment env = JoyeEnvironment.Instance;
		info.setVersionCode(env.getVersionCode());
		info.setVersionName(env.getVersionName());
		info.setImei(env.getImei());
		AndroidErrorInfoSqlHelper.get().insert(info);
	}
}
