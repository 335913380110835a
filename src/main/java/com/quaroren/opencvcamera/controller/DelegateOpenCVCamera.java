/*
 * Shows the camera preview on a SurfaceView by drawing each frame as a Bitmap. Frames from
 * CameraDeviceController reach a PreviewFrameThread, which passes them to the ICameraViewListener
 * for processing and then draws the result on the surface. Starting needs both
 * startCamera(controller) and a created surface, and whichever comes last runs previewSize and
 * then sizeChanged. That step computes the drawn rectangle, allocates the bitmap and a
 * SurfaceTexture, and restarts the frame thread. Zoom calls go to the running thread's
 * FramingViewFrame.
 */
package com.quaroren.opencvcamera.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.prileria.android.utils.IDestroy;
import com.quaroren.opencvcamera.utils.Util;

import java.io.IOException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.Utils;
import org.opencv.core.Mat;

//camera displayer
class DelegateOpenCVCamera implements IDestroy {
    private static final String TAG="DelegateOpenCVCamera";
    /**
     * These stay -1 until the controller's preview size is read; sizeChanged does nothing until
     * both are positive. For a portrait camera they hold the swapped sizes.
     */
    private int previewWidth=-1,previewHeight=-1;
    private int cameraOrientation;
    private CameraDeviceController cameraController;
    /**
     * Set when startCamera runs before the surface exists; the surfaceCreated callback then calls
     * startCamera again.
     */
    private boolean waitingSurfaceToStart =false;

    private Bitmap surfaceDrawBitmap;
    protected Rect surfaceRect,previewInSurfaceRect;
    private double previewScaleToSurface;
    private ICameraViewListener listener;
    private com.quaroren.opencvcamera.controller.DelegateOpenCVCamera.PreviewFrameThread previewFrameThread;
    private boolean surfaceCreated;
    /**
     * True from startCamera until stopCamera; surfaceChanged only recomputes sizes while it is
     * set.
     */
    private boolean requestStart;
    private boolean rotate;
    private SurfaceTexture surfaceTexture;
    private static final int MAGIC_TEXTURE_ID = 10;
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Reports the frame size at once if it is already known, so a listener set after start still
     * gets onCameraViewStarted.
     */
    void setListener(ICameraViewListener listener) {
        this.listener=listener;
        notifyListenerFrameSize();
    }

    IFramingZoomListener zoomer(){
        return zoomerDelegate;
    }

    double getPreviewScaleToSurface() {
        return previewScaleToSurface;
    }

    Rect getPreviewInSurfaceRect() {
        // Returns a copy, so callers cannot change the rectangle used for drawing; it is null
        // until sizeChanged has run.
        return previewInSurfaceRect==null?null:new Rect(previewInSurfaceRect);
    }

    //necessary function start
    void startCamera(CameraDeviceController cameraController) {
        Log.e(TAG, "start camera surface created " + surfaceCreated);
        this.cameraController=cameraController;
        this.requestStart=true;
        startCamera();
    }
    /**
     * Acts only while a controller is set. Joining the frame thread also stops the preview,
     * because that thread stops it on exit.
     */
    void stopCamera() {
        Log.e(TAG,"stop camera");
        this.requestStart=false;
        if(cameraController!=null) {
            waitingSurfaceToStart =false;
            if(listener!=null)listener.onCameraViewStopped();
            stopFramingThread();
            cameraController=null;
        }
    }
    //necessary function end

    @Override
    public void onDestroy() {
        // Removing the callback keeps later surface events from restarting the camera.
        surface.getHolder().removeCallback(surfaceCallback);
        if(surfaceDrawBitmap!=null)surfaceDrawBitmap.recycle();
    }

    private void startCamera() {
        if(!surfaceCreated){
            waitingSurfaceToStart =true;
        }else{
            if(cameraController.camera()==null)
                throw new RuntimeException("setup controller camera before connect.");
            cameraOrientation=cameraController.getCameraOrientation();
            previewSize();
        }
    }

    /**
     * Needs cameraOrientation to be set first, as startCamera does.
     */
    private void previewSize(){
        android.hardware.Camera.Size previewSize=cameraController.previewSize();
        if(Util.isCameraPortrait(cameraOrientation)) {
            // portrait camera: swap preview width and height
            previewHeight=previewSize.width;previewWidth=previewSize.height;
            rotate=true;
        }else{
            previewWidth = previewSize.width;
            previewHeight = previewSize.height;
            rotate=false;
        }
        sizeChanged();
    }

    //all known size ready
    private void sizeChanged(){
        if(previewWidth>0&&previewHeight>0&&surfaceWidth>0&&surfaceHeight>0){
            double ratioWidth=Double.valueOf(previewWidth)/Double.valueOf(surfaceWidth);
            double ratioHeight=Double.valueOf(previewHeight)/Double.valueOf(surfaceHeight);
            //fitCenter
            previewScaleToSurface=Math.min(ratioWidth,ratioHeight);
            int showSurfaceWidth = Double.valueOf(surfaceWidth*previewScaleToSurface).intValue();
            int showSurfaceHeight = Double.valueOf(surfaceHeight*previewScaleToSurface).intValue();
            int previewXOffset=(previewWidth-showSurfaceWidth)/2;
            int previewYOffset=(previewHeight-showSurfaceHeight)/2;
            previewInSurfaceRect=new Rect(previewXOffset, previewYOffset,previewWidth - previewXOffset,
                    previewHeight - previewYOffset);
            surfaceRect = new Rect(0, 0, surfaceWidth, surfaceHeight);
            allocateCache();
            notifyListenerFrameSize();
        }
    }

    private void notifyListenerFrameSize() {
        if(listener!=null&&previewWidth>0&&previewHeight>0){
            Log.e(TAG,"notifyListenerFrameSize");
            listener.onCameraViewStarted(previewWidth,previewHeight);
        }
    }

    /**
     * The thread is stopped before the bitmap is recycled because that thread draws into it. The
     * second stopFramingThread finds no thread and does nothing.
     */
    private void allocateCache() {
        if(cameraController!=null){
            stopFramingThread();
            if(surfaceDrawBitmap!=null)surfaceDrawBitmap.recycle();
            surfaceDrawBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.RGB_565);
            try{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if(surfaceTexture!=null)surfaceTexture.release();
                    // The texture is not drawn anywhere; the picture comes from the preview
                    // callback buffers.
                    surfaceTexture = new SurfaceTexture(MAGIC_TEXTURE_ID);
                    cameraController.setPreviewTexture(surfaceTexture);
                } else {
                    cameraController.setPreviewDisplay(null);
                }
            }catch(IOException e){
                Log.e(TAG,"set camera preview texture failure",e);
            }
            stopFramingThread();
            startFramingThread();
        }
    }

    /**
     * Owns one callback buffer of width*height*bitsPerPixel/8 bytes; for NV21 (12 bits) at 640x480
     * that is 460800 bytes.
     */
    static class PreviewFrameThread extends Thread {
        final CameraDeviceController cameraController;
        protected final int previewWidth, previewHeight;
        private byte[] buffer;
        float fps;
        private Lock readyLock;
        private Condition readyCondition;
        private final boolean mirror;

        private boolean threadStoped;
        /**
         * Runs on the camera's callback thread. The frame is handed over under the lock, and only
         * then is the buffer given back to the camera.
         */
        private Camera.PreviewCallback previewCallbackWithBuffer=new Camera.PreviewCallback() {
            private static final int CNT_FRAME=20;
            private int cnt_frame=0;
            private long cur=System.currentTimeMillis();
            @Override public void onPreviewFrame(final byte[] frame, final Camera camera) {
                frameChain(frame);
                cameraController.addCallbackBuffer(buffer());
                // Once cnt_frame passes 20 (on the 22nd callback), fps is 21 divided by the
                // seconds since the last reset; for example, 21 frames in 0.7 s give 30.
                if(cnt_frame>CNT_FRAME){
                    long c= System.currentTimeMillis();
                    fps=cnt_frame/((float)(c-cur)/1000);
                    cur=c;cnt_frame=0;
                }else ++cnt_frame;
            }
        };

        FramingViewFrame framingViewFrame;
        protected final boolean rotated;

        /**
         * Mirroring follows whether the controller's camera is the front one.
         */
        PreviewFrameThread(ICvCameraViewFrameHandler frameHandler, int previewWidth,
                           int previewHeight, int bitsPerPixel, CameraDeviceController cameraController,
                           boolean rotate, int displayWidth, int displayHeight) {
            this.frameHandler=frameHandler;
            this.previewWidth=previewWidth;this.previewHeight=previewHeight;
            int size = previewWidth * previewHeight;
            this.buffer = new byte[size * bitsPerPixel / 8];
            readyLock=new ReentrantLock();readyCondition=readyLock.newCondition();
            this.cameraController=cameraController;
            mirror=this.cameraController.isFront();
            framingViewFrame=new FramingViewFrame(previewWidth,previewHeight,displayWidth,displayHeight,rotate,mirror);
            rotated=rotate;
        }

        private ICvCameraViewFrameHandler frameHandler;

        /**
         * Registers the buffer and callback and starts the preview from this thread.
         */
        @Override
        public void run() {
            cameraController.addCallbackBuffer(buffer());
            cameraController.setPreviewCallback(previewCallbackWithBuffer);
            cameraController.startPreview();
            while(!threadStoped){
                // The frame is delivered and drawn while the lock is held, so frameChain blocks
                // the camera callback until drawing ends.
                readyLock.lock();
                try{
                    readyCondition.await();
                    framingViewFrame.fps=fps;
                    // Rechecked after waking, because stopThead signals only to end the wait.
                    if(threadStoped)break;
                    frameHandler.deliverAndDrawFrame(framingViewFrame);
                }catch(InterruptedException e){
                    threadStoped=true;
                    Log.w(TAG, "PreviewFrameThread was interrupted. exiting...");
                }finally{
                    readyLock.unlock();
                }
            }
            // Cleanup runs on this thread, so a join in stopFramingThread returns only after the
            // preview has stopped and the frame is released.
            cameraController.setPreviewCallback(null);
            cameraController.stopPreview();
            framingViewFrame.release();
            Log.w(TAG,"frame thread stoped.");
        }

        final byte[] buffer(){
            readyLock.lock();
            try{return buffer;}finally{readyLock.unlock();}
        }
        /**
         * Once the stop flag is set, frames are dropped and no signal is sent.
         */
        void frameChain(byte[] data){
            readyLock.lock();
            try{
                if(threadStoped)return;
                framingViewFrame.put(data);
                readyCondition.signal();
            }finally{
                readyLock.unlock();
            }
        }

        /**
         * Setting the flag and signalling under the same lock wakes a waiting run loop so it can
         * exit.
         */
        void stopThead() {
            readyLock.lock();
            try{
                threadStoped=true;readyCondition.signal();
            }finally{readyLock.unlock();}
        }
    }

    interface ICvCameraViewFrameHandler{
        void deliverAndDrawFrame(CameraBridgeViewBase.CvCameraViewFrame cvCameraViewFrame);
    }
    /**
     * Runs on the frame thread. A null Mat from the listener skips drawing. The returned Mat must
     * match the bitmap's previewWidth x previewHeight for matToBitmap to succeed. Any exception is
     * logged and the frame dropped.
     */
    private final ICvCameraViewFrameHandler frameHandler = new ICvCameraViewFrameHandler() {
        @Override
        public void deliverAndDrawFrame(CameraBridgeViewBase.CvCameraViewFrame frame) {
            Mat modified=null;
            try{
                if (surfaceDrawBitmap != null) {
                    if (listener != null) {
                        modified=listener.onCameraFrame(frame);
                    } else {
                        modified = frame.rgba();
                    }
                    if(modified!=null){
                        Utils.matToBitmap(modified, surfaceDrawBitmap);
                        if(listener!=null)listener.onBitmap(surfaceDrawBitmap);
                        Canvas canvas = surface.getHolder().lockCanvas();
                        if (canvas != null) {
                            try {
                            Matrix matrix = frame.matrixCanvas();
                            // With no matrix, the previewInSurfaceRect part is stretched over the
                            // surface; otherwise the frame's own matrix places the bitmap.
                            if (matrix == null) {
                                canvas.drawBitmap(surfaceDrawBitmap, previewInSurfaceRect, surfaceRect, framingPaint);
                            } else {
                                canvas.drawBitmap(surfaceDrawBitmap, matrix, framingPaint);
                            }
                            } finally {
                            surface.getHolder().unlockCanvasAndPost(canvas);
                            }
                        }
                    }
                }
            }catch(Exception e){
                if(modified!=null){
                    Log.e(TAG, "Mat type: " + modified.type() + " width " + modified.width() + " height " + modified.height());
                    Log.e(TAG, "Bitmap type: " + surfaceDrawBitmap.getWidth() + "*" + surfaceDrawBitmap.getHeight());
                    Log.e(TAG, "Utils.matToBitmap() throws an exception: " + e.getMessage());
                }
            }
        }
    };
    /**
     * Waits for the thread to finish; if the wait is interrupted, it is logged and the reference
     * is kept.
     */
    private void stopFramingThread() {
        try {
            if (previewFrameThread != null) {
                previewFrameThread.stopThead();
                previewFrameThread.join();
                previewFrameThread = null;
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "stop camera failure.", e);
        }
    }
    private void startFramingThread() {
        // A running thread must be stopped with stopFramingThread before a new one is made.
        if(previewFrameThread!=null)throw new IllegalStateException("framing already started");
        previewFrameThread = new PreviewFrameThread(frameHandler, previewWidth, previewHeight,
                        ImageFormat.getBitsPerPixel(cameraController.previewFormat()), cameraController,
                        rotate,surfaceWidth,surfaceHeight);
        previewFrameThread.start();
    }

    /**
     * Each call does nothing until a frame thread exists. The arguments pass straight to
     * FramingViewFrame.scale.
     */
    private final IFramingZoomListener zoomerDelegate=new IFramingZoomListener() {
        @Override
        public void zoom(float rate) {
            if(previewFrameThread!=null)
                previewFrameThread.framingViewFrame.scale(rate,true);
        }

        @Override
        public void reset() {
            if(previewFrameThread!=null)
                previewFrameThread.framingViewFrame.scale(-1,false);
        }

        @Override
        public void initZoom(float rate) {
            if(previewFrameThread!=null)
                previewFrameThread.framingViewFrame.scale(rate,false);
        }
    };
    interface IFramingZoomListener{
        void zoom(float rate);
        void reset();

        void initZoom(float ratioForSurface);
    }

    private SurfaceView surface;
    protected final Paint framingPaint;
    DelegateOpenCVCamera(SurfaceView surface){
        this.surface=surface;
        // These may be 0 before layout; surfaceChanged replaces them with the real size.
        this.surfaceWidth=surface.getWidth();
        this.surfaceHeight=surface.getHeight();
        this.surface.getHolder().addCallback(surfaceCallback);
        // SRC mode writes the bitmap's pixels over the surface instead of blending them.
        framingPaint=new Paint();framingPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    private SurfaceHolder.Callback surfaceCallback =new SurfaceHolder.Callback() {
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.e(TAG,"surface destroyed");
            // Only clears the flag; a running frame thread is not stopped here.
            surfaceCreated =false;
        }
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.e(TAG,"surface created. waiting start "+ waitingSurfaceToStart);surfaceCreated=true;
            if(waitingSurfaceToStart){startCamera();}
        }
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.e(TAG,"surface change "+(surfaceWidth==width&&surfaceHeight==height));
            // Recomputes sizes when the size changes, or when this arrives before surfaceCreated
            // has set the flag.
            if(!surfaceCreated||surfaceWidth!=width||surfaceHeight!=height){
                surfaceWidth=width;surfaceHeight=height;
                if(requestStart)sizeChanged();
            }
        }
    };

}
