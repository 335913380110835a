/*
 * Turns one RGB frame into a numeric background assessment. The frame is resized to 240 pixels
 * wide, keeping its aspect ratio, and the optional face is scaled to match. Head and body
 * rectangles are derived from contours and convex hulls around the face and then widened.
 * Defrtodetect is then asked for background complexity values, foreground contrast and boundary
 * saliency, and these are packed into one array. When a debug listener is set, intermediate images
 * go to it, and after each step the step listener can abort the run with InterruptedException. The
 * working Mat, scale, face and frame rectangle live in fields set by detectextreme and read by
 * every helper, so calls on one instance must not overlap.
 */
package com.quaroren.opencvcamera.controller;

import com.quaroren.opencvcamera.Defrtodetect;
import com.quaroren.opencvcamera.cvservice.CVUtils;
import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.quality.IEvaluateAssemblyDebugerListener;
import com.quaroren.opencvcamera.utils.CameraProfile;

import java.util.Arrays;
import java.util.List;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/*
*检测全前景复杂度，前后景对比度， 前景在边界的显著性。
* */
public class CredCamBackgroundDetector {
    private static final String TAG = "CredCamBackgroundDetector";
    private static final int D_WIDTH = 240;
    public static final int ST_BACKGROUND_DARK = 1;
    /**
     * Either a resized copy owned by this object, or the caller's own Mat when the input is
     * already 240 wide.
     */
    private Mat mat;
    private Rect full;
    private float matScale = 1.0f;
    /**
     * Returned for an input with no pixels.
     */
    private double [] INVALID = {-1.0, -1.0};
    private final IEvaluateAssemblyDebugerListener debugListener;
    private final IDebugStepListener stepListener;
    private final CameraProfile profile;
    private Defrtodetect def ;
    private Face face;

    public CredCamBackgroundDetector() {
        this(null, null);
    }

    public CredCamBackgroundDetector(IEvaluateAssemblyDebugerListener listener, IDebugStepListener stepListener) {
        debugListener = listener;
        this.stepListener = stepListener;
        def = new Defrtodetect();
        profile = CameraProfile.get();
    }

    public double []detectextreme(Mat rgb) throws InterruptedException{
        return detectextreme(rgb, null);
    }

    /**
     * Example: a 480x640 input gives scale 0.5, a 240x320 working Mat and a face scaled by 0.5; a
     * 240-wide input is used as is, with the face unscaled.
     */
    public double []detectextreme(Mat rgb, Face face) throws InterruptedException,IllegalArgumentException {
        if (rgb.size().area() <= 0) {
            return INVALID;
        }

        // The previous Mat is released only when it was a resized copy (scale not 1); at scale 1
        // it is the caller's Mat and is not owned here.
        if (null != mat && matScale != 1.0f) {
            mat.release();
        }
        if (rgb.width() != D_WIDTH) {
            matScale = scaleFactor(rgb);
            mat = scale240(rgb, matScale);
            this.face = null == face ? null : face.scale(matScale);
        } else {
            matScale = 1.0f;
            mat = rgb;
            this.face = face;
        }
        return foreRects();
    }

    /**
     * Result layout: the complexity values first, then contrast, then saliency last; if
     * bgcomplexityextr returns 3 values, res has 5 slots, with contrast at index 3 and saliency at
     * index 4.
     */
    private double []foreRects() throws InterruptedException,IllegalArgumentException{
        full = new Rect(0, 0, mat.width(), mat.height());

        if (null != debugListener) {
            debugListener.onSize(mat.width(), mat.height(), matScale);
        }

        Rect headrect = new Rect();
        Rect bodyrect = new Rect();

        // With no face both rectangles stay empty, so the redress step returns early and
        // Defrtodetect receives zero-area rectangles.
        headBodyRects(null == face ? null : face.head, headrect, bodyrect);
        // Runs the HSV research only when a debug listener exists, because its output goes nowhere
        // else.
        redressHeadBodyRectsForComplexity(headrect, bodyrect);
        if (null != debugListener) {
            researchHSV(headrect, bodyrect);
        }

        double [] mutilValue = def.bgcomplexityextr(mat, profile.thresholdBackgroundHistOffset(), headrect, bodyrect);

        double constrat = def.fgcontrast(mat, headrect, bodyrect);

        int boundsali = def.boundarySaliency(mat, headrect, bodyrect);

        double []res = new double [mutilValue.length + 2];
        System.arraycopy(mutilValue, 0, res, 0, mutilValue.length);

        res[res.length - 2] = constrat;

        res[res.length - 1] = boundsali;
        return res;
    }


    /*
    *将脸和和身体框适当放大，使背景因素包含更多有代表性的背景。
    * */
    private void redressHeadBodyRectsForComplexity(Rect headrect, Rect bodyrect) {
        // Empty rectangles mean no face was processed, so there is nothing to widen.
        if (headrect.area() <= 0 ||
                bodyrect.area() <= 0){
            return;
        }
        // The head grows upward by 20% of its height: y=50 and h=40 give a delta of 8, so y=42 and
        // h=48.
        float detaheight = headrect.height * 0.2f;
        headrect.y = (int) (headrect.y - detaheight);
        headrect.height += (int)detaheight;

        // A body within 4 pixels of the left edge is snapped to it, with its width grown so the
        // right edge stays put.
        if (bodyrect.x < 4) {
            bodyrect.width += bodyrect.x;
            bodyrect.x = 0;
        }
        // A gap under 4 pixels on the right is closed; a negative gap, from a body already past
        // the edge, shrinks the width back to the edge.
        int rightdeta = (int) (full.width - bodyrect.br().x);
        if(rightdeta < 4){
            bodyrect.width += rightdeta;
        }

        // The body always extends down to the bottom of the frame.
        int bottomdeta = (int) (full.height - bodyrect.br().y);
        bodyrect.height += bottomdeta;

        Rect body = CVUtils.intersect(bodyrect, full);
        Rect head = CVUtils.intersect(headrect, full);

        // If head and body no longer overlap after clipping, the head height is reset to reach
        // from the head top to the body top.
        if (null == CVUtils.intersect(head, body)) {
            head.height = (int) (body.tl().y - head.tl().y);
        }

        // Results go back through the caller's Rect objects, because the method returns nothing.
        CVUtils.copy(body, bodyrect);
        CVUtils.copy(head, headrect);
    }

    /**
     * Debug-only analysis: it shows the background region and its contours, then H, S and V
     * histograms of the background and an H histogram of head plus body, each labelled with the
     * range from histRange; every display step can abort.
     */
    private void researchHSV(Rect headrect, Rect bodyrect) throws InterruptedException {
        Scalar fgd = new Scalar(0.0);
        Scalar bgd = new Scalar(255.0);
        /*
        *掩码中头部和身体区域为 0，其余为 255
        * */
        Mat mask = unionHeadBodyMask(headrect, bodyrect, mat.size(), fgd, bgd);

        // The masked-out area is filled with the colour of the pixel at the head rectangle's
        // top-left corner.
        Scalar fill = new Scalar(mat.get(headrect.y, headrect.x));

        Mat bg = CVUtils.background(mask, mat, bgd, fill);
        if (null != debugListener) {
            debugListener.showMat(bg);
        }

        if (nextStep()) {
            release(bg, mask);
            throw new InterruptedException("abort");
        }

        // Contours are found on the whole background image, with thresholds tied to its width.
        List<MatOfPoint> backgroundContours = findContoursAdaptive(bg);
        bg.release();

        if (null != debugListener) {
            debugListener.showContours(backgroundContours, mat);
        }
        CVUtils.release(backgroundContours);

        if (nextStep()) {
            mask.release();
            throw new java.lang.InterruptedException("abort");
        }

        /*
        *统计背景颜色范围
        * */
        Mat hsv = new Mat();
        // COLOR_RGB2HSV_FULL maps hue to 0–255 instead of 0–179, so the 255-bin histograms over
        // 0–255 cover the whole hue range.
        Imgproc.cvtColor(mat, hsv, Imgproc.COLOR_RGB2HSV_FULL);
        {
            int histsize = 255;
            Point hintPt = new Point(mat.width() / 14, mat.height() / 5);
            Scalar fontColor = new Scalar(128.0);
            Mat hist = CVUtils.calacHist(hsv, mask, histsize, 0, 255, 0);
            int[] valuerangs = CVUtils.histRange(hist);
            Mat histImage = CVUtils.histImage(hsv.size(), hist, histsize, new Scalar(0.0), new Scalar(255.0), mask.height());
            Imgproc.putText(histImage, "bg hist h " + Arrays.toString(valuerangs), hintPt, 1, 1.22, fontColor);
            if (null != debugListener) {
                debugListener.showMat(histImage);
            }
            if (nextStep()) {
                release(histImage, hist, hsv, mask);
                throw new java.lang.InterruptedException("abort");
            }

            histImage.release();
            hist.release();
            hist = CVUtils.calacHist(hsv, mask, histsize, 0, 255, 1);
            CVUtils.histRange(hist);
            valuerangs = CVUtils.histRange(hist);
            histImage = CVUtils.histImage(hsv.size(), hist, histsize, new Scalar(0.0), new Scalar(255.0), 255);
            Imgproc.putText(histImage, "bg hist s " + Arrays.toString(valuerangs), hintPt, 1, 1.22, fontColor);
            if (null != debugListener) {
                debugListener.showMat(histImage);
            }

            if (nextStep()) {
                release(histImage, hist, hsv, mask);
                throw new java.lang.InterruptedException("abort");
            }

            histImage.release();
            hist.release();

            hist = CVUtils.calacHist(hsv, mask, histsize, 0, 255, 2);
            valuerangs = CVUtils.histRange(hist);
            histImage = CVUtils.histImage(hsv.size(), hist, histsize, new Scalar(0.0), new Scalar(255.0), 255);
            Imgproc.putText(histImage, "bg hist v " + Arrays.toString(valuerangs), hintPt, 1, 1.22, fontColor);
            if (null != debugListener) {
                debugListener.showMat(histImage);
            }
            if (nextStep()) {
                release(histImage, hist, hsv, mask);
                throw new java.lang.InterruptedException("abort");
            }

            histImage.release();
            hist.release();
            mask.release();

            // The mask is rebuilt with the colours swapped, so the last histogram covers head and
            // body instead of the background.
            mask = unionHeadBodyMask(headrect, bodyrect, mat.size(), bgd, fgd);
            hist = CVUtils.calacHist(hsv, mask, histsize, 0, 255, 0);
            valuerangs = CVUtils.histRange(hist);
            histImage = CVUtils.histImage(hsv.size(), hist, histsize, new Scalar(0.0), new Scalar(255.0), mask.height());
            Imgproc.putText(histImage, "fg hist h " + Arrays.toString(valuerangs), hintPt, 1, 1.22, fontColor);
            if (null != debugListener) {
                debugListener.showMat(histImage);
            }
            if (nextStep()) {
                release(histImage, hist, hsv, mask);
                throw new java.lang.InterruptedException("abort");
            }
            histImage.release();
            hist.release();
        }

        hsv.release();
        mask.release();
    }

    /**
     * Builds head and body rectangles from the face: contours in the head region and in the body
     * region are reduced to convex hulls, the body hull is corrected against the face with factor
     * 0.8, and the bounding rectangles of the hulls are written to the output parameters.
     */
    private void headBodyRects(Rect faceRect, Rect headrectRet, Rect bodyrectRet)
            throws InterruptedException{
        if (null == faceRect) {
            return;
        }

        Rect headrect = CVUtils.headrect4DetectBg(faceRect);

        // The head region is clipped to the frame so the bounds check in findContoursAdaptive
        // accepts it.
        headrect = CVUtils.intersect(full, headrect);

        showRect(headrect);

        List<MatOfPoint> headContours = findContoursAdaptive(mat, headrect);

        if (null != debugListener) {
            debugListener.showContours(headContours, mat);
        }

        if (nextStep()) {
            throw new java.lang.InterruptedException("abort");
        }

        // The body region is not clipped here, so findContoursAdaptive throws
        // IllegalArgumentException if it reaches outside the frame.
        List<MatOfPoint> bodyContours = findContoursAdaptive(mat, CVUtils.bodyrect(faceRect, mat));
        if (null != debugListener) {
            debugListener.showContours(bodyContours, mat);
        }

        if (nextStep()) {
            throw new java.lang.InterruptedException("abort");
        }
        MatOfPoint headHull = CVUtils.convexHull(headContours);
        CVUtils.release(headContours);
        if (null != debugListener) {
            debugListener.showConvexHull(headHull, mat);
        }
        if (nextStep()) {
            throw new java.lang.InterruptedException("abort");
        }
        MatOfPoint bodyHull = CVUtils.convexHull(bodyContours);
        if (null != debugListener) {
            debugListener.showConvexHull(bodyHull, mat);
        }

        CVUtils.release(bodyContours);
        if (nextStep()) {
            throw new java.lang.InterruptedException("abort");
        }

        MatOfPoint redressHull = CVUtils.redressBodyHull(faceRect, bodyHull, mat.size(), 0.8f);
        bodyHull.release();
        bodyHull = redressHull;

        if (null != debugListener) {
            debugListener.showConvexHull(bodyHull, mat);
        }

        if (nextStep()) {
            throw new java.lang.InterruptedException("abort");
        }

        if (null != debugListener) {
            debugListener.showContours(Arrays.asList(headHull, bodyHull), mat);
        }

        if (nextStep()) {
            throw new InterruptedException("abort");
        }
        // Each hull is released right after its bounding rectangle is taken.
        headrect = Imgproc.boundingRect(headHull);
        headHull.release();
        showRect(headrect);

        Rect bodyrect = Imgproc.boundingRect(bodyHull);
        bodyHull.release();
        showRect(bodyrect);
        CVUtils.copy(headrect, headrectRet);
        CVUtils.copy(bodyrect, bodyrectRet);
    }

    /**
     * Draws on a copy so the working Mat the detectors read is left unchanged; the abort check
     * runs even without a debug listener.
     */
    private void showRect(Rect rect) throws InterruptedException {
        if (null != debugListener) {
            Mat copy = new Mat();
            mat.copyTo(copy);
            Imgproc.rectangle(copy, rect.tl(), rect.br(), new Scalar(255, 0, 0), 2);
            debugListener.showMat(copy);
            copy.release();

        }
        if (nextStep()) {
            throw new java.lang.InterruptedException("abort");
        }
    }


    /**
     * With no step listener, processing never aborts.
     */
    private boolean nextStep(){
        return null == stepListener ? false : stepListener.nextStep();
    }

    private static void release(Mat... mats) {
        for (Mat m : mats) {
            m.release();
        }
    }

    /**
     * Example: a 720-wide frame gives 240/720, about 0.3333.
     */
    private float scaleFactor(Mat rgb) {
        return D_WIDTH / (float)(rgb.width());
    }

    private Mat scale240(Mat rgb, float scale) {
        int height = rgb.height();
        // The height is rounded up: 1280 × 0.3333 is about 426.67, which becomes 427.
        int d_height = Double.valueOf(Math.ceil(height * scale)).intValue();
        Mat ret = new Mat();
        Size dsize = new Size(D_WIDTH, d_height);
        Imgproc.resize(rgb,ret,dsize);

        return ret;
    }


    private List<MatOfPoint> findContoursAdaptive(Mat rgb, Rect rect) {
        // The bounds rectangle is one pixel larger than the Mat, so a rect whose bottom-right
        // corner equals the width or height, touching the right or bottom edge, still passes.
        if (!CVUtils.rectContain(new Rect(0, 0, rgb.width() + 1, rgb.height() + 1), rect)) {
            throw new IllegalArgumentException(String.format("target rect outside of parent mat, mat w %s, h %s, target x1 %s, y1 %s, x2 %s , y2 %s",
                    rgb.width(), rgb.height(), rect.tl().x, rect.tl().y, rect.br().x, rect.br().y));
        }

        // Both thresholds scale with the region width: a 100-wide rect gives 100 and 20.
        int threshold1 = rect.width;
        int threshold2 = rect.width / 5;
        Point offset = rect.tl();

        // The ROI is a header over rgb's pixels, and releasing it frees only the header.
        Mat roi = new Mat(rgb, rect);
        List<MatOfPoint> contours = CVUtils.findContours(roi, threshold1, threshold2);
        // Contour points found in ROI coordinates are shifted by the ROI's top-left corner back
        // into full-frame coordinates.
        CVUtils.offset(contours, offset);
        roi.release();
        return contours;
    }

    private List<MatOfPoint> findContoursAdaptive(Mat rgb) {
        // On the 240-wide working image this gives thresholds 48 and 24.
        int threshold1 = rgb.width() / 5;
        int threshold2 = threshold1 / 2;
        return CVUtils.findContours(rgb, threshold1, threshold2);
    }

    private Mat unionHeadBodyMask(Rect facerect, Rect bodyrect, Size size, Scalar fgd, Scalar bgd) {
        // The mask starts filled with bgd; thickness -1 then fills both rectangles solid with fgd.
        Mat mask = new Mat(size, CvType.CV_8UC1, bgd);
        Imgproc.rectangle(mask, facerect.tl(), facerect.br(), fgd, -1);
        Imgproc.rectangle(mask, bodyrect.tl(), bodyrect.br(), fgd, -1);
        return mask;
    }

    /**
     * Gate between debug steps; returning true aborts the current detection with
     * InterruptedException.
     */
    public interface IDebugStepListener {
        boolean nextStep();
    }
}
