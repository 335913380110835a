/*
 * Converts rectangles and points between OpenCV and Android types, derives eye-based face boxes
 * and tilt angles, and scales geometry by a factor. The converters that go to int truncate toward
 * zero, while the point converters round. Most methods return new objects. eyes() can instead fill
 * a Rect passed in by the caller.
 */
package com.quaroren.opencvcamera.utils;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.quaroren.opencvcamera.cvservice.CVUtils;
import com.quaroren.opencvcamera.facedetections.Face;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.RotatedRect;
import org.opencv.core.Size;

/**
 * Rect 图形工具类
 */
public class RectUtils {

    private static final String TAG = "RectUtils";

    /**
     * Margins around the eye center, each measured as a multiple of the distance between the eyes.
     * credOrginalSize() uses them for the left and right sides, the top and the bottom.
     */
    public static final float EYECENTER_LEFTRIGHT = 4.2f;
    public static final float EYECENTER_TOP = 4.2f;
    public static final float EYECENTER_BOTTOM = 5.3f;

    private RectUtils(){}

    /**
     * opencv 框转 安卓框
     * @param cvrect
     * @return
     */
    public static RectF cafrect(Rect cvrect){
        // The top-left and bottom-right corners become left, top, right and bottom without
        // rounding.
        Point tl = cvrect.tl();
        Point br = cvrect.br();
        RectF rect = new RectF(
                Double.valueOf(tl.x).floatValue()
                , Double.valueOf(tl.y).floatValue()
                , Double.valueOf(br.x).floatValue()
                , Double.valueOf(br.y).floatValue()
        );
        return  rect;
    }

    public static Rect acrect(android.graphics.Rect rect){
        Rect cvrect = new Rect(rect.left, rect.top, rect.width(), rect.height());
        return cvrect;
    }

    /**
     * 浮点安卓矩形 转 opencv 矩形
     * @param rect
     * @return
     */
    public static Rect afcrect(RectF rect){
        // Each value is truncated separately. RectF(0.5, 0.5, 10.9, 10.9) has a width of 10.4, so
        // it becomes x 0, y 0, width 10, height 10.
        Rect cvrect = new Rect(
                Float.valueOf(rect.left).intValue(),
                Float.valueOf(rect.top).intValue(),
                Float.valueOf(rect.width()).intValue(),
                Float.valueOf(rect.height()).intValue()
        );
        return cvrect;
    }

    /**
     * 浮点矩形转int 矩形
     * @param rect
     * @return
     */
    public static android.graphics.Rect rectf(RectF rect){
        // The edges are truncated toward zero, so a right edge of 10.9 becomes 10.
        android.graphics.Rect r = new android.graphics.Rect(
                Float.valueOf(rect.left).intValue(),
                Float.valueOf(rect.top).intValue(),
                Float.valueOf(rect.right).intValue(),
                Float.valueOf(rect.bottom).intValue()
        );
        return r;
    }

    /**
     * 获取人眼之间的矩形框
     * @param leftEye
     * @param rightEye
     * @return
     */
    public static android.graphics.Rect eyes(Rect leftEye, Rect rightEye, android.graphics.Rect ...eyeareReuse){
        // The top comes from the higher eye and the bottom from the other eye. On a tie, the right
        // eye sets the bottom. A left eye at (10, 20, 30, 15) and a right eye at (60, 25, 30, 15)
        // give the box (10, 20, 90, 40).
        int top = Math.min(leftEye.y, rightEye.y);
        int left = leftEye.x;
        int right = rightEye.x + rightEye.width;
        int bottom;
        if(top == leftEye.y)
            bottom = rightEye.y + rightEye.height;
        else
            bottom = leftEye.y + leftEye.height;
        android.graphics.Rect rect = null;
        // If the caller passes a Rect, it is overwritten and returned, which avoids a new
        // allocation.
        if(eyeareReuse != null && eyeareReuse.length >= 1)
            rect = eyeareReuse[0];
        if(rect == null)
            rect = new android.graphics.Rect();
        rect.set(
                left, top, right, bottom
        );
        return rect;
    }

    /**
     * 获取人脸偏斜角度
     * @param left
     * @param right
     * @return
     */
    public static double eyesAngel(android.graphics.Rect left, android.graphics.Rect right){
        // Absolute differences give an angle from 0 to 90 degrees with no sign. Center gaps of 30
        // and 40 give z = 50 and asin(0.8) ≈ 53.13°. Equal centers make z zero and the result NaN.
        int x = Math.abs(left.centerX() - right.centerX());
        int y = Math.abs(left.centerY() - right.centerY());
        double z = Math.sqrt(x*x + y*y);
        Log.w(TAG, String.format("x %s, y %s , z %s", x, y ,z));
        return Math.toDegrees(Math.asin(y/z));
    }

    /**
     * 获取人脸偏斜角度
     * @param leftEye
     * @return
     */
    public static double eyesAngel(Point [] leftEye){
        // Fewer than two points gives 0.
        if(leftEye == null || leftEye.length < 2)
            return 0;
        // Signed differences, so the result ranges from -90 to 90 degrees and its sign follows the
        // first point's y minus the second point's y.
        double x = leftEye[0].x - leftEye[1].x;
        double y = leftEye[0].y - leftEye[1].y;
        double z = Math.sqrt(x*x + y*y);
        return Math.toDegrees(Math.asin(y/z));
    }

    /**
     * 安卓点 转 opencv 点
     * @param pt
     * @return
     */
    public static Point acpoint(android.graphics.Point pt){
        Point rst = new Point(pt.x, pt.y);
        return rst;
    }

    /**
     * opencv 点 转安卓 点
     * @param pt
     * @return
     */
    public static android.graphics.Point capoint(Point pt){
        return new android.graphics.Point(
                Math.round(Math.round(pt.x))
                , Math.round(Math.round(pt.y))
        );
    }

    /**
     * opencv 点 转安卓 浮点点
     * @param ptf
     * @return
     */
    public static PointF capointf(Point ptf){
        return new PointF(
                Math.round(ptf.x)
                ,Math.round(ptf.y)
        );
    }

    /**
     * 获取两眼之间的距离
     * @param eyeLine
     * @return
     */
    public static double distance(Point [] eyeLine){
        // Needs at least two points and uses only the first two.
        double x = eyeLine[0].x - eyeLine[1].x;
        double y = eyeLine[0].y - eyeLine[1].y;
        return Math.sqrt(x*x + y*y);
    }

    /**
     * 获取真实尺寸最小矩形框
     * @param picsize
     * @param face
     * @return
     */
    public static Rect credOrginalSize(Size picsize, Face face){
        // With an eye distance of 100 and an eye center at (500, 400), the box is x 80, y -20,
        // width 840 and height 950. That box is then passed with the full-picture rect to
        // CVUtils.intersect.
        double eyesmargin = RectUtils.distance(face.eyeLine());
        Point eyecenter = face.eyeCenter();
        Rect picrect = new Rect(new Point(0,0), picsize);
        Rect eyerect = new Rect();
        eyerect.y = Math.round(Math.round(eyecenter.y - eyesmargin * EYECENTER_TOP));
        eyerect.x = Math.round(Math.round(eyecenter.x - eyesmargin * EYECENTER_LEFTRIGHT));
        eyerect.height = Math.round(Math.round(eyesmargin * (EYECENTER_BOTTOM + EYECENTER_TOP)));
        eyerect.width = Math.round(Math.round(eyesmargin * EYECENTER_LEFTRIGHT * 2D));
        return  CVUtils.intersect(eyerect, picrect);
    }

    public static Point scale(Point pt, float scale){
        // A null point returns null.
        return pt == null ? null :new Point(pt.x * scale , pt.y * scale);
    }

    public static RotatedRect scale(RotatedRect ell, float scale){
        // Scales the center and size but keeps the angle.
        RotatedRect ellDst = new RotatedRect(
                scale(ell.center, scale),
                scale(ell.size, scale),
                ell.angle
        );
        return ellDst;
    }

    public static Size scale(Size size, float scale){
        Size sizeDst = null;
        // A null size returns null.
        if(size != null)
            sizeDst = new Size(size.width * scale, size.height * scale);
        return sizeDst;
    }

    public static List<PointF> scale(List<PointF> erodedContours, float scale) {
        // Returns a new list and leaves the input points unchanged.
        List<PointF> list = new ArrayList<PointF>();
        for(PointF ec : erodedContours)
            list.add(new PointF(ec.x * scale, ec.y * scale));
        return list;
    }

    public static Rect scale(Rect src, float scale){
        // A scale of 1 returns a copy built from the same corners. Any other scale rebuilds the
        // rect from the scaled top-left and bottom-right corners.
        return scale == 1f ? new Rect(src.tl(), src.br()) : new Rect(scale(src.tl(), scale), scale(src.br(), scale));
    }

    public static android.graphics.Rect scale(android.graphics.Rect src, float scale){
        // Each edge is multiplied and then truncated, so a left edge of 3 at scale 0.5 becomes 1.
        return scale == 1f ? new android.graphics.Rect(src.left, src.top, src.right, src.bottom) :
                new android.graphics.Rect(
                        (int)(src.left * scale)
                        ,(int)(src.top * scale)
                        ,(int)(src.right * scale)
                        ,(int)(src.bottom * scale)
                );
    }

    public static Rect[] scale(Rect[] src, float scale){
        Rect[] rst = null;
        // A null array returns null. Otherwise each element is scaled into a new array of the same
        // length.
        if(src == null)
            return rst = null;
        else{
            rst = new Rect[src.length];
            for(int i=0; i< src.length;i++){
                rst[i] = scale(src[i], scale);
            }
        }
        return rst;
    }

    public static List<MatOfPoint> scaleMatOfPoint(List<MatOfPoint> erodedContours, float scale) {
        //copy overhand
        List<MatOfPoint> list = new ArrayList<MatOfPoint>();
        for(MatOfPoint mpt : erodedContours){
            // Works on a copy so the caller's contours are not changed. Every channel value of
            // every element is multiplied, so (10, 20) at 0.5 becomes (5, 10).
            MatOfPoint mptclone = new MatOfPoint();
            mpt.copyTo(mptclone);
            for(int col=0; col< mptclone.cols();col++){
                for(int row=0; row<mptclone.rows();row++){
                    double[] pt = mptclone.get(row, col);
                    if(pt != null){
                        for(int i=0;i<pt.length;i++){
                            pt[i] = pt[i] * scale ;
                        }
                        mptclone.put(row, col, pt);
                    }
                }
            }
            list.add(mptclone);
        }
        return list;
    }
}
