/*
 * Event raised after init selects the preview format; it carries 0 when the controller supported
 * none of the formats tried.
 */
package com.quaroren.opencvcamera.controller;

/**
 * 事件：preview的格式改变
 *
 */
public final class CredCameraEventPreviewFormatChanged extends CredCameraEventSourceAware{
    private int format;
    CredCameraEventPreviewFormatChanged(CameraDeviceController controller, int format){
        super(controller);
        this.format = format;
    }

    /**
     * 查看{@link android.graphics.ImageFormat}
     */
    public int getFormat(){
        return format;
    }
}
