/*
 * Focus operations a controller can call back into: reporting focus state with
 * android.hardware.Camera metering areas, starting or cancelling autofocus, laying out the focus
 * indicator, and capture.
 */
package com.quaroren.opencvcamera.controller;

import android.hardware.Camera;

import java.util.List;

public interface IFocusCallback {
    void onFocusStateChanged(int state, List<Camera.Area> meteringAreas);
    void cancelAutoFocus();
    void autoFocus();
    boolean isfocusInContinuousPicMode();
    void resetTouchFocus();
    void layoutFocusIndicator(int left, int top, int right, int bottom);
    boolean capture();
    void setFocusParameters();
    boolean needAutoFocusCall();
}
