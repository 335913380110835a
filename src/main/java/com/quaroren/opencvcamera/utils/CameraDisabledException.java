package com.quaroren.opencvcamera.utils;

/**
 * The camera cannot be used: a device policy disables it, or opening it failed.
 */
public class CameraDisabledException extends Exception {

    public CameraDisabledException() {
        super("camera disabled");
    }

    public CameraDisabledException(Throwable cause) {
        super("camera disabled", cause);
    }
}
