/*
 * Wires one camera controller to an OpenCV preview view, a face detector, a focus manager,
 * orientation and brightness sensors and a framing evaluator, and reports results through events
 * and listener callbacks. setPreviewWindowSize must be called before init. init picks preview and
 * picture sizes and formats, dispatches change events to the ListenerContext, then starts the
 * preview, focus and sensors. Preview frames flow from the view through FramingStrartListener to
 * the face detector, whose faceDetectorListener feeds the largest face to the evaluator. Evaluator
 * callbacks fill evaluateResult and schedule focus on the face, while capture() in the focus
 * callback stops detection and hands raw data to the handler built by takenDataHandler.
 */
package com.quaroren.opencvcamera.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceView;

import com.prileria.android.events.Event;
import com.prileria.android.events.Listener;
import com.prileria.android.events.ListenerContext;
import com.prileria.android.utils.IDestroy;
import com.quaroren.opencvcamera.IIndicator;
import com.quaroren.opencvcamera.PhoneOrientation.DeviceOrientationDetector;
import com.quaroren.opencvcamera.PhoneOrientation.LumDetector;
import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.facedetections.FaceIndicator;
import com.quaroren.opencvcamera.quality.EvaluateResult;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.opencvcamera.utils.RectUtils;
import com.quaroren.opencvcamera.utils.Util;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.Mat;

public final class CredCameraAssembly implements IDestroy {

    /**
     * Used both as the JPEG picture-format quality in setupTakePicFormat and as the encode quality
     * given to the YUV raw-data handler.
     */
    public static final int JPEG_QUALITY = 90;
    private static final String TAG = "CredCameraAssembly";
    /**
     * Where the preview sits inside the surface, and its scale; both are read from the camera view
     * when it starts, and previewCastToSurface does nothing until the rect is set.
     */
    protected Rect previewRectInSurface;
    protected double previewScaleToSurface;
    /**
     * Target preview size, a third of the window size in each dimension; set by
     * setPreviewWindowSize and read by setupFrameSize during init.
     */
    private Point expectPreviewSize;

    /**
     * Passed to the external indicator along with each preview bitmap.
     */
    private Point framingWindowSize;

    /**
     * Face and crop outlines in aim-view coordinates, plus the same rectangles mapped into surface
     * coordinates by previewCastToSurface.
     */
    private Rect faceCastToAimView;
    private Rect cropCastToAimView;
    private Rect faceCastToPreview;
    private Rect cropCastToPreview;

    /**
     * A non-null Mat listener takes precedence over the file listener when takenDataHandler builds
     * the capture handler.
     */
    private IFileTakenPicListener fileTakenPicListener;
    private IMatHolderTakenPicListener matTakenPicListener;
    protected boolean enableInternalFaceIndicator;
    private ListenerContext listeners;
    /**
     * Serialises calls to init.
     */
    private Lock lock = new ReentrantLock();
    private CameraDeviceController controller;
    private ICredCameraAssemblyListener assemblyListener;
    private final boolean jpegOnly;
    private SurfaceView surfaceView;
    private FramingFaceDetector faceDetector;
    private FramingPolicy framingPolicy;
    private DelegateOpenCVCamera cameraView;
    private FaceIndicator faceIndicator;
    private CredCamEvaluator evaluator;
    private FocusManager focusManager;
    private DeviceOrientationDetector deviceOrientationDetector;
    /**
     * True between an autoFocus request that did not throw and its callback; onFirstFace uses it
     * to choose the focus delay.
     */
    private boolean focusing;
    /**
     * Filled by evaluateInfoListener with brightness, orientation and face-in-outline grades;
     * getFramingEvaluateResult returns this same instance.
     */
    private final EvaluateResult evaluateResult;
    private LumDetector lumDetector;
    private final boolean debug;
    private ICredCamerInternalTestListener internalTestListener;
    private IIndicator indicator;


    /**
     * Builds every collaborator up front but opens no camera and starts no sensor. The evaluator
     * receives the evaluateInfoListener field, which is already assigned because Java field
     * initializers run before the constructor body.
     */
    private CredCameraAssembly(final ListenerContext listeners, final SurfaceView surface, final ICredCameraAssemblyListener listener,
                               ICredCamerInternalTestListener unitTestListener, final FramingPolicy pol, final boolean onlyJpg, boolean debug) {
        this.listeners = listeners;
        assemblyListener = listener;
        framingPolicy = pol;
        this.surfaceView = surface;
        cameraView = new DelegateOpenCVCamera(surfaceView);
        faceDetector = new FramingFaceDetector();
        cameraView.setListener(new FramingStrartListener());
        faceIndicator = new FaceIndicator();
        evaluator = new CredCamEvaluator(framingPolicy, evaluateInfoListener, unitTestListener, cameraView.zoomer());
        focusManager = new FocusManager(surfaceView);
        focusManager.setListener(focusCallbackListener);
        Context context = surfaceView.getContext();
        deviceOrientationDetector = new DeviceOrientationDetector(context, orientationListeners);
        lumDetector = new LumDetector(context, lumListener);
        evaluateResult = new EvaluateResult();
        jpegOnly = onlyJpg;
        this.debug = debug;
    }

    /**
     * Forwards camera view lifecycle calls and frames to the face detector; on start it first
     * records the preview's placement in the surface so the aim rectangles can be mapped.
     */
    class FramingStrartListener implements ICameraViewListener {

        public void onCameraViewStarted(final int width, final int height) {
            previewScaleToSurface = cameraView.getPreviewScaleToSurface();
            previewRectInSurface = cameraView.getPreviewInSurfaceRect();
            // Recomputed here because the aim rectangles may have been set before the preview
            // geometry was known.
            previewCastToSurface();
            faceDetector.onCameraViewStarted(width, height);
        }

        public void onCameraViewStopped() {
            faceDetector.onCameraViewStopped();
        }

        public Mat onCameraFrame(final CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
            return faceDetector.onCameraFrame(inputFrame);
        }

        @Override
        public void onBitmap(final Bitmap previewBitmap) {
            faceDetector.onBitmap(previewBitmap);
        }

    }


    /**
     * Uses no assembly or test listener, JPEG-only output and debug off.
     */
    public CredCameraAssembly(final ListenerContext listeners, final SurfaceView surface, final FramingPolicy pol) {
        this(listeners, surface, null, null, pol, true, false);
    }

    public CredCameraAssembly(final ListenerContext listeners, final SurfaceView surface, final ICredCameraAssemblyListener listener,
                              final FramingPolicy pol, final boolean onlyJpg, final boolean debug) {
        this(listeners, surface, listener, null, pol, onlyJpg, debug);
    }

    /**
     * Also hands the new policy to the evaluator; evaluateInfoListener reads the field directly,
     * so it follows the change as well.
     */
    public void setFramingPolicy(final FramingPolicy pol) {
        framingPolicy = pol;
        if (evaluator != null) {
            evaluator.setListener(framingPolicy);
        }
    }

    public void setInternalTestListener(final ICredCamerInternalTestListener listener) {
        internalTestListener = listener;
        if (evaluator != null) {
            evaluator.setUnitTestListener(listener);
        }
    }

    /**
     * Either setter recomputes the surface mapping, which takes effect only once both rectangles
     * and the preview rect are present.
     */
    public void setFaceCastToAimView(final Rect face) {
        faceCastToAimView = face;
        previewCastToSurface();
    }

    public void setCropCastToAimView(final Rect crop) {
        cropCastToAimView = crop;
        previewCastToSurface();
    }

    /**
     * Builds a fresh handler for each capture: the Mat-based one when a Mat listener is set,
     * otherwise the YUV420sp handler with the file listener, debug flag and JPEG_QUALITY.
     */
    protected TakePictureHandler.ITakenPicListener takenDataHandler() {
        final TakePictureHandler.ITakenPicListener handler;
        if (matTakenPicListener != null) {
            handler = new MatHolderTakenPicListener(matTakenPicListener, jpegOnly);
        } else {
            handler = new Yuv420spRawDataHandler(fileTakenPicListener, debug, JPEG_QUALITY, jpegOnly);
        }
        return handler;
    }

    public void setMatTakenPicListener(final IMatHolderTakenPicListener listener) {
        matTakenPicListener = listener;
    }

    public void setFileTakenPicListener(final IFileTakenPicListener listener) {
        fileTakenPicListener = listener;
    }

    /**
     * 预览窗口大小(w,h) {w,h > 0}
     * 设置在前，初始化在后
     *
     * @param size
     * @throws IllegalAccessException
     */
    public void setPreviewWindowSize(final Point size) throws IllegalAccessException {
        // Rejects any non-positive dimension. Example: a 1080 x 1920 window gives an expected
        // preview of 360 x 640, and integer division truncates, so 1000 becomes 333.
        if (size.x <= 0 || size.y <= 0) {
            throw new IllegalAccessException("preview window size must not empty");
        } else {
            framingWindowSize = size;
            //匹配预览尺寸
            expectPreviewSize = new Point(size.x / 3, size.y / 3);
        }
    }

    /**
     * Reusable task that focuses on a rectangle's centre and size; area stores the values, so a
     * later run uses the last rectangle given.
     */
    static class FocusRunner implements Runnable {
        final FocusManager manager;
        private int x;
        private int y;
        private int w;
        private int h;

        FocusRunner(final FocusManager mng) {
            manager = mng;
        }

        void area(final Rect rect) {
            x = rect.centerX();
            y = rect.centerY();
            w = rect.width();
            h = rect.height();
        }

        @Override
        public void run() {
            manager.focusArea(x, y, w, h);
        }

    }

    /**
     * Callback type handed to the evaluator by setThreepointListener.
     */
    public interface ISinglePointAlineListener {
        void onResult(final float distance, final float tolerance, final float data, final org.opencv.core.Point... data2);

        void onShaking();

        void onToFar();
    }

    /**
     * Does nothing when the same controller is passed again. Otherwise the change event is
     * dispatched first, with the old controller (null on the first call). Sizes and formats are
     * then set on the controller before the preview starts.
     */
    public void init(final CameraDeviceController ctl) {
        lock.lock();
        try {
            if (controller == ctl) {
                return;
            }
            Event evt;
            evt = new CredCameraEventChangedController(controller, ctl);
            controller = ctl;
            listeners.dispatch(evt);

            //选大小，选格式
            setupFrameSize();
            setupPreviewFormat();
            setupTakePicFormat();
            //视频步骤
            cameraView.startCamera(controller);
            // Focus areas are enabled only when the controller reports support for both focus
            // areas and auto focus mode.
            focusManager.cameraAbilities(controller.isAbilityFocusAreas() && controller.isAbilityFocusModeAuto(),
                    controller.isFront(), controller.getCameraOrientation()).initialize(surfaceView);
            //自动聚焦
            focusManager.onPreviewStarted();
            focusManager.enableTouchFocus();

            deviceOrientationDetector.start();
            // A brightness sensor that fails to start is reported as an ENV_BRIGHTNESS unit
            // failure, but only when an assembly listener exists.
            final boolean lumSuc = lumDetector.start();
            if (!lumSuc && assemblyListener != null) {
                assemblyListener.onUnitTypeFailed(FramingUnitDetectType.ENV_BRIGHTNESS);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Face callbacks are detached for unit types the evaluator reports as not face related, so the
     * detector stops feeding faces to the evaluator.
     */
    public void setUnitDetect(final FramingUnitDetectType type) {
        evaluator.setUnitDetect(type);
        //如果不带人脸，解除人脸检测回调
        if (evaluator.notFaceRelateUnitType()) {
            faceDetector.setFaceDetectorListener(null);
        } else {
            faceDetector.setFaceDetectorListener(faceDetectorListener);
        }
    }

    public EvaluateResult getFramingEvaluateResult() {
        return evaluateResult;
    }

    /**
     * Reattaches the face listener regardless of the current unit type, then starts the evaluator.
     */
    public void startFeatureDetect() {
        faceDetector.setFaceDetectorListener(faceDetectorListener);
        evaluator.start();
    }

    public void stopFeatureDetect() {
        faceDetector.setFaceDetectorListener(null);
        evaluator.stop();
    }


    /**
     * Tears down in order: detection, sensors, focus state, and the camera view last.
     */
    public void stopCamera() {
        stopFeatureDetect();
        deviceOrientationDetector.stop();
        lumDetector.stop();

        focusManager.disableFocusEffect();
        focusManager.disableTouchFocus();
        focusManager.onPreviewStopped();
        focusManager.onCameraReleased();
        cameraView.stopCamera();
    }


    /**
     * Detection stops before the focus manager's takePic, so no further face results reach the
     * evaluator.
     */
    public void takePic() {
        stopFeatureDetect();
        focusManager.takePic();
    }

    /**
     * The id is opened as a raw resource file descriptor from the surface's resources.
     */
    public void setFocusEffectResource(final int fdId) {
        focusManager.enableFocusEffect(surfaceView.getResources().openRawResourceFd(fdId));
    }


    public void enableTouchFocus() {
        focusManager.enableTouchFocus();
    }

    public void disableTouchFocus() {
        focusManager.disableTouchFocus();
    }

    /**
     * Orientation and brightness readings go straight to the evaluator; they reach evaluateResult
     * only when the evaluator calls DeviceOrientation or onLumen.
     */
    private DeviceOrientationDetector.IDeviceOrientationListener orientationListeners = new DeviceOrientationDetector.IDeviceOrientationListener() {

        @Override
        public void onStateChangeds(final DeviceOrientationDetector.DeviceOrientationData data) {
            evaluator.deviceOrientation(data);
        }
    };
    private LumDetector.ILumDetectorListener lumListener = new LumDetector.ILumDetectorListener() {

        @Override
        public void onData(final LumDetector.LumData data) {
            evaluator.envBrightness(data);
        }
    };

    /**
     * Bridges FocusManager to the controller; the first three callbacks do nothing.
     */
    private IFocusCallback focusCallbackListener = new IFocusCallback() {

        @Override
        public void resetTouchFocus() {
        }

        @Override
        public void layoutFocusIndicator(final int vwidth, final int vheight, final int iconWidth, final int iconHeight) {
        }

        @Override
        public void onFocusStateChanged(final int famStatus, final List<Camera.Area> focusAreaEmpty) {
        }

        // Only pushes the area lists that the device supports.
        @Override
        public void setFocusParameters() {
            if (controller.isAbilityFocusAreas()) {
                controller.setFocusAreas(focusManager.getFocusAreaes());
            }
            if (controller.isAbilityMeteringAreas()) {
                controller.setMeteringAreas(focusManager.getMeteringAreas());
            }
        }

        // Auto focus is requested only when the lens is not in infinity, fixed or EDOF mode.
        @Override
        public boolean needAutoFocusCall() {
            return !controller.isfocusInInfinityMode() && !controller.isfocusInFixedMode() && !controller.isfocusInEdofMode();
        }

        @Override
        public boolean isfocusInContinuousPicMode() {
            // Reports continuous picture mode as off, whatever the controller's mode.
            return false;
        }

        // Stops detection before taking the raw picture, so no evaluation overlaps the capture.
        // The shutter callback notifies the listener before the focus manager. Always returns
        // true.
        @Override
        public boolean capture() {
            if (assemblyListener != null) {
                assemblyListener.beforeCapture();
            }
            stopFeatureDetect();
            controller.takeRawPicture(new Camera.ShutterCallback() {

                @Override
                public void onShutter() {
                    if (assemblyListener != null) {
                        assemblyListener.onShutter();
                    }
                    focusManager.onShutter();
                }
            }, takenDataHandler());
            return true;
        }

        @Override
        public void cancelAutoFocus() {
            controller.cancelFocus();
        }

        @Override
        public void autoFocus() {
            // focusing is set only if autoFocus returns without a RuntimeException; on failure the
            // flag keeps its previous value and the error is logged.
            try {
                controller.autoFocus(autoFocusCallback);
                focusing = true;
            } catch (final RuntimeException ex) {
                Log.e(TAG, "focus failure.", ex);
            }

        }
    };
    /**
     * Clears focusing after forwarding the result, whether or not focus succeeded.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        public void onAutoFocus(final boolean success, final Camera camera) {
            focusManager.onAutoFocus(success);
            focusing = false;
        }
    };


    /**
     * pre会被修改。修改了宽高值
     */
    private void setupFrameSize() {
        // Requests the expected preview size, then reads back the size the controller settled on.
        // The picture size comes from the profile's expectation for that preview and the sensor
        // rotation.
        controller.previewSize(expectPreviewSize);
        Camera.Size pre = controller.previewSize();
        final int rotate = controller.getCameraOrientation();
        controller.pictureSizeFixRate(CameraProfile.get().expectTakenFrameSize(pre, rotate));
        Camera.Size pic;
        pic = controller.pictureSizes();
        // When Util.isCameraPortrait is true for the rotation, both sizes are swapped in place; a
        // 640 x 480 preview becomes 480 x 640. The evaluator and the size event both receive the
        // swapped values.
        if (Util.isCameraPortrait(rotate)) {
            //交换宽高
            int tmp = pre.width;
            pre.width = pre.height;
            pre.height = tmp;

            tmp = pic.width;
            pic.width = pic.height;
            pic.height = tmp;
        }


        evaluator.setPreviewWidth(pre.width, pre.height, pic.width, pic.height);

        final Event evt = new CredCameraEventSizeChanged(controller, pre, pic);
        listeners.dispatch(evt);
    }

    /**
     * Picks the first supported of NV21, YUY2 and JPEG; if none is supported, nothing is set and
     * the event carries format 0.
     */
    private void setupTakePicFormat() {
        int format = 0;
        if (controller.isAbilityPicFormatNv21()) {
            controller.picFormatNv21();
            format = ImageFormat.NV21;
        } else if (controller.isAbilityPicFormatYuy2()) {
            controller.picFormatYuy2();
            format = ImageFormat.YUY2;

        } else if (controller.isAbilityPicFormatJpeg()) {
            controller.picFormatJpeg(JPEG_QUALITY);
            format = ImageFormat.JPEG;
        }
        Event evt;
        evt = new CredCameraEventPicFormatChanged(controller, format);
        listeners.dispatch(evt);
    }

    /**
     * Tries preview formats in a fixed order, NV21 first and RGB_565 last; the event still fires,
     * with 0, when none matches.
     */
    private void setupPreviewFormat() {
        int format = 0;
        if (controller.isAbilityPreviewFormatNv21()) {
            controller.previewFormatNv21();
            format = ImageFormat.NV21;
        } else if (controller.isAbilityPicFormatNv16()) {
            controller.previewFormatNv16();
            format = ImageFormat.NV16;
        } else if (controller.isAbilityPreviewFormatJpeg()) {
            controller.previewFormatJpeg();
            format = ImageFormat.JPEG;
        } else if (controller.isAbilityPreviewFormatYuy2()) {
            controller.previewFormatYuy2();
            format = ImageFormat.YUY2;

        } else if (controller.isAbilityPreviewFormatYv12()) {
            controller.previewFormatYv12();
            format = ImageFormat.YV12;
        } else if (controller.isAbilityPreviewFormatRgb565()) {
            controller.previewFormatRgb565();
            format = ImageFormat.RGB_565;
        }
        Event evt;
        evt = new CredCameraEventPreviewFormatChanged(controller, format);
        listeners.dispatch(evt);
    }

    /**
     * Registers with the same ListenerContext that receives the controller, size and format
     * events.
     */
    public boolean attach(final Listener listener) {
        return listeners.attach(listener);
    }

    public boolean detach(final Listener listener) {
        return listeners.detach(listener);
    }


    /**
     * Receives evaluator results, stores them in evaluateResult, mirrors them to the internal test
     * listener when one is set, and turns the first face into a delayed focus request.
     */
    private CredCamEvaluator.IEvaluateInfoListener evaluateInfoListener = new CredCamEvaluator.IEvaluateInfoListener() {

        private FocusRunner focusRunner;


        // Focus on the head waits 3000 ms if an autofocus is already running and 2000 ms
        // otherwise.
        @Override
        public void onFirstFace(final Face face) {
            final Rect rect = RectUtils.rectf(RectUtils.cafrect(face.head));
            if (focusing) {
                focusLater(rect);
            } else {
                focusLater(rect, 2000);
            }
        }

        // Forwards to the current policy and halts detection, so evaluation stops after an
        // unusable picture size.
        @Override
        public void onIllegalPicFrameSize() {
            framingPolicy.onIllegalPicFrameSize();
            stopFeatureDetect();
        }

        @Override
        public void onLumen(final LumDetector.LumData lumenData) {
            evaluateResult.setEnvLumen(lumenData);
            if (internalTestListener != null) {
                internalTestListener.onLum(lumenData.getLum());
            }
        }

        @Override
        public void DeviceOrientation(final DeviceOrientationDetector.DeviceOrientationData data) {
            evaluateResult.setDeviceOrientation(data);
            if (internalTestListener != null) {
                internalTestListener.onDeviceOrient(data.getPlaneDegree(), data.getVerticalityDegree());
            }
        }

        // Grades for how well the face fits the outline: 3 is ok, 2 is slight, 1 is grievous.
        @Override
        public void onFaceOutofOutlineOk() {
            evaluateResult.setFaceInOutline(3);
        }

        @Override
        public void onFaceOutofOutlineSlight() {
            evaluateResult.setFaceInOutline(2);
        }

        @Override
        public void onFaceOutofOutlineGrievous() {
            evaluateResult.setFaceInOutline(1);
        }

        // Created lazily on first use and then reused, so removeCallbacks can cancel a run that is
        // still pending.
        private FocusRunner focusRunner() {
            if (focusRunner == null) {
                focusRunner = new FocusRunner(focusManager);
            }
            return focusRunner;
        }

        // Cancels any pending focus before rescheduling, so at most one focus run is pending.
        // focusRunner() must be called first, because the field stays null until then.
        private void focusLater(final Rect rect, final int delayMillis) {
            surfaceView.removeCallbacks(focusRunner());
            focusRunner.area(rect);
            surfaceView.postDelayed(focusRunner, delayMillis);
        }

        private void focusLater(final Rect rect) {
            focusLater(rect, 3000);
        }

        @Override
        public void onFPS(final float fps) {
            if (internalTestListener != null) {
                internalTestListener.onFPS(fps);
            }
        }

        @Override
        public void onFramingScale(final float curScale) {
            if (internalTestListener != null) {
                internalTestListener.onFramingScale(curScale);
            }
        }

    };
    /**
     * Receives detector output: frames for the evaluator and the optional overlay, face arrays
     * reduced to the largest face, and preview bitmaps for the external indicator.
     */
    private FramingFaceDetector.IFaceThreadDetectorListener faceDetectorListener = new FramingFaceDetector.IFaceThreadDetectorListener() {

        // Largest face from the latest faces() call; kept between calls so frame overlays use the
        // most recent result.
        private Face face;

        // Draws onto the same Mat it returns, using the face stored by the latest faces() call.
        @Override
        public Mat handlePreviewFrame(final Mat rgbPreview, final float fps, final float scale) {
            evaluator.previewFrame(fps, scale);
            if (enableInternalFaceIndicator && face != null) {
                faceIndicator.mat(rgbPreview, face);
            }
            return rgbPreview;
        }

        @Override
        public void faces(final Face[] faces) {
            // A null array clears the face, and both the evaluator and the assembly listener
            // receive the null.
            face = faces == null ? null : maxFace(faces);
            evaluator.evaluator(face);
            if (assemblyListener != null) {
                assemblyListener.onFaceDetected(face);
            }
        }

        // Picks the face with the largest head area. Ties keep the earlier face, and an empty
        // array or all-zero areas give null. Example: areas 900, 2500, 2500 select the second
        // face.
        private Face maxFace(final Face[] faces) {
            Face max = null;
            double maxArea = 0;
            for (final Face v : faces) {
                final double area = v.head.size().area();
                if (area > maxArea) {
                    max = v;
                    maxArea = area;
                }
            }
            return max;
        }

        // The indicator gets the bitmap together with the window size from setPreviewWindowSize,
        // which is null if that method was never called.
        @Override
        public void onBitmap(Bitmap previewBitmap) {
            if (indicator != null) {
                indicator.handlePreviewFrame(previewBitmap, framingWindowSize);
            }
        }


    };

    /**
     * Only affects handlePreviewFrame, which draws the face while this is on.
     */
    public void enableInternalFaceIndicator() {
        enableInternalFaceIndicator = true;
    }

    public void disableInternalFaceIndicator() {
        enableInternalFaceIndicator = false;
    }

    /**
     * Each rectangle is scaled by previewScaleToSurface, then shifted by the preview's top-left
     * corner in the surface. Example: with the preview at left 0, top 120, a scaled rect starting
     * at (50, 40) moves to (50, 160).
     */
    protected void previewCastToSurface() {
        if (previewRectInSurface != null && faceCastToAimView != null && cropCastToAimView != null) {
            final float scale = (float) previewScaleToSurface;
            faceCastToPreview = RectUtils.scale(faceCastToAimView, scale);
            cropCastToPreview = RectUtils.scale(cropCastToAimView, scale);
            faceCastToPreview.offset(previewRectInSurface.left, previewRectInSurface.top);
            cropCastToPreview.offset(previewRectInSurface.left, previewRectInSurface.top);

            evaluator.setFaceInPreview(faceCastToPreview);
            evaluator.setCropInPreview(cropCastToPreview);
            evaluator.setPreviewSurfaceScale(scale);
        }
    }

    public void setIndicator(IIndicator indicator) {
        this.indicator = indicator;
    }

    public void setThreepointListener(ISinglePointAlineListener threePointListener) {
        if (evaluator != null) {
            evaluator.setListener(threePointListener);
        }
    }

    /**
     * Releases the camera view and stops the evaluator; only stopCamera stops the sensors and
     * focus.
     */
    @Override
    public void onDestroy() {
        cameraView.onDestroy();
        evaluator.stop();
    }
}
