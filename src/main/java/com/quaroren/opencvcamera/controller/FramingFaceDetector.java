/*
 * Feeds camera preview frames to a background face-detection thread and passes each frame to a
 * listener for drawing. onCameraViewStarted records the frame size and starts a DetectThread, and
 * onCameraViewStopped stops it and drops the reference. For each frame, if a listener is set, the
 * gray image is offered to the thread, and the listener's handlePreviewFrame result is returned
 * for display. The thread copies a frame only when it is idle and the lock is free, runs
 * detection, and reports faces to the same listener from its own thread.
 */
package com.quaroren.opencvcamera.controller;

import android.graphics.Bitmap;
import android.util.Log;

import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.facedetections.FaceFramingDetector;

import java.io.IOException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.Mat;
import org.opencv.core.Size;

/**
 * 人脸检测器
 */
class FramingFaceDetector implements ICameraViewListener {

  private static final String TAG = "FramingFaceDetector";

  /**
   * Reference detection size, width 240 by height 320, compared with the frame size in
   * DetectThread's constructor.
   */
  private static final Size detectScaleSize = new Size(240.0, 320.0);


  /**
   * Null until the camera view starts, and null again after it stops.
   */
  private DetectThread detectThread = null;
  /**
   * Stays -1 until onCameraViewStarted supplies the preview size.
   */
  private int frameWidth = -1;
  private int frameHeight = -1;

  /**
   * Each use copies this into a local first, so the null check and the call see the same listener.
   */
  private IFaceThreadDetectorListener faceDetectorListener;

  @Override
  public void onCameraViewStarted(int width, int height) {
    frameWidth = width;
    frameHeight = height;
    // startDetectThread does nothing if a thread already exists, so a repeated start keeps the old
    // thread and its frame size.
    startDetectThread();
  }

  @Override
  public void onCameraViewStopped() {
    stopDetectThread();
  }

  @Override
  public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
    try {
      IFaceThreadDetectorListener listener = this.faceDetectorListener;
      if (listener != null) {
        if (detectThread != null && detectThread.isAlive() && !detectThread.isInterrupted()) {
          detectThread.frame(inputFrame);
        }

        // Throws ClassCastException for any other frame type, which the catch below logs before
        // returning the raw RGBA.
        FramingViewFrame cframe = FramingViewFrame.class.cast(inputFrame);

        return listener.handlePreviewFrame(inputFrame.rgba(), cframe.fps, cframe.scale());
      }
    } catch (Exception e) {
      Log.e(TAG, "face detect error " + e.getMessage(), e);
    }

    return inputFrame.rgba();
  }

  @Override
  public void onBitmap(Bitmap previewBitmap) {
    IFaceThreadDetectorListener listener = this.faceDetectorListener;
    if (listener != null) {
      listener.onBitmap(previewBitmap);
    }
  }

  void setFaceDetectorListener(IFaceThreadDetectorListener faceDetectorListener) {
    this.faceDetectorListener = faceDetectorListener;
  }

  private void startDetectThread() {
    if (detectThread == null) {
      detectThread = new DetectThread(frameWidth, frameHeight);
      detectThread.start();
    }
  }

  /**
   * Signals the thread to stop but does not wait for it to finish.
   */
  private void stopDetectThread() {
    if (detectThread != null) {
      detectThread.stopThread();
    }
    detectThread = null;
  }

  class DetectThread extends Thread {

    private static final int CNT_TRACE_INTERVAL = 3;
    private FaceFramingDetector faceDetector;
    private boolean stop;
    /**
     * True only while run() is waiting for a frame. frame() clears it, so no frame is copied in
     * during a detection.
     */
    private boolean free = false;
    /**
     * Stays false if the detector fails to initialise, which ends run() at once and makes frame()
     * ignore every frame.
     */
    private boolean ready = false;

    private final Lock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();
    private Mat gray = new Mat();
    private int ffdLimit;
    private int ffdMin;

    /**
     * ffdLimit is two thirds of the frame width and ffdMin a tenth of that. A width of 720 gives
     * 480 and 48.
     */
    DetectThread(double width, double height) {
      double wscale = detectScaleSize.width / width;
      double hscale = detectScaleSize.height / height;
      double scale = Math.min(wscale, hscale);
      ffdLimit = (int) (width / 3 * 2);
      ffdMin = ffdLimit / 10;
    }

    @Override
    public void run() {
      try {
        faceDetector = new FaceFramingDetector();
        // Initialisation runs on this thread, so frames that arrive before it finishes are dropped
        // while ready is false.
        ready = faceDetector.initTraning(CNT_TRACE_INTERVAL, ffdMin, ffdLimit);
      } catch (IOException e) {
        Log.e(TAG, "init face detector err", e);
      }
      Face[] facesResult;
      while (ready && (!stop)) {
        lock.lock();
        try {
          free = true;
          // await releases the lock while waiting, which lets frame() take it, fill gray and
          // signal.
          condition.await();
          
          IFaceThreadDetectorListener listener = faceDetectorListener;
          if(listener == null) {
            // The finally block still runs, releasing gray and unlocking before the next wait.
            continue;
          }
          long start = System.currentTimeMillis();
          facesResult = null;

          // When detect returns false the listener receives null.
          if(faceDetector.detect(gray)){
              facesResult = faceDetector.faces();
          }

          long use = System.currentTimeMillis() - start;
          // Called on this background thread, not on the camera thread.
          listener.faces(facesResult);

        } catch (InterruptedException ignore) {
        } catch (Exception e) {
          Log.e(TAG, "detect face failure", e);
        } finally {
          // Released after every pass, so the next copyTo in frame() refills it.
          gray.release();
          lock.unlock();
        }
      }
      // Reached once stop is set or ready is false.
      faceDetector.destroy();
      Log.w(TAG, "framing face detector stoped.");
    }

    /**
     * Does not block. Frames that arrive while detection holds the lock, or while free is false,
     * are dropped rather than queued.
     */
    void frame(final CameraBridgeViewBase.CvCameraViewFrame frame) {
      FramingViewFrame cframe = (FramingViewFrame) frame;

      if(ready && free && lock.tryLock()) {
        try {
          free = false;
          Mat g = cframe.gray();
          // Copies into the thread's own Mat, so detection works on a snapshot that is independent
          // of the frame object.
          g.copyTo(gray);
          condition.signal();
        }finally {
          lock.unlock();
        }
      }
    }

    /**
     * Sets stop under the lock, interrupts, and signals, so a waiting run() wakes and leaves its
     * loop.
     */
    void stopThread() {
      lock.lock();
      try {
        stop = true;
        if(isAlive() && !isInterrupted()) {
          interrupt();
        }
        condition.signal();
      } finally {
        lock.unlock();
      }
    }
  }

  /**
   * faces() is called on the detection thread. onBitmap and handlePreviewFrame are called on the
   * caller's thread, and the Mat from handlePreviewFrame is what the camera view shows.
   */
  interface IFaceThreadDetectorListener {

    void faces(Face[] faces);

    void onBitmap(Bitmap previewBitmap);

    Mat handlePreviewFrame(Mat rgba, float fps, float scale);
  }
}
