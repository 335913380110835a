package com.quaroren.opencvcamera.utils;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * NV21 (YUV420 semi-planar: a w x h Y plane, then h/2 rows of interleaved V,U pairs) helpers.
 */
public final class YUV420Utils {

    private YUV420Utils() {
    }

    /**
     * Turns a width x height NV21 frame 90 degrees clockwise, giving a height x width frame.
     */
    public static byte[] rotateYUV240SP_Clockwise(byte[] data, int width, int height) {
        return rotate90(data, width, height, false);
    }

    /**
     * Turns a width x height NV21 frame of a front camera 90 degrees and undoes its mirror, giving
     * a height x width frame: the clockwise turn followed by a flip of the rows, i.e. the picture
     * as the mirrored preview showed it.
     */
    public static byte[] rotateYUV420SPDegree90AntiMirror(byte[] data, int width, int height) {
        return rotate90(data, width, height, true);
    }

    /**
     * Converts a width x height NV21 frame into a new RGB Mat (CV_8UC3) and returns its native
     * address; the caller owns it from then on (new Mat(address)).
     */
    public static long saveNv21ToJpeg(byte[] data, int width, int height) {
        Mat yuv = new Mat(height * 3 / 2, width, CvType.CV_8UC1);
        yuv.put(0, 0, data);
        Mat rgb = new Util.UnownedMat();
        Imgproc.cvtColor(yuv, rgb, Imgproc.COLOR_YUV2RGB_NV21);
        yuv.release();
        return rgb.getNativeObjAddr();
    }

    /**
     * Mirrors mat in place about its vertical axis (left and right swap).
     */
    public static void verticalityMirrorTrans(Mat mat) {
        Core.flip(mat, mat, 1);
    }

    /**
     * Output pixel (row r, col c) comes from input (row height-1-c, col r) for a clockwise turn,
     * and from input column width-1-r when the output rows are flipped.
     */
    private static byte[] rotate90(byte[] data, int width, int height, boolean flipRows) {
        byte[] out = new byte[width * height * 3 / 2];
        int i = 0;
        for (int r = 0; r < width; r++) {
            int x = flipRows ? width - 1 - r : r;
            for (int c = 0; c < height; c++) {
                out[i++] = data[(height - 1 - c) * width + x];
            }
        }
        int frame = width * height;
        int cw = width / 2, ch = height / 2;
        for (int r = 0; r < cw; r++) {
            int x = flipRows ? cw - 1 - r : r;
            for (int c = 0; c < ch; c++) {
                int src = frame + (ch - 1 - c) * width + x * 2;
                out[i++] = data[src];
                out[i++] = data[src + 1];
            }
        }
        return out;
    }
}
