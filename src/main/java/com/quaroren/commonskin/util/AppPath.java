/*
 * Gives one shared access point to the app's external-storage directories. onCreate() must run
 * before get(), which otherwise throws UnsupportedOperationException. Each getter asks
 * JoyeEnvironment for the storage root or for a named subfolder under it.
 */
package com.quaroren.commonskin.util;

import com.prileria.android.net.os.JoyeEnvironment;

import java.io.File;

public class AppPath {
    
    /**
     * Also serves as the lock object for onCreate() and get().
     */
    private static final String TAG = "AppPath";

    private static final String UPDATE = "Update";

    private static final String CAPTURE = "Capture";

    private static final String LOGS = "logs";

    private static final String CERTS = "certs";

    private static final String CACHES = "caches";

    /**
     * volatile, so a value set under the lock is seen by other threads.
     */
    private volatile static AppPath instance;

    private AppPath() {
    }

    public static void onCreate() {
        // Repeated calls keep the first instance.
        synchronized (TAG) {
            if (instance == null) {
                instance = new AppPath();
            }
        }
    }
    
    public static AppPath get() {
        synchronized (TAG) {
            AppPath result;
            if (instance != null) {
                result = instance;
            } else {
                throw new UnsupportedOperationException("un -regist");
            }
            return result;
        }
    }
    
    public File getRootFile() {
        return JoyeEnvironment.Instance.getExternalStorageRoot();
    }
    
    public File getCachesFile() {
        // Each getter passes a fixed folder name: caches, certs, logs, Capture or Update.
        return JoyeEnvironment.Instance.getExternalStorageForName(CACHES);
    }
    
    public File getCertFile() {
        return JoyeEnvironment.Instance.getExternalStorageForName(CERTS);
    }
    
    public File getLogFile() {
        return JoyeEnvironment.Instance.getExternalStorageForName(LOGS);
    }
    
    public File getCaptureFile() {
        return JoyeEnvironment.Instance.getExternalStorageForName(CAPTURE);
    }
    
    public File getUpdateFile() {
        return JoyeEnvironment.Instance.getExternalStorageForName(UPDATE);
    }
}
