/*
 * Wraps three native methods: create, detect on a Mat passed by its native address returning an
 * int array, and destroy.
 */
package com.quaroren.opencvcamera.facedetections;

import org.opencv.core.Mat;

public class HandDetectorBengal {
    public void create() {
        Create();
    }

    public int[] detect(Mat mat) {
        return Detect(mat.getNativeObjAddr());
    }

    public void destroy() {
        Destroy();
    }

    private native void Create();

    private native void Destroy();


    private native int[] Detect(long matAddr);
}
