/*
 * Static OpenCV helpers that find head and body outlines in grayscale frames, along with
 * rectangle, histogram and mask utilities. The outline path blurs a region, runs Canny edge
 * detection, collects the outermost contours and merges all of their points into one convex hull.
 * Results are then shifted from region coordinates back to full-image coordinates. redressBodyHull
 * trims a body hull by intersecting it with a template shape built from the face rectangle and the
 * hull's own extreme points. Callers own every Mat or MatOfPoint that is returned and must release
 * it, for example with release(List).
 */
package com.quaroren.opencvcamera.cvservice;

import com.quaroren.opencvcamera.facedetections.Face;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class CVUtils {
    /**
     * The constructor is private and nothing else creates an instance, so the class is used only
     * through its static methods.
     */
    private CVUtils() {
    }

    public static final List<MatOfPoint> findOutline(Mat gray, Face face) {

        List<MatOfPoint> contours = new ArrayList<>();
        List<MatOfPoint> outlinepts = new ArrayList<>();
        Rect facerect = face.head;

        //提取头部轮廓
        int deta = Math.min(facerect.height / 2, facerect.y);
        // Extends the face rectangle upward by half its height, stopping at the top edge, so the hair is included. For
        // example, a head at y=200 with height 100 gives y=150 and height 150. The region must lie
        // inside gray.
        Rect facerect1 = new Rect(facerect.x, facerect.y - deta, facerect.width, facerect.height + deta);
        // This is a view into gray's pixels, not a copy, so releasing it leaves gray intact.
        Mat headergray = new Mat(gray, facerect1);
        cannyContours(headergray, contours, outlinepts);
        headergray.release();

        //换算头部轮廓点的坐标
        Point tl = facerect1.tl();
        // Hull points are relative to the head region, so each one is shifted by the region's
        // top-left corner to put it in full-image coordinates.
        for (MatOfPoint olpts : outlinepts) {
            Point[] pts = olpts.toArray();
            for (Point pt : pts) {
                pt.x += tl.x;
                pt.y += tl.y;
            }
            olpts.fromArray(pts);
        }

        //提取身体轮廓
        contours.clear();

        // The body region starts just below the extended head region and spans the full image
        // width, so only a y shift is needed later.
        int y = Double.valueOf(facerect1.br().y).intValue();
        Rect bodyrect = new Rect(0, y, gray.width(), (int) gray.height() - y);
        Mat body = new Mat(gray, bodyrect);
        // The list was cleared above, so the body hull is built only from body contours and not
        // from the head contours.
        cannyContours(body, contours, outlinepts);

        //换算身体轮廓点的坐标
        MatOfPoint bodyc = outlinepts.get(1);
        Point[] bpts = bodyc.toArray();
        for (Point pt : bpts) {
            pt.y += y;
        }
        bodyc.fromArray(bpts);

        return outlinepts;

    }

    /**
     * This appends one hull to outlinepts and leaves the raw contours in the caller's contours
     * list, which the caller then reuses.
     */
    public static final void cannyContours(Mat gray, List<MatOfPoint> contours, List<MatOfPoint> outlinepts) {
        Mat blur = new Mat();
        Imgproc.GaussianBlur(gray, blur, new Size(13, 13), 12, 12);

        Mat edges = new Mat();
        // The Canny thresholds scale with the region size using integer division. For example, a
        // 300x400 region gives thresholds of 20 and 10.
        Imgproc.Canny(blur, edges, blur.width() / 15, blur.height() / 40);

        Mat hierarchy = new Mat();
        Imgproc.findContours(edges, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_NONE);
        edges.release();

        List<Point> points = new ArrayList<>();
        for (MatOfPoint ct : contours) {
            points.addAll(ct.toList());
        }

        MatOfInt hull = new MatOfInt();
        Point[] array = new Point[points.size()];
        points.toArray(array);
        MatOfPoint pts = new MatOfPoint(array);
        // convexHull returns indices into array rather than points, so the loop below maps each
        // index back to its point, in hull order.
        Imgproc.convexHull(pts, hull);

        points.clear();
        for (int pos : hull.toArray()) {
            points.add(array[pos]);
        }
        outlinepts.add(new MatOfPoint(points.toArray(new Point[0])));

        edges.release();
        blur.release();
    }

    /**
     * This works like the list-filling overload, but it releases the contours and intermediate
     * Mats itself and returns a new one-element list that holds the hull.
     */
    public static final List<MatOfPoint> cannyContours(Mat roi) {
        Mat blur = new Mat();
        Mat edges = new Mat();

        //blurry
        Imgproc.GaussianBlur(roi, blur, new Size(13, 13), 12, 12);

        //edges detect
        Imgproc.Canny(blur, edges, blur.width() / 15, blur.height() / 40);

        //contours find
        Mat hierarchy = new Mat();
        List<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(edges, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_NONE);
        edges.release();

        //release
        List<Point> points = new ArrayList<>();
        for (MatOfPoint ct : contours) {
            points.addAll(ct.toList());
            ct.release();
        }

        //使用ConvexHull对轮廓再处理
        MatOfInt hull = new MatOfInt();
        Point[] array = new Point[points.size()];
        points.toArray(array);
        MatOfPoint pts = new MatOfPoint(array);
        Imgproc.convexHull(pts, hull);
        pts.release();

        points.clear();

        for (int pos : hull.toArray()) {
            points.add(array[pos]);
        }
        hull.release();

        //轮廓点集
        List<MatOfPoint> outlinepts = new ArrayList<>();
        outlinepts.add(new MatOfPoint(points.toArray(new Point[0])));

        edges.release();
        blur.release();

        return outlinepts;
    }

    /**
     * Unlike cannyContours, this does not blur the input. It returns every outermost contour as
     * found and does not merge them into a hull.
     */
    public static List<MatOfPoint> findContours(Mat gray, double threshold1, double threshold2) {
        Mat edges = new Mat();
        Imgproc.Canny(gray, edges, threshold1, threshold2);

        Mat hierarchy = new Mat();
        List<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(edges, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_NONE);
        edges.release();
        if (hierarchy != null) {
            hierarchy.release();
        }
        return contours;
    }

    public static List<MatOfPoint> findContours(Mat gray) {

        Mat thres = new Mat(gray.width(), gray.height(), CvType.CV_8UC1);
        // Type 0 is a binary threshold: pixels above 128 become 255 and all others become 0, so a
        // 0/255 mask passes through unchanged.
        Imgproc.threshold(gray, thres, 128, 255, 0);

        Mat hierarchy = new Mat();
        List<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(thres, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
        if (hierarchy != null) {
            hierarchy.release();
        }
        thres.release();

        return contours;
    }

    /**
     * Rect.contains excludes the right and bottom edges. A target whose bottom-right corner lies
     * on the parent's far edge is therefore reported as not contained.
     */
    public static boolean rectContain(Rect parent, Rect target) {
        Point tl = target.tl();
        Point br = target.br();
        return parent.contains(tl) && parent.contains(br);
    }

    public static void offset(List<MatOfPoint> points, Point offset) {
        for (MatOfPoint olpts : points) {
            Point[] pts = olpts.toArray();
            for (Point pt : pts) {
                offset(pt, offset);
            }
            olpts.fromArray(pts);
        }
    }

    public static void offset(Point pt, Point offset) {
        pt.x += offset.x;
        pt.y += offset.y;
    }

    public static void offset(Rect[] mouth, Point offset) {
        if (mouth != null)
            for (Rect m : mouth) {
                offset(m, offset);
            }
    }

    /**
     * The int fields are updated by compound assignment, so the double offset is truncated. For
     * example, x=10 with an offset of 2.7 becomes 12.
     */
    public static void offset(Rect m, Point offset) {
        m.x += offset.x;
        m.y += offset.y;
    }

    /**
     * This widens the face box to cover the whole head: it moves left by a tenth of the width and
     * up by a third of the height, clamping both at 0. For example, (100,90,100,90) becomes
     * (90,60,120,126). The size is not clipped to any image.
     */
    public static Rect headrect(Rect faceRect) {
        int x = faceRect.x - faceRect.width / 10;
        x = Math.max(0, x);
        int y = faceRect.y - faceRect.height / 3;
        y = Math.max(0, y);
        int w = Double.valueOf(faceRect.width * 1.2).intValue();
        int h = Double.valueOf(faceRect.height * 1.4).intValue();
        Rect headrect = new Rect(x, y, w, h);
        return headrect;
    }

    /**
     * This pads the face box by 20% of its width on each side. When the left edge would go below
     * 0, the overflow is taken off the width so the right edge stays put. For example, x=10 and
     * w=100 give detaW=20, so x becomes 0 and w becomes 100+40-10=130.
     */
    public static Rect headrect4DetectBg(Rect faceRect) {
        int detaW = (int) (faceRect.width * 0.2f);
        int x = faceRect.x;
        x -= detaW;
        int adjustW = 0;
        if (x < 0) {
            adjustW = x;
            x = 0;
        }
        int y = faceRect.y - faceRect.height / 3;
        y = Math.max(0, y);
        int w = Double.valueOf(faceRect.width + detaW * 2 + adjustW).intValue();
        int h = Double.valueOf(faceRect.height * 1.4).intValue();
        Rect headrect = new Rect(x, y, w, h);
        return headrect;
    }

    /**
     * This merges every input contour into one point set and returns its convex hull as a new
     * MatOfPoint. The input contours are not released.
     */
    public static MatOfPoint convexHull(List<MatOfPoint> bodyContours) {
        List<Point> points = new ArrayList<>();
        for (MatOfPoint ct : bodyContours) {
            points.addAll(ct.toList());
        }
        //使用ConvexHull对轮廓再处理
        MatOfInt hull = new MatOfInt();
        Point[] array = new Point[points.size()];
        points.toArray(array);

        MatOfPoint pts = new MatOfPoint(array);
        Imgproc.convexHull(pts, hull);
        points.clear();

        for (int pos : hull.toArray()) {
            points.add(array[pos]);
        }

        hull.release();
        pts.release();

        //轮廓点集
        MatOfPoint mpts = new MatOfPoint(points.toArray(new Point[0]));
        return mpts;
    }

    public static MatOfPoint redressBodyHull(Rect faceRect, MatOfPoint bodyHull, Size size, float shoulderFactor) {
        /**
         * 计算body标准轮廓模板,用于修正实际的body轮廓。
         * template1：标准Body模板 template2：实际Body模板
         * 计算template1和template2的交集，得到修正后的轮廓
         */

        final int type = CvType.CV_8UC1;

        Point[] boundPoints = bodyBound(bodyHull);


        // 生成标准模版
        MatOfPoint templeteHull = intersectBodyHullWithBound(faceRect, boundPoints, shoulderFactor);

        // The template mask is 1 outside the polygon and 255 inside it. The body mask below uses 2
        // outside, so the two masks can match only where both are filled.
        Mat standardThres = new Mat(size, type, new Scalar(1));
        Imgproc.fillPoly(standardThres, Collections.singletonList(templeteHull), new Scalar(255));


        // 实际Body模版
        Mat bodyThres = new Mat(size, type, new Scalar(2));
        Imgproc.fillPoly(bodyThres, Collections.singletonList(bodyHull), new Scalar(255));


        // compare the standard template and body template
        Mat dst = new Mat();
        // CMP_EQ gives 255 only where both masks equal 255, that is, where the template and the
        // real body hull overlap. That overlap is then turned back into a hull.
        Core.compare(standardThres, bodyThres, dst, Core.CMP_EQ);

        List<MatOfPoint> union = CVUtils.findContours(dst);
        MatOfPoint dstHull = CVUtils.convexHull(union);

        templeteHull.release();
        standardThres.release();
        bodyThres.release();
        dst.release();
        CVUtils.release(union);

        return dstHull;
    }

    /**
     * This builds a six-point template: it starts at the face's bottom-right corner, runs out and
     * down to a right shoulder (offset by width*shoulderFactor horizontally and width/3.5 down),
     * drops to the body's lowest y, crosses to the left shoulder and ends at the face's
     * bottom-left corner. Both shoulder columns are then pulled in to the body's leftmost and
     * rightmost x.
     */
    private static MatOfPoint intersectBodyHullWithBound(Rect faceRect, Point[] boundPoints, float shoulderFactor) {
        Point leftPt = boundPoints[0];
        Point rightPt = boundPoints[1];
        Point bottomPt = boundPoints[2];

        Point[] hullPoints = new Point[6];
        hullPoints[0] = faceRect.br();
        hullPoints[1] = new Point(hullPoints[0].x + faceRect.width * shoulderFactor, hullPoints[0].y + faceRect.width / 3.5);
        hullPoints[2] = new Point(hullPoints[1].x, bottomPt.y);
        hullPoints[3] = new Point(faceRect.tl().x - faceRect.width * shoulderFactor, hullPoints[2].y);
        // Only the left side is clamped to 0, because extending left from the face can go past the
        // image edge.
        if (hullPoints[3].x < 0) {
            hullPoints[3].x = 0;
        }
        hullPoints[4] = new Point(hullPoints[3].x, hullPoints[1].y);
        hullPoints[5] = new Point(faceRect.tl().x, hullPoints[0].y);

        if (leftPt.x > hullPoints[3].x) {
            hullPoints[3].x = leftPt.x;
            hullPoints[4].x = leftPt.x;
        }
        if (rightPt.x < hullPoints[1].x) {
            hullPoints[1].x = rightPt.x;
            hullPoints[2].x = rightPt.x;
        }

        return new MatOfPoint(hullPoints);
    }

    /**
     * This returns the leftmost, rightmost and lowest hull points, in that order. On a tie the
     * first point found is kept. If the hull is empty, left stays at MAX_VALUE and the other two
     * stay at (0,0).
     */
    private static Point[] bodyBound(MatOfPoint bodyHull) {
        double[] rightPt = {0, 0};
        double[] leftPt = {Double.MAX_VALUE, Double.MAX_VALUE};
        double[] bottomPt = {0, 0};

        for (int row = 0; row < bodyHull.rows(); row++) {
            for (int col = 0; col < bodyHull.cols(); col++) {
                double[] pt = bodyHull.get(row, col);
                if (pt[0] < leftPt[0]) {
                    leftPt = pt;
                }
                if (pt[0] > rightPt[0]) {
                    rightPt = pt;
                }
                if (pt[1] > bottomPt[1]) {
                    bottomPt = pt;
                }
            }
        }

        Point[] bound = {new Point(leftPt), new Point(rightPt), new Point(bottomPt)};
        return bound;
    }

    public static List<MatOfPoint> findBodyContours(Rect faceRect, Mat gray) {
        Rect bodyrect = bodyrect(faceRect, gray);
        Point offset = bodyrect.tl();
        Mat bodyroi = new Mat(gray, bodyrect);

        // The Canny thresholds come from the full image size, not from the body region. Contours
        // are found in region coordinates and then shifted by the region's top-left corner.
        List<MatOfPoint> bodyContours = findContours(bodyroi, gray.width() / 10, gray.height() / 40);
        CVUtils.offset(bodyContours, offset);

        bodyroi.release();
        return bodyContours;
    }

    /**
     * The region runs from the face's bottom edge to the image bottom across the full width. For
     * example, a face at y=300 with height 100 in a 640-row image gives y=400 and height 240.
     */
    public static Rect bodyrect(Rect faceRect, Mat gray) {
        int y = faceRect.y + faceRect.height;
        return new Rect(0, y, gray.width(), (int) gray.height() - y);
    }

    public static void release(List<MatOfPoint> mpts) {
        for (MatOfPoint hc : mpts) {
            hc.release();
        }
    }

    public static Mat rgb2gay(Mat mat) {
        Mat gray = new Mat();
        Imgproc.cvtColor(mat, gray, Imgproc.COLOR_RGB2GRAY);
        return gray;
    }

    /**
     * 将mask中等于bgd的像素从mat复制到以fillScalar填充的图像上
     */
    public static Mat background(Mat mask, Mat mat, Scalar bgd, Scalar fillScalar) {
        // Every pixel starts as fillScalar. copyTo then overwrites only the pixels whose mask
        // value equals bgd, because copymask is 255 exactly there.
        Mat background = new Mat(mat.size(), CvType.CV_8UC3, fillScalar);
        Mat source = new Mat(1, 1, CvType.CV_8U, bgd);
        Mat copymask = new Mat();
        Core.compare(mask, source, copymask, Core.CMP_EQ);
        mat.copyTo(background, copymask);
        source.release();
        copymask.release();

        return background;
    }

    /**
     * 创建直方图图片
     */
    public static Mat histImage(Size size, Mat hist, int histSize, Scalar lineColor, Scalar bgColor, int normMax) {
        Mat histImage = new Mat(size, CvType.CV_8UC1, bgColor);

        if (normMax > 0) {
            // The normalization is done in place, so the caller's hist is rescaled to the range
            // 1..normMax.
            Core.normalize(hist, hist, 1, normMax, Core.NORM_MINMAX, -1);
        }

        // Each bin i is drawn as a vertical bar in column i, rising from the bottom row by the
        // bin's value. For example, a value of 50 in a 100-row image draws from y=100 to y=50.
        // Bins past the image width are not visible.
        for (int i = 0; i < histSize; i++)
            Imgproc.line(histImage, new Point(i, histImage.rows()),
                    new Point(i, histImage.rows() - Math.round(
                            hist.get(i, 0)[0])), lineColor, 1, 8, 0);

        return histImage;
    }

    public static Mat calacHist(Mat mat, Mat mask, int histsize, int rangeMin, int rangeMax, int channel) {
        Mat hist = Mat.zeros(histsize, 1, CvType.CV_8UC1);//CV_8UC1=0 CV_32FC1=5
        MatOfFloat ranges = new MatOfFloat(rangeMin, rangeMax);
        MatOfInt histSize = new MatOfInt(histsize);
        MatOfInt channels = new MatOfInt(channel);
        // Only the single channel given is counted, and the mask limits which pixels are included.
        // In OpenCV's uniform ranges the upper bound is exclusive, so 0..256 covers all 8-bit
        // values.
        Imgproc.calcHist(Collections.singletonList(mat), channels, mask, hist, histSize, ranges);

        ranges.release();
        histSize.release();
        channels.release();

        return hist;
    }

    public static int[] histRange(Mat hist) {
        //最大最小值
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int c = 0; c < hist.cols(); c++) {
            for (int r = 0; r < hist.rows(); r++) {
                // Each bin value is rounded to an int. An empty hist returns {MAX_VALUE,
                // MIN_VALUE}.
                int v = Math.round(Math.round(hist.get(r, c)[0]));
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        int[] range = {min, max};
        return range;
    }

    public static Rect intersect(Rect recta, Rect rectb) {
        Point atl = recta.tl();
        Point abr = recta.br();
        Point btl = rectb.tl();
        Point bbr = rectb.br();

        Point interTl = new Point(Math.max(atl.x, btl.x), Math.max(atl.y, btl.y));
        Point interBr = new Point(Math.min(abr.x, bbr.x), Math.min(abr.y, bbr.y));

        // This returns null both when the rectangles are disjoint and when they only touch,
        // because zero width or height fails the strict comparisons.
        return interTl.x < interBr.x && interTl.y < interBr.y ? new Rect(interTl, interBr) : null;
    }

    /**
     * The target's fields are overwritten in place, so any code holding the target object sees the
     * new values.
     */
    public static void copy(Rect source, Rect target) {
        target.x = source.x;
        target.y = source.y;
        target.width = source.width;
        target.height = source.height;
    }
}
