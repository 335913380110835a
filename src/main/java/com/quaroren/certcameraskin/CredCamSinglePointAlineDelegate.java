/*
 * Runs a single-point face calibration on a CredCameraAssembly. While it waits for a result, a
 * main-thread loop repeats the current hint or warning to the listener every DELAY ms; the first
 * result is kept, stops the loop and detaches from the assembly. singlePoint starts a run, and
 * cancelSinglePoint or onDestroy end it. saveAline stores the kept values in CameraProfile and
 * writes them as JSON to external storage.
 */
package com.quaroren.certcameraskin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.JsonFormatHelper;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.jsonclient.DateUtils;
import com.quaroren.commonskin.util.IDestroy;
import com.quaroren.opencvcamera.controller.CredCameraAssembly;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.opencvcamera.utils.GsonFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import org.opencv.core.Point;

public class CredCamSinglePointAlineDelegate implements IDestroy {

    protected static final String TAG = "CredCamSinglePointAlineDelegate";

    protected int DELAY = 2500;

    /**
     * Re-posts itself after each run, so it repeats until resetAline removes it; an empty or null
     * msg skips delivery but keeps the loop alive.
     */
    private Runnable hintsRunner = new Runnable() {

        @Override
        public void run() {
            if (!TextUtils.isEmpty(msg)) {
                if (msgListener != null) {
                    msgListener.onMessage(msg);
                }
            }
            handler.postDelayed(hintsRunner, DELAY);

        }
    };

    private String msg;

    private Handler handler;

    private Context context;

    private final CredCameraAssembly assembly;

    private TPObject alineBetter = new TPObject();
    private final IAlineMessageAndAlineResultListener msgListener;

    /**
     * 创建单点校准提示辅助对象
     *
     * @param context
     */
    public CredCamSinglePointAlineDelegate(Context context, CredCameraAssembly assembly,
            IAlineMessageAndAlineResultListener msgListener) {
        this.assembly = assembly;
        this.msgListener = msgListener;
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        // This first listener ignores results, but its inherited warning callbacks still update
        // msg.
        this.assembly.setThreepointListener(new ThreepointAlineListener() {
            @Override
            public void onResult(float faceWidthVsFaceThresholdInPreview, float faceWidthInFraming,
                    float faceThresholdInPreview, Point... asmpoint) {
            }
        });
    }

    public void singlePoint() {
        msg = getContext().getString(R.string.credcam_aline_operator_hint);
        handler.post(hintsRunner);
        // Only the first result is taken, because resetAline clears the assembly's listener before
        // alineSuccess is called.
        assembly.setThreepointListener(new ThreepointAlineListener() {
            @Override
            public void onResult(float faceWidthVsFaceThresholdInPreview, float faceWidthInFraming,
                    float faceThresholdInPreview, Point... asmpoint) {
                alineBetter.faceWidthFactor = faceWidthVsFaceThresholdInPreview;
                alineBetter.asmpoint = asmpoint;
                alineBetter.outlineFaceWidth = faceWidthInFraming;
                resetAline();
                msgListener.alineSuccess();
            }
        });
    }

    public void saveAline() {
        // Width is truncated to int. Before any result arrives, the stored values are the TPObject
        // defaults, −1 for the factor and 0 for the width. A failed file write only shows a toast;
        // the profile values are already set by then.
        CameraProfile.get().thresholdSinglePointFaceWidthInFraming((int) alineBetter.outlineFaceWidth);
        CameraProfile.get().thresholdSinglePointFaceScaleInPreview(alineBetter.faceWidthFactor);
        try {
            saveDataToSDCard();
        } catch (IOException e) {
            Toast.makeText(getContext(), R.string.comm_internal_error, Toast.LENGTH_LONG).show();
        }
    }

    public void cancelSinglePoint() {
        resetAline();
    }

    private Context getContext() {
        return context;
    }

    private void resetAline() {
        msg = null;
        assembly.setThreepointListener(null);
        handler.removeCallbacks(hintsRunner);
    }

    protected void saveDataToSDCard() throws IOException {
        TPObject[] obj = new TPObject[] { alineBetter };
        // Wraps the single result in a one-element array and writes it to a .txt file named from
        // the current time; closeSafe in finally runs even if opening or writing fails.
        String json = JsonFormatHelper.formatJson(GsonFactory.SingleTon.create().toJson(obj), "    ");
        File file = new File(JoyeEnvironment.Instance.getExternalStorageForName("singlepoint"), DateUtils
                .convertYYYYMMDDHHMMSSSSSSS(new Date()) + ".txt");
        OutputStream oos = null;
        try {
            byte[] outputbuf = json.getBytes();
            oos = new FileOutputStream(file);
            oos.write(outputbuf);
            oos.flush();
        } finally {
            TaskUtils.closeSafe(oos);
        }
    }

    static class TPObject {

        /**
         * Starts at −1 until a calibration result overwrites it.
         */
        float faceWidthFactor = -1;

        Point[] asmpoint;

        float previewScale;

        float outlineFaceWidth;
    }

    /**
     * Shared base for both listeners: shaking or being too far replaces msg, which the hint loop
     * then repeats.
     */
    abstract class ThreepointAlineListener implements CredCameraAssembly.ISinglePointAlineListener {
        @Override
        public void onShaking() {
            msg = getContext().getString(R.string.credcam_singlepoint_warning_shaking);
        }

        @Override
        public void onToFar() {
            msg = getContext().getString(R.string.credcam_singlepoint_warning_tofar);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the handler from reposting hints and leaves the assembly with no listener from
        // here on.
        resetAline();
    }

}
