/*
 * Receives raw measurement values, one method per measure: zoom scale, picture brightness,
 * sharpness, colour, distance, eye-line angle, luminance, frame rate, background, device tilt on
 * two axes and shake.
 */
package com.quaroren.opencvcamera.controller;

import com.quaroren.opencvcamera.Defrtodetect;

public interface ICredCamerInternalTestListener
{
    void onFramingScale(float scale);

    void onBrightness(Defrtodetect.BrightnessExceptionResult brightnessExceptionResult);

    void onSharpness(double mean);

    void onColor(Defrtodetect.ColorExceptionResult colorExceptionResult);

    void onDistance(float distance);

    void onEyeAngel(int inclineAngle);

    void onLum(float lum);

    void onFPS(float fps);

    void onBackgroundDark(boolean dark);

    void onBackgroundAndBoundary(double fore_back, boolean all , int face_ok, int overTotal);

    void onDeviceOrient(float angel_before_after, float angel_left_right);

    void onShake(float persentage);
}
