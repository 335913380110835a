/*
 * Draws a Face's parts onto an RGBA Mat in place. mat(Mat, Face) stores the target and draws, in
 * order: landmark dots, head box, eye dots and the line between the eyes, mouth box, then nose and
 * jaw circles. Any part that is absent is skipped. Every colour starts as opaque green, and
 * faceOutlineColor can replace only the outline colour, which is used for both the head and mouth
 * boxes.
 */
package com.quaroren.opencvcamera.facedetections;

import android.graphics.Color;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

/**
 * 人脸等等指示器
 */
public class FaceIndicator {
    /**
     * The channels are in R, G, B, A order to match an RGBA Mat, so this is opaque green.
     */
    private final Scalar FACE_RECT_COLOR = new Scalar(0, 255, 0, 255);

    private Mat rgba;

    private Scalar colorFaceOutline = FACE_RECT_COLOR;
    private Scalar colorEye = FACE_RECT_COLOR;
    private Scalar colorCenter = FACE_RECT_COLOR;
    private Scalar colorEyeLine = FACE_RECT_COLOR;


    /**
     * Splits an Android ARGB int into 0 to 255 channels and reorders them as R, G, B, A for the
     * Mat.
     */
    public FaceIndicator faceOutlineColor(int color) {
        this.colorFaceOutline = new Scalar(Color.red(color), Color.green(color),
                Color.blue(color), Color.alpha(color));
        return this;
    }

    public FaceIndicator mat(Mat rgba, Face face) {
        this.rgba = rgba;

        // Landmarks are drawn first so the later boxes and circles are painted over them.
        if (face.feature() != null) {
            feature(face.feature());
        }

        if (face.head != null) {
            face(face.head);
        }

        Point[] eyeline = face.eyeLine();
        if (eyeline != null) {
            eyeCore(eyeline);
            eyeLine(eyeline);
        }

        if (face.mouth() != null) {
            Rect mouth = face.mouth();
            // Thickness 1 keeps the mouth box thinner than the head box, which is drawn at
            // thickness 3.
            Imgproc.rectangle(this.rgba, mouth.tl(), mouth.br(), colorFaceOutline, 1);
        }

        if (face.nose() != null) {
            circle(face.nose());
        }

        if (face.jaw() != null) {
            circle(face.jaw());
        }

        return this;
    }

    private FaceIndicator face(Rect face) {
        Imgproc.rectangle(this.rgba, face.tl(), face.br(), colorFaceOutline, 3);
        return this;
    }

    private FaceIndicator rectangel(Rect eyes) {
        Imgproc.rectangle(this.rgba, eyes.tl(), eyes.br(), colorEye);
        return this;
    }

    private FaceIndicator circle(Point point) {
        Imgproc.circle(this.rgba, point, 10, colorCenter, 3);
        return this;
    }

    private FaceIndicator eyeCore(Point[] eyes) {
        for (Point eye : eyes) {
            Imgproc.circle(this.rgba, eye, 3, colorEye);
        }

        return this;
    }

    private FaceIndicator eyeLine(Point[] eyes) {
        Imgproc.line(this.rgba, eyes[0], eyes[1], colorEyeLine);
        return this;
    }

    /**
     * Reads the values as x, y pairs, so an odd trailing value is ignored. One Point is reused for
     * every dot, which works because each circle call takes its coordinates as it draws. The dots
     * are red.
     */
    private void feature(double[] features) {
        if (features == null) {
            return;
        }

        int len = features.length / 2;
        Point point = new Point();
        Scalar color = new Scalar(255, 0, 0);

        for (int i = 0; i < len; ++i) {
            int findex = i * 2;
            point.x = features[findex];
            point.y = features[findex + 1];
            Imgproc.circle(this.rgba, point, 2, color, 2);
        }
    }
}
