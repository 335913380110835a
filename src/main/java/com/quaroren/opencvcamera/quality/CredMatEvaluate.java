/*
 * Judges a photo meant for an identity-style picture and cuts the person out of it with OpenCV.
 * initial checks that two template pictures, copied from assets on first use, can be read, then
 * loads a FaceFramingDetector. evaluate finds the face on a scaled-down working copy, seeds
 * grabCut with a head-and-shoulders outline and measures quality. It reports through
 * ICMEvaluateListener in the order evaluateResult, foreContours, onMattingReplaced,
 * onAppraiseScores. The last frame and its alpha weights stay in fields, so replaceBacground can
 * recolour without another cut; destroy frees them, after which evaluate throws until initial runs
 * again.
 */
package com.quaroren.opencvcamera.quality;

import android.util.Log;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.facedetections.FaceAssetFileAwareDetector;
import com.quaroren.opencvcamera.facedetections.FaceFramingDetector;
import com.quaroren.opencvcamera.facedetections.FaceResults;
import com.quaroren.opencvcamera.utils.IllegalErrCodeException;
import com.quaroren.opencvcamera.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

class CredMatEvaluate extends FaceAssetFileAwareDetector {

    private static final String TAG = "CredMatEvaluate";
    /**
     * Every callback uses it without a null check, so it must not be null.
     */
    private final ICMEvaluateListener listener;
    /**
     * Wraps mattingMat's native header, whose address stays the same between calls, so it is made
     * once and kept until destroy.
     */
    private Mat matting;
    private CredAppraise appraiseScores;
    /**
     * Raw measures of the last run, stored by imagequality.
     */
    private float sharpness, brightnessCast, brightnessDa, colorCast, colorDa, colorDb;
    private IDebugerListener debugger;

    public CredMatEvaluate(ICMEvaluateListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the templates from assets if they are missing, then loads the face finder. Returns
     * false if a template cannot be decoded or the finder fails to load; an IOException from
     * copying propagates.
     */
    boolean initial(boolean debugger) throws IllegalStateException, IOException {
        return InitTraning(ffdFile(), fftFile(), templeteBackgroundFile(), templeteForegroundFile(), debugger);
    }

    void setDebugger(IDebugerListener listener) {
        this.debugger = listener;
    }

    /**
     * A scale below 1 is treated as 1. Results arrive through the listener, not as a return value.
     */
    void evaluate(Mat srcRGB, int scale, int bgred, int bggreen, int bgblue) {
        Evaluate(srcRGB.getNativeObjAddr(), scale, bgred, bggreen, bgblue);
    }

    /**
     * Does nothing until an evaluate has kept a frame and alpha.
     */
    void replaceBacground(int red, int green, int blue) {
        ReplaceBacground(red, green, blue);
    }

    /**
     * Adds the brightness cast and offset of the last measure to the result built from the face
     * data copied in Evaluate.
     */
    public EvaluateResult getEvaluateResult() {
        EvaluateResult rst = generatEvaluateResult();
        EvaluateResult.BrightnessExceptionResult bright = new EvaluateResult.BrightnessExceptionResult(brightnessCast, brightnessDa);
        rst.setBrightness(bright);
        return rst;
    }

    /**
     * null until the first evaluate that gets past the matting checks.
     */
    public CredAppraise getAppraiseScores() {
        return appraiseScores;
    }

    public void destroy() {
        Destroy();
    }

    /** Widest working picture for face finding and the foreground cut, in pixels. */
    private static final int WORK_WIDTH = 480;
    /**
     * null before initial and after destroy; Evaluate throws in that state.
     */
    private FaceFramingDetector detector;
    /**
     * frame and alpha hold the last matting at output size and are replaced on each successful
     * evaluate; mattingMat is created once and refilled.
     */
    private Mat frame, alpha, mattingMat;

    /**
     * Loads the face finder of the preview (FaceFramingDetector, which copies the model files
     * itself). The matting templates must be readable pictures; their content is not used.
     */
    private boolean InitTraning(String ffdFile, String fftFile, String templeteBackground, String templeteForeground, boolean debugerMode) throws IllegalStateException {
        for (String png : new String[]{templeteBackground, templeteForeground}) {
            Mat templete = Imgcodecs.imread(png);
            boolean empty = templete.empty();
            templete.release();
            if (empty) {
                return false;
            }
        }
        detector = new FaceFramingDetector();
        try {
            // Passes WORK_WIDTH / 12 = 40 and WORK_WIDTH, matching the working copy Evaluate
            // builds.
            return detector.initTraning(-1, WORK_WIDTH / 12, WORK_WIDTH);
        } catch (IOException e) {
            Log.e(TAG, "face finder not loaded", e);
            // Dropping the detector makes a later evaluate throw instead of using a half-loaded
            // finder.
            detector = null;
            return false;
        }
    }

    /**
     * Finds the face on a working copy at most 1/scale of the picture (and at most WORK_WIDTH
     * wide), measures the quality, cuts the person out with grabCut seeded by a head-and-shoulders
     * outline, and reports through the callbacks: imagequality, evaluateResult (the face and head
     * top in picture pixels, the matting frame of 1/scale of the picture as its size),
     * foreContours (in picture pixels; the reader scales them to the frame), matting (the frame
     * with its background in the given colour) and appraise.
     * A picture without a face fails matting with 7000, an empty cut with 4000.
     */
    private void Evaluate(long srcMat, int scale, int bgred, int bggreen, int bgblue) throws IllegalErrCodeException {
        if (detector == null) {
            throw new IllegalErrCodeException("99");
        }
        // src is never released here; only the copies made below are freed.
        Mat src = new Util.UnownedMat(srcMat);
        Mat rgb = new Mat();
        int channels = src.channels();
        // grabCut and the Lab conversion need three channels, so RGBA and grey input become RGB
        // first.
        if (channels == 4) {
            Imgproc.cvtColor(src, rgb, Imgproc.COLOR_RGBA2RGB);
        } else if (channels == 1) {
            Imgproc.cvtColor(src, rgb, Imgproc.COLOR_GRAY2RGB);
        } else {
            src.copyTo(rgb);
        }
        // Example: a 1920x1080 picture with scale 2 gives k = min(0.5, 480/1920) = 0.25, a 480x270
        // working copy and a 960x540 frame.
        int s = Math.max(1, scale);
        double k = Math.min(1.0 / s, WORK_WIDTH / (double) rgb.cols());
        // Never enlarges: a picture 320 wide keeps k = 1.
        k = Math.min(1.0, k);
        Size frameSize = new Size(Math.max(1, Math.round(rgb.cols() / (double) s)), Math.max(1, Math.round(rgb.rows() / (double) s)));
        Mat work = new Mat();
        Imgproc.resize(rgb, work, new Size(Math.max(1, Math.round(rgb.cols() * k)), Math.max(1, Math.round(rgb.rows() * k))));
        Mat gray = new Mat();
        Imgproc.cvtColor(work, gray, Imgproc.COLOR_RGB2GRAY);
        Mat mask = new Mat();
        // The finally frees the four temporary mats on every exit, including the early returns
        // after failmatting.
        try {
            if (!detector.detect(gray)) {
                failmatting(IEvaluateMattingListener.ERR_EVALUATE_NOFACE);
                return;
            }
            // Factor from working pixels back to picture pixels, 4.0 in the example above.
            double up = rgb.cols() / (double) work.cols();
            FaceResults.copy(detector, this, up);
            Face face = detector.face();
            Rect f = face.face();
            cutForeground(work, f, face.jaw(), mask);
            // The middle half of the face box each way; a 100x120 face at (50,40) gives a 50x60
            // box at (75,70).
            Rect inFace = new Rect(f.x + f.width / 4, f.y + f.height / 4, f.width / 2, f.height / 2);
            // Fails unless the foreground covers at least half the face box's area in total and
            // half of that inner box, so a cut that missed the face becomes ERR_MATTING.
            if (Core.countNonZero(mask) < f.area() / 2 || Core.countNonZero(mask.submat(inFace)) < inFace.area() / 2) {
                failmatting(IEvaluateMattingListener.ERR_MATTING);
                return;
            }
            MatOfPoint outline = largestOutline(mask);
            // Runs after the cut because the background clutter score needs the final mask.
            measure(work, gray, mask, face);
            headtop(mask, f, up);
            // Reports the output frame size, not the working size.
            evaluateResult((int) frameSize.width, (int) frameSize.height);

            Point[] pts = outline.toArray();
            int[] xy = new int[pts.length * 2];
            // Flattens to x0, y0, x1, y1 and so on, the layout foreContours reads back;
            // coordinates are truncated.
            for (int i = 0; i < pts.length; i++) {
                xy[i * 2] = (int) (pts[i].x * up);
                xy[i * 2 + 1] = (int) (pts[i].y * up);
            }
            outline.release();
            foreContours(xy);

            // Frees the previous frame and alpha first, so only the latest matting is kept.
            releaseFrame();
            frame = new Mat();
            Imgproc.resize(rgb, frame, frameSize, 0, 0, Imgproc.INTER_AREA);
            alpha = alpha(mask, frameSize);
            // Reusing one mattingMat keeps its header address stable, which matting relies on
            // since it wraps that address only once.
            if (mattingMat == null) {
                mattingMat = new Mat();
            }
            ReplaceBacground(bgred, bggreen, bgblue);
            // Sends the scores that measure stored in the fields, after the matting.
            appraise(scoreBackground, scoreBrightness, scoreColorcast, scoreContract, scorePose, scoreSharpness);
        } finally {
            rgb.release();
            work.release();
            gray.release();
            mask.release();
        }
    }

    /** Recolours the background of the last matting in place and hands it on again. */
    private void ReplaceBacground(int red, int green, int blue) {
        // Before the first successful evaluate, or after destroy, there is nothing to recolour.
        if (frame == null || alpha == null) {
            return;
        }
        // Blends picture * alpha + colour * (1 - alpha) per channel in float; a pixel of 200 with
        // alpha 0.25 over colour 0 gives 50.
        Mat picture = new Mat();
        frame.convertTo(picture, CvType.CV_32FC3);
        // The colour is taken in the frame's channel order, which is RGB after Evaluate's
        // conversion.
        Mat background = new Mat(frame.size(), CvType.CV_32FC3, new Scalar(red, green, blue));
        Mat rest = new Mat(frame.size(), CvType.CV_32FC3, new Scalar(1, 1, 1));
        Core.subtract(rest, alpha, rest);
        Core.multiply(picture, alpha, picture);
        Core.multiply(background, rest, background);
        Core.add(picture, background, picture);
        // Converting back to 8 bits rounds and clamps each channel to 0..255.
        picture.convertTo(mattingMat, CvType.CV_8UC3);
        picture.release();
        background.release();
        rest.release();
        // Passes the same mattingMat each time, so the listener gets a refreshed picture under one
        // Mat object.
        matting(mattingMat.getNativeObjAddr());
    }

    /**
     * Nulls every field it frees, so a second call does nothing more and a later evaluate throws.
     */
    private void Destroy() {
        if (detector != null) {
            detector.destroy();
            detector = null;
        }
        releaseFrame();
        if (mattingMat != null) {
            mattingMat.release();
            mattingMat = null;
        }
        matting = null;
    }

    private void releaseFrame() {
        if (frame != null) {
            frame.release();
            frame = null;
        }
        if (alpha != null) {
            alpha.release();
            alpha = null;
        }
    }

    /**
     * grabCut seeded with a head-and-shoulders outline: face centre and neck sure foreground, the
     * head ellipse and the shoulders below the chin probable foreground, the top corners sure
     * background, the rest probable background. mask ends 255 on the largest foreground part.
     */
    private static void cutForeground(Mat work, Rect f, Point jaw, Mat mask) {
        int w = work.cols(), h = work.rows();
        // Every pixel starts as probable background; later drawings overwrite earlier ones, so the
        // sure-background rectangles drawn last win where they overlap the head and body.
        Mat labels = new Mat(work.size(), CvType.CV_8UC1, new Scalar(Imgproc.GC_PR_BGD));
        double cx = f.x + f.width / 2.0;
        // The chin is the lower of the jaw point and the face box bottom.
        double chin = Math.max(jaw.y, f.y + f.height);
        // Semi-axes of 0.72 face widths and 0.95 face heights, centred 0.4 face heights below the
        // box top.
        Imgproc.ellipse(labels, new Point(cx, f.y + f.height * 0.4), new Size(f.width * 0.72, f.height * 0.95), 0, 0, 360,
                new Scalar(Imgproc.GC_PR_FGD), -1);
        // A trapezoid 0.7 faces wide at the chin, widening to 2.4 faces 0.6 face heights lower and
        // 2.6 faces at the bottom edge.
        MatOfPoint body = new MatOfPoint(new Point(cx - f.width * 0.35, chin), new Point(cx + f.width * 0.35, chin),
                new Point(cx + f.width * 1.2, chin + f.height * 0.6), new Point(cx + f.width * 1.3, h),
                new Point(cx - f.width * 1.3, h), new Point(cx - f.width * 1.2, chin + f.height * 0.6));
        Imgproc.fillPoly(labels, Arrays.asList(body), new Scalar(Imgproc.GC_PR_FGD));
        body.release();
        Imgproc.rectangle(labels, new Point(f.x + f.width * 0.2, f.y + f.height * 0.15),
                new Point(f.x + f.width * 0.8, f.y + f.height * 0.9), new Scalar(Imgproc.GC_FGD), -1);
        Imgproc.rectangle(labels, new Point(cx - f.width * 0.2, chin), new Point(cx + f.width * 0.2, h),
                new Scalar(Imgproc.GC_FGD), -1);
        // Example: a face 100 wide centred at x = 240 marks columns 0..130 and 350..w-1 as
        // background down to the chin, plus a top band ending 0.8 face heights above the face.
        int side = (int) Math.max(1, cx - f.width * 1.1);
        Imgproc.rectangle(labels, new Point(0, 0), new Point(w - 1, Math.max(0, f.y - f.height * 0.8)), new Scalar(Imgproc.GC_BGD), -1);
        Imgproc.rectangle(labels, new Point(0, 0), new Point(side, chin), new Scalar(Imgproc.GC_BGD), -1);
        Imgproc.rectangle(labels, new Point(Math.min(w - 1, cx + f.width * 1.1), 0), new Point(w - 1, chin), new Scalar(Imgproc.GC_BGD), -1);
        Mat bgdModel = new Mat(), fgdModel = new Mat();
        // With GC_INIT_WITH_MASK the seeds come from labels, which three iterations refine in
        // place.
        Imgproc.grabCut(work, labels, new Rect(0, 0, w, h), bgdModel, fgdModel, 3, Imgproc.GC_INIT_WITH_MASK);
        bgdModel.release();
        fgdModel.release();
        Mat sure = new Mat();
        // Sure and probable foreground both become 255 in mask.
        Core.compare(labels, new Scalar(Imgproc.GC_FGD), sure, Core.CMP_EQ);
        Core.compare(labels, new Scalar(Imgproc.GC_PR_FGD), mask, Core.CMP_EQ);
        Core.bitwise_or(mask, sure, mask);
        sure.release();
        labels.release();
        Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_ELLIPSE, new Size(5, 5));
        // Opening then closing with a 5x5 ellipse removes specks and fills small holes before the
        // largest part is kept.
        Imgproc.morphologyEx(mask, mask, Imgproc.MORPH_OPEN, kernel);
        Imgproc.morphologyEx(mask, mask, Imgproc.MORPH_CLOSE, kernel);
        kernel.release();
        MatOfPoint largest = largestOutline(mask);
        // If no part is found the mask stays all zero, which Evaluate then rejects.
        mask.setTo(new Scalar(0));
        if (!largest.empty()) {
            Imgproc.fillPoly(mask, Arrays.asList(largest), new Scalar(255));
        }
        largest.release();
    }

    private static MatOfPoint largestOutline(Mat mask) {
        List<MatOfPoint> contours = new ArrayList<MatOfPoint>();
        Mat hierarchy = new Mat();
        // Works on a copy so the mask passed in stays unchanged.
        Mat copy = mask.clone();
        Imgproc.findContours(copy, contours, hierarchy, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
        copy.release();
        hierarchy.release();
        // Empty when there are no contours; on equal areas the first found is kept. Every contour
        // not returned is released, and the caller must release the one returned.
        MatOfPoint largest = new MatOfPoint();
        double area = -1;
        for (MatOfPoint c : contours) {
            double a = Imgproc.contourArea(c);
            if (a > area) {
                largest.release();
                largest = c;
                area = a;
            } else {
                c.release();
            }
        }
        return largest;
    }

    /** The smooth cut-out weights at picture size, 0 background to 1 foreground, in 3 channels. */
    private static Mat alpha(Mat mask, Size size) {
        Mat one = new Mat();
        Imgproc.resize(mask, one, size, 0, 0, Imgproc.INTER_LINEAR);
        // Odd and at least 3: a frame 960 wide gives max(3, 6) | 1 = 7.
        int blur = Math.max(3, (int) size.width / 150) | 1;
        Imgproc.GaussianBlur(one, one, new Size(blur, blur), 0);
        one.convertTo(one, CvType.CV_32FC1, 1 / 255.0);
        Mat three = new Mat();
        // Three equal channels let ReplaceBacground multiply it with the RGB float picture
        // directly.
        Core.merge(Arrays.asList(one, one, one), three);
        one.release();
        return three;
    }

    /** Puts the topmost foreground point over the face, between the face box and 0.8 face heights above it. */
    private void headtop(Mat mask, Rect f, double up) {
        // Scans rows downward from 0.8 face heights above the face, clamped at row 0, and stops at
        // the first row with foreground in the face's columns; if none is found, no head top is
        // reported.
        int from = Math.max(0, f.y - f.height * 4 / 5);
        for (int y = from; y < f.y; y++) {
            Mat row = mask.submat(y, y + 1, f.x, f.x + f.width);
            int hits = Core.countNonZero(row);
            row.release();
            if (hits > 0) {
                FaceResults.headtop(this, (int) ((f.x + f.width / 2.0) * up), (int) (y * up));
                return;
            }
        }
    }

    private int scoreBackground, scoreBrightness, scoreColorcast, scoreContract, scorePose, scoreSharpness;

    /**
     * Quality numbers and their scores (0..100): sharpness (Laplacian spread on the face scaled to
     * 128 px), brightness cast K and offset da of the picture and the face mean, Lab colour cast
     * K, da, db, face contrast (grey spread), pose (eye line tilt) and background clutter (edge
     * share outside the person).
     */
    private void measure(Mat work, Mat gray, Mat mask, Face face) {
        Rect f = face.face();
        Mat faceGray = new Mat();
        // Scaled to 128 px wide, keeping the aspect ratio, so the Laplacian spread does not depend
        // on face size.
        Imgproc.resize(gray.submat(f), faceGray, new Size(128, 128.0 * f.height / f.width));
        Mat lap = new Mat();
        Imgproc.Laplacian(faceGray, lap, CvType.CV_64F);
        MatOfDouble mean = new MatOfDouble(), dev = new MatOfDouble();
        Core.meanStdDev(lap, mean, dev);
        float sharp = (float) dev.get(0, 0)[0];
        Core.meanStdDev(faceGray, mean, dev);
        double faceMean = mean.get(0, 0)[0];
        double faceDev = dev.get(0, 0)[0];
        lap.release();
        faceGray.release();

        Mat shifted = new Mat();
        // Shifts grey to -128..127; da is how far the mean lies from mid grey, and the cast
        // divides |da| by the mean absolute deviation, kept at least 1e-3 so a flat picture does
        // not divide by zero.
        gray.convertTo(shifted, CvType.CV_32F, 1, -128);
        float da = (float) Core.mean(shifted).val[0];
        Core.subtract(shifted, new Scalar(da), shifted);
        float brightCast = (float) (Math.abs(da) / Math.max(1e-3, Core.mean(absolute(shifted)).val[0]));
        shifted.release();

        Mat lab = new Mat();
        Imgproc.cvtColor(work, lab, Imgproc.COLOR_RGB2Lab);
        // The 8-bit Lab channels are centred on 128, so shifting by 128 puts neutral a and b at 0.
        lab.convertTo(lab, CvType.CV_32FC3, 1, -128);
        Scalar labMean = Core.mean(lab);
        float ca = (float) labMean.val[1], cb = (float) labMean.val[2];
        Core.subtract(lab, new Scalar(0, ca, cb), lab);
        Scalar spread = Core.mean(absolute(lab));
        lab.release();
        // Example: means ca = 6, cb = 8 with spreads 3 and 4 give 10 / 5 = 2, scored 100 - 50 =
        // 50.
        float colorCast = (float) (Math.hypot(ca, cb) / Math.max(1e-3, Math.hypot(spread.val[1], spread.val[2])));

        imagequality(sharp, brightCast, da, colorCast, ca, cb);

        // Example: sharp = 14 gives (14 - 4) / 20 = 0.5, a score of 50.
        scoreSharpness = linear(sharp, 4, 24);
        // Rises from 0 at a face mean of 30 to 100 at 100, stays 100 up to 190 and falls to 0 at
        // 250; a mean of 220 scores 50.
        scoreBrightness = Math.min(linear(faceMean, 30, 100), 100 - linear(faceMean, 190, 250));
        scoreColorcast = 100 - linear(colorCast, 1, 3);
        scoreContract = linear(faceDev, 8, 35);
        Point l = face.getEyeLeft(), r = face.getEyeRight();
        // An absolute tilt of 2 degrees or less scores 100, and 10 or more scores 0.
        double tilt = Math.abs(Math.toDegrees(Math.atan2(r.y - l.y, r.x - l.x)));
        scorePose = 100 - linear(tilt, 2, 10);

        Mat edges = new Mat();
        Imgproc.Canny(gray, edges, 50, 150);
        Mat back = new Mat();
        // Only edges where mask is 0 count; with no background pixels clutter is 0 and the score
        // 100.
        Core.bitwise_not(mask, back);
        int backArea = Core.countNonZero(back);
        Core.bitwise_and(edges, back, edges);
        double clutter = backArea == 0 ? 0 : Core.countNonZero(edges) / (double) backArea;
        // Example: 6000 edge pixels in 50000 background pixels give 0.12, about 0.53 of the range,
        // so a score of 47.
        scoreBackground = 100 - linear(clutter, 0.03, 0.2);
        edges.release();
        back.release();
    }

    private static Mat absolute(Mat m) {
        Mat abs = new Mat();
        // absdiff against 0 gives each element's absolute value and keeps the float type.
        Core.absdiff(m, Scalar.all(0), abs);
        return abs;
    }

    /** 0 at or below low, 100 at or above high, linear between. */
    private static int linear(double value, double low, double high) {
        // The ratio is clamped to 0..1 before scaling; linear(15, 10, 20) = 50.
        return (int) Math.round(Math.max(0, Math.min(1, (value - low) / (high - low))) * 100);
    }

    // The following package-private methods are the callbacks of the evaluation.

    void evaluateResult(int mattingWidth, int mattingHeight) {
        // Builds the result from the copied face data and brightness measures, then sets the
        // output frame size.
        EvaluateResult er = getEvaluateResult();
        er.setFrameWidth(mattingWidth);
        er.setFrameHeight(mattingHeight);
        listener.onEvaluateResult(er);
    }

    // contours holds flattened x, y coordinate pairs
    void foreContours(int[] contours) {
        // Each pass reads x, the inner i++ moves to y and the loop step to the next x, so pts
        // fills in order; an empty array sends nothing.
        if (contours.length > 0) {
            Point[] pts = new Point[contours.length / 2];
            for (int i = 0; i < contours.length; i++) {
                pts[i / 2] = new Point(contours[i++], contours[i]);
            }
            Log.w(TAG, "receive contours size " + pts.length);
            listener.onForeContours(pts);
        }
    }

    void matting(long matAddr) {
        Log.w(TAG, "matting receive begin");
        // Wraps the address only on the first call after construction or destroy; later calls
        // reuse the wrapper, matching Evaluate's single mattingMat.
        if (matting == null) {
            matting = new Mat(matAddr);
            com.quaroren.opencvcamera.utils.Util.setPreventRelease(matting, true);
        }
        listener.onMattingReplaced(matting);
        Log.w(TAG, "matting receive done");
    }

    void failedge(int err) {
        listener.onFailEdge(err);
    }

    void failmask(int err) {
        listener.onFailForeBackgroundMask(err);
    }

    void failmatting(int err) {
        listener.onFailMatting(err);
    }

    /**
     * Called from measure before evaluateResult, so getEvaluateResult sees the current brightness
     * values.
     */
    void imagequality(float sharpness, float brightness_cast, float brightness_da, float color_cast, float color_da, float color_db) {
        this.sharpness = sharpness;
        this.brightnessCast = brightness_cast;
        this.brightnessDa = brightness_da;
        this.colorCast = color_cast;
        this.colorDa = color_da;
        this.colorDb = color_db;
        Log.w(TAG, String.format(" sharpness %f,  brightness_cast %f, brightness_da %f,  color_cast %f,  color_da %f, color_db %f ", sharpness, brightness_cast, brightness_da, color_cast, color_da, color_db));
    }

    void appraise(int scoreBackground, int scoreBrightness, int scoreColorcast, int scoreContract, int scorePose, int scoreSharpness) {
        // A new object each time; getAppraiseScores then returns this latest one.
        appraiseScores = new CredAppraise(scoreBackground, scoreBrightness, scoreColorcast, scoreContract, scorePose, scoreSharpness);
        listener.onAppraiseScores(appraiseScores);
    }


    boolean debugWait() {
        // false when no debugger is set.
        return debugger != null ? debugger.waiting() : false;
    }

    void debugShowMat(long addr) {
        Log.w(TAG, "debugShowMat mat ");
        Mat mat = new Mat(addr);
        Log.w(TAG, "show mat " + addr + " " + mat.width() + " " + mat.height());
        if (debugger != null)
            debugger.showMat(mat);
    }

    /**
     * Copies background1.png from assets into the app data folder on first use; a failed copy
     * deletes the partial file so the next call tries again.
     */
    private String templeteBackgroundFile() throws IOException {
        File file = new File(JoyeEnvironment.Instance.appDataDir(".mattingtempletes"), "1.png");
        if (!file.exists()) {
            try {
                copyTempleteBackgroundFile(file);
            } catch (IOException e) {
                file.delete();
                throw e;
            }
        }
        return file.getAbsolutePath();
    }

    private void copyTempleteBackgroundFile(File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = JoyeEnvironment.Instance.getAssetsFile("background1.png");
            output = new FileOutputStream(file);
            // Copies in 2 KB chunks until read returns -1; closeSafe is called on both streams in
            // the finally.
            byte[] buf = new byte[2048];
            int len;
            while ((len = input.read(buf)) != -1) {
                output.write(buf, 0, len);
            }
            output.flush();
        } finally {
            TaskUtils.closeSafe(input);
            TaskUtils.closeSafe(output);
        }
    }

    /**
     * Same as the background template, with foreground2.png stored as 2.png.
     */
    private String templeteForegroundFile() throws IOException {
        File file = new File(JoyeEnvironment.Instance.appDataDir(".mattingtempletes"), "2.png");
        if (!file.exists()) {
            try {
                copyTempleteForegroundFile(file);
            } catch (IOException e) {
                file.delete();
                throw e;
            }
        }
        return file.getAbsolutePath();
    }

    private void copyTempleteForegroundFile(File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = JoyeEnvironment.Instance.getAssetsFile("foreground2.png");
            output = new FileOutputStream(file);
            byte[] buf = new byte[2048];
            int len;
            while ((len = input.read(buf)) != -1) {
                output.write(buf, 0, len);
            }
            output.flush();
        } finally {
            TaskUtils.closeSafe(input);
            TaskUtils.closeSafe(output);
        }
    }

    /**
     * Callbacks run on the thread that called evaluate or replaceBacground, during that call.
     */
    interface ICMEvaluateListener {
        void onFailEdge(int err);

        void onFailForeBackgroundMask(int err);

        void onFailMatting(int err);

        void onMattingReplaced(Mat head);

        void onForeContours(Point[] head);

        void onAppraiseScores(CredAppraise scores);

        void onEvaluateResult(EvaluateResult rst);
    }

    /**
     * Hooks for inspecting intermediate pictures; both are optional.
     */
    interface IDebugerListener {
        boolean waiting();

        void showMat(Mat mat);
    }
}
