package com.quaroren.opencvcamera.facedetections;

import org.opencv.core.Point;
import org.opencv.core.Rect;

/**
 * Hands one detector's result to another reader through the put callbacks, which only this
 * package may call: lets the croppers and evaluators of other packages report what a
 * FaceFramingDetector found, in their own pixel space.
 */
public final class FaceResults {

    private FaceResults() {
    }

    /**
     * Puts every part that from holds into to, each coordinate multiplied by scale.
     */
    public static void copy(FaceResultJNIReader from, FaceResultJNIReader to, double scale) {
        Face f = from.face();
        to.putHead(rect(f.head, scale));
        Point top = from.generatEvaluateResult().getHeadtopPt();
        to.putHeadtop(point(top, scale));
        if (f.face() == null) {
            return;
        }
        to.putFace(rect(f.face(), scale));
        to.putEyes(new int[]{(int) (f.getEyeLeft().x * scale), (int) (f.getEyeLeft().y * scale),
                (int) (f.getEyeRight().x * scale), (int) (f.getEyeRight().y * scale)});
        to.putNose(point(f.nose(), scale));
        to.putMouth(rect(f.mouth(), scale));
        to.putJaw(point(f.jaw(), scale));
        double[] features = f.feature().clone();
        for (int i = 0; i < features.length; i++) {
            features[i] *= scale;
        }
        to.putFeatures(features);
    }

    public static void headtop(FaceResultJNIReader to, int x, int y) {
        to.putHeadtop(new int[]{x, y});
    }

    private static int[] rect(Rect r, double scale) {
        return new int[]{(int) (r.x * scale), (int) (r.y * scale), (int) (r.width * scale), (int) (r.height * scale)};
    }

    private static int[] point(Point p, double scale) {
        return new int[]{(int) (p.x * scale), (int) (p.y * scale)};
    }
}
