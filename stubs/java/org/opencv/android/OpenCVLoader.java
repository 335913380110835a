// Stand-in for OpenCV's Android OpenCVLoader: loads the natives of the openpnp OpenCV build instead.
package org.opencv.android;

public class OpenCVLoader {

    private static boolean loaded;

    /**
     * Loads the OpenCV natives bundled in the openpnp jar, once per class loader, so that they bind
     * to the org.opencv classes of the caller's loader. Returns false if they cannot be loaded.
     */
    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                System.err.println("OpenCVLoader: cannot load OpenCV natives: " + e);
            }
        }
        return loaded;
    }
}
