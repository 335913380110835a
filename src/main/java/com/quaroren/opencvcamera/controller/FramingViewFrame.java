package com.quaroren.opencvcamera.controller;

import android.graphics.Matrix;
import android.util.Log;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.Mat;

/**
 * Holds one preview frame in native-allocated gray, bgr and raw Mats, plus the matrix that scales
 * the preview to fill the display.
 */
public class FramingViewFrame implements CameraBridgeViewBase.CvCameraViewFrame {
    private static final String TAG = "FramingViewFrame";
    private Mat gray;
    private Mat bgr;
    private Mat rawData;

    private boolean transformed;

    float fps = 15f;

    private Matrix m = new Matrix();

    private float targetScale = 1f;
    private float curScale = 1f;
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
        // Runs before roate and mirror are set. Scaling starts true with a zero step, so this call
        // only builds the initial fill matrix.
        smoothScale();
        this.roate = roate;
        this.mirror = mirror;

        lock = new ReentrantLock();
    }

    @Override
    public Mat gray() {
        lock.lock();
        try {
            if (!transformed) transform();
            return gray;
        } finally {
            lock.unlock();
        }
    }

    private void transform(){
        // The lock is reentrant, so taking it again from inside gray() or rgba() does not block.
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
        // If a reader holds the lock, the incoming frame is dropped rather than waited on.
        if(lock.tryLock())
            try{
                // Marks the Mats stale, so the next gray() or rgba() converts the new raw bytes.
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
        // Each call advances the zoom animation by one step.
        smoothScale();
        return m;
    }

    public float scale(){
        return curScale;
    }

    void scale(float targetScale, boolean smooth){
        // Scales below 1 are clamped to 1, and differences of 0.05 or less are ignored.
        this.targetScale = (targetScale<1 ? 1 : targetScale);
        scaling = Math.abs(this.targetScale - curScale) > 0.05;
        if(scaling){
            if(smooth){
                // Spreads the change over about 0.4 s of frames, with fps floored at 5. At fps 15,
                // going from 1 to 2 gives 1/6 ≈ 0.167 per step; going from 1 to 1.5 gives 0.083,
                // which is raised to the 0.1 minimum.
                this.scaleStep = (this.targetScale - curScale)/((fps<5?5:fps)*0.4f);
                if(Math.abs(scaleStep)<0.1f)
                    this.scaleStep = 0.1f * Math.signum(this.scaleStep);
            }else {
                // Scaling stays true, so the next smoothScale() adds zero and rebuilds the matrix
                // once.
                this.scaleStep = 0;
                curScale = this.targetScale;
            }
        }
    }

    private void smoothScale(){

        if(scaling){
            curScale += scaleStep;
            // Snaps to the target when it is within one step, so the scale never overshoots.
            if(Math.abs(curScale-targetScale)<Math.abs(scaleStep))
                curScale = targetScale;

            // The larger ratio fills the display and crops the overflow. A 640x480 preview on
            // 1080x1920 gives max(1.6875, 4) = 4, tw = (1080-2560)/2 = -740 and th = 0.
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

        // Each native buffer must exist and be non-empty. Any failure throws RuntimeException, so
        // construction fails.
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

    private native long[] create(int width, int height);
    private native boolean yuv21tomatClockwise(long YuvAddr);
    private native boolean bytestomatClockwise();
    private native void releaseBuffer();
}
