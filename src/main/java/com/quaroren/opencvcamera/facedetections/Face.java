/*
 * Holds one detected face as a head box plus optional parts (face box, eye points, nose, mouth
 * box, jaw, landmark array) in image coordinates multiplied by a fixed scale factor. A reader
 * builds it from the head box, then calls the package-private setters; the setters for the face
 * box, eyes, nose, mouth and jaw scale their input by that same factor. Mouth centre, eye centre
 * and eye line are derived on first request and then cached. The face can cross an Android Parcel
 * in a fixed field order, and can be rebuilt shifted or at another scale.
 */
package com.quaroren.opencvcamera.facedetections;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.prileria.android.utils.ParcelUtils;
import com.quaroren.opencvcamera.cvservice.CVUtils;

import org.opencv.core.Point;
import org.opencv.core.Rect;

/**
 * 表示一个检测到的人脸
 *
 */
public class Face implements Parcelable {

    @Expose(serialize = true, deserialize = false)
    public final Rect head;
    @Expose(serialize = true, deserialize = false)
    public final Point center;
    @Expose(serialize = true, deserialize = false)
    private Point eyeLeft;
    @Expose(serialize = true, deserialize = false)
    private Point eyeRight;
    @Expose(serialize = true, deserialize = false)
    private final double scale;
    @Expose(serialize = true, deserialize = false)
    private Rect mouth;
    @Expose(serialize = true, deserialize = false)
    private Rect face;
    @Expose(deserialize = false, serialize = true)
    private Point nose;
    @Expose(deserialize = false, serialize = true)
    private Point jaw;
    @Expose(deserialize = false, serialize = true)
    private Point mouthCenter;
    @Expose(serialize = true, deserialize = false)
    private Point[] eyeline;
    @Expose(serialize = true, deserialize = false)
    private Point eyecenter;

    /**
     * Flat landmark list as x0, y0, x1, y1 and so on, never scaled; it stays null until
     * feature(double[]) is called.
     */
    private double[] features;

    /**
     * Returns the stored array itself, so a caller's changes show up in this face.
     */
    public double[] feature() {
        return features;
    }

    Face(Rect x) {
        this(x, 1);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * mirrored on the other. Features and the cached eye line, eye centre and mouth centre are not
     * carried, so the getters rebuild the cached ones.
     */
    Face(Parcel parcel) {
        head = readRect(parcel);
        center = readPoint(parcel);
        eyeLeft = readPoint(parcel);
        eyeRight = readPoint(parcel);
        scale = parcel.readDouble();
        mouth = readRect(parcel);
        face = readRect(parcel);
        nose = readPoint(parcel);
        jaw = readPoint(parcel);
    }

    /**
     * The head is scaled before the centre is taken, and the centre uses integer halves: a scaled
     * head of x 0, y 0, width 101, height 51 gives centre (50, 25).
     */
    Face(Rect x, double scale) {
        this.scale = scale;
        head = scale(x);
        int whalf = head.width / 2, hhalf = head.height / 2;
        center = new Point(head.x + whalf, head.y + hhalf);
    }

    public Point getEyeLeft() {
        return eyeLeft;
    }

    public Point getEyeRight() {
        return eyeRight;
    }

    public Rect face() {
        return face;
    }

    public Point nose() {
        return nose;
    }

    public Rect mouth() {
        return mouth;
    }

    public Point jaw() {
        return jaw;
    }

    /**
     * Integer halving of the mouth box: x 10 and width 5 give a centre x of 12. The result is
     * cached, so later mouth changes do not move it.
     */
    public Point mouthCenter() {
        if (mouthCenter == null && mouth != null) {
            mouthCenter = new Point(mouth.x + mouth.width / 2,
                    mouth.y + mouth.height / 2);
        }

        return mouthCenter;
    }

    /**
     * Returns the cached pair of left and right eye, building it once both eyes exist; it is null
     * while either eye is missing.
     */
    public Point[] eyeLine() {
        if (eyeline != null) {
            return eyeline;
        }

        if (eyeLeft != null && eyeRight != null) {
            eyeline = new Point[]{
                    eyeLeft, eyeRight
            };

            return eyeline;
        }

        return null;
    }

    public Point eyeCenter() {
        if (eyecenter == null && eyeLeft != null && eyeRight != null) {
            // The midpoint is truncated toward zero, so eyes at x 3 and x 6 give an eye centre x
            // of 4.
            int x = Double.valueOf((eyeLeft.x + eyeRight.x) / 2).intValue();
            int y = Double.valueOf((eyeLeft.y + eyeRight.y) / 2).intValue();
            eyecenter = new Point(x, y);
        }
        return eyecenter;
    }

    /**
     * Returns 360 when there is no eye pair; otherwise the slope angle in whole degrees, truncated
     * toward zero.
     */
    public int angelEyeline() {
        final Point[] pts;
        if ((pts = eyeLine()) == null) {
            return 360;
        }

        // Eyes at (0, 0) and (10, 10) give atan(1) = pi/4, which comes out as 45.
        double angel = Math.atan((pts[1].y - pts[0].y) / (pts[1].x - pts[0].x));
        return Double.valueOf(angel / Math.PI * 180).intValue();
    }

    /**
     * Copies the input so that a reader reusing its buffer for the next frame does not change
     * landmarks already handed out.
     */
    void feature(double[] fastresult) {
        features = new double[fastresult.length];
        System.arraycopy(fastresult, 0, features, 0, features.length);
    }

    void face(Rect face) {
        this.face = scale(face);
    }

    void eyeLeft(Point pt) {
        eyeLeft = scale(pt);
    }

    void eyeRight(Point pt) {
        this.eyeRight = scale(pt);
    }

    /**
     * Stores the first two points as given, without the scale applied by eyeLeft(Point) and
     * eyeRight(Point).
     */
    public void eyeLine(Point[] eyes) {
        if (eyes != null) {
            eyeLeft = eyes[0];
            eyeRight = eyes[1];
        }
    }

    void nose(Point pt) {
        nose = scale(pt);
    }

    void mouth(Rect pt) {
        mouth = scale(pt);
    }

    void jaw(Point pt) {
        jaw = scale(pt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each Rect and Point goes through writeRect or writePoint, which write a null flag first, so
     * absent parts survive the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeRect(head, dest, flags);
        writePoint(center, dest, flags);
        writePoint(eyeLeft, dest, flags);
        writePoint(eyeRight, dest, flags);
        dest.writeDouble(scale);
        writeRect(mouth, dest, flags);
        writeRect(face, dest, flags);
        writePoint(nose, dest, flags);
        writePoint(jaw, dest, flags);
    }

    /**
     * The new face scales the head and then scales the eyes and mouth through its own setters.
     * Only those parts are carried over; the face box, nose, jaw and features are left out.
     */
    public Face scale(float scale) {
        Face face = new Face(head, scale);

        face.eyeLeft(eyeLeft);
        face.eyeRight(eyeRight);
        face.mouth(mouth);
        return face;
    }

    /**
     * Copies are offset so this face's own boxes and points stay as they are. Both eyes must be
     * set, since they are read without a null check.
     */
    public Face offset(Point offset) {
        Rect frect = new Rect(head.x, head.y,
                head.width,
                head.height);
        CVUtils.offset(frect, offset);

        // Scale 1 keeps the setters from scaling the already offset values a second time.
        Face face = new Face(frect, 1);
        Point el = new Point(eyeLeft.x, eyeLeft.y);
        CVUtils.offset(el, offset);
        face.eyeLeft(el);
        Point er = new Point(eyeRight.x, eyeRight.y);
        CVUtils.offset(er, offset);
        face.eyeRight(er);

        if (mouth != null) {
            Rect m = new Rect(mouth.x, mouth.y, mouth.width, mouth.height);
            CVUtils.offset(m, offset);
            face.mouth(m);
        }

        return face;
    }

    /**
     * Returns a new Rect and leaves the input untouched; null input gives null.
     */
    private Rect scale(Rect x) {
        if (x == null) {
            return null;
        }

        Rect ret = new Rect();
        ret.x = x.x;
        ret.y = x.y;
        ret.width = x.width;
        ret.height = x.height;

        if (ret != null && scale != 1) {
            // The compound assignment casts back to int and truncates: with scale 1.5, x 7 becomes
            // 10.5 and is stored as 10.
            ret.x *= scale;
            ret.y *= scale;
            ret.width *= scale;
            ret.height *= scale;
        }

        return ret;
    }

    private Point scale(Point x) {
        if (x == null) {
            return null;
        }

        Point ret = new Point(x.x, x.y);
        if (ret != null && scale != 1) {
            ret.x *= scale;
            ret.y *= scale;
        }

        return ret;
    }

    private Rect[] scale(Rect[] x) {
        if (x == null || scale == 1) {
            return null;
        }

        for (Rect item : x) {
            scale(item);
        }

        return null;
    }

    /**
     * Array format: a length, with -1 for null, followed by that many flagged rects. A zero length
     * writes nothing more.
     */
    private static void writeRect(Rect[] rect, Parcel dest, int flags) {
        int len = rect == null ? -1 : rect.length;
        dest.writeInt(len);
        if (len > 0) {
            for (Rect r : rect) {
                writeRect(r, dest, flags);
            }
        }
    }

    private static void writeRect(Rect rect, Parcel dest, int flags) {
        boolean nullflag = rect == null;

        ParcelUtils.writeBoolean(nullflag, dest);
        if (!nullflag) {
            dest.writeInt(rect.x);
            dest.writeInt(rect.y);
            dest.writeInt(rect.width);
            dest.writeInt(rect.height);
        }
    }

    /**
     * Reads the array format: -1 gives null, 0 gives an empty array.
     */
    private static Rect[] readRectArray(Parcel parcel) {
        int len = parcel.readInt();
        Rect[] ret = null;
        if (len >= 0) {
            ret = new Rect[len];
            for (int i = 0; i < len; i++) {
                ret[i] = readRect(parcel);
            }
        }

        return ret;
    }

    private static Rect readRect(Parcel parcel) {
        boolean nullflag = ParcelUtils.readBoolean(parcel);
        return nullflag ? null :
                new Rect(parcel.readInt(), parcel.readInt(),
                        parcel.readInt(), parcel.readInt());
    }

    private static void writePoint(Point point, Parcel dest, int flags) {
        boolean nullflag = point == null;

        ParcelUtils.writeBoolean(nullflag, dest);
        if (!nullflag) {
            dest.writeDouble(point.x);
            dest.writeDouble(point.y);
        }
    }

    /**
     * Reads the null flag first; two doubles follow only when the point was present.
     */
    private static Point readPoint(Parcel parcel) {
        boolean nullflag = ParcelUtils.readBoolean(parcel);
        return nullflag ? null :
                new Point(parcel.readDouble(), parcel.readDouble());
    }

    /**
     * Used by Android to rebuild a Face from a Parcel through the Parcel constructor.
     */
    public static final Creator<Face> CREATOR = new Creator<Face>() {

        @Override
        public Face[] newArray(int size) {
            return new Face[size];
        }

        @Override
        public Face createFromParcel(Parcel source) {
            return new Face(source);
        }
    };

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("head:").append(head).append("\n");
        buffer.append("center:").append(center).append("\n");

        buffer.append("eyeRight:").append(eyeRight).append("\n");
        buffer.append("eyeLeft:").append(eyeLeft).append("\n");
        buffer.append("mouth:").append(mouth).append("\n");
        buffer.append("eyeline:").append(eyeline).append("\n");
        buffer.append("scale:").append(scale).append("\n");
        buffer.append("eyecenter:").append(eyecenter).append("\n");
        buffer.append("mouthCenter:").append(mouthCenter).append("\n");
        return buffer.toString();
    }
}
