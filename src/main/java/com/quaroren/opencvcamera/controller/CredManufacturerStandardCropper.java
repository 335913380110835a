package com.quaroren.opencvcamera.controller;

import android.graphics.Rect;

import com.quaroren.opencvcamera.facedetections.FaceAssetFileAwareDetector;
import com.quaroren.opencvcamera.utils.IllegalErrCodeException;

import java.io.IOException;

import org.opencv.core.Mat;

class CredManufacturerStandardCropper extends FaceAssetFileAwareDetector {
    private static final String TAG="CredManufacturerStandardCropper";
    public CredManufacturerStandardCropper(){


    }

    public boolean initTraining(int min_face_width,int max_face_width) throws IOException {
        return InitTraining(ffdFile(), fftFile(), min_face_width, max_face_width);
    }

    public void destroy(){
        Destroy();
    }

    private native boolean InitTraining(String ffd, String fft, int min_face_width, int max_face_width);
    private native void Crop(long rgb, long processed_mat);
    private native void Destroy();

    public float crop(Mat rgb,Mat processed) throws IllegalErrCodeException {
        reset();
        Crop(rgb.getNativeObjAddr(),processed.getNativeObjAddr());
        // Ratio of frame width to crop width. For a 1200 px frame and a 400 px crop this is 3.0. A
        // zero crop width gives Infinity, because the division is done in float.
        return (float)rgb.width()/cropRect[2];
    }

    private int[] cropRect=new int[4];
    public Rect getCropRect() {
        // cropRect holds x, y, width, height, while Rect takes right and bottom, so width and
        // height are added to the origin.
        return new Rect(cropRect[0],cropRect[1],cropRect[0]+cropRect[2],cropRect[1]+cropRect[3]);
    }

    void putCropRect(int[] headpoints) {
        // Copies at most four values. A shorter array leaves the remaining entries from the
        // previous call in place.
        System.arraycopy(headpoints,0,cropRect,0,Math.min(headpoints.length,cropRect.length));
    }
}
