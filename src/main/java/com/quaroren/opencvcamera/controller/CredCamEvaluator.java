/*
 * Owns at most one FramingEvaluate worker and forwards preview geometry, frames, faces, brightness
 * and device orientation to it. While stopped (no worker), the forwarders do nothing. Face rect,
 * crop rect and surface scale are kept in fields and pushed again by initPreviewSize, so start can
 * give a new worker the stored geometry. Listeners are passed only when the worker is built, so
 * changing one stops and restarts it.
 */
package com.quaroren.opencvcamera.controller;

import android.graphics.Rect;

import com.quaroren.opencvcamera.PhoneOrientation.DeviceOrientationDetector;
import com.quaroren.opencvcamera.PhoneOrientation.LumDetector;
import com.quaroren.opencvcamera.facedetections.Face;

class CredCamEvaluator  {
    private static final String TAG = "CredCamEvaluator";
    private int previewWidth;
    private int previewHeight;
    private int picWidth;
    private int picHeight;
    private Rect faceAreaInPreview;
    private Rect cropRectInPreview;

    private float previewSurfaceScale;
    private FramingEvaluate evaluateThread;
    private IEvaluateListener listener;
    private ICredCamerInternalTestListener unitTestListener;
    private final IEvaluateInfoListener resolutionListener;
    private final DelegateOpenCVCamera.IFramingZoomListener zoomerListener;

    CredCamEvaluator(IEvaluateListener listener, IEvaluateInfoListener resolutionListener, ICredCamerInternalTestListener unitTestListener, DelegateOpenCVCamera.IFramingZoomListener zoomerListener) {
        this.listener = listener;
        this.resolutionListener = resolutionListener;
        this.zoomerListener = zoomerListener;
        this.unitTestListener = unitTestListener;
    }

    /**
     * Also starts the worker if it was stopped, since start runs unconditionally after stop.
     */
    void setListener(IEvaluateListener listener) {
        this.listener = listener;
        stop();
        start();
    }

    void setUnitTestListener(ICredCamerInternalTestListener unitTestListener) {
        this.unitTestListener = unitTestListener;
        stop();
        start();
    }


    void envBrightness(LumDetector.LumData info) {
        if (!isStoped()) {
            evaluateThread.setLumens(info);
        }
    }

    /**
     * Sizes are accepted only while stopped; a call while running is ignored, so they must be set
     * before start.
     */
    void setPreviewWidth(int previewWidth,int previewHeight,int picWidth,int picHeight) {
        if (isStoped()) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.picWidth = picWidth;
            this.picHeight = picHeight;
            initPreviewSize();
        }
    }

    /**
     * Always stored, so a later start applies it even if the worker is currently stopped.
     */
    void setFaceInPreview(Rect rect) {
        faceAreaInPreview = rect;
        initPreviewSize();
    }

    void setCropInPreview(Rect rect) {
        cropRectInPreview = rect;
        initPreviewSize();
    }

    void setPreviewSurfaceScale(float scale) {
        previewSurfaceScale = scale;
        initPreviewSize();
    }

    void setUnitDetect(FramingUnitDetectType unitDetect) {
        if (!isStoped()) {
            evaluateThread.setUnitDetect(unitDetect);
        }
    }

    /**
     * Reports false while stopped.
     */
    boolean notFaceRelateUnitType() {
        return isStoped() ? false : evaluateThread.notFaceRelateUnitType();
    }

    private void initPreviewSize() {
        if (!isStoped()) {
            evaluateThread.setPreviewWidth(previewWidth,previewHeight,picWidth,picHeight);
            evaluateThread.faceRectInPreview(faceAreaInPreview);
            evaluateThread.cropRectInPreview(cropRectInPreview);
            evaluateThread.setPreviewSurfaceScale(previewSurfaceScale);
        }
    }

    void previewFrame(float fps, float framingScale) {
        if (!isStoped()) {
            evaluateThread.frame(fps, framingScale);
        }
    }

    void evaluator(Face face) {
        if (!isStoped()) {
            evaluateThread.face(face);
        }
    }

    void deviceOrientation(DeviceOrientationDetector.DeviceOrientationData data) {
        if (!isStoped()) {
            evaluateThread.deviceOrientation(data);
        }
    }

    /**
     * Does nothing if a worker already exists; otherwise it builds one with the current listeners,
     * starts it and replays the stored geometry.
     */
    void start() {
        if (null == evaluateThread) {
            evaluateThread = new FramingEvaluate(listener, resolutionListener,unitTestListener, zoomerListener);
            evaluateThread.start();
            initPreviewSize();
        }
    }

    /**
     * The reference is dropped after stopping, so the next start builds a fresh worker.
     */
    void stop() {
        if (null != evaluateThread) {
            evaluateThread.stopThread();
        }
        evaluateThread = null;
    }

    private boolean isStoped(){
        return null == evaluateThread;
    }

    /**
     * This listener is not kept in a field, so it is lost when the worker restarts and must be set
     * again after start.
     */
    void setListener(CredCameraAssembly.ISinglePointAlineListener listener) {
        if (!isStoped()) {
            evaluateThread.setThreepointListener(listener);
        }
    }

    interface IEvaluateInfoListener {
        void DeviceOrientation(DeviceOrientationDetector.DeviceOrientationData data);

        void onLumen(LumDetector.LumData data);

        void onFPS(float fps);

        void onFaceOutofOutlineOk();

        void onFaceOutofOutlineSlight();

        void onFaceOutofOutlineGrievous();

        void onIllegalPicFrameSize();

        void onFirstFace(Face face);

        void onFramingScale(float scale);
    }
}
