/*
 * Holds one camera preview frame for OpenCV. put() copies raw NV21 bytes into a preallocated
 * buffer, and gray() or rgba() convert them on first access, rotating and flipping as set at
 * construction. A ReentrantLock guards the buffers, and put() gives up when it is busy, so a frame
 * that arrives during a conversion is dropped. Separately, scale() sets a zoom target, and each
 * matrixCanvas() call moves one step toward it and returns the matrix that maps the preview onto
 * the display.
 */
package com.quaroren.opencvcamera.controller;

import android.graphics.Matrix;
import android.util.Log;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import com.quaroren.opencvcamera.utils.Util;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class FramingViewFrame implements CameraBridgeViewBase.CvCameraViewFrame {
    private static final String TAG = "FramingViewFrame";
    private Mat gray;
    private Mat bgr;
    private Mat rawData;

    private boolean transformed;

    /**
     * Used only to size the smooth zoom step; values below 5 count as 5.
     */
    float fps = 15f;

    private Matrix m = new Matrix();

    private float targetScale = 1f;
    private float curScale = 1f;
    /**
     * Starts true so the constructor's smoothScale() call builds the initial matrix at scale 1.
     */
    private boolean scaling = true;
    private float scaleStep = 0f;
    private int previewWidth;
    private int previewHeight;
    private float displayWidth;
    private float displayHeight;
    private boolean roate;
    private boolean mirror;

    private Lock lock;

    FramingViewFrame(int width, int height, int displayWidth, int displayHeight, boolean roate, boolean mirror){
        this.previewWidth = width;
        this.previewHeight = height;
        init(width, height);
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        // Runs after the preview and display sizes are set, since it divides by them.
        smoothScale();
        this.roate = roate;
        this.mirror = mirror;

        lock = new ReentrantLock();
    }

    @Override
    public Mat gray() {
        lock.lock();
        try {
            // transformed stays false if conversion fails, so the next access retries; the lock is
            // reentrant, so transform() can take it again here.
            if (!transformed) transform();
            return gray;
        } finally {
            lock.unlock();
        }
    }

    private void transform(){
        lock.lock();
        try{
            if(!transformed)
                transformed = bytestomatClockwise();
        }finally {
            lock.unlock();
        }
    }

    @Override
    public Mat rgba() {
        lock.lock();
        try {
            if (!transformed) transform();
            return bgr;
        } finally {
            lock.unlock();
        }
    }

    void put(byte[] data){
        // tryLock skips this frame while a reader holds the lock; rawData holds width*height*3/2
        // bytes.
        if(lock.tryLock())
            try{
                transformed = false;
                rawData.put(0, 0, data);
            }finally {
                lock.unlock();
            }
    }

    void release(){
        releaseBuffer();
    }

    @Override
    public Matrix matrixCanvas() {
        smoothScale();
        return m;
    }

    public float scale(){
        return curScale;
    }

    void scale(float targetScale, boolean smooth){
        // A change of 0.05 or less sets scaling to false, which stops any zoom in progress with
        // curScale left where it is.
        this.targetScale = (targetScale<1 ? 1 : targetScale);
        scaling = Math.abs(this.targetScale - curScale) > 0.05;
        if(scaling){
            if(smooth){
                // Spreads the change over fps*0.4 calls, at least 0.1 per step. Example: at fps
                // 15, going from 1 to 2 takes steps of 1/6 over about six calls, and 1 to 1.3
                // gives 0.05, raised to 0.1.
                this.scaleStep = (this.targetScale - curScale)/((fps<5?5:fps)*0.4f);
                if(Math.abs(scaleStep)<0.1f)
                    this.scaleStep = 0.1f * Math.signum(this.scaleStep);
            }else {
                this.scaleStep = 0;
                curScale = this.targetScale;
            }
        }
    }

    private void smoothScale(){

        if(scaling){
            curScale += scaleStep;
            if(Math.abs(curScale-targetScale)<Math.abs(scaleStep))
                curScale = targetScale;

            // setScale resets the matrix, so the translation never builds up. Example: a 640x480
            // preview on a 1080x1920 display at scale 1 gives rate max(1.6875, 4) = 4, a 2560x1920
            // image shifted by -740 and 0.
            float rate = curScale * Math.max(displayWidth/previewWidth, displayHeight/previewHeight);
            m.setScale(rate, rate);//判断长宽取最大缩放比  使用短边比例略小  会出现很小的黑边 无所谓
            float tw = (displayWidth-previewWidth*rate)/2;
            float th = (displayHeight-previewHeight*rate)/2;
            m.postTranslate(tw, th);//平移  以便它处于框编中心

            this.scaling = this.targetScale != curScale;
        }
    }

    private void init(int width, int height) {
        long[] bufs = create(width, height);

        if(bufs == null)
            throw new RuntimeException("init mat buffer failure");

        gray = new Mat(bufs[0]);
        if (gray.empty())
            throw new RuntimeException("gray mat buffer failure");
        bgr = new Mat(bufs[1]);
        if (bgr.empty())
            throw new RuntimeException("bgr mat buffer failure");
        rawData = new Mat(bufs[2]);
        if(rawData.empty())
            throw new RuntimeException("rawData mat buffer failure");

        Log.w(TAG,"init buffer success");
    }

    private boolean yuv21tomat(Mat rawdata, Mat gray, Mat rgba){
        return yuv21tomatClockwise(rawdata.getNativeObjAddr());
    }

    /**
     * Allocates the gray (CV_8UC1) and colour (CV_8UC4 RGBA) frames of width x height and the raw
     * NV21 buffer of width * height * 3 / 2 bytes, and returns their addresses; the Mats built
     * from them in init own them.
     */
    private long[] create(int width, int height) {
        Mat g = new Util.UnownedMat(height, width, CvType.CV_8UC1);
        Mat c = new Util.UnownedMat(height, width, CvType.CV_8UC4);
        Mat r = new Util.UnownedMat(height * 3 / 2, width, CvType.CV_8UC1);
        return new long[]{g.getNativeObjAddr(), c.getNativeObjAddr(), r.getNativeObjAddr()};
    }

    private native boolean yuv21tomatClockwise(long YuvAddr);

    /**
     * Converts the raw NV21 camera frame into the gray and RGBA frames. A rotated frame comes from
     * a sensor turned 90 degrees (height x width) and is turned clockwise; a front camera's frame
     * is then flipped top to bottom, so it shows upright and mirrored like a mirror.
     */
    private boolean bytestomatClockwise() {
        int sensorWidth = roate ? previewHeight : previewWidth;
        int sensorHeight = roate ? previewWidth : previewHeight;
        // previewWidth/Height describe the output frame, so a rotated sensor's sizes swap; the
        // reshape works because both layouts hold width*height*3/2 bytes.
        Mat yuv = rawData.reshape(1, sensorHeight * 3 / 2);
        Mat y = yuv.submat(0, sensorHeight, 0, sensorWidth);
        Mat rgba = new Mat();
        try {
            Imgproc.cvtColor(yuv, rgba, Imgproc.COLOR_YUV2RGBA_NV21);
            if (roate) {
                Core.rotate(y, gray, Core.ROTATE_90_CLOCKWISE);
                Core.rotate(rgba, bgr, Core.ROTATE_90_CLOCKWISE);
                if (mirror) {
                    Core.flip(gray, gray, 0);
                    Core.flip(bgr, bgr, 0);
                }
            } else {
                y.copyTo(gray);
                rgba.copyTo(bgr);
            }
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "convert preview frame failure", e);
            return false;
        } finally {
            rgba.release();
            y.release();
            yuv.release();
        }
    }

    /**
     * Frees the pixel data of the three frames.
     */
    private void releaseBuffer() {
        gray.release();
        bgr.release();
        rawData.release();
    }
}
