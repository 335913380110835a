/*
 * A dialog for calibrating the accelerometer's plane and verticality angles. Tapping one of the
 * two row layouts selects it and deselects the other, shows the bottom layout and starts a
 * DeviceOrientationDetector. Tapping the selected row again hides the bottom layout and stops the
 * detector. Each reading updates only the selected row's degree text, shown as the raw angle minus
 * a local offset. The set button stores an offset that makes the current reading read as 90, the
 * reset button clears the calibration, and dismissing stops the detector.
 */
package com.quaroren.certcameraskin.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.certcameraskin.R;
import com.quaroren.opencvcamera.PhoneOrientation.DeviceOrientationDetector;
import com.quaroren.opencvcamera.utils.CameraProfile;

public class CredCamDialogPhoneAccAline extends FixedWidthDialog {

    private View alineAccPlane;
    private View alineAccVirticality;
    private TextView tvAlineAccPlane;
    private TextView tvAlineAccVirticality;
    private UpdateRunner accPlaneUpdateRunner;
    private UpdateRunner accVirticalityPlaneUpdateRunner;
    private View btnClose;
    private View bottomView;
    private View tvAlineAccPlaneHint;
    private View tvAlineAccVirticalityHint;

    private View btnAline;
    private View btnReset;

    /**
     * These offsets are subtracted from raw readings before display. They start at 0 for each
     * dialog instance and are not read back from CameraProfile.
     */
    private int currentAccPlaneOffest=0;
    private int currentAccVirticalityOffest=0;
    /**
     * The last raw degrees from the detector. Set and reset use them without waiting for a new
     * reading.
     */
    private int currentAccPlane;
    private int currentAccVirticality;
    private Context context;
    /**
     * This is filled lazily by startOrientationDetector. Set and reset only touch it under
     * isSelected checks, and a row becomes selected only together with that start call, so it is
     * non-null whenever it is used.
     */
    private CameraProfile cameraProfile;
    private DeviceOrientationDetector deviceOrientationDetector;

    public CredCamDialogPhoneAccAline(Context context) {
        super(context, R.style.dialogTransparent);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credcam_phone_acc_line);

        alineAccPlane = this.findViewById(R.id.left_right_acc_aline_layout);
        alineAccVirticality = this.findViewById(R.id.back_front_acc_aline_layout);

        btnAline = this.findViewById(R.id.btn_set);
        btnReset = this.findViewById(R.id.reset_default);


        tvAlineAccVirticality = (TextView) this.findViewById(R.id.back_front_acc_aline_degress_text);
        tvAlineAccPlane = (TextView) this.findViewById(R.id.left_right_acc_aline_degree_text);
        btnClose = this.findViewById(R.id.close);
        bottomView = this.findViewById(R.id.bottom_layout);

        tvAlineAccVirticalityHint = this.findViewById(R.id.back_front_hint_text);
        tvAlineAccPlaneHint = this.findViewById(R.id.left_right_hint_text);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CredCamDialogPhoneAccAline.this.dismiss();
            }
        });

        btnAline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alineAccPlane.isSelected()) {
                    // For example, a reading of 93 gives an offset of 3, so later readings of 93
                    // display as 90. The text is set to 90 at once instead of waiting for the next
                    // reading.
                    currentAccPlaneOffest = currentAccPlane - 90;
                    cameraProfile.thresholdAccelerometerPlane(currentAccPlaneOffest);
                    setDegressString(tvAlineAccPlane, "90");
                }

                if (alineAccVirticality.isSelected()) {
                    currentAccVirticalityOffest = currentAccVirticality - 90;
                    cameraProfile.thresholdAccelerometerVerticality(currentAccVirticalityOffest);
                    setDegressString(tvAlineAccVirticality, "90");
                }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rows are checked, but the row click handlers keep at most one selected, so
                // only one calibration is cleared.
                if (alineAccPlane.isSelected()) {
                    cameraProfile.resetAccelerometerPlaneCalibration();
                    //设置-offest=0相当于重新设置
                    resetAccAccPlaneUpdateValue();
                }

                if (alineAccVirticality.isSelected()) {
                    //重置所有矫正变量
                    cameraProfile.resetAccelerometerVerticalityCalibration();
                    //设置-offest=0相当于重新设置
                    resetaccVirticalityPlaneUpdateValue();
                }
            }
        });
        // These calls must come after the findViewById calls above, because each one captures its
        // TextView into an UpdateRunner.
        initAlineAccPlane();
        initAlineAccVirticality();

        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The detector is stopped here without nulling the field, so one left running when
                // the dialog closes is still shut down.
                if (deviceOrientationDetector != null)
                    deviceOrientationDetector.stop();
            }
        });
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Each reading updates at most one row, because the click handlers never leave both rows
     * selected.
     */
    private DeviceOrientationDetector.IDeviceOrientationListener listener = new DeviceOrientationDetector.IDeviceOrientationListener() {

        @Override
        public void onStateChangeds(DeviceOrientationDetector.DeviceOrientationData data) {
            if (alineAccPlane != null && alineAccPlane.isSelected()) {
                acclineUpdateValue(data.getPlaneDegree());
            }

            if (alineAccVirticality != null && alineAccVirticality.isSelected()) {
                accVirticalityPlaneUpdateValue(data.getVerticalityDegree());
            }

        }
    };

    private void startOrientationDetector() {
        // The profile is fetched once and kept. A detector is created only when none exists, so
        // switching directly between rows reuses the running one.
        if (cameraProfile == null) {
            cameraProfile = CameraProfile.get();
        }

        if (deviceOrientationDetector == null) {
            deviceOrientationDetector = new DeviceOrientationDetector(context, listener, false);
            deviceOrientationDetector.start();
        }
    }

    /**
     * Nulling the field lets the next selection create a fresh detector.
     */
    private void stopOrientionDetectr() {
        if (deviceOrientationDetector != null) {
            deviceOrientationDetector.stop();
            deviceOrientationDetector = null;
        }
    }

    private void initAlineAccPlane() {

        if (alineAccPlane != null) {
            alineAccPlane.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting this row deselects the other without stopping the detector, which
                    // keeps running for the newly selected row.
                    if (alineAccPlane.isSelected()) {
                        resetAlineAccPlaneForNormal();
                        setBottomViewVisibled(View.GONE);
                        stopOrientionDetectr();
                    } else {
                        setAlinAccPlanceForPress();
                        resetAlineAccVirticalityForNormal();
                        setBottomViewVisibled(View.VISIBLE);
                        startOrientationDetector();
                    }
                }
            });
        }
        // The runner is bound to the plane degree TextView found in onCreate.
        accPlaneUpdateRunner = new UpdateRunner(tvAlineAccPlane);
    }

    private void setBottomViewVisibled(int visibility) {
        if (bottomView != null)
            bottomView.setVisibility(visibility);
    }

    private void resetAlineAccVirticalityForNormal() {
        if (alineAccVirticality != null) {
            alineAccVirticality.setSelected(false);
            tvAlineAccVirticalityHint.setVisibility(View.GONE);
            tvAlineAccVirticality.setVisibility(View.INVISIBLE);
        }
    }

    private void resetAlineAccPlaneForNormal() {
        if (alineAccPlane != null) {
            alineAccPlane.setSelected(false);
            tvAlineAccPlaneHint.setVisibility(View.GONE);
            tvAlineAccPlane.setVisibility(View.INVISIBLE);
        }
    }

    private void setAlineAccVirticalityForPress() {
        if (alineAccVirticality != null) {
            alineAccVirticality.setSelected(true);
            tvAlineAccVirticalityHint.setVisibility(View.VISIBLE);
            tvAlineAccVirticality.setVisibility(View.VISIBLE);
        }
    }

    private void setAlinAccPlanceForPress() {
        if (alineAccPlane != null) {
            alineAccPlane.setSelected(true);
            tvAlineAccPlaneHint.setVisibility(View.VISIBLE);
            tvAlineAccPlane.setVisibility(View.VISIBLE);
        }
    }

    private void initAlineAccVirticality() {

        if (alineAccVirticality != null) {
            alineAccVirticality.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alineAccVirticality.isSelected()) {
                        resetAlineAccVirticalityForNormal();
                        setBottomViewVisibled(View.GONE);
                        stopOrientionDetectr();
                    } else {
                        setAlineAccVirticalityForPress();
                        resetAlineAccPlaneForNormal();
                        setBottomViewVisibled(View.VISIBLE);
                        startOrientationDetector();
                    }

                }
            });
        }

        accVirticalityPlaneUpdateRunner = new UpdateRunner(tvAlineAccVirticality);
    }

    protected void acclineUpdateValue(int degree) {
        currentAccPlane = degree;
        // new Handler() binds to the calling thread's Looper and throws if that thread has none.
        // Readings must therefore arrive on a Looper thread, and the runner runs on that same
        // thread.
        Handler handler = new Handler();
        if (handler != null) {

            handler.removeCallbacks(accPlaneUpdateRunner);
            // The display shows the raw reading minus the offset. With an offset of 3, a reading
            // of 95 shows as 92. The runner is shared, so setValue before post means it always
            // shows the newest value.
            accPlaneUpdateRunner.setValue(degree - currentAccPlaneOffest);
            handler.post(accPlaneUpdateRunner);
        }
    }

    protected void accVirticalityPlaneUpdateValue(int degree) {
        currentAccVirticality = degree;
        Handler handler = new Handler();
        if (handler != null) {
            handler.removeCallbacks(accVirticalityPlaneUpdateRunner);
            accVirticalityPlaneUpdateRunner.setValue(degree - currentAccVirticalityOffest);
            handler.post(accVirticalityPlaneUpdateRunner);
        }
    }

    /**
     * The offset is zeroed first, then the last raw reading is shown unchanged. For example, 93
     * displays as 93 again.
     */
    private void resetaccVirticalityPlaneUpdateValue() {
        currentAccVirticalityOffest=0;
        accVirticalityPlaneUpdateValue(currentAccVirticality);
    }

    private void resetAccAccPlaneUpdateValue() {
        currentAccPlaneOffest=0;
        acclineUpdateValue(currentAccPlane);
    }


    /**
     * The number is followed by the degree_text string resource, looked up through the context
     * saved in the constructor.
     */
    private void setDegressString(TextView textView, String text) {
        if (textView != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(text).append(context.getString(R.string.degree_text));
            textView.setText(buffer.toString());
        }

    }

    @Override
    protected void adjustWidth() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog is 90% of the screen width, for example 972 px on a 1080 px screen, with its
        // height following the content.
        p.width = (int) (JoyeEnvironment.Instance.getScreenWidth() * 0.9);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        dialogWindow.setAttributes(p);
    }

    /**
     * A Runnable that writes its stored value into one TextView. Because the value is set before
     * each post, a run shows whatever value was set last.
     */
    class UpdateRunner implements Runnable {

        public UpdateRunner(TextView textview) {
            tv = textview;
        }

        public void setValue(int value) {
            this.value = value;
        }

        private final TextView tv;
        private int value;

        @Override
        public void run() {
            setDegressString(tv, Integer.toString(value));
        }
    }


}
