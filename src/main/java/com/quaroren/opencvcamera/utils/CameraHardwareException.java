/*
 * Checked exception for a camera hardware failure, carrying a fixed message and, optionally, the
 * cause.
 */
package com.quaroren.opencvcamera.utils;

/**
 * The camera hardware failed.
 */
public class CameraHardwareException extends Exception {

    public CameraHardwareException() {
        super("camera hardware failure");
    }

    public CameraHardwareException(Throwable cause) {
        super("camera hardware failure", cause);
    }
}
