package com.quaroren.opencvcamera.quality;

import org.opencv.core.Mat;

/**
 * Step-by-step debug sink of the matting evaluation.
 */
public interface IEvaluateDebugListener {
    void showMat(Mat mat);

    /**
     * True while the evaluation should hold before its next step.
     */
    boolean waiting();
}
