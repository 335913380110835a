/*
 * Adds a callback that receives a Bitmap to OpenCV's CvCameraViewListener2.
 */
package com.quaroren.opencvcamera.controller;

import android.graphics.Bitmap;

import org.opencv.android.CameraBridgeViewBase;

interface ICameraViewListener extends CameraBridgeViewBase.CvCameraViewListener2 {
    void onBitmap(Bitmap bitmap);
}
