package com.quaroren.opencvcamera.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where taken and processed pictures are written.
 */
public final class Storage {

    private static final String DIR_NAME = "credcam";

    private Storage() {
    }

    /**
     * A new JPEG file path, not yet existing, in the app's picture directory (app-specific external
     * storage, or internal storage when there is none).
     */
    public static synchronized File picFilePath() {
        File dir = picDirectory();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(dir, "IMG_" + stamp + ".jpg");
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, "IMG_" + stamp + "_" + i + ".jpg");
        }
        return file;
    }

    private static File picDirectory() {
        Context context = Util.context();
        File base = null;
        if (context != null) {
            base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (base == null) {
                base = context.getFilesDir();
            }
        }
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        File dir = new File(base, DIR_NAME);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }
}
