/*
 * Turns captured picture bytes into an OpenCV Mat on a new worker thread, and passes the Mat to
 * IMatHolderTakenPicListener.onTakenMat or passes any failure to onSaveFailure. TakePictureHandler
 * calls onNV21Data first when raw capture is active. Returning true there marks the picture
 * handled, so the later JPEG callback is skipped. The NV21 worker rotates frames taken at 90 or
 * 270 degrees before building the Mat. The JPEG worker decodes and rotates a Bitmap, converts it
 * to a Mat, and drops alpha. The jpegonly flag makes the NV21 path decline every frame, leaving
 * only the JPEG path.
 */
package com.quaroren.opencvcamera.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prileria.android.utils.ImageUtils;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.opencvcamera.utils.YUV420Utils;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * 包装原始图片(byte[])数据流, 转换为opencv的{@linkplain Mat}使用.
 * <ul>目前只支持下列格式
 * <li>{@linkplain android.graphics.ImageFormat#NV21}</li>
 * <li>{@linkplain android.graphics.ImageFormat#JPEG}</li>
 * </ul>
 */
class MatHolderTakenPicListener implements TakePictureHandler.ITakenPicListener {
    public static final String TAG = MatHolderTakenPicListener.class.getSimpleName();

    private IMatHolderTakenPicListener listener;
    /**
     * When true, onNV21Data declines raw frames, and isJpegOnly reports this so TakePictureHandler
     * neither allocates a raw buffer nor registers a raw callback.
     */
    private final boolean jpegonly;

    MatHolderTakenPicListener(IMatHolderTakenPicListener listener, boolean jpegonly) {
        this.listener = listener;
        this.jpegonly = jpegonly;
    }

    @Override
    public boolean onNV21Data(byte[] data, boolean mirror, int cameraOrientation, int fwidht, int fheight) {
        // Returning true sets TakePictureHandler's handled flag, so its JPEG callback skips this
        // picture. Returning false leaves JPEG delivery in place.
        if (!jpegonly) {
            //旋转raw case.
            new ThreadYUVN21Saver(data,
                    mirror,
                    cameraOrientation,
                    listener, fwidht, fheight).start();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onJPEGData(byte[] data, boolean mirror, int cameraOrientation, int fwidht, int fheight) {

        // Starts a JPEG worker on every call. TakePictureHandler's stop and handled flags decide
        // whether this is reached at all for a picture.
        new ThreadJpgSaver(data,
                mirror,
                cameraOrientation,
                listener
        ).start();
    }

    @Override
    public boolean isJpegOnly() {
        return jpegonly;
    }

    static class ThreadJpgSaver extends Thread {
        private byte[] data;
        private int cameraOrientation;
        private boolean mirror;
        private IMatHolderTakenPicListener listener;

        ThreadJpgSaver(byte[] data, boolean mirror, int cameraOrientation, IMatHolderTakenPicListener listener) {
            this.data = data;
            this.cameraOrientation = cameraOrientation;
            this.mirror = mirror;
            this.listener = listener;

        }

        @Override
        public void run() {
            try {
                Bitmap bmp = decodeDataInBitmap();

                Mat mat = new Mat();
                Utils.bitmapToMat(bmp, mat, false);
                // The pixels now live in mat, so the bitmap is recycled at once to free memory
                // before the colour conversion.
                bmp.recycle();

                // bitmapToMat produces four-channel RGBA, and this step drops alpha so the
                // listener receives three-channel RGB.
                if (mat.type() == CvType.CV_8UC4)
                    Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2RGB);


                CameraProfile.get().alinePictureRotate(mat);

                listener.onTakenMat(mat);
            } catch (Exception e) {
                listener.onSaveFailure(e);
            } catch (OutOfMemoryError e) {
                listener.onSaveFailure(new Exception(e));
            }
        }

        private Bitmap decodeDataInBitmap() {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // RGB_565 takes 2 bytes per pixel instead of 4, which halves decode memory for large
            // photos.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;

            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            // decodeByteArray returns null for bytes it cannot decode. Throwing here sends that
            // case to onSaveFailure through the catch in run.
            if (bmp == null) throw new RuntimeException("can't decode bitmap for taken pic");

            Bitmap bmp1 = ImageUtils.adjustPhotoRotation(bmp, mirror, cameraOrientation);
            // adjustPhotoRotation may return the same bitmap when nothing changes. The original is
            // recycled only when a distinct result came back, otherwise the returned bitmap itself
            // would be destroyed.
            if (bmp1 != bmp) {
                bmp.recycle();
                bmp = bmp1;
            }
            return bmp;
        }

    }

    static class ThreadYUVN21Saver extends Thread {
        private int width;
        private int height;
        private byte[] data;
        private int cameraOrientation;
        private boolean mirror;
        private IMatHolderTakenPicListener listener;

        ThreadYUVN21Saver(byte[] data, boolean mirror, int cameraOrientation, IMatHolderTakenPicListener listener, int fwidht, int fheight) {
            this.data = data;
            this.width = fwidht;
            this.height = fheight;
            this.cameraOrientation = cameraOrientation;
            this.mirror = mirror;
            this.listener = listener;

        }

        @Override
        public void run() {

            try {

                int frameWidth = width;
                int frameHeight = height;
                boolean noRectify = true;
                // At 90 or 270 degrees the output is turned, so width and height swap: a 1920x1080
                // frame at 90 becomes 1080 wide and 1920 high. At 0 or 180 the bytes pass through
                // unrotated.
                if (this.cameraOrientation % 180 != 0) {
                    frameWidth = height;
                    frameHeight = width;
                    noRectify = false;
                }

                // The rotate helpers receive frameHeight and frameWidth, which after the swap are
                // the source frame's original width and height. Front-camera data takes the
                // mirrored variant.
                if (!noRectify) {
                    if (mirror) {//镜面
                        data = YUV420Utils.rotateYUV420SPDegree90AntiMirror(data, frameHeight, frameWidth);
                    } else {//非镜面.
                        data = YUV420Utils.rotateYUV240SP_Clockwise(data, frameHeight, frameWidth);
                    }
                }

                // The Mat is built from saveNv21ToJpeg's result using the post-rotation
                // dimensions, so they must match the rotated byte layout.
                Mat mat = new Mat(YUV420Utils.saveNv21ToJpeg(data, frameWidth, frameHeight));
                listener.onTakenMat(mat);
            } catch (Exception e) {
                listener.onSaveFailure(e);
            }
        }

    }
}
