/*
 * Holds the measurements taken on one camera frame: focus, sharpness, brightness and color
 * verdicts, background flags, face data, lighting, device orientation, and head and body geometry.
 * A result can be sent as a Parcelable, written as JSON through Gson's @Expose fields, or copied
 * at another image size. Callers read the overall verdicts through isBrightnessOk,
 * isColorExceptionOk and isBackgroundComplexityOk. scale builds a new result and leaves this one
 * unchanged.
 */
package com.quaroren.opencvcamera.quality;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.prileria.android.utils.ParcelUtils;
import com.quaroren.opencvcamera.Defrtodetect;
import com.quaroren.opencvcamera.PhoneOrientation.DeviceOrientationDetector;
import com.quaroren.opencvcamera.PhoneOrientation.LumDetector;
import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.utils.RectUtils;

import java.util.List;

import org.opencv.core.Point;

public class EvaluateResult implements Parcelable {
    /**
     * focus and sharpness stay NaN until their setters run; NaN fails every comparison, so a
     * threshold test on an unset value is false either way.
     */
    @Expose(serialize = true, deserialize = false)
    private float focus = Float.NaN;
    @Expose(serialize = true, deserialize = false)
    private float sharpness = Float.NaN;
    @Expose(serialize = true, deserialize = false)
    private BrightnessExceptionResult brightness;
    @Expose(serialize = true, deserialize = false)
    private Defrtodetect.ColorExceptionResult colorException;
    @Expose(serialize = true, deserialize = false)
    private Face face;
    @Expose(serialize = true, deserialize = false)
    private Face orignalFace;
    @Expose(serialize = true, deserialize = false)
    private int frameWidth;
    @Expose(serialize = true, deserialize = false)
    private int frameHeight;
    @Expose(serialize = true, deserialize = false)
    private Rect cropRect;

    /**
     * Stays -1 until setBackgroundComplexityScore stores a score; the other background setters
     * leave it as it is.
     */
    @Expose(serialize = true, deserialize = false)
    private double backgroundComplexityScore = -1;

    /**
     * Changed only by setBackgroundComplexityOk, setBackgroundComplexityScore and
     * setBackgroundDark below, apart from scale and the Parcel constructor.
     */
    @Expose(serialize = true, deserialize = false)
    private boolean backgroundComplexity = false;

    @Expose(serialize = true, deserialize = false)
    private boolean backgroundDark = false;

    /**
     * Starts true and has no setter or getter in this class; it is only carried through the Parcel
     * and into scaled copies.
     */
    @Expose(serialize = true, deserialize = false)
    private boolean facePoseOk = true;

    @Expose(serialize = true, deserialize = false)
    private LumDetector.LumData lumen;

    @Expose(serialize = true, deserialize = false)
    private int faceInOutline;

    @Expose(serialize = true, deserialize = false)
    private DeviceOrientationDetector.DeviceOrientationData deviceOrientationData;

    @Expose(serialize = true, deserialize = false)
    private int contrast;

    @Expose(serialize = true, deserialize = false)
    private int evaluateWidth;

    @Expose(serialize = true, deserialize = false)
    private int evaluateHeight;

    @Expose(serialize = true, deserialize = false)
    private Point fullGravity;

    @Expose(serialize = true, deserialize = false)
    private Point headGravity;

    @Expose(serialize = true, deserialize = false)
    private Point bodyGravity;

    @Expose(serialize = true, deserialize = false)
    private int boundsaliency;
    @Expose(serialize = true, deserialize = false)
    private int faceBrightAvg;

    /**
     * serialize=false keeps this list out of Gson output, and writeToParcel does not write it
     * either.
     */
    @Expose(serialize = false, deserialize = false)
    private List<PointF> erodedContours;


    /**
     * None of the fields from here through faceskinThresholdBalance is written to the Parcel, so a
     * result rebuilt from a Parcel has these points null, headWidth 0 and faceskinThresholdBalance
     * null.
     */
    @Expose(serialize = true, deserialize = false)
    private Point headtopPt;

    @Expose(serialize = true, deserialize = false)
    private double headWidth;


    @Expose(serialize = true, deserialize = false)
    private Point mostLeftHeadPt;

    @Expose(serialize = true, deserialize = false)
    private Point mostRightHeadPt;

    @Expose(serialize = true, deserialize = false)
    private Point mostLeftFacePt;

    @Expose(serialize = true, deserialize = false)
    private Point mostRightFacePt;

    @Expose(serialize = true, deserialize = false)
    private ThresholdBalance faceskinThresholdBalance;

    public EvaluateResult() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so adding, dropping or reordering a field on one side alone misaligns every later read.
     */
    public EvaluateResult(Parcel in) {
        this();
        // readParcelable gives back null where null was written, so nullable objects such as
        // cropRect and face round-trip as null.
        cropRect = in.readParcelable(Rect.class.getClassLoader());
        frameWidth = in.readInt();
        frameHeight = in.readInt();
        face = in.readParcelable(Face.class.getClassLoader());
        orignalFace = in.readParcelable(Face.class.getClassLoader());
        focus = in.readFloat();
        sharpness = in.readFloat();
        brightness = in.readParcelable(BrightnessExceptionResult.class.getClassLoader());
        colorException = in.readParcelable(Defrtodetect.ColorExceptionResult.class.getClassLoader());
        backgroundComplexityScore = in.readDouble();
        backgroundDark = ParcelUtils.readBoolean(in);
        backgroundComplexity = ParcelUtils.readBoolean(in);
        facePoseOk = ParcelUtils.readBoolean(in);
        lumen = in.readParcelable(LumDetector.LumData.class.getClassLoader());
        faceInOutline = in.readInt();
        deviceOrientationData = in.readParcelable(DeviceOrientationDetector.DeviceOrientationData.class.getClassLoader());
        contrast = in.readInt();
        evaluateWidth = in.readInt();
        evaluateHeight = in.readInt();
        // Each gravity point was written as a two-element array {x, y} or as null; a null array
        // leaves the point null, otherwise OpenCV's Point(double[]) takes x and y from it.
        double[] tmp = ParcelUtils.readDoubleArray(in);
        if (tmp != null) {
            fullGravity = new Point(tmp);
        }
        tmp = ParcelUtils.readDoubleArray(in);
        if (tmp != null) {
            headGravity = new Point(tmp);
        }

        tmp = ParcelUtils.readDoubleArray(in);
        if (tmp != null) {
            bodyGravity = new Point(tmp);
        }
        boundsaliency = in.readInt();
        faceBrightAvg = in.readInt();
    }

    public boolean hasFace() {
        return (face != null);
    }


    public int getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    public Face getFace() {
        return face;
    }

    public void setFace(Face face) {
        this.face = face;
    }

    public void setOrignalFace(Face orignalFace) {
        this.orignalFace = orignalFace;
    }

    public Face getOrignalFace() {
        return orignalFace;
    }


    public Rect getCropRect() {
        return cropRect;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public float getFocus() {
        return focus;
    }

    public void setFocus(float focus) {
        this.focus = focus;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    public float getSharpness() {
        return sharpness;
    }

    /**
     * Needs setBrightness to have run first, or the null brightness throws NullPointerException.
     * It is true only when the cast is below 1.0.
     */
    public boolean isBrightnessOk() {
        return brightness.isNormalize();
    }

    public BrightnessExceptionResult getBrightness() {
        return brightness;
    }

    void setBrightness(BrightnessExceptionResult brightness) {
        this.brightness = brightness;
    }

    /**
     * Like isBrightnessOk, this needs colorException to be set first, or it throws
     * NullPointerException.
     */
    public boolean isColorExceptionOk() {
        return colorException.castNormalize();
    }

    public Defrtodetect.ColorExceptionResult getColorException() {
        return colorException;
    }

    public void setColorException(Defrtodetect.ColorExceptionResult colorException) {
        this.colorException = colorException;
    }

    public Point getFullGravity() {
        return fullGravity;
    }

    public void setFullGravity(Point tbGravity) {
        this.fullGravity = tbGravity;
    }

    public Point getHeadGravity() {
        return headGravity;
    }

    public void setHeadGravity(Point headGravity) {
        this.headGravity = headGravity;
    }

    public Point getBodyGravity() {
        return bodyGravity;
    }

    public void setBodyGravity(Point bodyGravity) {
        this.bodyGravity = bodyGravity;
    }

    public List<PointF> getErodedContours() {
        return erodedContours;
    }

    public void setErodedContours(List<PointF> erodedContours) {
        this.erodedContours = erodedContours;
    }

    /**
     * Computed lazily and cached. While headWidth is 0 and both head extremes exist, it becomes
     * right x minus left x: left 120 and right 280 give 160. Later changes to those points are not
     * reflected once a non-zero width is stored, but a width of exactly 0 is recomputed on each
     * call.
     */
    public double getHeadWidth() {
        if (headWidth == 0 && mostLeftHeadPt != null && mostRightHeadPt != null) {
            headWidth = mostRightHeadPt.x - mostLeftHeadPt.x;
        }
        return headWidth;
    }

    public Point getHeadtopPt() {
        return headtopPt;
    }

    public void setHeadtopPt(Point headtopPt) {
        this.headtopPt = headtopPt;
    }

    public Point getMostLeftHeadPt() {
        return mostLeftHeadPt;
    }

    public void setMostLeftHeadPt(Point mostLeftHeadPt) {
        this.mostLeftHeadPt = mostLeftHeadPt;
    }

    public Point getMostRightHeadPt() {
        return mostRightHeadPt;
    }

    public void setMostRightHeadPt(Point mostRightHeadPt) {
        this.mostRightHeadPt = mostRightHeadPt;
    }

    public Point getMostLeftFacePt() {
        return mostLeftFacePt;
    }

    public void setMostLeftFacePt(Point mostLeftFacePt) {
        this.mostLeftFacePt = mostLeftFacePt;
    }

    public Point getMostRightFacePt() {
        return mostRightFacePt;
    }

    public void setMostRightFacePt(Point mostRightFacePt) {
        this.mostRightFacePt = mostRightFacePt;
    }

    public ThresholdBalance getFaceskinThresholdBalance() {
        return faceskinThresholdBalance;
    }

    public void setFaceskinThresholdBalance(ThresholdBalance ftb) {
        this.faceskinThresholdBalance = ftb;
    }

    /**
     * normalize and dark are derived from cast and da in the constructor, which is why
     * writeToParcel stores only those two floats.
     */
    public static class BrightnessExceptionResult implements Parcelable {
        @Expose(serialize = true, deserialize = false)
        private boolean normalize;
        @Expose(serialize = true, deserialize = false)
        private boolean dark;
        @Expose(serialize = true, deserialize = false)
        private final float cast;
        @Expose(serialize = true, deserialize = false)
        private final float da;

        BrightnessExceptionResult(float bcast, float bda) {
            cast = bcast;
            da = bda;
            // The comparisons are strict. A cast of 0.6 gives normalize true, but exactly 1.0
            // gives false. A da of -12 gives dark true and offset() 12, while a da of 0 is not
            // dark.
            normalize = (cast < 1.0f);
            dark = (da < 0);
        }

        public boolean isNormalize() {
            return normalize;
        }

        public boolean isDark() {
            return dark;
        }

        public float cast() {
            return cast;
        }

        public float offset() {
            return Math.abs(da);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the two inputs are written, cast first and then da.
            dest.writeFloat(cast);
            dest.writeFloat(da);
        }

        public static final Parcelable.Creator<BrightnessExceptionResult> CREATOR = new Creator<BrightnessExceptionResult>() {
            @Override
            public BrightnessExceptionResult[] newArray(int size) {
                return new BrightnessExceptionResult[size];
            }

            @Override
            public BrightnessExceptionResult createFromParcel(Parcel source) {
                return new BrightnessExceptionResult(source);
            }
        };

        public BrightnessExceptionResult(Parcel source) {
            // Java evaluates arguments left to right, so the first float read becomes cast and the
            // second becomes da, matching writeToParcel.
            this(source.readFloat(), source.readFloat());
        }


        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("cast:").append(cast).append("\n");
            buffer.append("da:").append(da).append("\n");
            buffer.append("normalize:").append(normalize).append("\n");
            buffer.append("dark:").append(dark).append("\n");

            return buffer.toString();
        }
    }


    /**
     * Clears both flags but keeps backgroundComplexityScore, so a score stored earlier is still
     * returned after the background is marked fine.
     */
    public void setBackgroundComplexityOk() {
        backgroundComplexity = false;
        backgroundDark = false;
    }

    /**
     * Storing any score marks the background complex, whatever its value; even a score of 0.0
     * makes isBackgroundComplexityOk false.
     */
    public void setBackgroundComplexityScore(double score) {
        backgroundComplexityScore = score;
        backgroundComplexity = true;
    }

    public double getBackgroundComplexityScore() {
        return backgroundComplexityScore;
    }

    /**
     * True only when neither flag is set. Because setBackgroundDark sets both flags, a background
     * marked dark also reports isBackgroundComplexity true.
     */
    public boolean isBackgroundComplexityOk() {
        return (!isBackgroundDark() && !isBackgroundComplexity());
    }

    public boolean isBackgroundComplexity() {
        return backgroundComplexity;
    }

    public boolean isBackgroundDark() {
        return backgroundDark;
    }

    /**
     * All three background setters overwrite flags, so the last one called decides the state.
     * Calling setBackgroundDark and then setBackgroundComplexityOk ends with both flags false.
     */
    public void setBackgroundDark() {
        backgroundDark = true;
        backgroundComplexity = true;
    }


    public void setEnvLumen(LumDetector.LumData lumen) {
        this.lumen = lumen;
    }

    public LumDetector.LumData getEnvLumen() {
        return lumen;
    }

    public void setFaceInOutline(int face) {
        faceInOutline = face;
    }

    public void setDeviceOrientation(DeviceOrientationDetector.DeviceOrientationData deviceOrientationData) {
        this.deviceOrientationData = deviceOrientationData;
    }

    public DeviceOrientationDetector.DeviceOrientationData getDeviceOrientationData() {
        return deviceOrientationData;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public int getContrast() {
        return contrast;
    }

    public int getFaceInOutline() {
        return faceInOutline;
    }

    /**
     * Unlike frameWidth and frameHeight, these two are copied unchanged by scale.
     */
    public void evaluateSize(int width, int height) {
        this.evaluateWidth = width;
        this.evaluateHeight = height;
    }

    public int getEvaluateWidth() {
        return evaluateWidth;
    }

    public int getEvaluateHeight() {
        return evaluateHeight;
    }

    public void setBoundSaliency(int bs) {
        boundsaliency = bs;
    }

    public int getBoundsaliency() {
        return boundsaliency;
    }

    public void setFaceBrightness(int brightavg) {
        faceBrightAvg = brightavg;
    }

    public int getFaceBrightAvg() {
        return faceBrightAvg;
    }


    /**
     * Positions and sizes are scaled. Verdicts, scores, cropRect, orignalFace, lumen and the
     * device orientation are copied as the same references, so the copy and this result share
     * those objects.
     */
    public EvaluateResult scale(float scale) {
        EvaluateResult target = new EvaluateResult();
        target.brightness = brightness;
        target.colorException = colorException;
        target.cropRect = cropRect;
        target.erodedContours = (erodedContours == null) ? null : RectUtils.scale(erodedContours, scale);
        // face is scaled without a null check, so scale needs hasFace() to be true. orignalFace is
        // copied unscaled.
        target.face = face.scale(scale);
        target.orignalFace = orignalFace;
        // ThresholdBalance.scale rebuilds only offset and gravity, so the copy's ellipses are null
        // and its similar is 0.
        target.faceskinThresholdBalance = (faceskinThresholdBalance == null) ? null : faceskinThresholdBalance.scale(scale);
        target.focus = focus;
        target.sharpness = sharpness;
        // The int cast truncates: a frameWidth of 1079 at scale 0.5 gives 539.5, which becomes
        // 539.
        target.frameWidth = (int) (frameWidth * scale);
        target.frameHeight = (int) (frameHeight * scale);
        target.headtopPt = (headtopPt == null) ? null : RectUtils.scale(headtopPt, scale);
        // This reads the stored field, not getHeadWidth, so a width that has not been computed yet
        // stays 0 here. The copy's getHeadWidth then derives it from the scaled head points.
        target.headWidth = headWidth * scale;
        target.mostLeftFacePt = (mostLeftFacePt == null) ? null : RectUtils.scale(mostLeftFacePt, scale);
        target.mostLeftHeadPt = (mostLeftHeadPt == null) ? null : RectUtils.scale(mostLeftHeadPt, scale);
        target.mostRightFacePt = (mostRightFacePt == null) ? null : RectUtils.scale(mostRightFacePt, scale);
        target.mostRightHeadPt = (mostRightHeadPt == null) ? null : RectUtils.scale(mostRightHeadPt, scale);
        target.bodyGravity = (bodyGravity == null) ? null : RectUtils.scale(bodyGravity, scale);
        target.fullGravity = (fullGravity == null) ? null : RectUtils.scale(fullGravity, scale);
        target.headGravity = (headGravity == null) ? null : RectUtils.scale(headGravity, scale);
        target.backgroundComplexity = backgroundComplexity;
        target.backgroundComplexityScore = backgroundComplexityScore;
        target.backgroundDark = backgroundDark;
        target.facePoseOk = facePoseOk;
        target.lumen = lumen;
        target.faceInOutline = faceInOutline;
        target.deviceOrientationData = deviceOrientationData;
        target.contrast = contrast;
        target.evaluateWidth = evaluateWidth;
        target.evaluateHeight = evaluateHeight;
        target.boundsaliency = boundsaliency;
        target.faceBrightAvg = faceBrightAvg;
        return target;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(cropRect, flags);
        dest.writeInt(frameWidth);
        dest.writeInt(frameHeight);
        dest.writeParcelable(face, flags);
        dest.writeParcelable(orignalFace, flags);
        dest.writeFloat(focus);
        dest.writeFloat(sharpness);
        dest.writeParcelable(brightness, flags);
        dest.writeParcelable(colorException, flags);
        dest.writeDouble(backgroundComplexityScore);
        ParcelUtils.writeBoolean(backgroundDark, dest);
        ParcelUtils.writeBoolean(backgroundComplexity, dest);
        ParcelUtils.writeBoolean(facePoseOk, dest);
        dest.writeParcelable(lumen, flags);
        dest.writeInt(faceInOutline);
        dest.writeParcelable(deviceOrientationData, flags);
        dest.writeInt(contrast);
        dest.writeInt(evaluateWidth);
        dest.writeInt(evaluateHeight);
        // A missing point is passed to ParcelUtils as a null array rather than {0, 0}; the
        // constructor leaves the point null when it reads null back.
        double[] tmp = null;
        tmp = (fullGravity == null) ? null : new double[]{fullGravity.x, fullGravity.y};
        ParcelUtils.write(dest, tmp);
        tmp = (headGravity == null) ? null : new double[]{headGravity.x, headGravity.y};
        ParcelUtils.write(dest, tmp);
        tmp = (bodyGravity == null) ? null : new double[]{bodyGravity.x, bodyGravity.y};
        ParcelUtils.write(dest, tmp);
        dest.writeInt(boundsaliency);
        dest.writeInt(faceBrightAvg);
    }

    public static final Parcelable.Creator<EvaluateResult> CREATOR = new Creator<EvaluateResult>() {
        @Override
        public EvaluateResult[] newArray(int size) {
            return new EvaluateResult[size];
        }

        @Override
        public EvaluateResult createFromParcel(Parcel source) {

            return new EvaluateResult(source);
        }
    };
}
