package com.quaroren.opencvcamera.controller;

import android.graphics.Rect;
import android.util.Log;

import com.quaroren.opencvcamera.facedetections.FaceAssetFileAwareDetector;
import com.quaroren.opencvcamera.facedetections.FaceFramingDetector;
import com.quaroren.opencvcamera.facedetections.FaceResults;
import com.quaroren.opencvcamera.utils.IllegalErrCodeException;
import com.quaroren.opencvcamera.utils.Util;

import java.io.IOException;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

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

    private FaceFramingDetector detector;
    private int minFace;

    /**
     * The face finder and eye finder of the preview (FaceFramingDetector, which copies the same
     * model files again), searching from half the minimum face width so that a face found below
     * it reports "head too small" rather than "no face".
     */
    private boolean InitTraining(String ffd, String fft, int min_face_width, int max_face_width) {
        minFace = min_face_width;
        detector = new FaceFramingDetector();
        try {
            return detector.initTraning(-1, Math.max(1, min_face_width / 2), max_face_width);
        } catch (IOException e) {
            Log.e(TAG, "face finder not loaded", e);
            detector = null;
            return false;
        }
    }

    /**
     * Finds the largest face, puts its parts and a head-and-shoulders crop (2.6 face widths wide,
     * from one face height above the face box, 3:4) clipped to the picture, and copies that crop
     * into processed. Codes: 99 no model, 5000 no face, 5002 face narrower than the minimum, 5003
     * head not inside the picture.
     */
    private void Crop(long rgb, long processed_mat) throws IllegalErrCodeException {
        if (detector == null) {
            throw new IllegalErrCodeException("99");
        }
        Mat src = new Util.UnownedMat(rgb);
        Mat processed = new Util.UnownedMat(processed_mat);
        Mat gray = new Mat();
        try {
            int channels = src.channels();
            if (channels == 1) {
                src.copyTo(gray);
            } else {
                Imgproc.cvtColor(src, gray, channels == 4 ? Imgproc.COLOR_RGBA2GRAY : Imgproc.COLOR_RGB2GRAY);
            }
            if (!detector.detect(gray)) {
                throw new IllegalErrCodeException("5000");
            }
            FaceResults.copy(detector, this, 1);
            org.opencv.core.Rect f = detector.face().face();
            if (f.width < minFace) {
                throw new IllegalErrCodeException("5002");
            }
            int w = src.cols(), h = src.rows();
            if (f.x - f.width / 10 < 0 || f.y - f.height / 2 < 0 || f.x + f.width * 11 / 10 > w
                    || f.y + f.height * 11 / 10 > h) {
                throw new IllegalErrCodeException("5003");
            }
            int cw = f.width * 26 / 10;
            int ch = cw * 4 / 3;
            int x = Math.max(0, f.x + f.width / 2 - cw / 2);
            int y = Math.max(0, f.y - f.height);
            int r = Math.min(w, x + cw);
            int b = Math.min(h, y + ch);
            putCropRect(new int[]{x, y, r - x, b - y});
            Mat roi = src.submat(y, b, x, r);
            roi.copyTo(processed);
            roi.release();
        } finally {
            gray.release();
        }
    }

    private void Destroy() {
        if (detector != null) {
            detector.destroy();
            detector = null;
        }
    }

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
