package com.quaroren.opencvcamera.controller;

import android.net.Uri;

import com.quaroren.opencvcamera.quality.EvaluateResult;

/**
 * Receives a taken picture saved as a JPEG file, with what was measured on it. Called on a worker
 * thread.
 */
public interface IFileTakenPicListener {
    void onTakenPic(Uri file, EvaluateResult evaluate);

    void onSaveFailure(Exception e);
}
