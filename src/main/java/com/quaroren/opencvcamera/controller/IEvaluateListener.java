/*
 * Receives frame evaluation results as events, mostly in pairs: an exception event that names what
 * is wrong, and a normalize, OK or accept event saying it has cleared. FramingPolicyStrict
 * overrides methods with these signatures, mostly setting a problem flag on an exception and
 * clearing it on the matching normalize event.
 */
package com.quaroren.opencvcamera.controller;

import com.quaroren.opencvcamera.PhoneOrientation.DeviceOrientationDetector;
import com.quaroren.opencvcamera.facedetections.Face;

interface IEvaluateListener {

    void onFirstFace(Face face);

    void onFaceNotFound();

    void onBrightnessException(boolean sunlight);

    void onBrightnessNormalize();

    void onSharpnessException();

    void onSharpnessNormalize();

    void onColorException(byte state);

    void onColorNormalize();

    void onContrast(int contrast);

    void onEnvBrightnessException(boolean sunlight);

    void onEnvBrightnessNormalize();

    void onEyeCenterShaking();

    void onEyeCenterStill();

    void onEyesLineAngelException(PoseType poseType);

    void onEyesLineAngelNormalize();

    void onDistanceException(PoseType poseType);

    void onDistanceAccept();

    void onDeviceOrientationNormalize();

    void onDeviceOrientationException(DeviceOrientationDetector.DeviceOrientationData data);

    void onLumException(boolean sunlight);

    void onLumNormalize();

    void onBackgroundDark();

    void onBackgroundOK();

    void onBackgroundMess();

    /**
     * In FramingPolicyStrict a non-null horizontal value is used first, then the vertical one.
     */
    void onFaceOutofCenterGrievous(PoseType planeEyecenter, PoseType verticalityEyecenterType);

    void onFaceOutofCenterSlight(PoseType planeEyecenter, PoseType verticalityEyecenterType);

    void onFaceInOutlineOk();
}
