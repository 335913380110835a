package com.quaroren.opencvcamera.quality;

import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;

/**
 * Step-by-step debug sink of {@linkplain EvaluateAssembly} and the background detector: the
 * intermediate images and shapes, each with the image they belong to.
 */
public interface IEvaluateAssemblyDebugerListener {
    void onSize(int width, int height, float scale);

    void onGrayLoad(Mat gray);

    void showMat(Mat mat);

    void showHistMat(Mat hist);

    void showContours(List<MatOfPoint> contours, Mat mat);

    void showConvexHull(MatOfPoint hull, Mat mat);

    void onGrabcutMask(Mat mask, Mat mat);

    void onIterGrabcutMask(Mat mask, Mat mat);

    void onFaceSkinMask(Mat mask, Mat mat);
}
