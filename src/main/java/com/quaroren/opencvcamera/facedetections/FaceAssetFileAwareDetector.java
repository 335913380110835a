/*
 * Puts the two bundled detector model assets, "facefinder" and "face2.tracker", into files under
 * the app's ".train" data directory and returns their absolute paths, so a loader that takes a
 * file path can open them. Each call deletes any earlier copy and copies the asset again.
 */
package com.quaroren.opencvcamera.facedetections;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.TaskUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FaceAssetFileAwareDetector extends FaceResultJNIReader {
    protected String ffdFile() throws IOException {
        // The file named "t" holds the "facefinder" asset.
        File ffd = new File(JoyeEnvironment.Instance.appDataDir(".train"), "t");
        if (ffd.exists()) {
            ffd.delete();
        }

        copyFastFile(ffd);
        return ffd.getAbsolutePath();
    }

    private void copyFastFile(File ffd) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = JoyeEnvironment.Instance.getAssetsFile("facefinder");
            output = new FileOutputStream(ffd);

            // Copies in 2048-byte chunks until read returns -1. Both streams are closed in the
            // finally block, so an IOException from opening, reading or writing still releases
            // them before it reaches the caller.
            byte[] buff = new byte[2048];
            int len = -1;
            while ((len = input.read(buff)) != -1) {
                output.write(buff, 0, len);
            }

            output.flush();
        } finally {
            TaskUtils.closeSafe(input);
            TaskUtils.closeSafe(output);
        }
    }

    /**
     * The file named "traceface" holds the "face2.tracker" asset; it is rewritten on every call,
     * just like the "t" file.
     */
    protected String fftFile() throws IOException {
        File ff = new File(JoyeEnvironment.Instance.appDataDir(".train"), "traceface");
        if (ff.exists()) {
            ff.delete();
        }

        copyTrainFile(ff);

        return ff.getAbsolutePath();
    }

    private void copyTrainFile(File ff) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = JoyeEnvironment.Instance.getAssetsFile("face2.tracker");
            output = new FileOutputStream(ff);

            byte[] buff = new byte[2048];
            int len = -1;
            while ((len = input.read(buff)) != -1) {
                output.write(buff, 0, len);
            }

            output.flush();
        } finally {
            TaskUtils.closeSafe(input);
            TaskUtils.closeSafe(output);
        }
    }
}
