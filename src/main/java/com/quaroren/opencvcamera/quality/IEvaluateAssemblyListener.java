/*
 * Callbacks through which EvaluateAssembly reports each measurement of a picture as it is made,
 * then a final result or a failure.
 */
package com.quaroren.opencvcamera.quality;

import android.graphics.PointF;

import com.quaroren.opencvcamera.Defrtodetect;
import com.quaroren.opencvcamera.facedetections.Face;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;

/**
 * Progress and results of {@linkplain EvaluateAssembly}, in the order it measures them.
 */
public interface IEvaluateAssemblyListener {
    void onSize(int width, int height, float scale);

    void onRGBLoad(Mat rgb);

    void onEvaluateSharpness(float sharpness);

    void onColourCast(Defrtodetect.ColorExceptionResult colourCast);

    void onFaceDetected(Face face, Mat rgb);

    /**
     * One of three background outcomes; only the messy case carries a complexity value.
     */
    void onBackgroundDark();

    void onBackgroundOK();

    void onBackgroundMess(double complexity);

    void onContrast(int contrast);

    void onBoundsaliency(int boundsaliency);

    void onErodedContours(ArrayList<PointF> normalized, List<MatOfPoint> contours);

    /**
     * The longer overload also carries the face's side points and a skin-colour ThresholdBalance;
     * the shorter one below has head points only.
     */
    void onHeadFeature(Point headtop, Point headLeft, Point headRight, Point faceLeft, Point faceRight,
                       ThresholdBalance faceskin);

    void onHeadFeature(Point headtop, Point headLeft, Point headRight);

    void onCutoutMask(EvaluateResult evaluate, Mat mask);

    void onCutout(Mat cutout);

    void onFullGravity(Point gravity);

    void onHeadGravity(Point gravity);

    void onBodyGravity(Point gravity);

    void onEvaluated(EvaluateResult evaluate);

    /**
     * Both end callbacks still pass the EvaluateResult, so a receiver can read the measurements
     * made before the stop.
     */
    void onFaceNotFound(EvaluateResult evaluate, IllegalStateException e);

    void onFailed(EvaluateResult evaluate, Exception e);
}
