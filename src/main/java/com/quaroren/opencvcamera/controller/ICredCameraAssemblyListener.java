/*
 * Callbacks around capture and detection: just before capture, on shutter, on a detected face and
 * on a failed detection kind.
 */
package com.quaroren.opencvcamera.controller;

import com.quaroren.opencvcamera.facedetections.Face;

public interface ICredCameraAssemblyListener {

    void beforeCapture();

    void onShutter();

    void onFaceDetected(Face face);

    void onUnitTypeFailed(FramingUnitDetectType type);
}
