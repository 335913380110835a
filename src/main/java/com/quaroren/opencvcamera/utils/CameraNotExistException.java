package com.quaroren.opencvcamera.utils;

/**
 * The device has no camera with the requested facing.
 */
public class CameraNotExistException extends Exception {

    public CameraNotExistException() {
        super("camera not exist");
    }
}
