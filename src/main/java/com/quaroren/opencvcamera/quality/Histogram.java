package com.quaroren.opencvcamera.quality;

import java.util.Arrays;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.core.Point;
import org.opencv.core.Scalar;

import org.opencv.imgproc.Imgproc;

/**
 * Draws histograms as images, for showing on a debug listener.
 */
public class Histogram {

    private static final int GRAY_BINS = 256;
    private static final int GRAY_HEIGHT = 200;
    private static final int HUE_BINS = 30;
    private static final int SATURATION_BINS = 32;
    private static final int CELL = 10;

    /**
     * The gray-level histogram of src (colour input is taken as RGB and turned gray), drawn as a
     * 256 x 200 RGB image with the highest bin at full height.
     */
    public Mat generateHistogram(Mat src) {
        Mat gray = toGray(src);
        Mat hist = new Mat();
        Imgproc.calcHist(Arrays.asList(gray), new MatOfInt(0), new Mat(), hist,
                new MatOfInt(GRAY_BINS), new MatOfFloat(0, 256));
        if (gray != src) gray.release();
        Core.normalize(hist, hist, 0, GRAY_HEIGHT, Core.NORM_MINMAX);

        Mat image = new Mat(GRAY_HEIGHT, GRAY_BINS, CvType.CV_8UC3, new Scalar(0, 0, 0));
        for (int i = 0; i < GRAY_BINS; i++) {
            int h = (int) Math.round(hist.get(i, 0)[0]);
            Imgproc.line(image, new Point(i, GRAY_HEIGHT - 1), new Point(i, GRAY_HEIGHT - 1 - h),
                    new Scalar(255, 255, 255));
        }
        hist.release();
        return image;
    }

    /**
     * The hue-saturation histogram of an RGB (or RGBA) src, drawn as a grid image: hue down,
     * saturation across, each cell as bright as its bin.
     */
    public Mat hsvHistogram(Mat src) {
        Mat rgb = src;
        if (src.channels() == 4) {
            rgb = new Mat();
            Imgproc.cvtColor(src, rgb, Imgproc.COLOR_RGBA2RGB);
        }
        Mat hsv = new Mat();
        Imgproc.cvtColor(rgb, hsv, Imgproc.COLOR_RGB2HSV);
        if (rgb != src) rgb.release();
        Mat hist = new Mat();
        Imgproc.calcHist(Arrays.asList(hsv), new MatOfInt(0, 1), new Mat(), hist,
                new MatOfInt(HUE_BINS, SATURATION_BINS), new MatOfFloat(0, 180, 0, 256));
        hsv.release();
        Core.normalize(hist, hist, 0, 255, Core.NORM_MINMAX);

        Mat image = new Mat(HUE_BINS * CELL, SATURATION_BINS * CELL, CvType.CV_8UC3, new Scalar(0, 0, 0));
        for (int h = 0; h < HUE_BINS; h++) {
            for (int s = 0; s < SATURATION_BINS; s++) {
                double v = hist.get(h, s)[0];
                Imgproc.rectangle(image, new Point(s * CELL, h * CELL),
                        new Point((s + 1) * CELL - 1, (h + 1) * CELL - 1), new Scalar(v, v, v), -1);
            }
        }
        hist.release();
        return image;
    }

    private static Mat toGray(Mat src) {
        if (src.channels() == 1) return src;
        Mat gray = new Mat();
        Imgproc.cvtColor(src, gray, src.channels() == 4 ? Imgproc.COLOR_RGBA2GRAY : Imgproc.COLOR_RGB2GRAY);
        return gray;
    }
}
