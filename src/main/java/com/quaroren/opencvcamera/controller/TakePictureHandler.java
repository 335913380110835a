/*
 * Runs one still capture on a CameraDeviceController and routes its callbacks to an
 * ITakenPicListener. The constructor snapshots the picture size, camera orientation and
 * front-camera flag. takePicture requests JPEG only. takePictureWithRawData also registers a raw
 * NV21 callback and a preallocated buffer when the listener accepts raw data and the picture
 * format is NV21. Every callback checks two shared flags first: stop, set by stop(), and handled,
 * set when onNV21Data reports that the raw frame was consumed, which suppresses the later JPEG
 * delivery.
 */
package com.quaroren.opencvcamera.controller;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;

/**包装相机拍照事件</br>
 */
class TakePictureHandler {
    private static final String TAG = TakePictureHandler.class.getSimpleName();

    /**
     * Read once in the constructor. Every callback reports these values even if the controller
     * changes later.
     */
    private final Camera.Size picSize;
    private final int cameraOrientation;
    private final boolean mirror;

    /**
     * Set by stop() and never cleared in this class, so once true both take methods and all
     * callbacks do nothing.
     */
    private boolean stop;
    /**
     * Millisecond timestamps of each stage, zeroed when a capture starts, so 0 means that stage
     * has not arrived yet for the current picture.
     */
    protected long shutterTime;
    protected long rawTime;
    protected long jpegTime;
    private ITakenPicListener takenPicListener;
    /**
     * Holds onNV21Data's return value. Once true, the shutter, raw and JPEG callbacks on this
     * instance all return early, which is how a listener that consumed the raw frame stops the
     * JPEG copy. Nothing in this class clears it.
     */
    private boolean handled;

    TakePictureHandler(CameraDeviceController c, Camera.ShutterCallback callerShutterCallback, ITakenPicListener takenPicListener) {
        this.controller = c;
        this.callerShutterCallback = callerShutterCallback;
        this.takenPicListener = takenPicListener;

        this.picSize = c.pictureSizes();
        this.cameraOrientation = c.getCameraOrientation();
        this.mirror = c.isFront();

    }

    protected void takenNv21(byte[] data) {
        if (takenPicListener != null) {
            // With no listener, handled keeps its previous value.
            this.handled = takenPicListener.onNV21Data(data, mirror, cameraOrientation, picSize.width, picSize.height);
        }
    }

    /**拍照事件*/
    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            // The caller's shutter callback is forwarded only while the capture is still active.
            if (stop || handled) return;

            shutterTime = System.currentTimeMillis();
            if (callerShutterCallback != null)
                callerShutterCallback.onShutter();

        }
    };

    private Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The log comes before the stop check, so raw deliveries stay visible even after
            // stopping or handling.
            Log.w(TAG, "raw callback " + (data == null ? 0 : data.length / 1024) + "k " + controller.picFormatName());
            if (stop || handled) return;

            rawTime = System.currentTimeMillis();

            // Null raw data is skipped and handled stays false, so the JPEG callback still
            // delivers the picture.
            if (data != null) {
                takenNv21(data);
            }
        }
    };


    /**注意:用户在回调里要将data copy to mem,然后释放数据*/
    private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (stop || handled) return;

            Log.w(TAG, "jpeg callback " + data.length / 1024 + "k " + controller.picFormatName());

            jpegTime = System.currentTimeMillis();
            // The unrotated configured picture size is passed here. Turning the image is left to
            // the listener through cameraOrientation and mirror.
            takenPicListener.onJPEGData(data, mirror, cameraOrientation, picSize.width, picSize.height);
        }
    };

    /**
     * These are declared after the callbacks but assigned in the constructor. The callbacks read
     * them only when the camera invokes them, which is after construction.
     */
    private final CameraDeviceController controller;
    private final Camera.ShutterCallback callerShutterCallback;

    void takePicture() {
        if (stop) return;

        jpegTime = 0;
        rawTime = 0;
        shutterTime = 0;
        // No raw callback is passed, so only the shutter and JPEG events reach this handler.
        controller.takePicture(shutterCallback, null, null, jpegCallback);
    }

    void takePictureWithRawData() {
        if (stop) return;

        jpegTime = 0;
        rawTime = 0;
        shutterTime = 0;
        int picformat = controller.picFormat();
        byte[] buf = null;
        // A buffer, and with it the raw callback, is used only when the listener accepts raw data
        // and the camera picture format is NV21.
        if (!takenPicListener.isJpegOnly() && ImageFormat.NV21 == picformat) {
            int pixbits = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
            // NV21 takes 12 bits per pixel, so 1920x1080 gives ceil(1920*12*1080/8) = 3,110,400
            // bytes.
            int len = Double.valueOf(Math.ceil((picSize.width * pixbits * picSize.height) / 8f)).intValue();
            buf = new byte[len];
        }
        if (buf != null) {
            Log.w(TAG, "pre allocate raw buffer " + buf.length / 1024 + "k");
            // The buffer is handed to the controller before takePicture so that the raw callback
            // can be filled with it.
            controller.addRawImageCallbackBuffer(buf);
        }

        // When no buffer was allocated, the raw callback is null and only the JPEG path delivers
        // data.
        controller.takePicture(shutterCallback,
                buf == null ? null : rawCallback,
                null,
                jpegCallback);
    }

    void stop() {
        this.stop = true;
    }

    /**
     * Implemented by MatHolderTakenPicListener and Yuv420spRawDataHandler. onNV21Data's return
     * value decides whether onJPEGData is still called for the same picture.
     */
    interface ITakenPicListener {
        /**
         * @param rawdata           {@linkplain android.graphics.ImageFormat#NV21} format
         * @param front             is front camera
         * @param cameraOrientation PhotoRotation
         * @param fwidht            picture width
         * @param fheight           picture height
         * @return 终止{@linkplain #onJPEGData(byte[], boolean, int, int, int)}对data做栈复制, 默认为{@code false}.
         */
        boolean onNV21Data(byte[] rawdata, boolean front, int cameraOrientation, int fwidht, int fheight);

        /**
         * @param data              {@linkplain android.graphics.ImageFormat#JPEG} format
         * @param front             is front camera
         * @param cameraOrientation PhotoRotation
         * @param fwidht            picture width
         * @param fheight           picture height
         */
        void onJPEGData(byte[] data, boolean front, int cameraOrientation, int fwidht, int fheight);

        /**
         * When true, takePictureWithRawData allocates no raw buffer and registers no raw callback.
         */
        boolean isJpegOnly();
    }
}
