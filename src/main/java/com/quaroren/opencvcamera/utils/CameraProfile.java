/*
 * Keeps the camera's tunable thresholds and switches in one process-wide CameraProfile, stored in
 * a private SharedPreferences file and cached in fields. onCreate binds the preferences, listener
 * context and resources once, then migrates older stored profiles; after that, get() returns the
 * same instance everywhere. Each setting follows one pattern: a getter loads the stored value, or
 * a built-in default, into its field on first use. A setter writes the preference, updates the
 * field and usually dispatches a CameraProfileChangedEvent, with default and range accessors
 * beside them. reset() wipes everything except the profile version, and toString() renders a
 * localized report of the current values.
 */
package com.quaroren.opencvcamera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;

import com.prileria.android.events.Listener;
import com.prileria.android.events.ListenerContext;
import com.quaroren.opencvcamera.R;
import com.quaroren.opencvcamera.standard.CredTempleteStandard;

import java.util.Arrays;

import org.opencv.core.Core;
import org.opencv.core.Mat;

/**
 * Obtain the instance through get(); it lives in the INSTANCE enum. onCreate must run before any
 * getter, setter, attach or toString call, because all of them go through share, listenerContext
 * or resources.
 */
public class CameraProfile {

    /**
     * Codes stored by pictureRotate and acted on by alinePictureRotate. Only 180 is a degree
     * count; 1 and 2 are plain tags for the two mirror modes, and 0 leaves the frame untouched.
     */
    public static final int PR_ROTATE_NONE = 0;
    public static final int PR_ROTATE_180 = 180;
    public static final int PR_ROTATE_VERTICALITY_MIRROR = 1;
    public static final int PR_ROTATE_PLANE_MIRROR = 2;


    /**
     * Version that downwardCompatibility brings stored profiles up to. Raising it needs a matching
     * curVersion branch there, placed before the final version write.
     */
    private final static int profile_version = 2;

    /**
     * Only the first call, while share is still null, does anything; later calls keep the first
     * context's preferences, listener context and resources. share, listenerContext and resources
     * are assigned before downwardCompatibility, because the migration reads and writes
     * preferences and its setters dispatch through listenerContext.
     */
    public static void onCreate(Context context, ListenerContext listenerContext) {
        if (INSTANCE.SINGLETON.instance.share == null) {
            INSTANCE.SINGLETON.instance.share = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            INSTANCE.SINGLETON.instance.listenerContext = listenerContext;
            INSTANCE.SINGLETON.instance.resources = context.getResources();
            INSTANCE.SINGLETON.instance.downwardCompatibility();
        }

    }

    /**
     * Called by setters after their cache field is updated, so listeners that read the profile in
     * response already see the new value.
     */
    private void profileItemChanged() {
        listenerContext.dispatch(CameraProfileChangedEvent.get());
    }

    /**
     * Runs each migration step whose version is above the stored one, so a fresh install runs both
     * steps, since profileVersion() returns 0 when the key is missing. Because SharedPreferences
     * apply() updates its in-memory map at once, the reads here see earlier writes even before
     * they reach disk.
     */
    private void downwardCompatibility() {
        int curVersion = profileVersion();
        // Stored version 0: puts both accelerometer calibrations back to 0 through their setters,
        // each of which also dispatches a change event.
        if (curVersion < 1) {
            resetAccelerometerPlaneCalibration();
            resetAccelerometerVerticalityCalibration();
        }

        // Before version 2: deletes the FramingThreePointUtils data, then wipes this profile.
        // reset() reads the old version and writes it back, so only the write below records
        // profile_version.
        if (curVersion < 2) {
            FramingThreePointUtils.get().delete();
            reset();
        }


        // Writes only when the stored version is lower, so a profile already at or above
        // profile_version is left as it is.
        if (curVersion < profile_version) {
            profileVersion(profile_version);
        }
    }

    /**
     * Cache fields marked with -1 hold values expected to be non-negative. Their getters reload
     * from preferences whenever the field is still negative, so a stored negative value is read
     * again on every call rather than cached.
     */
    private int picWidthMin = -1;
    private static final int BASIC_THRESHOLD_PIC_WIDTH_MIN = 1440;
    private static final int[] RANG_THRESHOLD_PIC_WIDTH_MIN = new int[]{960, 1920};

    private static final String KEY_PIC_WIDTH_MIN = "picwmin";


    private float framingLumMin = -1;
    private float framingLumMax = -1;

    private int framingAccelerometer = -1;


    /**
     * Integer.MAX_VALUE marks these as not loaded, which lets negative calibration offsets be
     * cached like any other value.
     */
    private int accelerometerPlaneCalibration = Integer.MAX_VALUE;
    private int accelerometerVerticalityCalibration = Integer.MAX_VALUE;


    private int backgroundHistOffset = -1;
    private long backgroundComplexityExtreme = -1;

    private int credPicSizeMax = -1;

    private int pictureRotate = Integer.MAX_VALUE;
    /**
     * The two eye-centre tolerances use Float.MAX_VALUE as their not-loaded marker instead of -1.
     */
    private float eyeCenterXTolerance = Float.MAX_VALUE;
    private float eyeCenterYTolerance = Float.MAX_VALUE;

    private float sharpness = -1;

    private float colorException = -1;
    private int brightness = -1;
    private int contrast = -1;

    private int takenFrameSizeFactor = -1;


    /**
     * Fixed at 300, never persisted and left alone by reset(); it is read only through
     * threshodHeadWidthLimitComplyWithStandard.
     */
    private int widthLimitComplyWithCredStandard = 300;

    /**
     * Single-constant enum that turns a frame-size factor into a target frame size. Its minWidth
     * field is shared mutable state, so expectTakenFrameSize sets it immediately before calling
     * size.
     */
    enum ExpectSize {

        SIZE;

        final int widthLimit;
        int minWidth;

        /**
         * Finds widthLimit once, as the largest pixel width among all CredTempleteStandard values.
         * If every standard is skipped, widthLimit stays 0 and every later size() call returns (0,
         * 0).
         */
        ExpectSize() {
            int limit = 0;
            for (CredTempleteStandard st : CredTempleteStandard.values()) {
                // skip standards without a real pixel width
                if (st.getPxWidth() == Integer.MAX_VALUE || st.getPxWidth() == Integer.MIN_VALUE) {
                    continue;
                }
                limit = Math.max(limit, st.getPxWidth());
            }
            widthLimit = limit;
            // Seeds minWidth with the built-in factor 4, so size() has a usable width even if
            // minWidth(int) is never called.
            minWidth(BASIC_TAKEPIC_WIDTH_FACTOR);
        }

        /**
         * The factor is not checked, so a zero or negative factor gives a zero or negative target
         * width.
         */
        void minWidth(int factor) {
            minWidth = widthLimit * factor;
        }

        /**
         * Scales the preview so that the side chosen by orientation becomes minWidth, then scales
         * the preview height by the same factor. With minWidth 1600 and a 1280x720 preview in
         * landscape, scale is 1600/1280 = 1.25, giving (1600, 900). When Util.isCameraPortrait is
         * true, scale is 1600/720, so the height comes out at about 1600 after truncation.
         */
        Point size(Camera.Size previewSize, int orientation) {
            float scale = minWidth / Float.valueOf(Util.isCameraPortrait(orientation) ? previewSize.height : previewSize.width);
            // intValue truncates toward zero instead of rounding.
            int minHeight = Float.valueOf(previewSize.height * scale).intValue();
            return new Point(minWidth, minHeight);
        }

    }

    ;

    private int eyesLineDegree = -1;
    private int eyesCenterAreaLine = -1;

    private float skewNearDistance = -1;
    private float skewFarDistance = -1;

    private float sharpness2max = -1;
    private float sharpness2min = -1;

    /**
     * These Boolean fields use null as their not-loaded marker.
     */
    private Boolean cutoff;
    private Boolean framingZoom;
    private Boolean fixScale;
    private Boolean fixZoomer;

    /**
     * Set only by onCreate; it stays null until then.
     */
    private SharedPreferences share;
    private ListenerContext listenerContext;
    private Resources resources;

    /**
     * Name of the private preferences file that holds every key below.
     */
    private static final String PREF_NAME = "credcamera";

    private static final String KEY_PROFILE_VERSION = "profileversion";
    private static final int BASIC_PICTURE_ROTATE = PR_ROTATE_NONE;

    /**
     * Each setting below pairs a preference key with a BASIC default, used when the key is
     * missing, and sometimes a two-element range [low, high]. The ranges are only handed out and
     * printed; they are never applied when a value is stored.
     */
    private static final String KEY_SHARPNESS2MAX = "sharp2max";
    private static final float BASIC_SHARPNESS2MAX = 9;
    private static final float[] RANG_SHARPNESS2MAX = new float[]{7, 10};

    private static final String KEY_SHARPNESS2MIN = "sharpness2min";
    private static final float BASIC_SHARPNESS2MIN = 5.5F;
    private static final float[] RANG_SHARPNESS2MIN = new float[]{4, 7};

    private static final String KEY_PICTURE_ROTATE = "picrotate";

    private static final String KEY_SHARPNESS = "defsharp";
    private static final float BASIC_SHARPNESS = 10;
    private static final float[] RANG_SHARPNESS = new float[]{9F, 15F};

    private static final String KEY_COLOR_EXCEPTION = "defcolor";
    private static final float BASIC_COLOR_EXCEPTION = 1.0F;

    private static final String KEY_BRIGHTNESS = "defbright";
    private static final int BASIC_BRIGHTNESS = 128;
    private static final int[] RANG_BRIGHTNESS = new int[]{100, 148};

    private static final String KEY_CONTRAST = "fgcontrast";
    private static final int BASIC_CONTRAST = 40;
    private static final int[] RANGE_CONTRAST = new int[]{35, 55};

    private static final String KEY_TEKENFRAME_SIZE_FACTOR = "tsf";
    private static final int BASIC_TEKENFRAME_SIZE_FACTOR = 4;
    private static final int[] RANGE_TEKENFRAME_SIZE_FACTOR = new int[]{3, 6};
    /**
     * Separate from BASIC_TEKENFRAME_SIZE_FACTOR: this one only seeds ExpectSize, and
     * expectTakenFrameSize later replaces it with the stored factor.
     */
    private static final int BASIC_TAKEPIC_WIDTH_FACTOR = 4;


    private static final String KEY_EYESLINEDEGREE = "eyesdegree";
    private static final int BASIC_EYESLINEDEGREE = 5;
    private static final int[] RANG_EYESLINEDEGREE = new int[]{3, 10};

    private static final String KEY_EYESCENTER_AREALINE = "ecal";
    private static final int BASIC_EYESCENTER_AREALINE = 6;
    private static final int[] RANG_EYESCENTER_AREALINE = new int[]{3, 12};


    private static final String KEY_FRAMING_LUM_MIN = "lummin";
    private static final float BASIC_THRESHOLD_FRAMING_LUM_MIN = 400;
    private static final float[] RANG_THRESHOLD_FRAMING_LUM_MIN = new float[]{200, 1000};

    private static final String KEY_FRAMING_LUM_MAX = "lummax";
    private static final float BASIC_THRESHOLD_FRAMING_LUM_MAX = 110000;
    private static final float[] RANG_THRESHOLD_FRAMING_LUM_MAX = new float[]{80000, 150000};

    private static final String KEY_FRAMING_ACCELEROMETER_MAX = "accmax";
    private static final int BASIC_FRAMING_ACCELEROMETER_MAX = 10;
    private static final int[] RANG_FRAMING_ACCELEROMETER_MAX = new int[]{2, 15};

    private static final String KEY_FRAMING_ACCELEROMETER_PLANE_CALIBRATION = "accplanecalibration";
    private static final int BASIC_FRAMING_ACCELEROMETER_PLANE_CALIBRATION = 0;

    private static final String KEY_FRAMING_ACCELEROMETER_VERTICALITY_CALIBRATION = "accverticalitycalibration";
    private static final int BASIC_FRAMING_ACCELEROMETER_VERTICALITY_CALIBRATION = 0;

    private static final String KEY_BACKGROUND_HIST_OFFSET = "bghist";
    private static final int BASIC_BACKGROUND_HIST_OFFSET = 10;
    private static final int[] RANG_BACKGROUND_HIST_OFFSET = new int[]{5, 30};

    private static final String KEY_BACKGROUND_COMPLEXITY_EXTR = "bgcomplexityextreme";
    private static final long BASIC_BACKGROUND_COMPLEXITY_EXTR = 5_000;
    private static final long[] RANG_BACKGROUND_COMPLEXITY_EXTR = new long[]{1000, 10_000};

    private static final String KEY_CREDPIC_SIZE_MAX = "credsizemax";
    private static final int BASIC_CREDPIC_SIZE_MAX = 1800;
    private static final int[] RANG_CREDPIC_SIZE_MAX = new int[]{1600, 2000};

    private static final String KEY_EYECENTER_X_TOLERANCE = "fxtol";
    private static final float BASIC_EYECENTER_X_TOLERANCE = 0.1F;
    private static final float[] RANG_EYECENTER_X_TOLERANCE = new float[]{0.05F, 0.2F};

    private static final String KEY_EYECENTER_Y_TOLERANCE = "fytol";
    private static final float BASIC_EYECENTER_Y_TOLERANCE = 0.2F;
    private static final float[] RANG_EYECENTER_Y_TOLERANCE = new float[]{0.05F, 0.2F};


    private static final String KEY_SKEW_NEAR_DISTANCE = "skewnear";
    private static final float BASIC_THRESHOLD_SKEW_NEAR_DISTANCE = 0.2F;
    private static final float[] RANGE_THRESHOLD_SKEW_NEAR_DISTANCE = new float[]{0.14F, 0.2F};

    private static final String KEY_SKEW_FAR_DISTANCE = "skewfar";
    private static final float BASIC_THRESHOLD_SKEW_FAR_DISTANCE = 0.08F;
    private static final float[] RANGE_THRESHOLD_SKEW_FAR_DISTANCE = new float[]{0.05F, 0.10F};

    private static final String KEY_CUTOFF = "cutoff";
    private static final boolean BASIC_ENABLE_CUTOFF = false;//除边，关闭

    private static final String KEY_FRAMING_ZOOM = "framingZoom";
    private static final boolean BASIC_ENABLE_FRAMING_ZOOM = true;
    /**
     * Has no key and no cache field; only defaultEnableSSL returns it.
     */
    private static final boolean BASIC_ENABLE_SSL = true;

    private static final String KEY_FIX_SCALE = "fix_scale";
    private static final boolean BASIC_ENABLE_FIX_SCALE = true;

    private static final String KEY_FIX_ZOOMER = "fix_zoomer";
    private static final boolean BASIC_ENABLE_FIX_ZOOMER = true;

    private static final String KEY_SINGLE_POINT_FACEWIDTH = "singleptfacewidth";
    /**
     * With a default of -1, thresholdSinglePointFaceWidthInFraming never caches while nothing
     * non-negative is stored. Each call reads the preferences again and returns -1.
     */
    private static final int BASIC_SINGLE_POINT_FACEWIDTH = -1;


    /**
     * This stored scale is also the fallback when no single-point face scale is stored.
     */
    private static final String KEY_FRAMING_INTRINSIC_SCALE="framing_intrinsic_scale";
    private static final float BASIC_FRAMING_INTRINSIC_SCALE = 1.1F;
    private float framingFixScale = -1;

    private static final String KEY_SINGLE_POINT_FACESCALE = "facescale";
    private int singlePointFaceWidthInFraming = -1;
    private float singlePointFaceScaleInPreview = -1;

    private static final String KEY_FACE_POSITION_CENTER = "head_position_center";
    private static final float BASIC_FACE_POSITION_CENTER = 2.5F;
    private static final float[] RANG_FACE_POSITION_CENTER = {1.5F, 3.5F};
    private float faceCenter = -1;

    /**
     * Loads from preferences on the first call and keeps the cached value until a setter or
     * reset() changes it.
     */
    public final float thresholdFramingIntrinsicScale() {
        if (framingFixScale < 0) framingFixScale = share.getFloat(KEY_FRAMING_INTRINSIC_SCALE,BASIC_FRAMING_INTRINSIC_SCALE);
        return framingFixScale;
    }


    /**
     * Stores with commit() when SDK_INT is below 9, where apply() is not available, and with
     * apply() otherwise. apply() updates the in-memory preferences at once and writes to disk in
     * the background. Every setter in this class repeats this split.
     */
    public final void thresholdFramingIntrinsicScale(float scale) {
        if (Build.VERSION.SDK_INT <9){
            share.edit().putFloat(KEY_FRAMING_INTRINSIC_SCALE,scale).commit();
        }else {
            share.edit().putFloat(KEY_FRAMING_INTRINSIC_SCALE,scale).apply();
        }
        framingFixScale = scale;
        profileItemChanged();
    }

    /**
     * Returns the constant 300 field rather than a stored preference, so no setter and no reset
     * affects it.
     */
    public int threshodHeadWidthLimitComplyWithStandard() {
        return widthLimitComplyWithCredStandard;
    }

    public final int thresholdPicWidthMin() {
        if (picWidthMin < 0) {
            picWidthMin = share.getInt(KEY_PIC_WIDTH_MIN, BASIC_THRESHOLD_PIC_WIDTH_MIN);
        }
        return picWidthMin;
    }

    public final int defaultThresholdPicWidthMin() {
        return BASIC_THRESHOLD_PIC_WIDTH_MIN;
    }

    /**
     * The value is not checked against rangThresholdPicWidthMin; callers that want the [960, 1920]
     * bounds must enforce them themselves.
     */
    public final void thresholdPicWidthMin(int min) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putInt(KEY_PIC_WIDTH_MIN, min).commit();
        } else {
            share.edit().putInt(KEY_PIC_WIDTH_MIN, min).apply();
        }
        picWidthMin = min;
        profileItemChanged();
    }

    /**
     * Returns the shared static array itself, not a copy, so callers must treat it as read-only.
     * The same holds for every rang accessor.
     */
    public final int[] rangThresholdPicWidthMin() {
        return RANG_THRESHOLD_PIC_WIDTH_MIN;
    }


    public float thresholdFramingLumMin() {
        if (framingLumMin < 0) {
            framingLumMin = share.getFloat(KEY_FRAMING_LUM_MIN, BASIC_THRESHOLD_FRAMING_LUM_MIN);
        }
        return framingLumMin;
    }

    public final void thresholdFramingLumMin(float lum) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putFloat(KEY_FRAMING_LUM_MIN, lum).commit();
        } else {
            share.edit().putFloat(KEY_FRAMING_LUM_MIN, lum).apply();
        }
        framingLumMin = lum;
        profileItemChanged();
    }

    public final float defaultThresholdFramingLumMin() {
        return BASIC_THRESHOLD_FRAMING_LUM_MIN;
    }

    public final float[] rangThresholdFramingLumMin() {
        return RANG_THRESHOLD_FRAMING_LUM_MIN;
    }

    public float thresholdFramingLumMax() {
        if (framingLumMax < 0) {
            framingLumMax = share.getFloat(KEY_FRAMING_LUM_MAX, BASIC_THRESHOLD_FRAMING_LUM_MAX);
        }
        return framingLumMax;
    }

    public final void thresholdFramingLumMax(float lum) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putFloat(KEY_FRAMING_LUM_MAX, lum).commit();
        } else {
            share.edit().putFloat(KEY_FRAMING_LUM_MAX, lum).apply();
        }
        framingLumMax = lum;
        profileItemChanged();
    }

    public final float defaultThresholdFramingLumMax() {
        return BASIC_THRESHOLD_FRAMING_LUM_MAX;
    }

    public final float[] rangThresholdFramingLumMax() {
        return RANG_THRESHOLD_FRAMING_LUM_MAX;
    }

    public int thresholdFramingAccelerometer() {
        if (framingAccelerometer < 0) {
            framingAccelerometer = share.getInt(KEY_FRAMING_ACCELEROMETER_MAX, BASIC_FRAMING_ACCELEROMETER_MAX);
        }
        return framingAccelerometer;
    }

    public final int defaultThresholdFramingAccelerometer() {
        return BASIC_FRAMING_ACCELEROMETER_MAX;
    }

    public final int[] rangThresholdFramingAccelerometer() {
        return RANG_FRAMING_ACCELEROMETER_MAX;
    }

    public final void thresholdFramingAccelerometer(int max) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putInt(KEY_FRAMING_ACCELEROMETER_MAX, max).commit();
        } else {
            share.edit().putInt(KEY_FRAMING_ACCELEROMETER_MAX, max).apply();
        }
        framingAccelerometer = max;
        profileItemChanged();
    }

    /**
     * Subtracts the stored plane calibration from a raw reading. With calibration 3, a reading of
     * 5 becomes 2; with the default 0, readings pass through unchanged.
     */
    public int alineAccelerometerPlane(int value) {
        return value - accelerometerPlaneCalibration();
    }

    /**
     * Applies the same correction on the verticality axis, using its own stored offset.
     */
    public int alineAccelerometerVerticality(int value) {
        return value - accelerometerVerticalityCalibration();
    }


    public int accelerometerPlaneCalibration() {
        if (accelerometerPlaneCalibration == Integer.MAX_VALUE) {
            accelerometerPlaneCalibration = share.getInt(KEY_FRAMING_ACCELEROMETER_PLANE_CALIBRATION, BASIC_FRAMING_ACCELEROMETER_PLANE_CALIBRATION);
        }
        return accelerometerPlaneCalibration;
    }

    /**
     * Stores the plane offset that accelerometerPlaneCalibration returns and
     * alineAccelerometerPlane subtracts.
     */
    public final void thresholdAccelerometerPlane(int value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putInt(KEY_FRAMING_ACCELEROMETER_PLANE_CALIBRATION, value).commit();
        } else {
            share.edit().putInt(KEY_FRAMING_ACCELEROMETER_PLANE_CALIBRATION, value).apply();
        }
        accelerometerPlaneCalibration = value;
        profileItemChanged();
    }

    /**
     * Writes 0 through the setter, so an explicit 0 is persisted and listeners are notified; the
     * key is not removed.
     */
    public void resetAccelerometerPlaneCalibration() {
        thresholdAccelerometerPlane(BASIC_FRAMING_ACCELEROMETER_PLANE_CALIBRATION);
    }

    public final void thresholdAccelerometerVerticality(int value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putInt(KEY_FRAMING_ACCELEROMETER_VERTICALITY_CALIBRATION, value).commit();
        } else {
            share.edit().putInt(KEY_FRAMING_ACCELEROMETER_VERTICALITY_CALIBRATION, value).apply();
        }
        accelerometerVerticalityCalibration = value;
        profileItemChanged();
    }

    public int accelerometerVerticalityCalibration() {
        if (accelerometerVerticalityCalibration == Integer.MAX_VALUE) {
            accelerometerVerticalityCalibration = share.getInt(KEY_FRAMING_ACCELEROMETER_VERTICALITY_CALIBRATION, BASIC_FRAMING_ACCELEROMETER_VERTICALITY_CALIBRATION);
        }
        return accelerometerVerticalityCalibration;
    }

    public void resetAccelerometerVerticalityCalibration() {
        thresholdAccelerometerVerticality(BASIC_FRAMING_ACCELEROMETER_VERTICALITY_CALIBRATION);
    }


    public int thresholdBackgroundHistOffset() {
        if (backgroundHistOffset < 0) {
            backgroundHistOffset = share.getInt(KEY_BACKGROUND_HIST_OFFSET, BASIC_BACKGROUND_HIST_OFFSET);
        }
        return backgroundHistOffset;
    }

    public final void thresholdBackgroundHistOffset(int value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putInt(KEY_BACKGROUND_HIST_OFFSET, value).commit();
        } else {
            share.edit().putInt(KEY_BACKGROUND_HIST_OFFSET, value).apply();
        }
        backgroundHistOffset = value;
        profileItemChanged();
    }

    public final int defaultThresholdBackgroundHistOffset() {
        return BASIC_BACKGROUND_HIST_OFFSET;
    }

    public final int[] rangThresholdBackgroundHistOffset() {
        return RANG_BACKGROUND_HIST_OFFSET;
    }

    /**
     * Uses getLong and putLong to match the long field. SharedPreferences throws
     * ClassCastException if this key is ever stored with another type.
     */
    public long thresholdBackgroundComplexityExtreme() {
        if (backgroundComplexityExtreme < 0) {
            backgroundComplexityExtreme = share.getLong(KEY_BACKGROUND_COMPLEXITY_EXTR, BASIC_BACKGROUND_COMPLEXITY_EXTR);
        }
        return backgroundComplexityExtreme;
    }

    public final void thresholdBackgroundComplexityExtreme(long value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putLong(KEY_BACKGROUND_COMPLEXITY_EXTR, value).commit();
        } else {
            share.edit().putLong(KEY_BACKGROUND_COMPLEXITY_EXTR, value).apply();
        }
        backgroundComplexityExtreme = value;
        profileItemChanged();
    }

    public final long defaultThresholdBackgroundComplexityExtreme() {
        return BASIC_BACKGROUND_COMPLEXITY_EXTR;
    }

    public final long[] rangThresholdBackgroundComplexityExtreme() {
        return RANG_BACKGROUND_COMPLEXITY_EXTR;
    }

    public int thresholdCredPicSizeMax() {
        if (credPicSizeMax < 0) {
            credPicSizeMax = share.getInt(KEY_CREDPIC_SIZE_MAX, BASIC_CREDPIC_SIZE_MAX);
        }
        return credPicSizeMax;
    }

    public final void thresholdCredPicSizeMax(int value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putInt(KEY_CREDPIC_SIZE_MAX, value).commit();
        } else {
            share.edit().putInt(KEY_CREDPIC_SIZE_MAX, value).apply();
        }
        credPicSizeMax = value;
        profileItemChanged();
    }

    public final int defaultThresholdCredPicSizeMax() {
        return BASIC_CREDPIC_SIZE_MAX;
    }

    public final int[] rangThresholdCredPicSizeMax() {
        return RANG_CREDPIC_SIZE_MAX;
    }

    public final float defaultThresholdFaceCenter() {
        return BASIC_FACE_POSITION_CENTER;
    }

    public final float thresholdFaceCenter() {
        if (faceCenter < 0) {
            faceCenter = share.getFloat(KEY_FACE_POSITION_CENTER, BASIC_FACE_POSITION_CENTER);
        }
        return faceCenter;
    }

    public final void thresholdFaceCenter(float value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putFloat(KEY_FACE_POSITION_CENTER, value).commit();
        } else {
            share.edit().putFloat(KEY_FACE_POSITION_CENTER, value).apply();
        }
        faceCenter = value;
        profileItemChanged();
    }

    public final float[] rangThresholdFaceCenter() {
        return RANG_FACE_POSITION_CENTER;
    }

    /**
     * Applies the stored picture orientation to mat in place. Core.flip with code -1 flips around
     * both axes, which equals a 180-degree turn. PR_ROTATE_VERTICALITY_MIRROR is handed to
     * YUV420Utils, while PR_ROTATE_NONE and any unrecognized code leave mat unchanged.
     */
    public void alinePictureRotate(Mat mat) {
        int rotate = pictureRotate();
        if (rotate == PR_ROTATE_NONE) {
            return;
        }
        if (rotate == PR_ROTATE_180) {
            Core.flip(mat, mat, -1);
        } else if (rotate == PR_ROTATE_VERTICALITY_MIRROR) {
            YUV420Utils.verticalityMirrorTrans(mat);
        } else if (rotate == PR_ROTATE_PLANE_MIRROR) {
            // Flip code 0 flips around the horizontal axis (top and bottom swap).
            Core.flip(mat, mat, 0);
        }
    }

    /**
     * Unlike the threshold setters, this one stores the code without calling profileItemChanged,
     * so attached listeners get no event for rotation changes.
     */
    public final void pictureRotate(int value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putInt(KEY_PICTURE_ROTATE, value).commit();
        } else {
            share.edit().putInt(KEY_PICTURE_ROTATE, value).apply();
        }
        pictureRotate = value;
    }

    public final int pictureRotate() {
        if (pictureRotate == Integer.MAX_VALUE) {
            pictureRotate = share.getInt(KEY_PICTURE_ROTATE, BASIC_PICTURE_ROTATE);
        }
        return pictureRotate;
    }

    /**
     * Removes the key instead of writing a value and puts the field back to its MAX_VALUE marker.
     * The next pictureRotate() call then reads the default PR_ROTATE_NONE. No change event is
     * sent.
     */
    public final void resetPictureRotate() {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().remove(KEY_PICTURE_ROTATE).commit();
        } else {
            share.edit().remove(KEY_PICTURE_ROTATE).apply();
        }
        pictureRotate = Integer.MAX_VALUE;
    }

    public float thresholdEyeCenterXTolerance() {
        if (eyeCenterXTolerance == Float.MAX_VALUE) {
            eyeCenterXTolerance = share.getFloat(KEY_EYECENTER_X_TOLERANCE, BASIC_EYECENTER_X_TOLERANCE);
        }
        return eyeCenterXTolerance;
    }

    public float defaultThresholdEyeCenterXTolerance() {
        return BASIC_EYECENTER_X_TOLERANCE;
    }

    public void thresholdEyeCenterXTolerance(float value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putFloat(KEY_EYECENTER_X_TOLERANCE, value).commit();
        } else {
            share.edit().putFloat(KEY_EYECENTER_X_TOLERANCE, value).apply();
        }
        eyeCenterXTolerance = value;
        profileItemChanged();
    }

    public final float[] rangThresholdEyeCenterXTolerance() {
        return RANG_EYECENTER_X_TOLERANCE;
    }


    public float thresholdEyeCenterYTolerance() {
        if (eyeCenterYTolerance == Float.MAX_VALUE) {
            eyeCenterYTolerance = share.getFloat(KEY_EYECENTER_Y_TOLERANCE, BASIC_EYECENTER_Y_TOLERANCE);
        }
        return eyeCenterYTolerance;
    }

    public float defaultThresholdEyeCenterYTolerance() {
        return BASIC_EYECENTER_Y_TOLERANCE;
    }


    public void thresholdEyeCenterYTolerance(float value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putFloat(KEY_EYECENTER_Y_TOLERANCE, value).commit();
        } else {
            share.edit().putFloat(KEY_EYECENTER_Y_TOLERANCE, value).apply();
        }
        eyeCenterYTolerance = value;
        profileItemChanged();
    }

    public float[] rangThresholdEyeCenterYTolerance() {
        return RANG_EYECENTER_Y_TOLERANCE;
    }


    public int thresholdEyeslineDegree() {
        if (eyesLineDegree < 0) {
            eyesLineDegree = share.getInt(KEY_EYESLINEDEGREE, BASIC_EYESLINEDEGREE);
        }
        return eyesLineDegree;
    }

    public final void thresholdEyeslineDegree(int value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putInt(KEY_EYESLINEDEGREE, value).commit();
        } else {
            share.edit().putInt(KEY_EYESLINEDEGREE, value).apply();
        }
        eyesLineDegree = value;
        profileItemChanged();
    }

    public final int defaultThresholdEyeslineDegree() {
        return BASIC_EYESLINEDEGREE;
    }

    public final int[] rangThresholdEyeslineDegree() {
        return RANG_EYESLINEDEGREE;
    }

    public int thresholdEyesCenterAreaLine() {
        if (eyesCenterAreaLine < 0) {
            eyesCenterAreaLine = share.getInt(KEY_EYESCENTER_AREALINE, BASIC_EYESCENTER_AREALINE);
        }
        return eyesCenterAreaLine;
    }

    public final void thresholdEyesCenterAreaLine(int value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putInt(KEY_EYESCENTER_AREALINE, value).commit();
        } else {
            share.edit().putInt(KEY_EYESCENTER_AREALINE, value).apply();
        }
        eyesCenterAreaLine = value;
        profileItemChanged();
    }

    public final int defaultThresholdEyesCenterAreaLine() {
        return BASIC_EYESCENTER_AREALINE;
    }

    public final int[] rangThresholdEyesCenterAreaLine() {
        return RANG_EYESCENTER_AREALINE;
    }

    public float thresholdSharpness() {
        if (sharpness < 0) {
            sharpness = share.getFloat(KEY_SHARPNESS, BASIC_SHARPNESS);
        }
        return sharpness;
    }

    public final void thresholdSharpness(float value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putFloat(KEY_SHARPNESS, value).commit();
        } else {
            share.edit().putFloat(KEY_SHARPNESS, value).apply();
        }
        sharpness = value;
        profileItemChanged();
    }

    public final float defaultThresholdSharpness() {
        return BASIC_SHARPNESS;
    }

    public final float[] rangThresholdSharpness() {
        return RANG_SHARPNESS;
    }

    /**
     * sharpness2max and sharpness2min are stored independently of each other; nothing in this
     * class keeps the minimum below the maximum.
     */
    public float thresholdSharpness2Max() {
        if (sharpness2max < 0) {
            sharpness2max = share.getFloat(KEY_SHARPNESS2MAX, BASIC_SHARPNESS2MAX);
        }
        return sharpness2max;
    }

    public final void thresholdSharpness2Max(float value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putFloat(KEY_SHARPNESS2MAX, value).commit();
        } else {
            share.edit().putFloat(KEY_SHARPNESS2MAX, value).apply();
        }
        sharpness2max = value;
        profileItemChanged();
    }

    public final float defaultThresholdSharpness2Max() {
        return BASIC_SHARPNESS2MAX;
    }

    public final float[] rangThresholdSharpness2Max() {
        return RANG_SHARPNESS2MAX;
    }

    public float thresholdSharpness2Min() {
        if (sharpness2min < 0) {
            sharpness2min = share.getFloat(KEY_SHARPNESS2MIN, BASIC_SHARPNESS2MIN);
        }
        return sharpness2min;
    }

    public final void thresholdSharpness2Min(float value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putFloat(KEY_SHARPNESS2MIN, value).commit();
        } else {
            share.edit().putFloat(KEY_SHARPNESS2MIN, value).apply();
        }
        sharpness2min = value;
        profileItemChanged();
    }

    public final float defaultThresholdSharpness2Min() {
        return BASIC_SHARPNESS2MIN;
    }

    public final float[] rangThresholdSharpness2Min() {
        return RANG_SHARPNESS2MIN;
    }

    /**
     * Has no range accessor, so toString prints this value without a bracketed range.
     */
    public float thresholdColorException() {
        if (colorException < 0) {
            colorException = share.getFloat(KEY_COLOR_EXCEPTION, BASIC_COLOR_EXCEPTION);
        }
        return colorException;
    }

    public final void thresholdColorException(float value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putFloat(KEY_COLOR_EXCEPTION, value).commit();
        } else {
            share.edit().putFloat(KEY_COLOR_EXCEPTION, value).apply();
        }
        colorException = value;
        profileItemChanged();
    }

    public float defaultThresholdColorException() {
        return BASIC_COLOR_EXCEPTION;
    }

    public int thresholdBrightness() {
        if (brightness < 0) {
            brightness = share.getInt(KEY_BRIGHTNESS, BASIC_BRIGHTNESS);
        }
        return brightness;
    }

    public final void thresholdBrightness(int value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putInt(KEY_BRIGHTNESS, value).commit();
        } else {
            share.edit().putInt(KEY_BRIGHTNESS, value).apply();
        }
        brightness = value;
        profileItemChanged();
    }

    public final int defaultThresholdBrightness() {
        return BASIC_BRIGHTNESS;
    }

    public final int[] rangThresholdBrightness() {
        return RANG_BRIGHTNESS;
    }

    public int thresholdContrast() {
        if (contrast < 0) {
            contrast = share.getInt(KEY_CONTRAST, BASIC_CONTRAST);
        }
        return contrast;
    }

    public final void thresholdContrast(int value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putInt(KEY_CONTRAST, value).commit();
        } else {
            share.edit().putInt(KEY_CONTRAST, value).apply();
        }
        contrast = value;
        profileItemChanged();
    }

    public final int defaultThresholdContrast() {
        return BASIC_CONTRAST;
    }

    public final int[] rangThresholdContrast() {
        return RANGE_CONTRAST;
    }

    /**
     * Sets the shared ExpectSize minWidth from the stored factor, then sizes the preview; the
     * order matters because size() reads minWidth. If widthLimit were 300, a factor of 4 gives
     * minWidth 1200, and a 1280x720 landscape preview yields (1200, 675).
     */
    public final Point expectTakenFrameSize(Camera.Size previewSize, int cameraOrientation) {
        ExpectSize.SIZE.minWidth(thresholdTakenFrameSizeFactor());
        return ExpectSize.SIZE.size(previewSize, cameraOrientation);
    }

    /**
     * This stored factor is read again on every expectTakenFrameSize call, so a new value takes
     * effect on the next frame-size request.
     */
    public int thresholdTakenFrameSizeFactor() {
        if (takenFrameSizeFactor < 0) {
            takenFrameSizeFactor = share.getInt(KEY_TEKENFRAME_SIZE_FACTOR, BASIC_TEKENFRAME_SIZE_FACTOR);
        }
        return takenFrameSizeFactor;
    }

    public final void thresholdTakenFrameSizeFactor(int value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putInt(KEY_TEKENFRAME_SIZE_FACTOR, value).commit();
        } else {
            share.edit().putInt(KEY_TEKENFRAME_SIZE_FACTOR, value).apply();
        }
        takenFrameSizeFactor = value;
        profileItemChanged();
    }

    public final int defaultThresholdTakenFrameSizeFactor() {
        return BASIC_TEKENFRAME_SIZE_FACTOR;
    }

    public final int[] rangThresholdTakenFrameSizeFactor() {
        return RANGE_TEKENFRAME_SIZE_FACTOR;
    }

    /**
     * Stored independently of the far threshold; nothing here relates the two, whose defaults are
     * 0.2 and 0.08.
     */
    public final void thresholdSkewNearDistance(float rate) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putFloat(KEY_SKEW_NEAR_DISTANCE, rate).commit();
        } else {
            share.edit().putFloat(KEY_SKEW_NEAR_DISTANCE, rate).apply();
        }
        skewNearDistance = rate;
        profileItemChanged();
    }

    public final float thresholdSkewNearDistance() {
        if (skewNearDistance < 0) {
            skewNearDistance = share.getFloat(KEY_SKEW_NEAR_DISTANCE, BASIC_THRESHOLD_SKEW_NEAR_DISTANCE);
        }
        return skewNearDistance;
    }

    public final float defaultThresholdSkewNearDistance() {
        return BASIC_THRESHOLD_SKEW_NEAR_DISTANCE;
    }

    public final float[] rangThresholdSkewNearDistance() {
        return RANGE_THRESHOLD_SKEW_NEAR_DISTANCE;
    }

    public final void thresholdSkewFarDistance(float rate) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putFloat(KEY_SKEW_FAR_DISTANCE, rate).commit();
        } else {
            share.edit().putFloat(KEY_SKEW_FAR_DISTANCE, rate).apply();
        }
        skewFarDistance = rate;
        profileItemChanged();
    }

    public final float thresholdSkewFarDistance() {
        if (skewFarDistance < 0) {
            skewFarDistance = share.getFloat(KEY_SKEW_FAR_DISTANCE, BASIC_THRESHOLD_SKEW_FAR_DISTANCE);
        }
        return skewFarDistance;
    }

    public final float defaultThresholdSkewFarDistance() {
        return BASIC_THRESHOLD_SKEW_FAR_DISTANCE;
    }

    public final float[] rangThresholdSkewFarDistance() {
        return RANGE_THRESHOLD_SKEW_FAR_DISTANCE;
    }

    public final Boolean defaultEnableSSL() {
        return BASIC_ENABLE_SSL;
    }

    public final void enableCutoff(boolean enable) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(KEY_CUTOFF, enable).commit();
        } else {
            share.edit().putBoolean(KEY_CUTOFF, enable).apply();
        }
        cutoff = enable;
        profileItemChanged();
    }

    public final Boolean enableCutoff() {
        if (cutoff == null) {
            cutoff = share.getBoolean(KEY_CUTOFF, BASIC_ENABLE_CUTOFF);
        }
        return cutoff;
    }

    public final Boolean defaultEnableCutoff() {
        return BASIC_ENABLE_CUTOFF;
    }

    public final Boolean defaultEnableFramingZoom() {
        return BASIC_ENABLE_FRAMING_ZOOM;
    }

    public final Boolean enableFramingZoom() {
        if (framingZoom == null) {
            framingZoom = share.getBoolean(KEY_FRAMING_ZOOM, BASIC_ENABLE_FRAMING_ZOOM);
        }
        return framingZoom;
    }

    public final Boolean defaultEnableFixScale() {
        return BASIC_ENABLE_FIX_SCALE;
    }

    /**
     * Returns true only when the stored fix-scale flag and enableFramingZoom() are both true.
     * Turning framing zoom off forces false here without changing the stored flag.
     */
    public final Boolean enableFixScale() {
        if (fixScale == null) {
            fixScale = share.getBoolean(KEY_FIX_SCALE, BASIC_ENABLE_FIX_SCALE);
        }
        return fixScale && enableFramingZoom() ? true : false;
    }

    public final void enableFixScale(boolean enable) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(KEY_FIX_SCALE, enable).commit();
        } else {
            share.edit().putBoolean(KEY_FIX_SCALE, enable).apply();
        }
        fixScale = enable;
        profileItemChanged();
    }

    public final Boolean defaultEnableFixZoomer() {
        return BASIC_ENABLE_FIX_ZOOMER;
    }

    /**
     * Follows the same rule as enableFixScale: with framing zoom off this returns false, whatever
     * fix-zoomer flag is stored.
     */
    public final Boolean enableFixZoomer() {
        if (fixZoomer == null) {
            fixZoomer = share.getBoolean(KEY_FIX_ZOOMER, BASIC_ENABLE_FIX_ZOOMER);
        }
        return fixZoomer && enableFramingZoom() ? true : false;
    }

    public final void enableFixZoomer(boolean enable) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(KEY_FIX_ZOOMER, enable).commit();
        } else {
            share.edit().putBoolean(KEY_FIX_ZOOMER, enable).apply();
        }
        fixZoomer = enable;
        profileItemChanged();
    }

    public int thresholdSinglePointFaceWidthInFraming() {
        if (singlePointFaceWidthInFraming < 0) {
            singlePointFaceWidthInFraming = share.getInt(KEY_SINGLE_POINT_FACEWIDTH, BASIC_SINGLE_POINT_FACEWIDTH);
        }
        return singlePointFaceWidthInFraming;
    }

    public final void thresholdSinglePointFaceWidthInFraming(int value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putInt(KEY_SINGLE_POINT_FACEWIDTH, value).commit();
        } else {
            share.edit().putInt(KEY_SINGLE_POINT_FACEWIDTH, value).apply();
        }
        this.singlePointFaceWidthInFraming = value;
        profileItemChanged();
    }

    public final int defaultThresholdSinglePointFaceWidthInFraming() {
        return BASIC_SINGLE_POINT_FACEWIDTH;
    }

    /**
     * When no face scale is stored, falls back to the current thresholdFramingIntrinsicScale()
     * (default 1.1) and caches that value. Later changes to the intrinsic scale do not affect it
     * until this field is set or reset.
     */
    public float thresholdSinglePointFaceScaleInPreview() {
        if (singlePointFaceScaleInPreview < 0) {
            singlePointFaceScaleInPreview = share.getFloat(KEY_SINGLE_POINT_FACESCALE, thresholdFramingIntrinsicScale());
        }
        return singlePointFaceScaleInPreview;
    }

    public final void thresholdSinglePointFaceScaleInPreview(float value) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putFloat(KEY_SINGLE_POINT_FACESCALE, value).commit();
        } else {
            share.edit().putFloat(KEY_SINGLE_POINT_FACESCALE, value).apply();
        }
        this.singlePointFaceScaleInPreview = value;
        profileItemChanged();
    }

    /**
     * Changing framing zoom also changes what enableFixScale() and enableFixZoomer() return, yet
     * only this one change event is sent.
     */
    public final void enableFramingZoom(boolean enable) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(KEY_FRAMING_ZOOM, enable).commit();
        } else {
            share.edit().putBoolean(KEY_FRAMING_ZOOM, enable).apply();
        }
        framingZoom = enable;
        profileItemChanged();
    }

    /**
     * Not cached: reads preferences on every call and returns 0 when the key is missing, which
     * downwardCompatibility treats as the oldest profile.
     */
    public final int profileVersion() {
        return share.getInt(KEY_PROFILE_VERSION, 0);
    }

    /**
     * Writes only the version key and dispatches no event; it is called from downwardCompatibility
     * and reset().
     */
    private final void profileVersion(int version) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putInt(KEY_PROFILE_VERSION, version).commit();
        } else {
            share.edit().putInt(KEY_PROFILE_VERSION, version).apply();
        }
    }

    /**
     * Delegates to the listener context set in onCreate. Listeners attached here receive the
     * CameraProfileChangedEvent that the setters and reset() dispatch.
     */
    public final void attach(Listener listener) {
        listenerContext.attach(listener);
    }

    public final void detach(Listener listener) {
        listenerContext.detach(listener);
    }

    /**
     * Clears the whole preferences file, then writes back the version read just before, so
     * migrations do not run again on the next start. Every cache field then returns to its own
     * not-loaded marker, so the next getter call reads the BASIC default. A field left out here
     * would keep serving its old value. One event is dispatched at the end.
     */
    public final void reset() {

        int version = profileVersion();

        if (Build.VERSION.SDK_INT < 9) {
            share.edit().clear().commit();
        } else {
            share.edit().clear().apply();
        }
        profileVersion(version);

        picWidthMin = framingAccelerometer = backgroundHistOffset = credPicSizeMax = brightness = contrast = -1;
        takenFrameSizeFactor = eyesLineDegree = eyesCenterAreaLine = singlePointFaceWidthInFraming = -1;
        accelerometerPlaneCalibration = accelerometerVerticalityCalibration = pictureRotate = Integer.MAX_VALUE;
        backgroundComplexityExtreme = -1;
        framingLumMin = framingLumMax = sharpness = colorException = skewNearDistance = skewFarDistance = -1;
        sharpness2max = sharpness2min = framingFixScale = singlePointFaceScaleInPreview = faceCenter = -1;
        eyeCenterXTolerance = eyeCenterYTolerance = Float.MAX_VALUE;
        // null makes the Boolean getters read preferences again, and the cleared file then yields
        // the BASIC defaults.
        cutoff = framingZoom = fixScale = fixZoomer = null;

        profileItemChanged();
    }


    /**
     * Builds a newline-separated report with one label=value line per setting, using localized
     * labels from resources, so onCreate must have run first. Where a range exists, its array is
     * appended directly, so a framing luminance minimum of 400 prints as label=400.0[200.0,
     * 1000.0]. Calling the getters here loads any values not yet cached.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        // The calibrations and rotation print without ranges, and the rotation goes through
        // stringRotate so the report shows a label instead of the code.
        sb.append(resources.getString(R.string.credcam_profile_key_framing_plane_calibration)).append("=").append(accelerometerPlaneCalibration()).append(CRLF);
        sb.append(resources.getString(R.string.credcam_profile_key_framing_verticality_calibration)).append("=").append(accelerometerVerticalityCalibration()).append(CRLF);
        sb.append(resources.getString(R.string.credcam_profile_key_pic_rotate)).append("=").append(stringRotate(pictureRotate())).append(CRLF);
        // Leaves two blank lines between the calibration and rotation block and the threshold
        // list.
        sb.append(CRLF).append(CRLF);

        sb.append(resources.getString(R.string.credcam_profile_key_framing_intrinsic_scale)).append("=").append(thresholdFramingIntrinsicScale()).append(CRLF);

        sb.append(resources.getString(R.string.credcam_profile_key_framing_lum_max)).append("=").append(thresholdFramingLumMax()).append(Arrays.toString(rangThresholdFramingLumMax())).append(CRLF);
        sb.append(resources.getString(R.string.credcam_profile_key_framing_lum_min)).append("=").append(thresholdFramingLumMin()).append(Arrays.toString(rangThresholdFramingLumMin())).append(CRLF);

        sb.append(resources.getString(R.string.credcam_profile_key_background_hist_offset)).append("=").append(thresholdBackgroundHistOffset()).append(Arrays.toString(rangThresholdBackgroundHistOffset())).append(CRLF);
        sb.append(resources.getString(R.string.credcam_profile_key_background_complexity)).append("=").append(thresholdBackgroundComplexityExtreme()).append(Arrays.toString(rangThresholdBackgroundComplexityExtreme())).append(CRLF);

        sb.append(resources.getString(R.string.credcam_profile_key_credpic_size_max)).append("=").append(thresholdCredPicSizeMax()).append(Arrays.toString(rangThresholdCredPicSizeMax())).append(CRLF);

        sb.append(resources.getString(R.string.credcam_profile_key_eyecenter_x_olerance)).append("=").append(thresholdEyeCenterXTolerance()).append(Arrays.toString(rangThresholdEyeCenterXTolerance())).append(CRLF);
        sb.append(resources.getString(R.string.credcam_profile_key_eyecenter_y_olerance)).append("=").append(thresholdEyeCenterYTolerance()).append(Arrays.toString(rangThresholdEyeCenterYTolerance())).append(CRLF);

        sb.append(resources.getString(R.string.credcam_profile_key_sharpness)).append("=").append(thresholdSharpness()).append(Arrays.toString(rangThresholdSharpness())).append(CRLF);
        sb.append(resources.getString(R.string.credcam_profile_key_colorexception)).append("=").append(thresholdColorException()).append(CRLF);
        sb.append(resources.getString(R.string.credcam_profile_key_brightness)).append("=").append(thresholdBrightness()).append(Arrays.toString(rangThresholdBrightness())).append(CRLF);
        sb.append(resources.getString(R.string.credcam_profile_key_contrast)).append("=").append(thresholdContrast()).append(Arrays.toString(rangThresholdContrast())).append(CRLF);

        sb.append(resources.getString(R.string.credcam_profile_key_takenpicsizefactor)).append("=").append(thresholdTakenFrameSizeFactor()).append(Arrays.toString(rangThresholdTakenFrameSizeFactor())).append(CRLF);

        sb.append(resources.getString(R.string.credcam_profile_key_eyescenterarealine)).append("=").append(thresholdEyesCenterAreaLine()).append(Arrays.toString(rangThresholdEyesCenterAreaLine())).append(CRLF);
        sb.append(resources.getString(R.string.credcam_profile_key_framing_accelerometerthreshold)).append("=").append(thresholdFramingAccelerometer()).append(Arrays.toString(rangThresholdFramingAccelerometer())).append(CRLF);

        sb.append(resources.getString(R.string.credcam_profile_key_eyesline_degree)).append("=").append(thresholdEyeslineDegree()).append(Arrays.toString(rangThresholdEyeslineDegree())).append(CRLF);

        sb.append(resources.getString(R.string.credcam_profile_key_skewfardistance)).append("=").append(thresholdSkewFarDistance()).append(Arrays.toString(rangThresholdSkewFarDistance())).append(CRLF);
        sb.append(resources.getString(R.string.credcam_profile_key_skewneardistance)).append("=").append(thresholdSkewNearDistance()).append(Arrays.toString(rangThresholdSkewNearDistance())).append(CRLF);

        sb.append(resources.getString(R.string.credcam_profile_key_sharpness2max)).append("=").append(thresholdSharpness2Max()).append(Arrays.toString(rangThresholdSharpness2Max())).append(CRLF);
        sb.append(resources.getString(R.string.credcam_profile_key_sharpness2min)).append("=").append(thresholdSharpness2Min()).append(Arrays.toString(rangThresholdSharpness2Min())).append(CRLF);

        sb.append(resources.getString(R.string.credcam_profile_key_pic_minwidht)).append("=").append(thresholdPicWidthMin()).append(Arrays.toString(rangThresholdPicWidthMin())).append(CRLF);

        sb.append(resources.getString(R.string.credcam_profile_key_enablecutoff)).append("=").append(enableCutoff()).append(CRLF);
        sb.append(resources.getString(R.string.credcam_profile_key_enablecframingzoom)).append("=").append(enableFramingZoom()).append(CRLF);
        // Prints the combined result that includes the framing zoom switch, not the raw stored
        // fix-scale flag.
        sb.append(resources.getString(R.string.credcam_profile_key_enablecfixscale)).append("=").append(enableFixScale()).append(CRLF);
        sb.append(resources.getString(R.string.credcam_profile_key_enablecfixzoomer)).append("=").append(enableFixZoomer()).append(CRLF);

        sb.append(resources.getString(R.string.credcam_profile_key_single_point_facewidth)).append("=").append(thresholdSinglePointFaceWidthInFraming()).append(CRLF);
        sb.append(resources.getString(R.string.credcam_profile_key_single_point_facescale)).append("=").append(thresholdSinglePointFaceScaleInPreview()).append(CRLF);

        return sb.toString();
    }

    /**
     * Line separator used by toString: a single newline character.
     */
    private static final String CRLF = "\n";

    /**
     * Maps a rotation code to its localized label; any code other than 180, 1 or 2 gets the "none"
     * string.
     */
    private String stringRotate(int rotate) {
        return rotate == PR_ROTATE_180 ? resources.getString(R.string.credcam_crop_aline_rotate_180)
                : (rotate == PR_ROTATE_VERTICALITY_MIRROR ? resources.getString(R.string.credcam_crop_aline_rotate_mirror_verticality)
                : (rotate == PR_ROTATE_PLANE_MIRROR ? resources.getString(R.string.credcam_crop_aline_rotate_mirror_plane) : resources.getString(R.string.credcam_crop_aline_rotate_none)));
    }

    /**
     * Returns the instance even before onCreate has run; callers must not reach preferences
     * through it until then.
     */
    public static CameraProfile get() {
        return INSTANCE.SINGLETON.instance;
    }

    /**
     * Enum-based singleton: the JVM creates the single CameraProfile when INSTANCE is first
     * initialised, and class initialisation guarantees that this happens only once.
     */
    enum INSTANCE {
        SINGLETON;

        CameraProfile instance = new CameraProfile();
    }

}
