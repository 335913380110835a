/*
 * Builds a bottom-anchored dialog of camera controls from what the CameraDeviceController reports
 * it can do: an exposure-compensation slider with step buttons, and a white-balance slider that
 * snaps to one icon per supported mode, while unsupported sections are set GONE. onCreate builds
 * the exposure row, then white balance, then the close button; the visibility helpers read all
 * three views, so they rely on that setup having run before any slider is touched. Slider changes
 * go straight to the controller and are echoed through the IDialogToastAware. While one slider is
 * dragged, the other section and the close button turn INVISIBLE until release.
 */
package com.quaroren.certcameraskin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.certcameraskin.util.IDialogToastAware;
import com.quaroren.opencvcamera.controller.CameraDeviceController;

import java.util.ArrayList;
import java.util.List;

/**
 * 证件相机设置dialog
 *
 */
public class CredCamDialogSettings extends FixedWidthDialog {

    public static final String TAG = "CredCamDialogSettings";

    private final ICamSettingListener settingListener;

    private final IDialogToastAware dialogToast;

    private View btnClose;

    private View llExposure;

    private View llWhitebalance;

    private Context context;

    private SeekBar sbWhiteBalance;

    private CameraDeviceController controller;

    /**
     * Supported white-balance modes in the order the capability checks run; this order fixes both
     * the icon row and the slider snap positions.
     */
    private List<WhitebalanceResource> supportedWhitebalance;

    /**
     * 创建一个对话框，用于设置摄像头参数
     *
     * @param context
     * @param controller
     * @param dialogToast
     * @param settingListener
     */
    public CredCamDialogSettings(Context context, CameraDeviceController controller, IDialogToastAware dialogToast,
                                 ICamSettingListener settingListener) {
        super(context, R.style.dialogHalfTransparent);
        this.context = context;
        this.controller = controller;
        this.dialogToast = dialogToast;
        this.settingListener = settingListener;
    }

    /**
     * (non-Javadoc)
     *
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The create calls must follow setContentView, since each looks up views in this layout;
        // createMisc gets null because it searches the dialog itself.
        setContentView(R.layout.credcam_settings);
        llExposure = findViewById(R.id.credcam_settings_ll_exposure);
        createExposure(llExposure);
        llWhitebalance = findViewById(R.id.credcam_settings_ll_whitebalance);
        createWhitebalance(llWhitebalance);
        createMisc(null);
    }

    /**
     * (non-Javadoc)
     *
     * @see android.app.Dialog#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
    }


    private void createMisc(View parentView) {
        btnClose = findViewById(R.id.credcam_settings_iv_close);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogToast.hint();
                CredCamDialogSettings.this.dismiss();
            }
        });
    }

    private void createWhitebalance(View parentView) {
        // With no white-balance ability the whole row becomes GONE, and the visibility helpers
        // then leave it GONE for the life of the dialog.
        if (controller.isAbilityWhiteBalance()) {
            initWhiteBalance(ViewGroup.class.cast(parentView));
        } else {
            // 都不支持
            parentView.setVisibility(View.GONE);
        }
    }

    private void initWhiteBalance(ViewGroup parentView) {
        // Each supported mode is appended and gets a Runnable that calls the matching controller
        // setter. The Runnables are stored on the enum constants themselves, which every dialog
        // instance shares, so the last dialog to assign one decides which controller it calls.
        supportedWhitebalance = new ArrayList<WhitebalanceResource>(WhitebalanceResource.values().length);
        if (controller.isAlibltyWhiteBalanceAuto()) {
            supportedWhitebalance.add(WhitebalanceResource.Auto);
            WhitebalanceResource.Auto.runnalbe = new Runnable() {

                @Override
                public void run() {
                    controller.whiteBalanceAuto();
                }
            };
        }

        if (controller.isAbilityWhiteBalanceFluorescent()) {
            supportedWhitebalance.add(WhitebalanceResource.Fluorescent);
            WhitebalanceResource.Fluorescent.runnalbe = new Runnable() {

                @Override
                public void run() {
                    controller.whiteBalanceFluorescent();
                }
            };
        }

        if (controller.isAbilityWhiteBalanceDayLight()) {
            supportedWhitebalance.add(WhitebalanceResource.DayLight);
            WhitebalanceResource.DayLight.runnalbe = new Runnable() {

                @Override
                public void run() {
                    controller.whiteBalanceDayLight();
                }
            };
        }

        if (controller.isAbilityWhiteBalanceIncandescent()) {
            supportedWhitebalance.add(WhitebalanceResource.Incandescent);
            WhitebalanceResource.Incandescent.runnalbe = new Runnable() {

                @Override
                public void run() {
                    controller.whiteBalanceIncandescent();
                }
            };
        }

        if (controller.isAbilityWhiteBalanceCloudyDayLight()) {
            supportedWhitebalance.add(WhitebalanceResource.CloudyDayLight);
            WhitebalanceResource.CloudyDayLight.runnalbe = new Runnable() {

                @Override
                public void run() {
                    controller.whiteBalanceCloudyDayLight();
                }
            };
        }

        if (controller.isAbilityWhiteBalanceShade()) {
            supportedWhitebalance.add(WhitebalanceResource.Shade);
            WhitebalanceResource.Shade.runnalbe = new Runnable() {

                @Override
                public void run() {
                    controller.whiteBalanceShade();
                }
            };
        }

        if (controller.isAbilityWhiteBalanceTwilight()) {
            supportedWhitebalance.add(WhitebalanceResource.Twilight);
            WhitebalanceResource.Twilight.runnalbe = new Runnable() {

                @Override
                public void run() {
                    controller.whiteBalanceTwilight();
                }
            };
        }

        if (controller.isAbilityWhiteBalanceWarmFluorescent()) {
            supportedWhitebalance.add(WhitebalanceResource.WarmFluorescent);
            WhitebalanceResource.WarmFluorescent.runnalbe = new Runnable() {
                @Override
                public void run() {
                    controller.whiteBalanceWarmFluorescent();
                }
            };
        }

        // 为每个支持的白平衡模式添加图标
        ViewGroup iconsWhiteBalance = (ViewGroup) ViewGroup.class
                .cast(parentView.findViewById(R.id.credcam_settings_ll_fluorescent_icons));
        // Old icons are cleared first, then one icon is inflated per supported mode in list order,
        // so icon n lines up with snap position n on the slider; inflate is given attachToRoot
        // false and the view is added explicitly.
        iconsWhiteBalance.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        for (WhitebalanceResource wbenum : supportedWhitebalance) {
            ImageView ivWbIcon = (ImageView) ImageView.class.cast(inflater.inflate(
                    R.layout.credcam_settings_whitebalance_icon, iconsWhiteBalance, false));
            ivWbIcon.setTag(ivWbIcon);
            ivWbIcon.setImageResource(wbenum.getIcon());
            iconsWhiteBalance.addView(ivWbIcon);
        }
        sbWhiteBalance = (SeekBar) SeekBar.class.cast(findViewById(R.id.credcam_settings_sb_whitebalance));
        // If fewer than two modes are supported, this constructor throws a RuntimeException, which
        // propagates out of onCreate. The hooks link back to this dialog's visibility helpers and
        // to the row's Handler for the delayed snap.
        OnWhiteBalanceSeekBarChangeListenerImpl impl = new OnWhiteBalanceSeekBarChangeListenerImpl(supportedWhitebalance, dialogToast) {

            @Override
            protected void visible() {
                whiteBalanceVisible();
            }

            @Override
            protected void restoreVisible() {
                restore();
            }

            @Override
            protected Handler handler() {
                return parentView.getHandler();
            }
        };

        sbWhiteBalance.setOnSeekBarChangeListener(impl);
    }

    private void createExposure(View parentView) {
        if (!controller.isAbilityExposureCompensation()) {
            // 不支持曝光补偿
            parentView.setVisibility(View.GONE);
        } else {
            // 支持曝光补偿
            int curExposure = controller.exposureCompensation();
            int minExposure = controller.minExposureCompensation();
            int maxExposure = controller.maxExposureCompensation();
            // Exposure values min..max are shifted to slider progress 0..(max−min); for example
            // min −12, max 12 and a current value of 0 give a bar with max 24 set to progress 12.
            final ExposureProgressHelper exposureHelper = new ExposureProgressHelper(minExposure, maxExposure);
            final SeekBar sbExposure = (SeekBar) SeekBar.class
                    .cast(parentView.findViewById(R.id.credcam_settings_sb_exposure));
            sbExposure.setMax(exposureHelper.maxProgress);
            // The initial progress is set before the change listener is attached, so opening the
            // dialog does not push an exposure value back to the controller.
            sbExposure.setProgress(exposureHelper.progressOfExposure(curExposure));
            View btnInc = parentView.findViewById(R.id.credcam_settings_exposure_inc);
            View btnDec = parentView.findViewById(R.id.credcam_settings_exposure_dec);
            // The step buttons move the bar by one and clamp to 0..maxProgress. The resulting
            // setProgress triggers onProgressChanged, which applies the value, but not the
            // tracking callbacks, so the layout visibility does not change.
            btnInc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int progress = sbExposure.getProgress();
                    progress++;
                    if (progress > exposureHelper.maxProgress) {
                        progress = exposureHelper.maxProgress;
                    }
                    sbExposure.setProgress(progress);
                }
            });
            btnDec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int progress = sbExposure.getProgress();
                    progress--;
                    if (progress < 0) {
                        progress = 0;
                    }
                    sbExposure.setProgress(progress);
                }
            });
            sbExposure.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    restore();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    exposureVisible();
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Every progress change, from a drag or a step button, is converted back to an
                    // exposure value, applied and shown; progress 15 with min −12 gives 3.
                    int exposure = exposureHelper.exposureOfProgress(progress);
                    controller.exposureCompensation(exposure);
                    dialogToast.show(R.string.credcam_lb_exposure, Integer.toString(exposure));
                }
            });
        }
    }

    /**
     * 恢复可见控件
     */
    protected void restore() {
        // A section that is GONE because its feature is unsupported stays GONE; otherwise both
        // sections and the close button return to VISIBLE after a drag ends.
        if (llExposure.getVisibility() != View.GONE) {
            llExposure.setVisibility(View.VISIBLE);
        }
        if (llWhitebalance.getVisibility() != View.GONE) {
            llWhitebalance.setVisibility(View.VISIBLE);
        }
        btnClose.setVisibility(View.VISIBLE);
    }

    /**
     * 显示白平衡控件
     */
    protected void whiteBalanceVisible() {
        // INVISIBLE rather than GONE keeps the hidden views' space, so the layout does not reflow
        // while the white-balance slider is dragged.
        if (llExposure.getVisibility() != View.GONE) {
            llExposure.setVisibility(View.INVISIBLE);
        }
        if (llWhitebalance.getVisibility() != View.GONE) {
            llWhitebalance.setVisibility(View.VISIBLE);
        }
        btnClose.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示曝光控件
     */
    protected void exposureVisible() {
        // Mirror of whiteBalanceVisible: exposure stays shown, while white balance and the close
        // button are hidden without losing their space.
        if (llExposure.getVisibility() != View.GONE) {
            llExposure.setVisibility(View.VISIBLE);
        }
        if (llWhitebalance.getVisibility() != View.GONE) {
            llWhitebalance.setVisibility(View.INVISIBLE);
        }
        btnClose.setVisibility(View.INVISIBLE);
    }

    /* (non-Javadoc)
     * @see com.prileria.layouts.dialogs.FixedWidthDialog#adjustWidth()
     */
    @Override
    protected void adjustWidth() {
        // Stretches the dialog window to the full width, sizes it to its content and pins it to
        // the bottom centre of the screen.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
        dialogWindow.setAttributes(p);
    }

    /**
     * Pairs each white-balance mode with its icon and toast label. runnalbe is filled by
     * initWhiteBalance only for supported modes, and setting() does nothing while it is null.
     * Declaration order here is not the slider order.
     */
    enum WhitebalanceResource {
        Auto(R.drawable.sz_icon_0bph_auto, R.string.credcam_wb_auto),
        DayLight(R.drawable.sz_icon_1bph_qt, R.string.credcam_wb_dayLight),
        CloudyDayLight(R.drawable.sz_icon_3bph_rjdy, R.string.credcam_wb_cloudydatelight),
        Shade(R.drawable.sz_icon_4bph_yt, R.string.credcam_wb_shade),
        WarmFluorescent(R.drawable.sz_icon_5bph_bcg, R.string.credcam_wb_warmfluorescent),
        Fluorescent(R.drawable.sz_icon_6bph_yg, R.string.credcam_wb_fluorescent),
        Incandescent(R.drawable.sz_icon_7bph_qg, R.string.credcam_wb_incandescent),
        Twilight(R.drawable.sz_icon_8bph_yy, R.string.credcam_wb_twilight);

        private int icon;
        private int label;
        public Runnable runnalbe;

        private WhitebalanceResource(int icon, int label) {
            this.icon = icon;
            this.label = label;
        }

        int getIcon() {
            return icon;
        }

        int getLabel() {
            return label;
        }

        void setting() {
            if (runnalbe != null) {
                runnalbe.run();
            }
        }
    }

    /**
     * Same icon, label and optional Runnable shape as WhitebalanceResource, for flash modes.
     */
    enum FlashResource {
        Auto(R.drawable.sz_icon_0bph_auto, R.string.credcam_lb_flashauto),
        Open(R.drawable.sz_icon_1bph_qt, R.string.credcam_lb_flashopen),
        Close(R.drawable.sz_icon_3bph_rjdy, R.string.credcam_lb_flashclose),
        Torch(R.drawable.sz_icon_4bph_yt, R.string.credcam_lb_flashtorch),
        Redeye(R.drawable.ic_launcher, R.string.credcam_lb_flashredeye);

        private int icon;
        private int label;
        public Runnable runnalbe;

        private FlashResource(int icon, int label) {
            this.icon = icon;
            this.label = label;
        }

        int getIcon() {
            return icon;
        }

        int getLabel() {
            return label;
        }

        void setting() {
            if (runnalbe != null) {
                runnalbe.run();
            }
        }
    }

    /**
     * Turns a free 0..100 drag into discrete steps, one per supported mode: during a drag the mode
     * under the thumb is applied at once, and on release the bar snaps to that mode's position
     * after 50 ms. Subclasses supply the visibility hooks and the Handler used for the snap.
     */
    static abstract class OnWhiteBalanceSeekBarChangeListenerImpl implements SeekBar.OnSeekBarChangeListener {
        private final List<WhitebalanceResource> supports;
        private final int[] sbFiveParts;
        private final IDialogToastAware dialogToast;
        private final int[] sbFivePosition;
        private RunnableAdjustWhitebalancePosition runFiveParts;
        private int stepProgress;

        OnWhiteBalanceSeekBarChangeListenerImpl(List<WhitebalanceResource> supports, IDialogToastAware dialog) {
            this.supports = supports;
            int count = supports.size();
            dialogToast = dialog;
            sbFiveParts = new int[supports.size()];
            sbFivePosition = new int[supports.size()];
            if (count <= 1) {
                throw new RuntimeException("unsupport one icon");
            }
            // Positions are spaced evenly over 0..100 and each threshold sits halfway before its
            // position. With five modes average is 12.5, positions are 0, 25, 50, 75, 100 and
            // thresholds are −12, 13, 38, 63, 88 (Math.round takes −12.5 to −12). The first
            // threshold is always negative, so index 0 catches any progress below the second.
            float average = 100.0f / (count - 1) / 2.0f;
            for (int index = 0; index < count; index++) {
                sbFiveParts[index] = Math.round((index * 2 - 1) * average);
                sbFivePosition[index] = Math.round((index * average * 2.0f));
            }
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            // One Runnable is reused: a later release updates its target and cancels any pending
            // post before reposting, so only the latest snap runs.
            if (runFiveParts == null) {
                runFiveParts = new RunnableAdjustWhitebalancePosition(stepProgress, seekBar);
            } else {
                runFiveParts.position = stepProgress;
                handler().removeCallbacks(runFiveParts);
            }
            // The snap's setProgress reports fromUser false, so onProgressChanged does not apply
            // the mode a second time.
            handler().postDelayed(runFiveParts, 50);
            restoreVisible();
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
            // A new drag cancels a snap still waiting from the previous release, so it cannot move
            // the bar mid-drag.
            if (runFiveParts != null) {
                handler().removeCallbacks(runFiveParts);
            }
            visible();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags pick a mode; programmatic setProgress calls, such as the delayed
            // snap, are ignored.
            if (fromUser) {
                stepProgress = adjustPosition(progress);
            }
        }

        private int adjustPosition(int progress) {
            int pos = 0;
            // Scans from the highest threshold down and takes the first one the progress reaches.
            // With five modes, progress 40 passes 38 at index 2, so the third mode is applied and
            // shown, and 50 is returned as the snap target. The mode is applied on every user
            // progress change, even when it has not changed.
            for (int index = sbFiveParts.length - 1; index > -1; index--) {
                if (progress >= sbFiveParts[index]) {
                    pos = index;
                    break;
                }
            }
            WhitebalanceResource wb = supports.get(pos);
            dialogToast.show(R.string.credcam_wb_title, wb.getLabel());
            wb.setting();
            return sbFivePosition[pos];
        }

        protected abstract void visible();

        protected abstract void restoreVisible();

        protected abstract Handler handler();
    }

    /**
     * Holds the target progress for the delayed snap; the listener rewrites position in place
     * before each repost.
     */
    static class RunnableAdjustWhitebalancePosition implements Runnable {
        private int position;

        private SeekBar seebar;

        RunnableAdjustWhitebalancePosition(int position, SeekBar seebar) {
            this.position = position;
            this.seebar = seebar;
        }

        @Override
        public void run() {
            seebar.setProgress(position);
        }

    }

    /**
     * Maps between exposure compensation values and non-negative slider progress by offsetting
     * with the minimum; the two conversions are exact inverses.
     */
    static class ExposureProgressHelper {

        final int minExposure;
        final int maxExposure;
        final int maxProgress;

        ExposureProgressHelper(int minExposure, int maxExposure) {
            this.minExposure = minExposure;
            this.maxExposure = maxExposure;
            this.maxProgress = maxExposure - minExposure;
        }

        int exposureOfProgress(int progress) {
            return minExposure + progress;
        }

        int progressOfExposure(int exposure) {
            return exposure - minExposure;
        }

    }

    interface ICamSettingListener {
        void onToggleTouchScreen(boolean enabled);
    }
}
