/*
 * Evaluates camera framing on a worker thread and reports the results through several listener
 * interfaces. Callers on other threads push face results, device orientation, light readings and
 * preview geometry. These update shared state under one lock, and `frame()` signals a condition
 * that wakes `run()`. Each wake checks light, orientation and, once more than three head centers
 * are queued, distance, shake and position, each gated by the current unit-detect type. Face
 * widths also drive the zoom listener. When a single-point listener is set, `run()` only reports
 * single-point results. `stopThread()` ends the loop, and `run()` then detaches the profile
 * listener attached in the constructor.
 */
package com.quaroren.opencvcamera.controller;

import android.graphics.Rect;
import android.util.Log;

import com.prileria.android.events.FilteredListener;
import com.prileria.android.events.Listener;
import com.prileria.android.utils.FixLenghtQueue;
import com.quaroren.opencvcamera.Defrtodetect;
import com.quaroren.opencvcamera.PhoneOrientation.DeviceOrientationDetector;
import com.quaroren.opencvcamera.PhoneOrientation.LumDetector;
import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.opencvcamera.utils.CameraProfileChangedEvent;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.opencv.core.Point;

class FramingEvaluate extends Thread {
    private static final String TAG = "FramingEvaluate";
    /**
     * A missing face is only acted on after more than this many consecutive misses; with 1, the
     * second miss in a row resets the face history.
     */
    private static final int CNT_FACE_NOTFOUND = 1;
    /**
     * The orientation check reports once its counter exceeds this value, so it fires on every
     * fourth evaluation after a reset.
     */
    private static final int CNT_ORIENTATION = 2;

    private static final int CNT_FACE_CENTER_COUNT = 3;
    private static final int CNT_ASM_POINTS_COUNT = CNT_FACE_CENTER_COUNT;
    private static final int CNT_EYES_COUNT = CNT_FACE_CENTER_COUNT;

    private static final int CNT_SHAKE = 3;
    private static final int CNT_FIRSTFACE = 3;
    /**
     * `cnt_lum` starts at this value, so the first evaluation with light data only bumps the
     * counter, and every later one reports.
     */
    private static final int CNT_LUM = 10;

    private int cnt_facenotfound = 0;
    /**
     * Counts consecutive evaluations in which the head centers stayed inside the stillness box; it
     * is cleared on movement, on face loss and by `setUnitDetect`.
     */
    private int cnt_still = 0;
    private int cnt_orientation = CNT_ORIENTATION;
    private int cnt_lum = CNT_LUM;

    /**
     * `frame()` ignores signals unless this is true; `run()` sets it back to true after every
     * pass.
     */
    private boolean free = true;
    private final IEvaluateListener listener;
    private final CredCamEvaluator.IEvaluateInfoListener infoListener;
    private final DelegateOpenCVCamera.IFramingZoomListener zoomer;
    private FixLenghtQueue<Point> headCenter;
    private FixLenghtQueue<org.opencv.core.Rect> headWidthes;
    private FixLenghtQueue<org.opencv.core.Rect> faceWidthes;
    private FixLenghtQueue<Float> eyesDistances;
    private Rect headCenterArea = null;
    private ICredCamerInternalTestListener unitTestListener;
    private boolean unitTest;
    /**
     * Selects which checks run and report: FULL enables all of them, and any other value narrows
     * the reports to that unit (see `shoulSkipDetect`).
     */
    private FramingUnitDetectType unitDetect = FramingUnitDetectType.FULL;

    FramingEvaluate(IEvaluateListener listener,
                    CredCamEvaluator.IEvaluateInfoListener infoListener,
                    ICredCamerInternalTestListener unitTestListener,
                    DelegateOpenCVCamera.IFramingZoomListener zoomListener){
        // The profile listener is attached here and detached only when `run()` leaves its loop, so
        // a thread that is never started keeps it attached.
        cameraProfile = CameraProfile.get();
        cameraProfile.attach(profileListener);
        this.listener = listener;
        this.infoListener = infoListener;
        this.zoomer = zoomListener;
        headCenter = new FixLenghtQueue<Point>(CNT_FACE_CENTER_COUNT);
        headWidthes = new FixLenghtQueue<org.opencv.core.Rect>(CNT_FACE_CENTER_COUNT);
        faceWidthes = new FixLenghtQueue<org.opencv.core.Rect>(CNT_FACE_CENTER_COUNT);
        eyesDistances = new FixLenghtQueue<Float>(CNT_FACE_CENTER_COUNT);
        headCenterArea = new Rect();
        faceWidthLimit = cameraProfile.threshodHeadWidthLimitComplyWithStandard();
        this.unitTestListener = unitTestListener;
        // Unit-test callbacks are sent only when a test listener was supplied.
        unitTest = unitTestListener == null?false:true;

        asmPoints = new FixLenghtQueue<Point[]>(CNT_ASM_POINTS_COUNT);
    }
    private FixLenghtQueue<Point[]> asmPoints;
    protected void resetZoomer(){

        // With framing zoom, fixed scale and fixed zoomer all enabled, the zoomer is set to the
        // profile's single-point scale; otherwise it is reset.
        if (cameraProfile.enableFramingZoom() && cameraProfile.enableFixScale()
                && cameraProfile.enableFixZoomer()){
            zoomer.initZoom(cameraProfile.thresholdSinglePointFaceScaleInPreview());
        }else{
            zoomer.reset();
        }
    }


    /**
     * Re-applies the zoom setup whenever the camera profile changes, because the zoom flags read
     * in `resetZoomer` may have changed.
     */
    private Listener profileListener = new FilteredListener<CameraProfileChangedEvent>() {
        @Override
        protected void handleTypedEvent(CameraProfileChangedEvent event) {
            resetZoomer();
        }
    };
    private DeviceOrientationDetector.DeviceOrientationData dataDeviceOrient;
    private LumDetector.LumData dataLum;
    private final Lock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();
    private boolean stop;
    private float fps;
    private boolean readyLum;
    private CredCameraAssembly.ISinglePointAlineListener singlePointListener;
    private Point[] asmPoint;
    private CameraProfile cameraProfile = null;
    private boolean illegalPicWidth;

    void setThreepointListener(CredCameraAssembly.ISinglePointAlineListener listener){
        singlePointListener = listener;
        applyThreePoint();
    }

    private void applyThreePoint() {
        if (null != zoomer){
            if (null == singlePointListener){
                zoomer.reset();
            }else{
                zoomer.reset();
            }
        }
    }

    /**
     * `tryLock` drops the reading if the evaluator is busy, so light samples can be skipped; the
     * first sample is cloned, and later ones are copied into that same object.
     */
    void setLumens(LumDetector.LumData data){
        if (lock.tryLock()){
            try {
                if (dataLum == null){
                    dataLum = data.clone();
                }else{
                    dataLum.clone(data);
                }
                readyLum = true;
            }finally {
                lock.unlock();
            }
        }
    }

    /**
     * Having no light data yet counts as acceptable light.
     */
    private boolean isLumOk() {
        return null == dataLum  || dataLum.isOk();
    }

    /**
     * Unlike `setLumens`, this blocks until the lock is free, so no orientation update is lost;
     * the data is copied so later changes by the caller do not leak in.
     */
    void deviceOrientation(DeviceOrientationDetector.DeviceOrientationData data){
        lock.lock();
        try {
            if (dataDeviceOrient == null){
                dataDeviceOrient = data.clone();
            }else{
                dataDeviceOrient.clone(data);
            }
        }finally {
            lock.unlock();
        }
    }

    /**
     * Face input is ignored entirely, before taking the lock, when the unit type has nothing to do
     * with the face.
     */
    void face(Face face){
        if (notFaceRelateUnitType()) return;

        lock.lock();
        try {
            if (face == null) {
                faceNotFound();
            } else {
                faceFounded(face);
            }
        }finally {
            lock.unlock();
        }

    }
    private Rect thresholdFaceRectInPreview;
    /**
     * Stores a copy of the target face rectangle; a null or empty rectangle clears it, which
     * disables the distance check.
     */
    void faceRectInPreview(Rect faceRect){
        if (faceRect == null || faceRect.isEmpty()){
            thresholdFaceRectInPreview = null;
            return;
        }

        thresholdFaceRectInPreview = new Rect(faceRect);
    }

    private Rect thresholdCropRectInPreview;
    void cropRectInPreview(Rect cropRect){
        if (cropRect == null || cropRect.isEmpty()){
            thresholdCropRectInPreview = null;
            return;
        }
        thresholdCropRectInPreview = new Rect(cropRect);
    }
    private float previewSurfaceScale;
    private float maxDynamicScale = 1.0f;

    void setPreviewSurfaceScale(float previewSurfaceScale){
        this.previewSurfaceScale = previewSurfaceScale;
        // Caps dynamic zoom: a surface scale of 0.5 gives 4 - 2 = 2, and 2.0 gives 2*2 + 4 = 8.
        maxDynamicScale = previewSurfaceScale < 1 ? 4 - 1/previewSurfaceScale : 2 * previewSurfaceScale + 4;
    }

    private void faceNotFound() {
        cnt_facenotfound++;
        // The first miss after a found face only counts; history is cleared from the second
        // consecutive miss.
        if (cnt_facenotfound <= CNT_FACE_NOTFOUND) return;
        cnt_facenotfound = 0;
        headCenter.clear();
        headWidthes.clear();
        faceWidthes.clear();
        eyesDistances.clear();
        asmPoints.clear();
        cnt_still = 0;

        if (!shoulSkipDetect(FramingUnitDetectType.FACE)) listener.onFaceNotFound();

        // Dynamic zoom (framing zoom without fixed scale) zooms back out to 1 when the face is
        // lost.
        if (cameraProfile.enableFramingZoom() && !cameraProfile.enableFixScale()){
            zoomer.zoom(1);
        }
    }

    private void faceFounded(Face face) {
        // Any found face restarts the miss count, so isolated misses never clear the history.
        cnt_facenotfound = 0;
        headCenter.append(face.center);
        headWidthes.append(face.head);
        Point eyecenter = face.eyeCenter();
        if (null != eyecenter) {
            eyesAngelDetect(face.angelEyeline());
        }
        if (null != face.face()){
            faceWidthes.append(face.face());
        }

        // Fires on each call where exactly `CNT_FIRSTFACE` head centers are queued.
        if (headCenter.size() == CNT_FIRSTFACE) {
            listener.onFirstFace(face);
            infoListener.onFirstFace(face);
        }

        if (null != face.feature()){
            appendASM(face.feature());
        }

        // Dynamic zoom ratio is target width divided by the face width. For example, a target of
        // 400 and a face of 100 give 4, which is capped to 2 when `maxDynamicScale` is 2. The
        // average head width is used when no face width is queued.
        if (cameraProfile.enableFramingZoom() && !cameraProfile.enableFixScale()){
            float threshold = thresholdFaceRectInPreview.width();
            float widthRate = 0;
            if (faceWidthes.last() == null){
                widthRate = threshold/average(headWidthes);
            }else {
                widthRate = threshold / faceWidthes.last().width;
            }
            float zoomScale = Math.min(maxDynamicScale, widthRate);
            zoomer.zoom(zoomScale);
        }
    }

    /**
     * Packs the flat x,y array into Points, for example [1,2,3,4] into (1,2) and (3,4). The point
     * array is reused while its length matches, and whatever `append` returns becomes the buffer
     * for the next call.
     */
    private void appendASM(double[] feature) {
        int flen = feature.length/2;
        if (null == asmPoint || asmPoint.length != flen){
            asmPoint = new Point[flen];
            for(int i = 0; i < flen; i ++){
                asmPoint[i] = new Point(0,0);
            }
        }
        for(int i = 0 ; i < feature.length; ){
            Point pt = asmPoint[i/2];
            pt.x = feature[i++];
            pt.y = feature[i++];
        }

        asmPoint = asmPoints.append(asmPoint);
    }

    private float curScale;
    private float picVsPreRate;
    private void distanceEvaluate(){
        // While single-point mode is active, the internal distance judgement is off.
        if (null != singlePointListener) return;// 锁定时,关闭内部判断

        if (faceWidthes.isEmpty() || null == thresholdFaceRectInPreview || thresholdFaceRectInPreview.isEmpty()) return;

        float scale = 1.0f;

        // Chooses the factor that maps the preview face width to the target. Without framing zoom
        // it is the profile's intrinsic scale. With fixed scale it is the single-point scale
        // (fixed zoomer) or 1. Dynamic zoom keeps 1.
        if (!cameraProfile.enableFramingZoom()) {
            scale = cameraProfile.thresholdFramingIntrinsicScale();
        }
        if (cameraProfile.enableFramingZoom() && cameraProfile.enableFixScale()){
            if (cameraProfile.enableFixZoomer()) {
                scale = cameraProfile.thresholdSinglePointFaceScaleInPreview();
            }else{
                scale = 1;
            }
        }

        float faceWidthInPreviewThreshold =  thresholdFaceRectInPreview.width();
        org.opencv.core.Rect faceWidth = faceWidthes.last();
        // Converts the preview width to picture pixels; with a ratio of 2.0, a 200-pixel face
        // becomes 400 and is compared to `faceWidthLimit`.
        int facePixInPic = Math.round(picVsPreRate * faceWidth.width);
        boolean tooFar = facePixInPic < faceWidthLimit;

        if (faceWidth.width * scale > faceWidthInPreviewThreshold ){
            triggerDistranceOk = 0;
            listener.onDistanceException(PoseType.DISTANCE_CLOSED);
        }else if (tooFar){
            listener.onDistanceException(PoseType.DISTANCE_FAR);
            triggerDistranceOk = 0;
        }else{
            // Acceptance needs a run of in-range evaluations. The counter starts at
            // `Integer.MAX_VALUE`, so the first in-range pass accepts at once and restarts at 1.
            // After that, acceptance fires on every fifth consecutive in-range pass, because any
            // exception resets the counter to 0.
            if (triggerDistranceOk > 3){
                triggerDistranceOk = 0;
                listener.onDistanceAccept();
            }
            triggerDistranceOk ++;
        }
    }
    private int triggerDistranceOk = Integer.MAX_VALUE;
    private int faceWidthLimit;

    /**
     * Runs only in single-point mode once three face widths are queued. It reports shaking, or the
     * rate of target width to mean face width: a target of 300 and a mean of 150 give 2.0.
     */
    private void singlePoint() {
        if (null == singlePointListener) return;

        if (faceWidthes.size() < CNT_FACE_CENTER_COUNT) return;
        int faceWidthInPreviewThreshold =  thresholdFaceRectInPreview.width();
        org.opencv.core.Rect faceWidth = faceWidthes.last();
        if (faceWidthShaking()){
            singlePointListener.onShaking();
        }else {
            float rate = (float) faceWidthInPreviewThreshold / average(faceWidthes);
            singlePointListener.onResult(rate,
                    (average(headWidthes) + faceWidth.width)/2 / previewSurfaceScale,
                    faceWidthInPreviewThreshold,
                    asmPoints.last()
            );
        }
    }

    /**
     * The threshold is a relative deviation. For widths 100, 100 and 106 it is about 0.027, which
     * counts as shaking.
     */
    private boolean faceWidthShaking() {
        return standardDeviation(faceWidthes) > 0.025;
    }

    private void eyesAngelDetect(int angel) {
        if (Math.abs(angel) > cameraProfile.thresholdEyeslineDegree()){
            listener.onEyesLineAngelException(angel>0?PoseType.EYE_INCLINE_LEFT:PoseType.EYE_INCLINE_RIGHT);
        }else{
            listener.onEyesLineAngelNormalize();
        }
        if (unitTest){
            unitTestListener.onEyeAngel(angel);
        }
    }

    /**
     * Mean rounded to the nearest int. Throws on an empty queue and returns -1 when the sum is 0.
     */
    private int average(Queue<Integer> values) throws IllegalArgumentException{
        if (values.isEmpty()) throw new IllegalArgumentException("quque empty");
        Iterator<Integer> ite = values.iterator();
        int sum = 0;
        while (ite.hasNext()){
            sum += ite.next();
        }

        return sum == 0? -1 : Math.round((float)sum/values.size());
    }

    /**
     * Same rule over rectangle widths: 100, 102 and 104 give 102.
     */
    private int average(FixLenghtQueue<org.opencv.core.Rect> values) {
        if (values.isEmpty()) throw new IllegalArgumentException("quque empty");
        Iterator<org.opencv.core.Rect> ite = values.iterator();
        int sum = 0;
        while (ite.hasNext()){
            sum += ite.next().width;
        }

        return sum == 0? -1 : Math.round((float)sum/values.size());
    }

    private double standardDeviation(FixLenghtQueue<org.opencv.core.Rect> rects){
        Integer[] values = new Integer[rects.size()];
        Iterator<org.opencv.core.Rect> ite = rects.iterator();
        int index = 0;
        while (ite.hasNext()){
            values[index++] = ite.next().width;
        }
        return standardDeviation(values);
    }
    /**
     * Each deviation is divided by its own value before squaring, giving the root-mean-square
     * relative deviation rather than an absolute one.
     */
    private static double standardDeviation(Integer[] arr) {
        float average = 0f;
        for (int num : arr) {
            average += num;
        }
        average /= arr.length;

        float sum = 0f;
        for (int num : arr) {
            sum += ((num - average)/num)
                    * ((num - average)/num);
        }
        return Math.sqrt(sum / arr.length);
    }
    /**
     * Only wakes the evaluator if the lock is free right now; a frame arriving mid-evaluation
     * triggers nothing, so each evaluation uses the newest data.
     */
    void frame(float fps, float scale){
        if (notRgbRelateUnitType()) return;
        if (!free) return;
        if (lock.tryLock()){
            try{
                this.fps = fps;
                this.curScale = scale;
                // The evaluation is triggered only once the latest data has been received.
                condition.signal();//拿到最新数据才触发判断;
            }finally {
                lock.unlock();
            }
        }
    }

    boolean notFaceRelateUnitType() {
        return !FramingUnitDetectType.FULL.equals(unitDetect)
                && !FramingUnitDetectType.ENV_BACKGROUND.equals(unitDetect)
                && !FramingUnitDetectType.POSE.equals(unitDetect)
                && !FramingUnitDetectType.DISTANCE.equals(unitDetect)
                && !FramingUnitDetectType.POSITION.equals(unitDetect)
                && !FramingUnitDetectType.FACE.equals(unitDetect)
                && !FramingUnitDetectType.DEV_SHAKE.equals(unitDetect)
                && !FramingUnitDetectType.ENV_BACKGROUND.equals(unitDetect);
    }

    private boolean notRgbRelateUnitType() {
        return !FramingUnitDetectType.FULL.equals(unitDetect)
                && !FramingUnitDetectType.ENV_BACKGROUND.equals(unitDetect)
                && !FramingUnitDetectType.PIC_BRIGHTNESS.equals(unitDetect)
                && !FramingUnitDetectType.PIC_COLORBALANCE.equals(unitDetect)
                && !FramingUnitDetectType.PIC_SHARPNESS.equals(unitDetect);
    }

    /**
     * Interrupting makes the pending `await` throw, which sets `stop` in `run()`; the signal
     * additionally wakes the waiter. Repeat calls return early.
     */
    void stopThread(){
        lock.lock();
        try {
            if (stop) return;

            if (this.isAlive() && !this.isInterrupted()){
                this.interrupt();
            }
            condition.signal();
            stop = true;
        }finally {
            lock.unlock();
        }
    }

    @Override
    public void run(){
        resetZoomer();
        while(!stop){
            lock.lock();
            try {
                // The picture-size warning is repeated on every pass while the flag is set, before
                // waiting.
                if (illegalPicWidth){
                    infoListener.onIllegalPicFrameSize();
                }
                // `await` releases the lock while waiting, which is what lets the setters and
                // `frame()` get in.
                condition.await();

                // In single-point mode all other checks are skipped; `continue` still passes
                // through `finally`, which unlocks.
                if (null != singlePointListener){ //锁定
                    if (headCenter.size() > CNT_FACE_CENTER_COUNT){
                        singlePoint();
                    }
                    continue;
                }

                if (readyLum) {
                    // In ENV_BRIGHTNESS mode the light report is immediate; otherwise the first
                    // pass only increments the counter.
                    if (cnt_lum <= CNT_LUM && !FramingUnitDetectType.ENV_BRIGHTNESS.equals(unitDetect)) {
                        cnt_lum++;
                    } else {
                        infoListener.onLumen(dataLum);
                        if (!shoulSkipDetect(FramingUnitDetectType.ENV_BRIGHTNESS)) {
                            if (!dataLum.isOk()) {
                                listener.onLumException(dataLum.isDark());
                            }
                        }
                    }
                }

                if (null != dataDeviceOrient){
                    if (cnt_orientation > CNT_ORIENTATION && !shoulSkipDetect(FramingUnitDetectType.DEV_GRAVITY)) {
                        // The data is cloned so listeners receive a snapshot that later
                        // `deviceOrientation` calls will not change.
                        DeviceOrientationDetector.DeviceOrientationData data = dataDeviceOrient.clone();
                        if (data.isOk()){
                            listener.onDeviceOrientationNormalize();
                        }else{
                            listener.onDeviceOrientationException(data);
                        }
                        infoListener.DeviceOrientation(data);
                        cnt_orientation = 0;
                    }else{
                        cnt_orientation++;
                    }
                }

                // Face checks need more than three queued head centers; `shakeDetect` clears the
                // queue on movement, which pauses these checks until it refills.
                if (3 < headCenter.size()) {
                    if (FramingUnitDetectType.POSITION.equals(unitDetect)) facePositionEvaluate();
                    if (!shoulSkipDetect(FramingUnitDetectType.DISTANCE)) distanceEvaluate();
                    if (!shoulSkipDetect(FramingUnitDetectType.DEV_SHAKE)) shakeDetect();
                    infoListener.onFramingScale(curScale);
                    infoListener.onFPS(fps);
                }



            } catch (InterruptedException e) {
                // An interrupt ends the loop; any other exception is logged, and the loop keeps
                // running.
                stop = true;
            } catch (Exception e){
                Log.w("FramingEvaluate", "def exception", e);
            } finally {
                free = true;
                lock.unlock();
            }
        }
        cameraProfile.detach(profileListener);
    }

    /**
     * Maps a colour result to a normalize or exception callback and mirrors it to the test
     * listener.
     */
    private void colorException(Defrtodetect.ColorExceptionResult colorException) {
        if (colorException.castNormalize()){
            listener.onColorNormalize();
        }else{
            listener.onColorException(colorException.exception());
        }

        if (unitTest) {
            unitTestListener.onColor(colorException);
        }
    }

    /**
     * A ratio below the profile's sharpness threshold is reported as blurry.
     */
    private void sharpness(double detectRto) {
        if (detectRto < cameraProfile.thresholdSharpness()){
            listener.onSharpnessException();
        }else {
            listener.onSharpnessNormalize();
        }

        if (unitTest){
            unitTestListener.onSharpness(detectRto);
        }
    }

    /**
     * When the picture looks too dark or too bright but the ambient light is also bad, the
     * environment is blamed instead. A dark picture then sends `onEnvBrightnessException(false)`,
     * and a bright one sends `true`.
     */
    private void brightnessException(Defrtodetect.BrightnessExceptionResult brightnessException) {
        if (brightnessException.isNormalize()){
            listener.onBrightnessNormalize();
        }else if (brightnessException.isDark()){
            if (isLumOk()) {
                listener.onBrightnessException(true);
            }else{
                listener.onEnvBrightnessException(false);
            }
        }else{
            if (isLumOk()) {
                listener.onBrightnessException(false);
            }else{
                listener.onEnvBrightnessException(true);
            }
        }

        if (unitTest) {
            unitTestListener.onBrightness(brightnessException);
        }
    }


    private void shakeDetect(){
        faceCenterArea();
        // The stillness box is the head width divided by the profile's threshold; for example, a
        // mean head width of 200 and a threshold of 10 give 20 pixels.
        int dW = average(headWidthes)/ cameraProfile.thresholdEyesCenterAreaLine();//头宽的 N 分之一
        if (headCenterArea.width() <= dW && headCenterArea.height() <= dW){
            cnt_still ++;
            // Stillness is reported on the fourth consecutive still pass, and the position check
            // runs then too.
            if (cnt_still > CNT_SHAKE ){
                cnt_still = 0;
                listener.onEyeCenterStill();
                facePositionEvaluate();
                if (unitTest){
                    unitTestListener.onShake(0);
                }
            }
        }else{
            // Movement drops all queued centers, so stillness must be rebuilt from fresh samples.
            headCenter.clear();
            cnt_still = 0;
            listener.onEyeCenterShaking();
            if (unitTest){
                unitTestListener.onShake(dW);
            }
        }
    }

    /**
     * Builds the bounding box of all queued centers, truncating their coordinates to ints. It
     * needs at least one center, because the first `next()` has no guard.
     */
    private Rect faceCenterArea() {
        Iterator<Point> ite = headCenter.iterator();
        Point pt = ite.next();
        headCenterArea.set(Double.valueOf(pt.x).intValue(),Double.valueOf(pt.y).intValue(),
                Double.valueOf(pt.x).intValue(),Double.valueOf(pt.y).intValue());
        while (ite.hasNext()){
            Point nextPt = ite.next();
            headCenterArea.union(Double.valueOf(nextPt.x).intValue(),Double.valueOf(nextPt.y).intValue());
        }
        return headCenterArea;
    }

    private boolean facePositionEvaluate(){

        if (headWidthes.isEmpty() || null == thresholdCropRectInPreview || thresholdCropRectInPreview.isEmpty())
            return false;

        boolean ok = true;

        PoseType planeEyecenter = null;
        PoseType verticalityEyecenter = null;

        // Checks the queued head rectangles in iteration order and stops at the first one that
        // crosses the crop rectangle. TOLESS marks the left or top edge and TOMUCH the right or
        // bottom edge, and either direction may stay null.
        Iterator<org.opencv.core.Rect> ite = headWidthes.iterator();
        while (ite.hasNext()){
            org.opencv.core.Rect head = ite.next();
            // The crop's left edge lies right of the head's left side, so the head extends past
            // the left boundary.
            if (thresholdCropRectInPreview.left > head.x){// 左边界 > 脸左位置;表现为 边界处于左边;
                planeEyecenter = PoseType.EYECENTER_TOLESS;
            }else if (thresholdCropRectInPreview.right < head.x + head.width){
                planeEyecenter = PoseType.EYECENTER_TOMUCH;
            }
            if (thresholdCropRectInPreview.top > head.y){
                verticalityEyecenter = PoseType.EYECENTER_TOLESS;
            }else if (thresholdCropRectInPreview.bottom < head.y + head.height){
                verticalityEyecenter = PoseType.EYECENTER_TOMUCH;
            }
            if(null != planeEyecenter || null != verticalityEyecenter){
                break;
            }
        }

        if (null != planeEyecenter || null != verticalityEyecenter){
            ok = false;
            listener.onFaceOutofCenterGrievous(planeEyecenter,verticalityEyecenter);
            infoListener.onFaceOutofOutlineGrievous();
            // After a violation only one head rectangle is kept, so earlier out-of-bounds samples
            // are not judged again.
            while(headWidthes.size() > 1){
                headWidthes.poll();
            }
        }else{
            listener.onFaceInOutlineOk();
            infoListener.onFaceOutofOutlineOk();
        }

        return ok;
    }

    void setPreviewWidth(int previewWidth, int previewHeight, int picWidth, int picHeight) {
        // Picture-to-preview width ratio, used for the distance limit: a 2160-pixel picture over a
        // 1080-pixel preview gives 2.0.
        picVsPreRate = Float.valueOf(picWidth)/previewWidth;
        detectPicWidth(picWidth);
    }

    private void detectPicWidth(int picWidth) {
        // The flag is recomputed on every call, so a later valid width clears the warning.
        illegalPicWidth = false;
        if (picWidth < cameraProfile.thresholdPicWidthMin()){
            illegalPicWidth = true;
            return;
        }
    }

    /**
     * Changing the mode restarts the miss, orientation and stillness counters, so the new mode's
     * checks begin from zero.
     */
    void setUnitDetect(FramingUnitDetectType unitDetect) {
        this.unitDetect = unitDetect;
        cnt_facenotfound = 0;
        cnt_orientation = 0;
        cnt_still = 0;
    }

    /**
     * FULL never skips; any other mode skips every unit but its own, so DISTANCE mode runs the
     * distance check but not shake detection.
     */
    private boolean shoulSkipDetect(FramingUnitDetectType unit){
        return !unitDetect.equals(FramingUnitDetectType.FULL) && !unitDetect.equals(unit);
    }
}
