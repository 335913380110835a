package com.quaroren.opencvcamera.utils;

import android.content.Context;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.opencv.core.Mat;

/**
 * Camera helpers, the application context of the camera module, and ownership of Mats handed on
 * by native address.
 */
public final class Util {

    private static Context context;

    /**
     * Mats whose native object has been handed on by address: kept reachable so that their
     * finalizer never deletes the object the new owner wraps.
     */
    private static final Set<Mat> preventReleased = Collections.synchronizedSet(
            Collections.newSetFromMap(new IdentityHashMap<Mat, Boolean>()));

    private Util() {
    }

    public static void initialize(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    /**
     * The context given to initialize, or null before it.
     */
    static Context context() {
        return context;
    }

    /**
     * True for a sensor mounted at 90 or 270 degrees, whose frames must be turned to show upright
     * on a portrait screen.
     */
    public static boolean isCameraPortrait(int orientation) {
        return ((orientation % 360) + 360) % 180 == 90;
    }

    /**
     * true: the native object of mat outlives this wrapper, because another wrapper built with
     * new Mat(mat.getNativeObjAddr()) owns it from now on. false: mat owns its native object
     * again and deletes it when it is collected.
     */
    public static void setPreventRelease(Mat mat, boolean prevent) {
        if (prevent) {
            preventReleased.add(mat);
        } else {
            preventReleased.remove(mat);
        }
    }

    /**
     * A Mat whose finalizer leaves the native object alone: a view on an address that another
     * wrapper owns, or a Mat whose address is handed to a new owner (new Mat(address)).
     */
    public static final class UnownedMat extends Mat {

        public UnownedMat() {
            super();
        }

        public UnownedMat(int rows, int cols, int type) {
            super(rows, cols, type);
        }

        public UnownedMat(long addr) {
            super(addr);
        }

        @Override
        protected void finalize() {
        }
    }
}
