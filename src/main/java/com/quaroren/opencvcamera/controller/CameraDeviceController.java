/*
 * Controls one Android camera for the capture screens: callers pick preview and picture sizes and
 * formats, focus, white balance and exposure through setters, feed preview buffers, then take
 * pictures. Each parameter change goes through params() and apply(), which hold the object's lock
 * like release(), so a release cannot happen in the middle of either call; a release between the
 * two leaves apply returning false. Direct camera calls copy the field to a local first, so the
 * null check and the call use the same object. Sizes are matched by coverOrLargest for both
 * previewSize(Point) and pictureSizeFixRate, and the latter reads the current preview size, so
 * setting the preview size first lets the picture size follow its aspect ratio.
 */
package com.quaroren.opencvcamera.controller;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Wraps one opened {@linkplain Camera} and its {@linkplain Camera.CameraInfo}: ability checks,
 * parameter setters, preview plumbing and picture taking.
 * <p>
 * Every setter reads the camera's parameters, changes one value and writes them back; a value the
 * driver refuses is logged and left as it was. Once the camera is released, calls do nothing,
 * ability checks answer false and reads answer null or 0.
 */
public class CameraDeviceController {
    private static final String TAG = "CameraDeviceController";

    /**
     * Two sizes count as having the same aspect ratio when their ratios differ by less than this.
     */
    private static final double ASPECT_TOLERANCE = 0.05;

    /**
     * Set to null by release; the other methods treat null as a released camera.
     */
    private Camera camera;
    /**
     * Kept after release, so facing and sensor orientation still answer then.
     */
    private final Camera.CameraInfo info;

    /**
     * Takes an already opened camera; release() is the only place here that frees it.
     */
    public CameraDeviceController(Camera camera, Camera.CameraInfo info) {
        this.camera = camera;
        this.info = info;
    }

    /**
     * The opened camera, or null once released.
     */
    public Camera camera() {
        return camera;
    }

    /**
     * Synchronized with params() and apply(), so a parameter read or write cannot run halfway
     * through the release.
     */
    public synchronized void release() {
        if (camera != null) {
            // The callback is detached and the preview stopped first; if either throws, the
            // failure is only logged, so camera.release() still runs and the field is still
            // cleared.
            try {
                camera.setPreviewCallbackWithBuffer(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                Log.w(TAG, "stop preview before release failed", e);
            }
            camera.release();
            // Clearing the field turns later calls into no-ops; a second release() finds null and
            // does nothing.
            camera = null;
        }
    }

    /**
     * Sensor orientation in degrees (0, 90, 180 or 270), as in CameraInfo.
     */
    public int getCameraOrientation() {
        return info.orientation;
    }

    public boolean isFront() {
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Sets the display orientation so the preview shows upright for the current screen rotation.
     */
    public void adjustOrientation(Context context) {
        // Maps the display rotation constant to degrees; with no window manager, 0 is used.
        int degrees = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            switch (wm.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
            }
        }
        int result;
        // Worked numbers: a front sensor at 270 with rotation 0 gives (270+0)%360 = 270, then
        // (360-270)%360 = 90; a back sensor at 90 with rotation 90 gives (90-90+360)%360 = 0.
        // Adding 360 keeps the back result non-negative, e.g. orientation 0 with rotation 270
        // gives 90.
        if (isFront()) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // the front preview is mirrored
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        Camera c = camera;
        if (c != null) c.setDisplayOrientation(result);
    }

    /**
     * The camera's parameters, or null once it is released.
     */
    private synchronized Camera.Parameters params() {
        // getParameters returns a fresh copy, so changes made to it reach the camera only through
        // apply().
        return camera == null ? null : camera.getParameters();
    }

    /**
     * Returns false instead of throwing on a released camera or a rejected set; the setters here
     * ignore this result.
     */
    private synchronized boolean apply(Camera.Parameters p) {
        if (camera == null) return false;
        try {
            camera.setParameters(p);
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "set camera parameters failure", e);
            return false;
        }
    }

    /**
     * Size is an inner class of Camera, so it needs a camera instance; callers reach this only
     * after params() returned non-null.
     */
    private Camera.Size newSize(int width, int height) {
        return camera.new Size(width, height);
    }

    // ---------------------------------------------------------------- sizes

    /**
     * Picks the preview size closest to expect, given in screen orientation (so swapped for a
     * portrait sensor): the smallest supported size that covers it, else the largest.
     */
    public void previewSize(Point expect) {
        Camera.Parameters p = params();
        if (p == null) return;
        // Example: expect 1080 x 1920 on a portrait sensor becomes a 1920 x 1080 target.
        int tw = expect.x, th = expect.y;
        if (com.quaroren.opencvcamera.utils.Util.isCameraPortrait(info.orientation)) {
            tw = expect.y;
            th = expect.x;
        }
        // A ratio of -1 turns the aspect filter off, so any supported size can win.
        Camera.Size best = coverOrLargest(p.getSupportedPreviewSizes(), tw, th, -1);
        // Null only when the size list is null or empty; then nothing changes.
        if (best != null) {
            p.setPreviewSize(best.width, best.height);
            apply(p);
        }
    }

    /**
     * The current preview size in sensor orientation; a new object on every call.
     */
    public Camera.Size previewSize() {
        Camera.Parameters p = params();
        if (p == null) return null;
        Camera.Size s = p.getPreviewSize();
        return newSize(s.width, s.height);
    }

    /**
     * Picks a picture size with the preview's aspect ratio that is at least expect (sensor
     * orientation): the smallest such size, else the largest of that ratio; when the preview's
     * ratio is not offered at all, the smallest size covering expect, else the largest.
     */
    public void pictureSizeFixRate(Point expect) {
        Camera.Parameters p = params();
        if (p == null) return;
        Camera.Size pre = p.getPreviewSize();
        // Aspect ratio of the current preview, e.g. 1280 x 720 gives 1.778; -1 when there is no
        // preview size or its height is 0, which turns the filter off.
        double ratio = pre == null || pre.height == 0 ? -1 : (double) pre.width / pre.height;
        List<Camera.Size> sizes = p.getSupportedPictureSizes();
        Camera.Size best = coverOrLargest(sizes, expect.x, expect.y, ratio);
        // No picture size is within ASPECT_TOLERANCE of the preview ratio, so the search repeats
        // with any ratio.
        if (best == null) {
            best = coverOrLargest(sizes, expect.x, expect.y, -1);
        }
        if (best != null) {
            p.setPictureSize(best.width, best.height);
            apply(p);
        }
    }

    /**
     * The current picture size in sensor orientation; a new object on every call.
     */
    public Camera.Size pictureSizes() {
        Camera.Parameters p = params();
        if (p == null) return null;
        Camera.Size s = p.getPictureSize();
        return newSize(s.width, s.height);
    }

    /**
     * Among sizes of the given aspect ratio (any when ratio < 0): the smallest one covering w x h,
     * else the largest one; null when none has the ratio.
     */
    private static Camera.Size coverOrLargest(List<Camera.Size> sizes, int w, int h, double ratio) {
        if (sizes == null) return null;
        Camera.Size cover = null, largest = null;
        for (Camera.Size s : sizes) {
            // Skips a size whose ratio differs by more than ASPECT_TOLERANCE, and a zero height
            // before it could divide by zero. With ratio 1.333, 1280 x 720 (1.778) is skipped and
            // 640 x 480 kept.
            if (ratio > 0 && (s.height == 0 || Math.abs((double) s.width / s.height - ratio) > ASPECT_TOLERANCE)) {
                continue;
            }
            // Areas are computed as long so large sizes cannot overflow int.
            long area = (long) s.width * s.height;
            // Cover means both sides at least w x h, and the smallest area wins. Example: for a
            // 1000 x 700 target among 1920 x 1080, 1280 x 720 and 640 x 480 with no ratio, 1280 x
            // 720 is chosen; for 2000 x 1200 none covers, so the largest, 1920 x 1080, is
            // returned.
            if (s.width >= w && s.height >= h && (cover == null || area < (long) cover.width * cover.height)) {
                cover = s;
            }
            // Strict comparisons keep the earlier size in the list on equal areas, both here and
            // for cover.
            if (largest == null || area > (long) largest.width * largest.height) {
                largest = s;
            }
        }
        return cover != null ? cover : largest;
    }

    // ---------------------------------------------------------------- preview

    /**
     * The preview format, an {@linkplain ImageFormat} value.
     */
    public int previewFormat() {
        Camera.Parameters p = params();
        // ImageFormat.UNKNOWN, which is 0, is returned for a released camera.
        return p == null ? ImageFormat.UNKNOWN : p.getPreviewFormat();
    }

    /**
     * The preview needs a texture or a display holder before startPreview; this method and
     * setPreviewDisplay are the two ways to give one.
     */
    public void setPreviewTexture(SurfaceTexture texture) throws IOException {
        Camera c = camera;
        if (c != null) c.setPreviewTexture(texture);
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        Camera c = camera;
        if (c != null) c.setPreviewDisplay(holder);
    }

    /**
     * Each buffer must hold one whole frame of the current preview size and format; frames
     * arriving while no buffer is queued are dropped.
     */
    public void addCallbackBuffer(byte[] buffer) {
        Camera c = camera;
        if (c != null) c.addCallbackBuffer(buffer);
    }

    /**
     * Frames are delivered into the buffers given to addCallbackBuffer; null detaches the
     * callback.
     */
    public void setPreviewCallback(Camera.PreviewCallback callback) {
        Camera c = camera;
        if (c != null) c.setPreviewCallbackWithBuffer(callback);
    }

    public void startPreview() {
        Camera c = camera;
        if (c != null) c.startPreview();
    }

    public void stopPreview() {
        Camera c = camera;
        if (c != null) c.stopPreview();
    }

    // ---------------------------------------------------------------- formats

    private boolean hasFormat(List<Integer> formats, int format) {
        // contains boxes format to an Integer and matches by value; a null list counts as not
        // supported.
        return formats != null && formats.contains(format);
    }

    private boolean hasPreviewFormat(int format) {
        Camera.Parameters p = params();
        return p != null && hasFormat(p.getSupportedPreviewFormats(), format);
    }

    private boolean hasPicFormat(int format) {
        Camera.Parameters p = params();
        return p != null && hasFormat(p.getSupportedPictureFormats(), format);
    }

    public boolean isAbilityPreviewFormatNv21() {
        return hasPreviewFormat(ImageFormat.NV21);
    }

    public boolean isAbilityPreviewFormatJpeg() {
        return hasPreviewFormat(ImageFormat.JPEG);
    }

    public boolean isAbilityPreviewFormatYuy2() {
        return hasPreviewFormat(ImageFormat.YUY2);
    }

    public boolean isAbilityPreviewFormatYv12() {
        return hasPreviewFormat(ImageFormat.YV12);
    }

    public boolean isAbilityPreviewFormatRgb565() {
        return hasPreviewFormat(ImageFormat.RGB_565);
    }

    public boolean isAbilityPicFormatNv16() {
        return hasPicFormat(ImageFormat.NV16);
    }

    public boolean isAbilityPicFormatNv21() {
        return hasPicFormat(ImageFormat.NV21);
    }

    public boolean isAbilityPicFormatYuy2() {
        return hasPicFormat(ImageFormat.YUY2);
    }

    public boolean isAbilityPicFormatJpeg() {
        return hasPicFormat(ImageFormat.JPEG);
    }

    /**
     * The preview format also fixes the frame byte count, e.g. NV21 takes width*height*3/2 bytes,
     * so buffers for addCallbackBuffer are sized after this call.
     */
    private void previewFormat(int format) {
        Camera.Parameters p = params();
        if (p == null) return;
        p.setPreviewFormat(format);
        apply(p);
    }

    public void previewFormatNv21() {
        previewFormat(ImageFormat.NV21);
    }

    public void previewFormatNv16() {
        previewFormat(ImageFormat.NV16);
    }

    public void previewFormatJpeg() {
        previewFormat(ImageFormat.JPEG);
    }

    public void previewFormatYuy2() {
        previewFormat(ImageFormat.YUY2);
    }

    public void previewFormatYv12() {
        previewFormat(ImageFormat.YV12);
    }

    public void previewFormatRgb565() {
        previewFormat(ImageFormat.RGB_565);
    }

    private void picFormat(int format) {
        Camera.Parameters p = params();
        if (p == null) return;
        p.setPictureFormat(format);
        apply(p);
    }

    public void picFormatNv21() {
        picFormat(ImageFormat.NV21);
    }

    public void picFormatYuy2() {
        picFormat(ImageFormat.YUY2);
    }

    /**
     * quality is the JPEG quality the camera API takes, 1 to 100; format and quality go out in one
     * apply().
     */
    public void picFormatJpeg(int quality) {
        Camera.Parameters p = params();
        if (p == null) return;
        p.setPictureFormat(ImageFormat.JPEG);
        p.setJpegQuality(quality);
        apply(p);
    }

    /**
     * The picture format, an {@linkplain ImageFormat} value.
     */
    public int picFormat() {
        Camera.Parameters p = params();
        return p == null ? ImageFormat.UNKNOWN : p.getPictureFormat();
    }

    /**
     * A readable name for logs; other values, including UNKNOWN after release, come back as the
     * word format followed by the number.
     */
    public String picFormatName() {
        int format = picFormat();
        switch (format) {
            case ImageFormat.NV21:
                return "NV21";
            case ImageFormat.NV16:
                return "NV16";
            case ImageFormat.YUY2:
                return "YUY2";
            case ImageFormat.YV12:
                return "YV12";
            case ImageFormat.JPEG:
                return "JPEG";
            case ImageFormat.RGB_565:
                return "RGB_565";
            default:
                return "format " + format;
        }
    }

    // ---------------------------------------------------------------- focus and metering

    public boolean isAbilityFocusAreas() {
        Camera.Parameters p = params();
        // A maximum of 0 areas means the driver takes no focus areas.
        return p != null && p.getMaxNumFocusAreas() > 0;
    }

    public boolean isAbilityMeteringAreas() {
        Camera.Parameters p = params();
        return p != null && p.getMaxNumMeteringAreas() > 0;
    }

    public boolean isAbilityFocusModeAuto() {
        Camera.Parameters p = params();
        List<String> modes = p == null ? null : p.getSupportedFocusModes();
        return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    /**
     * Null once released, so the three isfocusIn checks then answer false.
     */
    private String focusMode() {
        Camera.Parameters p = params();
        return p == null ? null : p.getFocusMode();
    }

    public boolean isfocusInInfinityMode() {
        return Camera.Parameters.FOCUS_MODE_INFINITY.equals(focusMode());
    }

    public boolean isfocusInFixedMode() {
        return Camera.Parameters.FOCUS_MODE_FIXED.equals(focusMode());
    }

    public boolean isfocusInEdofMode() {
        return Camera.Parameters.FOCUS_MODE_EDOF.equals(focusMode());
    }

    /**
     * Checks the supported list first, so an unsupported mode is never written.
     */
    public void focusModeAuto() {
        if (!isAbilityFocusModeAuto()) return;
        Camera.Parameters p = params();
        p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        apply(p);
    }

    /**
     * Areas use the camera's -1000 to 1000 coordinate space; null hands the choice back to the
     * driver, and more areas than getMaxNumFocusAreas() are refused by the driver.
     */
    public void setFocusAreas(List<Camera.Area> areas) {
        Camera.Parameters p = params();
        if (p == null) return;
        p.setFocusAreas(areas);
        apply(p);
    }

    public void setMeteringAreas(List<Camera.Area> areas) {
        Camera.Parameters p = params();
        if (p == null) return;
        p.setMeteringAreas(areas);
        apply(p);
    }

    /**
     * The callback runs once when focusing finishes; cancelFocus stops a focus still running.
     */
    public void autoFocus(Camera.AutoFocusCallback callback) {
        Camera c = camera;
        if (c != null) c.autoFocus(callback);
    }

    public void cancelFocus() {
        Camera c = camera;
        if (c != null) c.cancelAutoFocus();
    }

    // ---------------------------------------------------------------- capture

    /**
     * Takes a picture through a new {@linkplain TakePictureHandler}, which asks for raw NV21 data
     * when the listener takes it and the picture format is NV21.
     */
    public void takeRawPicture(Camera.ShutterCallback shutter, TakePictureHandler.ITakenPicListener listener) {
        // Each call builds a new handler, passing this controller together with the shutter
        // callback and the listener.
        new TakePictureHandler(this, shutter, listener).takePictureWithRawData();
    }

    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                            Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        Camera c = camera;
        if (c == null) {
            return;
        }
        if (postview == null) {
            // Same request as the four-argument form with no postview callback.
            c.takePicture(shutter, raw, jpeg);
        } else {
            c.takePicture(shutter, raw, postview, jpeg);
        }
    }

    /**
     * Buffers queued here receive the raw picture data handed to the raw callback of takePicture.
     */
    public void addRawImageCallbackBuffer(byte[] buffer) {
        Camera c = camera;
        if (c != null) c.addRawImageCallbackBuffer(buffer);
    }

    // ---------------------------------------------------------------- white balance

    private List<String> supportedWhiteBalance() {
        Camera.Parameters p = params();
        return p == null ? null : p.getSupportedWhiteBalance();
    }

    /**
     * A null list, from the driver or from a released camera, counts as not supported.
     */
    private boolean hasWhiteBalance(String mode) {
        List<String> modes = supportedWhiteBalance();
        return modes != null && modes.contains(mode);
    }

    private void whiteBalance(String mode) {
        Camera.Parameters p = params();
        if (p == null) return;
        p.setWhiteBalance(mode);
        apply(p);
    }

    /**
     * True when there is a choice: at least two white balance modes.
     */
    public boolean isAbilityWhiteBalance() {
        List<String> modes = supportedWhiteBalance();
        return modes != null && modes.size() > 1;
    }

    public boolean isAlibltyWhiteBalanceAuto() {
        return hasWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
    }

    public boolean isAbilityWhiteBalanceFluorescent() {
        return hasWhiteBalance(Camera.Parameters.WHITE_BALANCE_FLUORESCENT);
    }

    public boolean isAbilityWhiteBalanceDayLight() {
        return hasWhiteBalance(Camera.Parameters.WHITE_BALANCE_DAYLIGHT);
    }

    public boolean isAbilityWhiteBalanceIncandescent() {
        return hasWhiteBalance(Camera.Parameters.WHITE_BALANCE_INCANDESCENT);
    }

    public boolean isAbilityWhiteBalanceCloudyDayLight() {
        return hasWhiteBalance(Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT);
    }

    public boolean isAbilityWhiteBalanceShade() {
        return hasWhiteBalance(Camera.Parameters.WHITE_BALANCE_SHADE);
    }

    public boolean isAbilityWhiteBalanceTwilight() {
        return hasWhiteBalance(Camera.Parameters.WHITE_BALANCE_TWILIGHT);
    }

    public boolean isAbilityWhiteBalanceWarmFluorescent() {
        return hasWhiteBalance(Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT);
    }

    public void whiteBalanceAuto() {
        whiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
    }

    public void whiteBalanceFluorescent() {
        whiteBalance(Camera.Parameters.WHITE_BALANCE_FLUORESCENT);
    }

    public void whiteBalanceDayLight() {
        whiteBalance(Camera.Parameters.WHITE_BALANCE_DAYLIGHT);
    }

    public void whiteBalanceIncandescent() {
        whiteBalance(Camera.Parameters.WHITE_BALANCE_INCANDESCENT);
    }

    public void whiteBalanceCloudyDayLight() {
        whiteBalance(Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT);
    }

    public void whiteBalanceShade() {
        whiteBalance(Camera.Parameters.WHITE_BALANCE_SHADE);
    }

    public void whiteBalanceTwilight() {
        whiteBalance(Camera.Parameters.WHITE_BALANCE_TWILIGHT);
    }

    public void whiteBalanceWarmFluorescent() {
        whiteBalance(Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT);
    }

    // ---------------------------------------------------------------- exposure

    public boolean isAbilityExposureCompensation() {
        Camera.Parameters p = params();
        // The driver reports min and max both 0 when it has no exposure compensation, so any
        // non-zero bound means support.
        return p != null && (p.getMinExposureCompensation() != 0 || p.getMaxExposureCompensation() != 0);
    }

    /**
     * The value is an index; multiplied by getExposureCompensationStep() it gives the EV change.
     */
    public int exposureCompensation() {
        Camera.Parameters p = params();
        return p == null ? 0 : p.getExposureCompensation();
    }

    public int minExposureCompensation() {
        Camera.Parameters p = params();
        return p == null ? 0 : p.getMinExposureCompensation();
    }

    public int maxExposureCompensation() {
        Camera.Parameters p = params();
        return p == null ? 0 : p.getMaxExposureCompensation();
    }

    /**
     * Sets the exposure compensation index, clamped to the supported range.
     */
    public void exposureCompensation(int value) {
        Camera.Parameters p = params();
        if (p == null) return;
        // Clamp example: with a range of -6 to 6, 9 becomes 6 and -10 becomes -6; when both bounds
        // are 0, only 0 can be set.
        int v = Math.max(p.getMinExposureCompensation(), Math.min(p.getMaxExposureCompensation(), value));
        p.setExposureCompensation(v);
        apply(p);
    }
}
