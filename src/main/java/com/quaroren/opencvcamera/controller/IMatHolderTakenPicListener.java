package com.quaroren.opencvcamera.controller;

import org.opencv.core.Mat;

/**
 * Receives a taken picture as an upright RGB Mat. Called on a worker thread.
 */
public interface IMatHolderTakenPicListener {
    void onTakenMat(Mat mat);

    void onSaveFailure(Exception e);
}
