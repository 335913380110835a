package com.quaroren.opencvcamera.quality;

import android.util.Log;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.opencvcamera.facedetections.FaceAssetFileAwareDetector;
import com.quaroren.opencvcamera.utils.IllegalErrCodeException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.opencv.core.Mat;
import org.opencv.core.Point;

class CredMatEvaluate extends FaceAssetFileAwareDetector {

    private static final String TAG = "CredMatEvaluate";
    private final ICMEvaluateListener listener;
    private Mat matting;
    private CredAppraise appraiseScores;
    private float sharpness, brightnessCast, brightnessDa, colorCast, colorDa, colorDb;
    private IDebugerListener debugger;

    public CredMatEvaluate(ICMEvaluateListener listener) {
        this.listener = listener;
    }

    boolean initial(boolean debugger) throws IllegalStateException, IOException {
        // The template PNGs are copied out of the assets before native training starts, so a
        // failed copy throws IOException and training never runs.
        return InitTraning(ffdFile(), fftFile(), templeteBackgroundFile(), templeteForegroundFile(), debugger);
    }

    void setDebugger(IDebugerListener listener) {
        this.debugger = listener;
    }

    void evaluate(Mat srcRGB, int scale, int bgred, int bggreen, int bgblue) {
        // Native code gets only the Mat's address, so srcRGB must not be released during the call.
        Evaluate(srcRGB.getNativeObjAddr(), scale, bgred, bggreen, bgblue);
    }

    void replaceBacground(int red, int green, int blue) {
        ReplaceBacground(red, green, blue);
    }

    public EvaluateResult getEvaluateResult() {
        EvaluateResult rst = generatEvaluateResult();
        // Brightness comes from the last imagequality callback, and both values stay 0 until one
        // arrives.
        EvaluateResult.BrightnessExceptionResult bright = new EvaluateResult.BrightnessExceptionResult(brightnessCast, brightnessDa);
        rst.setBrightness(bright);
        return rst;
    }

    public CredAppraise getAppraiseScores() {
        // This is null until native code calls appraise, and each appraise replaces it.
        return appraiseScores;
    }

    public void destroy() {
        Destroy();
    }

    private native boolean InitTraning(String ffdFile, String fftFile, String templeteBackground, String templeteForeground, boolean debugerMode) throws IllegalStateException;

    private native void Evaluate(long srcMat, int scale, int bgred, int bggreen, int bgblue) throws IllegalErrCodeException;

    private native void ReplaceBacground(int red, int green, int blue);

    private native void Destroy();

    // The following package-private methods are invoked from native code.

    void evaluateResult(int mattingWidth, int mattingHeight) {
        // Native code must call imagequality before this for the brightness in the result to be
        // current.
        EvaluateResult er = getEvaluateResult();
        er.setFrameWidth(mattingWidth);
        er.setFrameHeight(mattingHeight);
        listener.onEvaluateResult(er);
    }

    // contours holds flattened x, y coordinate pairs
    void foreContours(int[] contours) {
        // An empty array sends nothing to the listener.
        if (contours.length > 0) {
            Point[] pts = new Point[contours.length / 2];
            for (int i = 0; i < contours.length; i++) {
                // Each pass reads x then y because Java evaluates arguments left to right, and the
                // inner i++ plus the loop's i++ move two slots. For example, {10, 20, 30, 40}
                // gives (10, 20) and (30, 40). The array length must be even.
                pts[i / 2] = new Point(contours[i++], contours[i]);
            }
            Log.w(TAG, "receive contours size " + pts.length);
            listener.onForeContours(pts);
        }
    }

    void matting(long matAddr) {
        Log.w(TAG, "matting receive begin");
        // Only the first address gets wrapped, so later calls ignore matAddr and pass the same Mat
        // again.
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
        appraiseScores = new CredAppraise(scoreBackground, scoreBrightness, scoreColorcast, scoreContract, scorePose, scoreSharpness);
        listener.onAppraiseScores(appraiseScores);
    }


    boolean debugWait() {
        // Without a debugger, native code is told not to wait.
        return debugger != null ? debugger.waiting() : false;
    }

    void debugShowMat(long addr) {
        Log.w(TAG, "debugShowMat mat ");
        Mat mat = new Mat(addr);
        Log.w(TAG, "show mat " + addr + " " + mat.width() + " " + mat.height());
        // The Mat is wrapped and logged even when no debugger is set.
        if (debugger != null)
            debugger.showMat(mat);
    }

    private String templeteBackgroundFile() throws IOException {
        File file = new File(JoyeEnvironment.Instance.appDataDir(".mattingtempletes"), "1.png");
        // An existing file is kept as it is, so the asset is copied at most once per data
        // directory.
        if (!file.exists()) {
            copyTempleteBackgroundFile(file);
        }
        return file.getAbsolutePath();
    }

    private void copyTempleteBackgroundFile(File file) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            input = JoyeEnvironment.Instance.getAssetsFile("background1.png");
            output = new FileOutputStream(file);
            byte[] buf = new byte[2048];
            int len;
            // Only the len bytes just read are written, and -1 marks end of stream.
            while ((len = input.read(buf)) != -1) {
                output.write(buf, 0, len);
            }
            output.flush();
        } finally {
            // Both streams are closed even when the copy throws.
            TaskUtils.closeSafe(input);
            TaskUtils.closeSafe(output);
        }
    }

    private String templeteForegroundFile() throws IOException {
        File file = new File(JoyeEnvironment.Instance.appDataDir(".mattingtempletes"), "2.png");
        if (!file.exists()) {
            copyTempleteForegroundFile(file);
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

    interface ICMEvaluateListener {
        void onFailEdge(int err);

        void onFailForeBackgroundMask(int err);

        void onFailMatting(int err);

        void onMattingReplaced(Mat head);

        void onForeContours(Point[] head);

        void onAppraiseScores(CredAppraise scores);

        void onEvaluateResult(EvaluateResult rst);
    }

    interface IDebugerListener {
        boolean waiting();

        void showMat(Mat mat);
    }
}
