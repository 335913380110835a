/*
 * Event raised by setupFrameSize with the chosen preview and picture sizes. For portrait sensor
 * orientation, both sizes arrive with width and height already swapped.
 */
package com.quaroren.opencvcamera.controller;

import android.hardware.Camera.Size;

/**
 * 事件：previewsize改变
 *
 */
public final class CredCameraEventSizeChanged extends CredCameraEventSourceAware{
    private Size previewSize;

    private Size takepicSize;

    CredCameraEventSizeChanged(CameraDeviceController controller, Size pre, Size pic){
        super(controller);
        previewSize = pre;
        takepicSize = pic;
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public Size getTakepicSize() {
        return takepicSize;
    }
}
