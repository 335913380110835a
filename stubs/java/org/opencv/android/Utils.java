// Stand-in for OpenCV's Android Utils: Bitmap <-> Mat pixel copies done in Java.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /**
     * Copies an ARGB_8888 or RGB_565 bitmap into mat as CV_8UC4 RGBA of the bitmap's size. Unless
     * unPremultiplyAlpha is set, colours are stored premultiplied by alpha, as Android keeps them.
     */
    public static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        if (bmp == null) throw new IllegalArgumentException("bmp == null");
        if (mat == null) throw new IllegalArgumentException("mat == null");
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] rgba = new byte[w * h * 4];
        for (int i = 0, j = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int a = c >>> 24, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            if (!unPremultiplyAlpha && a != 0xff) {
                r = r * a / 255;
                g = g * a / 255;
                b = b * a / 255;
            }
            rgba[j++] = (byte) r;
            rgba[j++] = (byte) g;
            rgba[j++] = (byte) b;
            rgba[j++] = (byte) a;
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        bitmapToMat(bmp, mat, false);
    }

    /**
     * Copies a CV_8UC1 (gray), CV_8UC3 (RGB) or CV_8UC4 (RGBA) mat into a bitmap of the same size.
     * With premultiplyAlpha, RGBA colours are taken as not premultiplied (the bitmap premultiplies
     * them); otherwise they are taken as already premultiplied, as bitmap memory holds them.
     */
    public static void matToBitmap(Mat mat, Bitmap bmp, boolean premultiplyAlpha) {
        if (mat == null) throw new IllegalArgumentException("mat == null");
        if (bmp == null) throw new IllegalArgumentException("bmp == null");
        int w = mat.cols(), h = mat.rows();
        if (bmp.getWidth() != w || bmp.getHeight() != h)
            throw new IllegalArgumentException("bitmap " + bmp.getWidth() + "x" + bmp.getHeight()
                    + " does not match mat " + w + "x" + h);
        int type = mat.type();
        if (type != CvType.CV_8UC1 && type != CvType.CV_8UC3 && type != CvType.CV_8UC4)
            throw new IllegalArgumentException("mat type " + CvType.typeToString(type) + " not supported");
        Bitmap.Config config = bmp.getConfig();
        if (config != Bitmap.Config.ARGB_8888 && config != Bitmap.Config.RGB_565)
            throw new IllegalArgumentException("bitmap config " + config + " not supported");
        int cn = mat.channels();
        Mat src = mat.isContinuous() ? mat : mat.clone();
        byte[] data = new byte[w * h * cn];
        src.get(0, 0, data);
        if (src != mat) src.release();
        int[] pixels = new int[w * h];
        for (int i = 0, j = 0; i < pixels.length; i++) {
            int r, g, b, a = 0xff;
            if (cn == 1) {
                r = g = b = data[j++] & 0xff;
            } else {
                r = data[j++] & 0xff;
                g = data[j++] & 0xff;
                b = data[j++] & 0xff;
                if (cn == 4) a = data[j++] & 0xff;
            }
            // Bitmap.setPixels takes colours that are not premultiplied.
            if (cn == 4 && !premultiplyAlpha && a != 0xff && a != 0) {
                r = Math.min(255, r * 255 / a);
                g = Math.min(255, g * 255 / a);
                b = Math.min(255, b * 255 / a);
            }
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bmp.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) {
        matToBitmap(mat, bmp, false);
    }
}
