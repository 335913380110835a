/*
 * Streams an HTTP resource into a file in 1 KB chunks, reporting whole-percent progress through an
 * optional callback. start checks its inputs, connects, logs the response headers, then copies the
 * body and closes the streams and connection in a finally block. It returns false without
 * connecting when the URL is empty or the file is null, true once the copy loop ends, and lets
 * connection or I/O exceptions propagate to the caller.
 */
package com.quaroren.sysskin.update;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class Downloader {
    private static final String TAG = Downloader.class.getName();
    private final int BUFFER_SIZE = 1024;
    private String url;
    private File file;

    public interface IProgress {
        public void onProgress(int progress);
    }

    private IProgress iProgress;

    public Downloader(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public Downloader(String url, File file, IProgress iProgress) {
        this.url = url;
        this.file = file;
        this.iProgress = iProgress;
    }

    public boolean start() throws MalformedURLException, FileNotFoundException, Exception {

        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "url cannot be null");
            return false;
        }
        if (file == null) {
            Log.e(TAG, "file cannot be null");
            return false;
        }
        URL url = new URL(this.url);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.connect();
        // HttpURLConnection returns -1 when the length is unknown; the computed progress is then
        // negative and no callback fires.
        int length = conn.getContentLength();

        Map<String, List<String>> headerFields = conn.getHeaderFields();
        Log.i(TAG, new StringBuffer().append("down url:").append(url).toString());
        for (String key : headerFields.keySet()) {
            Log.i(TAG, new StringBuffer().append("header info:").append(key).append(":").append(headerFields.get(key)).toString());
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = conn.getInputStream();
            fos = new FileOutputStream(file);
            int count = 0;
            byte[] buf = new byte[BUFFER_SIZE];
            int numread = 0;
            int lastRate = 0;
            // Loops until read returns -1. With a length of 2048, the first 1024-byte read gives
            // 50, which is reported because 50 >= 0 + 1.
            while (numread != -1) {
                numread = is.read(buf);
                count += numread;
                int progress = (int) (((float) count / length) * 100);
                // A callback fires only when the percentage rises by at least one point, which
                // caps calls at roughly one hundred however small the reads are.
                if (progress >= lastRate + 1) {
                    if (iProgress != null) {
                        iProgress.onProgress(progress);
                    }
                    lastRate = progress;
                }
                // Skips the final -1 read and any zero-byte read so nothing invalid is written.
                if (numread > 0) {
                    fos.write(buf, 0, numread);
                }
            }
        } finally {
            if (fos != null)
                fos.close();
            if (is != null)
                is.close();
            conn.disconnect();
        }
        return true;
    }

}
