/*
 * Records a gravity point and a left and a right ellipse, each alongside a copy shifted by an
 * offset point fixed at construction. gravity must be called before rightEllipse, which mirrors
 * the ellipse across a width and adds gravity.x to the shifted center. scale makes a new instance
 * that carries only the scaled offset and gravity.
 */
package com.quaroren.opencvcamera.quality;

import com.google.gson.annotations.Expose;
import com.quaroren.opencvcamera.cvservice.CVUtils;
import com.quaroren.opencvcamera.utils.RectUtils;

import org.opencv.core.Point;
import org.opencv.core.RotatedRect;

public class ThresholdBalance {
    @Expose(serialize = true, deserialize = false)
    Point gravity;
    @Expose(serialize = true, deserialize = false)
    Point gravityOffset;
    @Expose(serialize = true, deserialize = false)
    RotatedRect leftEllipse;
    @Expose(serialize = true, deserialize = false)
    RotatedRect leftEllipseOffset;
    @Expose(serialize = true, deserialize = false)
    RotatedRect rightEllipse;
    @Expose(serialize = true, deserialize = false)
    RotatedRect rightEllipseOffset;
    /**
     * There is no setter here; similar stays 0 unless code in this package assigns the field
     * directly.
     */
    @Expose(serialize = true, deserialize = false)
    double similar;
    @Expose(serialize = true, deserialize = false)
    private final Point offset;

    /**
     * The offset is fixed for the instance's life and is applied to every *Offset value.
     */
    ThresholdBalance(Point offset) {
        this.offset = offset;
    }

    /**
     * gravityOffset starts as a clone, so the point given to CVUtils.offset is a separate object
     * from the stored gravity.
     */
    void gravity(final Point gravity) {
        this.gravity = gravity;
        gravityOffset = gravity.clone();
        CVUtils.offset(gravityOffset, offset);
    }

    void leftEllipse(RotatedRect ellipse) {
        leftEllipse = ellipse;
        leftEllipseOffset = pointOffset(ellipse);
    }

    /**
     * Needs gravity() to have run first, because gravity.x is read below. With width 200, a center
     * x of 60 and an angle of 30 mirror to a center x of 140 and an angle of -30, before the
     * offset and gravity shift.
     */
    void rightEllipse(RotatedRect ellipse, double width) {
        rightEllipse = ellipse;
        // mirror the ellipse horizontally within the given width
        final RotatedRect mirror = new RotatedRect(new Point(width - ellipse.center.x,
                ellipse.center.y), ellipse.size,
                -ellipse.angle);
        rightEllipseOffset = pointOffset(mirror);
        // pointOffset returns a new RotatedRect, so this addition changes only rightEllipseOffset
        // and not rightEllipse.
        rightEllipseOffset.center.x += gravity.x;
    }

    private RotatedRect pointOffset(RotatedRect ellipse) {
        // A new Point is built so that shifting it cannot move the center of the ellipse passed
        // in; size is still shared with that ellipse.
        Point c = new Point(ellipse.center.x, ellipse.center.y);
        CVUtils.offset(c, offset);
        RotatedRect offsetEllipse = new RotatedRect(c, ellipse.size, ellipse.angle);
        return offsetEllipse;
    }

    public Point getGravity() {
        return gravity;
    }

    public Point getGravityOffset() {
        return gravityOffset;
    }

    public double getSimilar() {
        return similar;
    }

    public RotatedRect getLeftEllipse() {
        return leftEllipse;
    }

    public RotatedRect getLeftEllipseOffset() {
        return leftEllipseOffset;
    }

    public RotatedRect getRightEllipse() {
        return rightEllipse;
    }

    public RotatedRect getRightEllipseOffset() {
        return rightEllipseOffset;
    }

    /**
     * Only offset and gravity carry over, both scaled. The ellipses, their offset copies and
     * similar start empty in the result.
     */
    public ThresholdBalance scale(float scale) {
        ThresholdBalance dst = new ThresholdBalance(RectUtils.scale(offset, scale));
        dst.gravity(RectUtils.scale(gravity, scale));

        return dst;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("gravity").append(":").append(gravity).append("\n");
        buffer.append("gravityOffset").append(":").append(gravityOffset).append("\n");
        buffer.append("similar").append(":").append(similar).append("\n");
        buffer.append("leftEllipse").append(":").append(leftEllipse).append("\n");
        buffer.append("leftEllipseOffset").append(":").append(leftEllipseOffset).append("\n");
        buffer.append("rightEllipse").append(":").append(rightEllipse).append("\n");
        buffer.append("rightEllipseOffset").append(":").append(rightEllipseOffset).append("\n");
        buffer.append("offset").append(":").append(offset).append("\n");
        return buffer.toString();
    }
}
