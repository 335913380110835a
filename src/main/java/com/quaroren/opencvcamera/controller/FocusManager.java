/*
 * Runs a small focus state machine for a camera preview and turns taps on the SurfaceView into
 * one-entry focus and metering areas in the driver's -1000..1000 space. It drives the camera only
 * through IFocusCallback. focusArea stores the areas and asks the listener to apply them and start
 * auto focus; onAutoFocus then moves the state on, plays the optional sound and schedules a reset
 * of the touched area. takePic either captures at once or waits in STATE_FOCUSING_SNAP_ON_FINISH
 * until onAutoFocus or a timeout posted on the view fires. Touches and captures do nothing until
 * initialize has run, and both expect a listener to be set; the public state methods and both
 * posted runnables lock on this instance.
 */
package com.quaroren.opencvcamera.controller;

import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Touch and area focus for the preview view, after the AOSP camera's FocusManager: it keeps the
 * focus state, turns view coordinates into the driver's (-1000..1000) focus and metering areas,
 * and lets a capture wait for a running focus.
 */
public class FocusManager {
    private static final String TAG = "FocusManager";

    /**
     * Moves from IDLE to FOCUSING when auto focus starts, then to SUCCESS or FAIL when it reports;
     * a capture asked for during FOCUSING switches to SNAP_ON_FINISH, and a capture the listener
     * accepts returns to IDLE.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_FOCUSING = 1;
    public static final int STATE_FOCUSING_SNAP_ON_FINISH = 2;
    public static final int STATE_SUCCESS = 3;
    public static final int STATE_FAIL = 4;

    /**
     * A touched area lasts this long before focus goes back to the driver's default areas.
     */
    private static final int RESET_TOUCH_FOCUS_DELAY = 3000;
    /**
     * A capture waits at most this long for the running focus to report.
     */
    private static final int SNAP_FOCUS_TIMEOUT = 2000;
    /**
     * Side of a touched focus area, as a fraction of the shorter view side.
     */
    private static final float TOUCH_AREA_FRACTION = 0.2f;

    private final SurfaceView view;
    private IFocusCallback listener;
    private int state = STATE_IDLE;
    private boolean initialized;
    private boolean focusAreaSupported;
    private boolean mirror;
    private int displayOrientation;
    /**
     * Null whenever no touched area is active; several branches test this to tell a touch focus
     * from a default one.
     */
    private List<Camera.Area> focusArea;
    private List<Camera.Area> meteringArea;
    private SoundPool soundPool;
    private int focusSoundId;

    public FocusManager(SurfaceView view) {
        this.view = view;
    }

    public void setListener(IFocusCallback listener) {
        this.listener = listener;
    }

    /**
     * @param focusAreaSupported the driver takes focus areas and auto focus
     * @param front              front camera, whose preview is mirrored
     * @param orientation        sensor orientation in degrees
     */
    public FocusManager cameraAbilities(boolean focusAreaSupported, boolean front, int orientation) {
        this.focusAreaSupported = focusAreaSupported;
        this.mirror = front;
        this.displayOrientation = orientation;
        return this;
    }

    public void initialize(SurfaceView surface) {
        if (surface != view) {
            Log.w(TAG, "initialized with another view than the constructor's");
        }
        initialized = true;
        // Spans the indicator over the whole view, but only if the view has already been laid out.
        if (listener != null && view.getWidth() > 0) {
            listener.layoutFocusIndicator(0, 0, view.getWidth(), view.getHeight());
        }
    }

    public synchronized void onPreviewStarted() {
        state = STATE_IDLE;
    }

    public synchronized void onPreviewStopped() {
        state = STATE_IDLE;
        resetTouchFocus();
        updateFocusUI();
    }

    public void onCameraReleased() {
        onPreviewStopped();
    }

    public void enableTouchFocus() {
        view.setOnTouchListener(touchListener);
    }

    public void disableTouchFocus() {
        view.setOnTouchListener(null);
    }

    /**
     * Plays the given sound each time an area focus succeeds.
     */
    public void enableFocusEffect(AssetFileDescriptor sound) {
        // Releases any earlier pool first, so repeated calls keep only one loaded sound.
        disableFocusEffect();
        try {
            SoundPool pool = new SoundPool.Builder().setMaxStreams(1)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                    .build();
            focusSoundId = pool.load(sound, 1);
            // Assigned only after load returns, so a failed build or load leaves the effect
            // disabled.
            soundPool = pool;
        } catch (RuntimeException e) {
            Log.e(TAG, "load focus sound failure", e);
        } finally {
            try {
                // The descriptor is closed on every path, including a failed load.
                sound.close();
            } catch (IOException ignore) {
            }
        }
    }

    public void disableFocusEffect() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Captures now, or once the running focus reports (at most SNAP_FOCUS_TIMEOUT later).
     */
    public synchronized void takePic() {
        if (!initialized) return;
        // Captures at once when no auto focus is needed or none is running; a second takePic while
        // already in SNAP_ON_FINISH falls through both branches and is ignored.
        if (!listener.needAutoFocusCall() || state == STATE_SUCCESS || state == STATE_FAIL || state == STATE_IDLE) {
            capture();
        } else if (state == STATE_FOCUSING) {
            state = STATE_FOCUSING_SNAP_ON_FINISH;
            view.postDelayed(snapTimeout, SNAP_FOCUS_TIMEOUT);
        }
    }

    /**
     * Focuses and meters on the w x h area centred at (cx, cy), in view coordinates.
     */
    public synchronized void focusArea(int cx, int cy, int w, int h) {
        // Touches are ignored while a capture waits for focus, so the areas being focused on stay
        // put.
        if (!initialized || state == STATE_FOCUSING_SNAP_ON_FINISH) return;
        int vw = view.getWidth(), vh = view.getHeight();
        if (vw <= 0 || vh <= 0 || w <= 0 || h <= 0) return;

        // A touch during a focus cancels it first.
        if (focusArea != null && (state == STATE_FOCUSING || state == STATE_SUCCESS || state == STATE_FAIL)) {
            cancelAutoFocus();
        }
        Rect driver = toDriverArea(cx, cy, w, h, vw, vh);
        focusArea = new ArrayList<Camera.Area>(1);
        focusArea.add(new Camera.Area(driver, 1));
        meteringArea = new ArrayList<Camera.Area>(1);
        meteringArea.add(new Camera.Area(new Rect(driver), 1));
        listener.layoutFocusIndicator(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        listener.setFocusParameters();

        // Drops a reset left pending by an earlier touch, so it cannot wipe the new area early.
        view.removeCallbacks(resetTouchFocusRunner);
        if (focusAreaSupported && listener.needAutoFocusCall()) {
            autoFocus();
        } else {
            updateFocusUI();
            view.postDelayed(resetTouchFocusRunner, RESET_TOUCH_FOCUS_DELAY);
        }
    }

    public synchronized List<Camera.Area> getFocusAreaes() {
        return focusArea;
    }

    public synchronized List<Camera.Area> getMeteringAreas() {
        return meteringArea;
    }

    public synchronized void onShutter() {
        resetTouchFocus();
        updateFocusUI();
    }

    public synchronized void onAutoFocus(boolean focused) {
        if (state == STATE_FOCUSING_SNAP_ON_FINISH) {
            view.removeCallbacks(snapTimeout);
            // Captures whether focus succeeded or not; the result only changes the state shown.
            state = focused ? STATE_SUCCESS : STATE_FAIL;
            updateFocusUI();
            capture();
        } else if (state == STATE_FOCUSING) {
            state = focused ? STATE_SUCCESS : STATE_FAIL;
            updateFocusUI();
            // The sound plays only for a successful touched focus, not for a focus on the default
            // areas.
            if (focused && focusArea != null && soundPool != null) {
                soundPool.play(focusSoundId, 1f, 1f, 0, 0, 1f);
            }
            // Late reports in any other state, such as after a cancel, fall through both branches
            // and change nothing.
            if (focusArea != null) {
                view.postDelayed(resetTouchFocusRunner, RESET_TOUCH_FOCUS_DELAY);
            }
        }
    }

    private void autoFocus() {
        listener.autoFocus();
        // The state changes after the listener call, so the UI update reports FOCUSING.
        state = STATE_FOCUSING;
        updateFocusUI();
    }

    private void cancelAutoFocus() {
        resetTouchFocus();
        listener.cancelAutoFocus();
        state = STATE_IDLE;
        updateFocusUI();
    }

    private void capture() {
        // The state stays SUCCESS or FAIL when the listener refuses the capture, so a later
        // takePic tries again straight away.
        if (listener.capture()) {
            state = STATE_IDLE;
            view.removeCallbacks(resetTouchFocusRunner);
        }
    }

    private void resetTouchFocus() {
        if (!initialized) return;
        view.removeCallbacks(resetTouchFocusRunner);
        focusArea = null;
        meteringArea = null;
        listener.resetTouchFocus();
    }

    private void updateFocusUI() {
        if (!initialized) return;
        // After a reset, meteringArea is null here.
        listener.onFocusStateChanged(state, meteringArea);
    }

    /**
     * The view rect mapped into driver coordinates: view (0,0)-(vw,vh) spans -1000..1000 after
     * undoing the display rotation and the front camera's mirror.
     */
    private Rect toDriverArea(int cx, int cy, int w, int h, int vw, int vh) {
        // Builds the driver-to-view transform (mirror, rotate, scale 2000 units to the view size,
        // move the origin to the centre) and inverts it. For example, with no mirror, rotation 0
        // and a 1000 x 2000 view, a 200-pixel square at (500, 1000) maps to (-200,-100)-(200,100).
        Matrix toView = new Matrix();
        toView.setScale(mirror ? -1 : 1, 1);
        toView.postRotate(displayOrientation);
        toView.postScale(vw / 2000f, vh / 2000f);
        toView.postTranslate(vw / 2f, vh / 2f);
        Matrix toDriver = new Matrix();
        toView.invert(toDriver);

        RectF rect = new RectF(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
        toDriver.mapRect(rect);
        // Clamping keeps areas near an edge inside -1000..1000 rather than dropping them.
        return new Rect(clamp(Math.round(rect.left)), clamp(Math.round(rect.top)),
                clamp(Math.round(rect.right)), clamp(Math.round(rect.bottom)));
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }

    private final Runnable resetTouchFocusRunner = new Runnable() {
        @Override
        public void run() {
            synchronized (FocusManager.this) {
                // Skipped while a capture waits, so the areas in use for that capture are kept.
                if (state == STATE_FOCUSING_SNAP_ON_FINISH) return;
                cancelAutoFocus();
                // Reapplies parameters now that the areas are null.
                listener.setFocusParameters();
            }
        }
    };

    private final Runnable snapTimeout = new Runnable() {
        @Override
        public void run() {
            synchronized (FocusManager.this) {
                // Acts only if focus still has not reported; onAutoFocus also removes this
                // callback when it does.
                if (state == STATE_FOCUSING_SNAP_ON_FINISH) {
                    Log.w(TAG, "focus did not report in time, capture anyway");
                    state = STATE_FAIL;
                    updateFocusUI();
                    capture();
                }
            }
        }
    };

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The square side is a fifth of the shorter view side, for example round(1080 ×
                // 0.2) = 216 on a 1080 x 1920 view.
                int side = Math.round(Math.min(v.getWidth(), v.getHeight()) * TOUCH_AREA_FRACTION);
                focusArea(Math.round(event.getX()), Math.round(event.getY()), side, side);
            }
            // Consumes every touch event, so the view gets no other touch handling.
            return true;
        }
    };
}
