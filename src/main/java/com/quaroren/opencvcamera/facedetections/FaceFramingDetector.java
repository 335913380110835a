package com.quaroren.opencvcamera.facedetections;

import java.io.IOException;

import org.opencv.core.Mat;

public class FaceFramingDetector extends FaceAssetFileAwareDetector {
    /**
     * Both model files are recopied on every call. ffdFile runs before fftFile because of argument
     * order.
     */
    public boolean initTraning(int interval, int minScalar, int maxScalar) throws IOException {
        return InitTraning(ffdFile(),
                interval,
                fftFile(),
                minScalar,
                maxScalar);
    }

    public void destroy() {
        Destroy();
    }

    /**
     * reset clears the feature flag, so face() reports landmarks only if putFeatures is called
     * again during this detection.
     */
    public boolean detect(Mat mat) {
        reset();
        return Detect(mat.getNativeObjAddr());
    }

    private native boolean InitTraning(String ffdFile, int faceFinderInterval, String traceFile, int minScalar, int maxScalar);

    private native void Destroy();

    private native boolean Detect(long matAddr);
}
