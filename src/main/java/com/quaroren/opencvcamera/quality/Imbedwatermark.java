/*
 * Runs native code on a Mat's native address and wraps the returned address as a new Mat.
 */
package com.quaroren.opencvcamera.quality;

import org.opencv.core.Mat;

public class Imbedwatermark {
    public Mat encrypt(Mat face) {

        return new Mat(encrypt(face.getNativeObjAddr()));
    }


    private native long encrypt(long nativeObjAddr);
}
