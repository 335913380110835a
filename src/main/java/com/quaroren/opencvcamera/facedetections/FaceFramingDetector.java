package com.quaroren.opencvcamera.facedetections;

import com.quaroren.opencvcamera.utils.Util;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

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

    /**
     * Face finder: an OpenCV cascade (the "facefinder" asset). Eye finder: a second cascade (the
     * "face2.tracker" asset), searched in the upper half of the face.
     */
    private CascadeClassifier faceFinder;
    private CascadeClassifier eyeFinder;
    private int minFace;
    private int maxFace;

    /**
     * Loads both cascades; faces are searched between minScalar and maxScalar pixels wide. The
     * interval is not needed, since every frame is searched in full.
     */
    private boolean InitTraning(String ffdFile, int faceFinderInterval, String traceFile, int minScalar, int maxScalar) {
        faceFinder = new CascadeClassifier(ffdFile);
        eyeFinder = new CascadeClassifier(traceFile);
        minFace = Math.max(1, minScalar);
        maxFace = Math.max(minFace, maxScalar);
        if (eyeFinder.empty()) {
            eyeFinder = null;
        }
        return !faceFinder.empty();
    }

    private void Destroy() {
        faceFinder = null;
        eyeFinder = null;
    }

    /**
     * Finds the largest face in the gray image at matAddr and puts its parts: the face box, the
     * head (the face box widened to the hair and ears), eyes (found, or placed in the box), nose,
     * mouth, chin, head top and 66 landmarks placed on an average face shape.
     */
    private boolean Detect(long matAddr) {
        if (faceFinder == null) return false;
        Mat gray = new Util.UnownedMat(matAddr);
        if (gray.empty()) return false;
        Mat equalized = new Mat();
        MatOfRect found = new MatOfRect();
        try {
            Imgproc.equalizeHist(gray, equalized);
            faceFinder.detectMultiScale(equalized, found, 1.1, 3, 0,
                    new Size(minFace, minFace), new Size(maxFace, maxFace));
            Rect face = null;
            for (Rect r : found.toArray()) {
                if (face == null || r.area() > face.area()) face = r;
            }
            if (face == null) return false;
            putParts(equalized, face);
            return true;
        } finally {
            found.release();
            equalized.release();
        }
    }

    private void putParts(Mat gray, Rect f) {
        int w = gray.cols(), h = gray.rows();
        putFace(new int[]{f.x, f.y, f.width, f.height});

        int hx = Math.max(0, f.x - f.width / 10);
        int hy = Math.max(0, f.y - f.height * 2 / 5);
        int hr = Math.min(w, f.x + f.width + f.width / 10);
        int hb = Math.min(h, f.y + f.height + f.height / 10);
        putHead(new int[]{hx, hy, hr - hx, hb - hy});
        putHeadtop(new int[]{f.x + f.width / 2, hy});

        double[] eyes = findEyes(gray, f);
        putEyes(new int[]{(int) eyes[0], (int) eyes[1], (int) eyes[2], (int) eyes[3]});
        putNose(new int[]{f.x + f.width / 2, f.y + f.height * 3 / 5});
        putMouth(new int[]{f.x + f.width * 3 / 10, f.y + f.height * 3 / 4, f.width * 2 / 5, f.height / 8});
        putJaw(new int[]{f.x + f.width / 2, Math.min(h - 1, f.y + f.height + f.height / 20)});
        putFeatures(landmarks(f, eyes));
    }

    /**
     * Left and right eye centres {lx, ly, rx, ry}: the two largest eye detections in the upper half
     * of the face, else the usual eye places in the face box.
     */
    private double[] findEyes(Mat gray, Rect f) {
        double[] eyes = {f.x + f.width * 0.3, f.y + f.height * 0.38, f.x + f.width * 0.7, f.y + f.height * 0.38};
        if (eyeFinder == null) return eyes;
        Rect upper = new Rect(f.x, f.y, f.width, f.height / 2);
        Mat roi = gray.submat(upper);
        MatOfRect found = new MatOfRect();
        try {
            int min = Math.max(1, f.width / 8);
            eyeFinder.detectMultiScale(roi, found, 1.1, 3, 0, new Size(min, min), new Size(f.width / 2, f.width / 2));
            Rect[] rects = found.toArray();
            if (rects.length < 2) return eyes;
            Arrays.sort(rects, new Comparator<Rect>() {
                @Override
                public int compare(Rect a, Rect b) {
                    return Double.compare(b.area(), a.area());
                }
            });
            Rect a = rects[0], b = rects[1];
            Rect left = a.x <= b.x ? a : b, right = left == a ? b : a;
            // Two boxes on the same side of the face are not a pair of eyes.
            if (left.x + left.width / 2 >= f.width / 2 || right.x + right.width / 2 < f.width / 2) return eyes;
            eyes[0] = f.x + left.x + left.width / 2.0;
            eyes[1] = f.y + left.y + left.height / 2.0;
            eyes[2] = f.x + right.x + right.width / 2.0;
            eyes[3] = f.y + right.y + right.height / 2.0;
            return eyes;
        } finally {
            found.release();
            roi.release();
        }
    }

    /**
     * 66 points in the usual tracker order (jaw 0-16, brows 17-26, nose 27-35, eyes 36-47, outer
     * lips 48-59, inner lips 60-65) on an average face fitted to the box, with the eyes on the
     * given centres.
     */
    private static double[] landmarks(Rect f, double[] eyes) {
        double[] p = new double[66 * 2];
        int i = 0;
        for (int k = 0; k <= 16; k++) {
            double t = Math.PI - Math.PI * k / 16;
            i = put(p, i, f, 0.5 + 0.48 * Math.cos(t), 0.30 + 0.75 * Math.sin(t));
        }
        for (int side = 0; side < 2; side++) {
            for (int k = 0; k < 5; k++) {
                i = put(p, i, f, 0.15 + side * 0.40 + k * 0.075, 0.25 - 0.04 * Math.sin(Math.PI * k / 4));
            }
        }
        for (int k = 0; k < 4; k++) {
            i = put(p, i, f, 0.5, 0.35 + k * 0.093);
        }
        for (int k = 0; k < 5; k++) {
            i = put(p, i, f, 0.40 + k * 0.05, 0.68 + 0.03 * Math.sin(Math.PI * k / 4));
        }
        double ew = f.width * 0.08, eh = f.height * 0.03;
        for (int side = 0; side < 2; side++) {
            double cx = eyes[side * 2], cy = eyes[side * 2 + 1];
            for (int k = 0; k < 6; k++) {
                double t = Math.PI - Math.PI * k / 3;
                p[i++] = cx + ew * Math.cos(t);
                p[i++] = cy - eh * Math.sin(t);
            }
        }
        for (int k = 0; k < 12; k++) {
            double t = Math.PI - Math.PI * k / 6;
            i = put(p, i, f, 0.5 + 0.18 * Math.cos(t), 0.82 - 0.07 * Math.sin(t));
        }
        for (int k = 0; k < 6; k++) {
            double t = Math.PI * 5 / 6 - Math.PI * k / 3;
            i = put(p, i, f, 0.5 + 0.10 * Math.cos(t), 0.82 - 0.025 * Math.sin(t));
        }
        return p;
    }

    private static int put(double[] p, int i, Rect f, double fx, double fy) {
        p[i++] = f.x + f.width * fx;
        p[i++] = f.y + f.height * fy;
        return i;
    }
}
