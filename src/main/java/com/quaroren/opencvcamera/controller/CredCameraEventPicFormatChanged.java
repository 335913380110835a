/*
 * Event raised after init picks the picture format, carrying the chosen ImageFormat constant, or 0
 * when no format was supported.
 */
package com.quaroren.opencvcamera.controller;

public final class CredCameraEventPicFormatChanged extends CredCameraEventSourceAware {
    private int format;
    CredCameraEventPicFormatChanged(CameraDeviceController controller, int format) {
        super(controller);
        this.format = format;
    }

    public int getFormat() {
        return format;
    }
}
