/*
 * Opens the front or back camera on its own thread and reports the result through a callback.
 * cancel() and run() share the cancel and running flags under one lock, so the two race cleanly.
 * Either cancellation comes first and no open or callback happens, or the open starts and the
 * callback always comes.
 */
package com.quaroren.opencvcamera.utils;

import android.content.Context;
import android.util.Log;

import com.quaroren.opencvcamera.controller.CameraAnalzyHelper;
import com.quaroren.opencvcamera.controller.CameraDeviceController;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * opencv 相机打开线程（耗时操作放子线程防止卡死主线程）
 */
public class OpenCameraThread extends Thread {

    private static final String TAG = "OpenCameraThread";

    private final IOpenCameraCallback openCallback;
    private final CameraAnalzyHelper cameraHelper;
    private final boolean front;
    private final Context context;
    /**线程锁（保护 cancel 与 running 状态）*/
    private final Lock lock;

    private boolean cancel;

    private boolean running;

    public OpenCameraThread(boolean front, Context context, IOpenCameraCallback openCallback) {
        super();
        this.front = front;
        this.context = context;
        this.openCallback = openCallback;
        // Takes the shared CameraAnalzyHelper once, when the thread is constructed.
        this.cameraHelper = CameraAnalzyHelper.SingleTon.instance.get();
        this.lock = new ReentrantLock();
    }

    /**
     * 取消线程任务. Returns true when the open had not begun and now never runs; false once it is
     * under way, and then its callback still comes.
     */
    public final boolean cancel(){
        lock.lock();
        try{
            this.cancel = true;
            return !running;
        } finally{
            lock.unlock();
        }
    }

    @Override
    public void run() {
        lock.lock();
        try{
            // If cancel() already ran, the thread ends with no open and no callback.
            if(cancel)
                return;
            // Set while still holding the lock, so a later cancel() sees it and returns false.
            running = true;
        } finally{
            lock.unlock();
        }
        Log.w(TAG, "OpenCameraThread start");
        CameraDeviceController cameraController = null;
        try {
            if (front)
                cameraController = cameraHelper.openFrontCamera(context);
            else
                cameraController = cameraHelper.openBackwardCamera(context);
            // The callback runs on this worker thread, not on the caller's thread.
            openCallback.onSuccess(cameraController);
        } catch (Exception e) {
            // The controller is non-null here only if onSuccess itself threw. In that case the
            // controller is released and onError is called after onSuccess.
            if(cameraController != null)
                cameraController.release();
            openCallback.onError(e);
        }
        Log.w(TAG, "OpenCameraThread end");
    }

    public interface IOpenCameraCallback{
        void onSuccess(CameraDeviceController cameraController);
        void onError(Exception e);
    }
}
