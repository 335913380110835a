/*
 * Runs a camera screen that frames a face: it reads a launch mode from the host activity's intent,
 * builds a CredCameraAssembly around the preview surface with a framing policy, and opens the
 * camera on a background OpenCameraThread once the layout has a non-zero size. Framing checks
 * report through FramingGuideResource into FramingTips, whose callbacks feed a self-rescheduling
 * FramingDectedRunnable that shows hints, plays spoken prompts and enables or disables the
 * shutter. A captured Mat goes either to an adjustment dialog or, by native address, to a crop
 * screen whose result becomes this activity's result. onResume opens the camera, onPause releases
 * it, and the opener thread's callback and the main-thread handler share openCameraThread and
 * cameraController.
 */
package com.quaroren.certcameraskin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.prileria.android.events.FilteredListener;
import com.prileria.android.events.Listener;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.cameraskin.AimToHeadIndicatorView;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.opencvcamera.controller.CameraDeviceController;
import com.quaroren.opencvcamera.controller.CredCameraAssembly;
import com.quaroren.opencvcamera.controller.CredCameraEventSizeChanged;
import com.quaroren.opencvcamera.controller.FramingGuide;
import com.quaroren.opencvcamera.controller.FramingGuideStrategy;
import com.quaroren.opencvcamera.controller.FramingInappropriate;
import com.quaroren.opencvcamera.controller.FramingPolicy;
import com.quaroren.opencvcamera.controller.FramingPolicyNormal;
import com.quaroren.opencvcamera.controller.FramingUnitDetectType;
import com.quaroren.opencvcamera.controller.ICredCameraAssemblyListener;
import com.quaroren.opencvcamera.controller.IMatHolderTakenPicListener;
import com.quaroren.opencvcamera.facedetections.Face;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.opencvcamera.utils.OpenCameraThread;
import com.quaroren.sysskin.update.UpdateDelegate;
import com.quaroren.voicesdk.ServiceVoiceOfText;
import com.quaroren.voicetracker.ITextVoiceLoader;
import com.quaroren.voicetracker.TTSCloudHelper;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.opencv.core.Mat;

/**
 * Back and volume keys reach this fragment through onKeyDown of the EmptyActivity key handler
 * interface; other keys are reported as unhandled.
 */
public class CredCameraFragment extends Fragment implements EmptyActivity.IFragmentOnKeyDownHandler {

    private static final String TAG = "CredCameraFragment";
    /**
     * Intent extra read in onCreate; when present it must hold a serialized CameraLaunchOptions
     * value.
     */
    public static final String LAUNCH_CAMERA_PARM = "launch_camera_parm";
    public static final String RESULE_CERTTYPE_KEY = "certType_key";
    /**
     * Extra key in the result intent that carries a CredCameraResult telling the caller how the
     * screen ended.
     */
    public static final String RESULT_CREDCAMERA = "result_credcamera";
    public static final String RESULT_ORIGIN_PHOTOID = "photoid";
    /**
     * Request code for the crop screen, matched in onActivityResult.
     */
    private final int INTENT_CROP_FRAGMETN = 1;
    /**
     * Non-null only while an open is in flight; the opener callback or a successful cancel in
     * releaseCamera sets it back to null, and the open runner starts nothing while it is set.
     */
    private OpenCameraThread openCameraThread;
    private AimToHeadIndicatorView aimToHeadIndicatorView;
    /**
     * Bound to the looper of the thread that constructs the fragment;
     * performSinglePointResultDisplay posts to it to reach the main thread.
     */
    private final Handler handler = new Handler();
    private CredCameraAssembly credCameraAssemble;
    private CameraDeviceController cameraController;
    private DelegateCamerOperatePanel delegatePanel;
    private View parentView;
    /**
     * Last requested camera facing, reused when the camera is reopened after a resume, a mode
     * change or a save failure; starts as false.
     */
    private boolean frontCamera;
    private FramingDectedRunnable framingDectedRunnable;
    /**
     * Replaced in onCreate by the intent extra, and switched back to CAMERA_TAKE by the panel's
     * recover and re-take callbacks.
     */
    private CameraLaunchOptions launchOptions = CameraLaunchOptions.CAMERA_TAKE;
    /**
     * Last captured frame; it is flagged so it is not released, because the crop screen receives
     * only its native address.
     */
    private Mat takenMat;

    private CredCamSinglePointAlineDelegate singlePointAlineDelegate;
    private FramingTips framingTips;

    /**
     * Keeps the CAMERA_TAKE default when the extra is absent, and falls back to it again if the
     * extra is present but deserializes to null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra(LAUNCH_CAMERA_PARM)) {
            launchOptions = (CameraLaunchOptions) intent.getSerializableExtra(LAUNCH_CAMERA_PARM);
        }
        if (launchOptions == null) {
            launchOptions = CameraLaunchOptions.CAMERA_TAKE;
        }
        Log.w(TAG, "on Create");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wiring order matters: the indicator's bounds listener is registered before the assembly
        // exists, which is why that listener checks credCameraAssemble for null.
        parentView = inflater.inflate(R.layout.credcam_fragment, container, false);
        SurfaceView surfaceView = SurfaceView.class.cast(parentView.findViewById(R.id.credcam_main_previewer));
        aimToHeadIndicatorView = AimToHeadIndicatorView.class.cast(parentView.findViewById(R.id.credcam_aimToHeadIndicatorView));
        aimToHeadIndicatorView.setBoundsChangeListener(aimBoundsChangeListener);
        // The framing guide and the FramingTips built in onResume both take their strategy from
        // FramingStrategy.ITERATION, so failure text ids from the guide match the tips' resources.
        FramingGuide<?> guide = new FramingGuideResource(FramingStrategy.ITERATION.getStrategy());
        FramingPolicy policy = new FramingPolicyNormal(guide);
        credCameraAssemble = new CredCameraAssembly(RememberMe.get().getListenerContext(), surfaceView, assembleListener, policy, true, false);
        // Size-changed events from the assembly are forwarded to the indicator; this listener is
        // detached again in onDestroy.
        credCameraAssemble.attach(listenerCredCameraSizeChanged);
        credCameraAssemble.setFocusEffectResource(R.raw.focus);
        credCameraAssemble.disableInternalFaceIndicator();
        credCameraAssemble.setMatTakenPicListener(matDataListener);

        // init returns the panel itself, so the field holds a panel already configured for the
        // current launch mode.
        delegatePanel = new DelegateCamerOperatePanel(parentView, panelListener).init(launchOptions);

        // Alignment messages go to the panel's hint area; on success the hint is cleared and the
        // result dialog is shown through performSinglePointResultDisplay, which moves to the main
        // thread if needed.
        singlePointAlineDelegate = new CredCamSinglePointAlineDelegate(getActivity(), credCameraAssemble, new IAlineMessageAndAlineResultListener() {
            @Override
            public void onMessage(String msg) {
                delegatePanel.hint(msg);
            }

            @Override
            public void alineSuccess() {
                delegatePanel.clearHintMessage();
                performSinglePointResultDisplay();
            }
        });
        // Speech is initialised on a separate thread so view creation does not wait for it, and
        // only when the helper reports itself released.
        new Thread() {
            @Override
            public void run() {
                if (TTSCloudHelper.getInstance().isRealease()) {
                    TTSCloudHelper.getInstance().init(1);
                }
            }
        }.start();
        // Sets the indicator's face-width baseline from the camera profile before the first layout
        // pass.
        applyZoomScaleAline();
        return parentView;
    }


    private IMatHolderTakenPicListener matDataListener = new IMatHolderTakenPicListener() {
        // May arrive off the main thread, so the frame is stored and acted on through
        // runOnUiThread; frames that arrive while the fragment is not visible are dropped. In
        // CAMERA_PICTURE_ADJUST mode the adjustment dialog opens; every other mode goes straight
        // to the crop screen.
        @Override
        public void onTakenMat(final Mat mat) {
            if (isVisible()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        takenMat = mat;
                        // The crop screen reads the pixels through the native address, so the
                        // native memory must outlive this fragment's hand-off.
                        com.quaroren.opencvcamera.utils.Util.setPreventRelease(takenMat, true);
                        if (launchOptions.equals(CameraLaunchOptions.CAMERA_PICTURE_ADJUST)) {
                            delegatePanel.showPictureAccAlineDialog();
                        } else {
                            previewAndCropMatPic();
                        }
                    }
                });
            }
        }

        // On a failed save the camera is released on the calling thread and then reopened on the
        // UI thread with the same facing, giving the user a fresh preview.
        @Override
        public void onSaveFailure(Exception err) {
            if (isVisible()) {
                FragmentActivity act = getActivity();
                releaseCamera();
                Log.e(TAG, "save failure", err);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openCamera(frontCamera);
                    }
                });
            }
        }
    };

    /**
     * Only face detection is used: each detected face is passed to the indicator so it can draw
     * against it; the other callbacks do nothing.
     */
    private ICredCameraAssemblyListener assembleListener = new ICredCameraAssemblyListener() {
        @Override
        public void onShutter() {

        }

        @Override
        public void beforeCapture() {
        }

        @Override
        public void onFaceDetected(Face faceProperty) {
            aimToHeadIndicatorView.onFace(faceProperty);
        }

        @Override
        public void onUnitTypeFailed(FramingUnitDetectType type) {
        }
    };

    /**
     * Turns indicator layers on or off per mode. CAMERA_PHONE_ACC_LINE hides all four layers and
     * disables the shutter; CAMERA_PICTURE_ADJUST keeps only the face outline; CAMERA_SINGLE_POINT
     * keeps only the aim line; CAMERA_TAKE shows all four, starts the hint loop and opens the
     * camera. CAMERA_SIMPLE matches no branch and leaves the indicator as it is.
     */
    private void initIndicatorViewBaseLaunchOptions(AimToHeadIndicatorView aimViewer, CameraLaunchOptions options) {
        if (options.equals(CameraLaunchOptions.CAMERA_PHONE_ACC_LINE)) {
            aimViewer.stopIndicateFaceOutline();
            aimViewer.stopIndicateScanLine();
            aimViewer.stopIndicateAimDrawable();
            aimViewer.stopIndicateHeadLineDrawable();
            dismissUnitDectedControl();
            delegatePanel.disableTakepic();
        } else if (options.equals(CameraLaunchOptions.CAMERA_PICTURE_ADJUST)) {
            aimViewer.startIndicateFaceOutline();
            aimViewer.stopIndicateScanLine();
            aimViewer.stopIndicateAimDrawable();
            aimViewer.stopIndicateHeadLineDrawable();
            dismissUnitDectedControl();
        } else if (options.equals(CameraLaunchOptions.CAMERA_SINGLE_POINT)) {
            aimViewer.startIndicateAimDrawable();
            aimViewer.stopIndicateHeadLineDrawable();
            aimViewer.stopIndicateScanLine();
            aimViewer.stopIndicateFaceOutline();
            aimViewer.setAimDrawable(R.drawable.line);
            // -1 clears the face-width baseline, the same value applyZoomScaleAline uses when
            // scaling is off.
            aimToHeadIndicatorView.setBaselineOfFaceWidth(-1);
            dismissUnitDectedControl();
        } else if (options.equals(CameraLaunchOptions.CAMERA_TAKE)) {
            aimViewer.startIndicateAimDrawable();
            aimViewer.startIndicateHeadLineDrawable();
            aimViewer.startIndicateScanLine();
            aimViewer.startIndicateFaceOutline();
            aimViewer.setAimDrawable(R.drawable.zzxj_line05);
            operateFraingDectedControl();
            // onResume calls openCamera again right after this; openCamera removes any queued
            // runner before posting, so the two calls lead to a single open.
            openCamera(frontCamera);
            delegatePanel.disableTakepic();
            delegatePanel.clearPicControl();
        }
    }


    //click singlePoint in delegatePanel
    private void handleSinglePointAlineLaunch() {
        singlePointAlineDelegate.singlePoint();
    }

    /**
     * Runs directly on the main thread; from any other thread it reposts itself through the
     * handler, so the dialog and indicator change always happen on the handler's looper.
     */
    private void performSinglePointResultDisplay() {
        if (TaskUtils.isMainThread()) {
            delegatePanel.showSinglePointDialog();
            aimToHeadIndicatorView.stopIndicateAimDrawable();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    performSinglePointResultDisplay();
                }
            });
        }
    }

    /**
     * Sets the baseline only when framing zoom and fixed scale are enabled, the fixed zoomer is
     * disabled and the threshold is positive; for example a threshold of 0 falls through to -1,
     * which clears it.
     */
    private void applyZoomScaleAline() {
        CameraProfile profile = CameraProfile.get();
        if (profile.enableFramingZoom() && profile.enableFixScale() && !profile.enableFixZoomer() && profile.thresholdSinglePointFaceWidthInFraming() > 0) {
            aimToHeadIndicatorView.setBaselineOfFaceWidth(profile.thresholdSinglePointFaceWidthInFraming());
        } else {
            aimToHeadIndicatorView.setBaselineOfFaceWidth(-1);
        }
    }

    /**
     * Ends the screen with a cancelled result and no data.
     */
    private void returnToMainFragment() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    /**
     * Ends the screen with an OK result whose extra tells the caller to open the user center.
     */
    private void returnToUserCenter() {
        Intent intent = new Intent();
        intent.putExtra(RESULT_CREDCAMERA, CredCameraResult.enterUserCenter);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Ends the screen with an OK result whose extra tells the caller to open the camera guide.
     */
    private void returnToCameraGuide() {
        Intent intent = new Intent();
        intent.putExtra(RESULT_CREDCAMERA, CredCameraResult.cameraGuide);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Passes the framing evaluation and the Mat's native address rather than its pixels; the
     * address is meaningful only inside this process and only while takenMat stays unreleased. Its
     * one caller assigns takenMat just before.
     */
    private void previewAndCropMatPic() {
        Intent intent = new Intent(getActivity(),
                EmptyActivity.class);
        intent.putExtra("cls", CredCamCropMatFragment.class.getName());
        intent.putExtra("evalresult", credCameraAssemble.getFramingEvaluateResult());
        intent.putExtra("native_obj_addr", takenMat.getNativeObjAddr());
        startActivityForResult(intent, INTENT_CROP_FRAGMETN);
    }

    private AimToHeadIndicatorView.IOutLineBoundsChangeListener aimBoundsChangeListener = new AimToHeadIndicatorView.IOutLineBoundsChangeListener() {
        // Keeps the assembly's face and crop rectangles in step with the outline drawn on screen
        // whenever the indicator's bounds change.
        @Override
        public void onBoundsChanged(AimToHeadIndicatorView indicator) {
            if (credCameraAssemble != null) {
                credCameraAssemble.setFaceCastToAimView(indicator.getFramingFaceRect());
                credCameraAssemble.setCropCastToAimView(indicator.getFramingCropRect());
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        if(framingTips != null) {
            framingTips.reset();
        }else{
            // A passing result speaks the can-take text, a failure speaks its resource id, and a
            // reset clears the hint loop; individual unit passes are ignored.
            framingTips = new FramingTips(FramingStrategy.ITERATION.getStrategy(),new FramingTips.IFramingTipsCallback() {
                @Override
                public void onUnitOk() {

                }

                @Override
                public void onOk() {
                    playFramingDetectedResult(R.string.credcam_tts_can_take);
                }

                @Override
                public void onFailure(int failResId) {
                    playFramingDetectedResult(failResId);
                }

                @Override
                public void onReset() {
                    getFramingDectedRunnable().reset();
                }
            });
        }
        delegatePanel.clearPicControl();
        // Creating the runnable lazily needs a non-null activity for its Resources, which holds
        // here because the fragment is resuming.
        getFramingDectedRunnable().reset();
        initIndicatorViewBaseLaunchOptions(aimToHeadIndicatorView, launchOptions);
        openCamera(frontCamera);
        checkUpdate();
    }

    /**
     * Acts only in CAMERA_TAKE mode, and restarts the loop only when setTextID reports a change,
     * so repeating the same result does not cut short the running hint interval.
     */
    protected void playFramingDetectedResult(int textID) {
        if (launchOptions.equals(CameraLaunchOptions.CAMERA_TAKE)) {
            FramingDectedRunnable runnable = getFramingDectedRunnable();
            if (runnable.setTextID(textID)) {
                handler.removeCallbacks(runnable);
                handler.post(runnable);
            }
        }
    }

    @Override
    public void onPause() {
        releaseCamera();
        if (!TTSCloudHelper.getInstance().isRealease()) {
            TTSCloudHelper.getInstance().release();
        }
        dismissUnitDectedControl();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        credCameraAssemble.detach(listenerCredCameraSizeChanged);
        credCameraAssemble.onDestroy();
        delegatePanel.onDestroy();
        singlePointAlineDelegate.onDestroy();
        super.onDestroy();
    }

    /**
     * Records the facing and collapses repeated calls into one queued runner, so several requests
     * before the next looper turn start only one open.
     */
    protected void openCamera(boolean front) {
        frontCamera = front;
        handler.removeCallbacks(waitParentViewReadyOpenCameraRunner);
        handler.post(waitParentViewReadyOpenCameraRunner);
    }

    private Runnable waitParentViewReadyOpenCameraRunner = new Runnable() {
        // Does nothing while an open is in flight or before the view exists. Otherwise any current
        // camera is released first, and the thread starts only once the parent view has been laid
        // out, because its size becomes the preview window size; until then the runner reposts
        // itself each looper turn.
        @Override
        public void run() {
            if (openCameraThread == null && parentView != null) {
                releaseCamera();
                if (parentView.getWidth() > 0 && parentView.getHeight() > 0) {
                    openCameraThread = new OpenCameraThread(frontCamera, getActivity(), openCallback);
                    openCameraThread.start();
                } else {
                    handler.removeCallbacks(waitParentViewReadyOpenCameraRunner);
                    handler.post(waitParentViewReadyOpenCameraRunner);
                }
            }
        }
    };
    /**
     * 打开摄像头后回调
     */
    private OpenCameraThread.IOpenCameraCallback openCallback = new OpenCameraThread.IOpenCameraCallback() {
        // If the activity is already gone the new controller is released at once. Otherwise it is
        // installed on the UI thread, and openCameraThread is cleared in finally even if posting
        // throws, so a later openCamera can start a new open.
        @Override
        public void onSuccess(CameraDeviceController newcontroller) {
            FragmentActivity act = getActivity();
            if (act == null) {
                newcontroller.release();
            } else {
                // Assigned before the UI hop; releaseCamera on the main thread may null it in
                // between, which the null check in the posted runnable handles.
                cameraController = newcontroller;
                try {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (cameraController != null) {
                                // Paused while the camera was opening: the open could not be
                                // cancelled, so the camera is released here.
                                if (!isResumed()) {
                                    cameraController.release();
                                    cameraController = null;
                                    return;
                                }
                                try {
                                    // Order matters: the preview size is set before init, then the
                                    // panel receives the controller, and only then do feature
                                    // detection and the indicator start.
                                    credCameraAssemble.setPreviewWindowSize(new Point(parentView.getWidth(), parentView.getHeight()));
                                    credCameraAssemble.init(cameraController);
                                    delegatePanel.controller(cameraController);
                                    credCameraAssemble.startFeatureDetect();
                                    aimToHeadIndicatorView.startIndicate();
                                } catch (IllegalAccessException e) {
                                    // Setup failures of this type are shown to the user as a long
                                    // toast with the exception message.
                                    Toast.makeText(CredCameraFragment.this.getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                } finally {
                    openCameraThread = null;
                }
            }
        }

        // Clears the in-flight marker so that a later openCamera can try again; no retry is
        // scheduled here.
        @Override
        public void onError(Exception ex) {
            openCameraThread = null;
            Log.e(TAG, "open camera fail", ex);
        }
    };

    private void releaseCamera() {
        // Removing the queued runner first stops a pending open from starting right after the
        // camera has been released.
        handler.removeCallbacks(waitParentViewReadyOpenCameraRunner);
        // Teardown runs only when no open is pending or the pending open could be cancelled. If
        // cancel fails, the state is left alone so that the thread's callback can install its
        // controller, or release it once the screen is no longer resumed.
        if (openCameraThread == null || openCameraThread.cancel()) {
            openCameraThread = null;
            aimToHeadIndicatorView.stopIndicate();
            credCameraAssemble.stopCamera();
            if (cameraController != null) {
                cameraController.release();
                cameraController = null;
            }
        }
    }

    /**
     * An OK crop result with data is tagged as cameraTake and returned as this activity's result,
     * so the crop screen's own extras reach the caller; a cancelled or empty result leaves this
     * screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        if (requestCode == INTENT_CROP_FRAGMETN) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                data.putExtra(RESULT_CREDCAMERA, CredCameraResult.cameraTake);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Restarts the hint loop with exactly one pending post of the shared runnable.
     */
    private void operateFraingDectedControl() {
        if (handler != null) {
            Runnable runnable = getFramingDectedRunnable();
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    /**
     * Created once and shared; it uses the same handler and panel as the fragment, and the text
     * and voice maps of the ITERATION strategy.
     */
    private FramingDectedRunnable getFramingDectedRunnable() {
        if (framingDectedRunnable == null) {
            framingDectedRunnable = new FramingDectedRunnable(handler, delegatePanel, getActivity().getResources(), FramingStrategy.ITERATION.getStrategy().getTextGuide(), FramingStrategy.ITERATION.getVoiceResources());
        }
        return framingDectedRunnable;
    }

    /**
     * Stops the hint loop by removing its pending post; its text state is kept, so a later post
     * resumes from it.
     */
    private void dismissUnitDectedControl() {
        if (handler != null && framingDectedRunnable != null) {
            handler.removeCallbacks(framingDectedRunnable);
        }
    }

    /**
     * Back ends with a cancelled result; volume keys step the music stream with the system volume
     * UI and a sound; any other key returns false so the host handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        } else {
            handle = false;
        }
        return handle;
    }


    private Listener listenerCredCameraSizeChanged = new FilteredListener<CredCameraEventSizeChanged>() {
        // Passes each new preview size to the indicator so its outline is scaled to the frame the
        // camera delivers.
        @Override
        protected void handleTypedEvent(CredCameraEventSizeChanged event) {
            aimToHeadIndicatorView.framingSize(event.getPreviewSize());
        }
    };
    private DelegateCamerOperatePanel.IPanelOperateListener panelListener = new DelegateCamerOperatePanel.IPanelOperateListener() {
        @Override
        public void opneCameraGuide() {
            returnToCameraGuide();
        }

        @Override
        public void onSwitchTouchBehaviour(boolean on) {
            if (on) {
                credCameraAssemble.enableTouchFocus();
            } else {
                credCameraAssemble.disableTouchFocus();
            }
        }

        @Override
        public void doTakePic() {
            dismissUnitDectedControl();
            credCameraAssemble.takePic();
        }

        @Override
        public void comebyToMain() {
            returnToMainFragment();
        }

        @Override
        public void enterUserCenter() {
            returnToUserCenter();
        }

        @Override
        public void recoverCameraNormal() {
            launchOptions = CameraLaunchOptions.CAMERA_TAKE;
            initIndicatorViewBaseLaunchOptions(aimToHeadIndicatorView, launchOptions);
            delegatePanel.clearPicControl();
        }

        @Override
        public void openAccInstruction() {
            performLaunchAccAlinIntructionFragment();
        }

        @Override
        public void reSinglePoint() {
            aimToHeadIndicatorView.startIndicateAimDrawable();
            delegatePanel.clearPicControl();
        }

        @Override
        public void singlePointSuccess() {
            singlePointAlineDelegate.saveAline();
            aimToHeadIndicatorView.startIndicateFaceOutline();
            aimToHeadIndicatorView.stopIndicateAimDrawable();
            aimToHeadIndicatorView.startIndicateScanLine();
            applyZoomScaleAline();
            //mark device acc line adjust success
            RememberMe.get().setDeviceAccAdjust();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    delegatePanel.showApplySinglePointDialog();
                }
            },1000);
        }

        @Override
        public void startSinglePoint() {
            handleSinglePointAlineLaunch();
        }

        @Override
        public void reCameraTakeFormSinglePoint() {
            launchOptions = CameraLaunchOptions.CAMERA_TAKE;
            aimToHeadIndicatorView.startIndicateAimDrawable();
            aimToHeadIndicatorView.setAimDrawable(R.drawable.zzxj_line05);
            aimToHeadIndicatorView.startIndicateHeadLineDrawable();
            operateFraingDectedControl();
            delegatePanel.disableTakepic();
            delegatePanel.clearPicControl();
        }
    };

    /**
     * Opens the instruction screen inside EmptyActivity without waiting for a result.
     */
    private void performLaunchAccAlinIntructionFragment() {
        Intent intent = new Intent(getActivity(),
                EmptyActivity.class);
        intent.putExtra("cls", AccAlineInstructionFragment.class.getName());
        startActivity(intent);
    }

    /**
     * Mode read from the launch intent; it decides which indicator layers show, whether hints
     * play, and where a captured frame goes.
     */
    public enum CameraLaunchOptions {
        CAMERA_SINGLE_POINT,
        CAMERA_PHONE_ACC_LINE,
        CAMERA_PICTURE_ADJUST,
        CAMERA_TAKE,
        CAMERA_SIMPLE
    }

    /**
     * Supplies a text and a speech stream produced by ServiceVoiceOfText for that same text.
     */
    static class TextVoiceLoaderImpl implements ITextVoiceLoader {
        private final String text;

        TextVoiceLoaderImpl(String text) {
            this.text = text;
        }

        @Override
        public String text() {
            return text;
        }

        @Override
        public InputStream stream() throws Exception {
            return new ServiceVoiceOfText(text).execute();
        }
    }

    /**
     * Same shape as TextVoiceLoaderImpl; playVoiceId passes it the string already resolved from
     * resources, so the field holds the text to speak.
     */
    static class TextVoiceIdLoaderImpl implements ITextVoiceLoader {

        private final String id;

        public TextVoiceIdLoaderImpl(String textID) {
            this.id = textID;
        }

        @Override
        public String text() {
            return id;
        }

        @Override
        public InputStream stream() throws Exception {
            return new ServiceVoiceOfText(id).execute();
        }

    }

    /**
     * Hint loop that reschedules itself every 800 ms but shows a hint at most once per 3000 ms;
     * setTextID changes the hint and forces it to play on the next run. A textID of 0 or less ends
     * the loop until the runnable is posted again.
     */
    static class FramingDectedRunnable implements Runnable {
        static final int FLAG_UNDEFIND = 0;
        private static final int LOOP_DELAY = 800;
        private final Handler handler;
        private final DelegateCamerOperatePanel delegatePanel;
        private final Resources res;
        private final int intervalTime = 3000;
        /**
         * Starts in the past so the first run passes the time check.
         */
        private long nextDectTime = -1l;
        private int textID;
        /**
         * Counts hints played for the current text; speech plays only when it equals 1, and
         * setTextID sets it to 1.
         */
        private int cnt_dect_item = 0;
        private final Map<FramingInappropriate, Integer> textsResources;
        private final Map<FramingInappropriate, Integer> voiceResources;
        private SparseIntArray voicePlayRecord;
        private final int voicePlayMaxNum = 5;
        /**
         * Times the background text has been shown; above 1, further requests for that text are
         * filtered out until reset.
         */
        private int cnt_background_mess = 0;

        FramingDectedRunnable(Handler handler, final DelegateCamerOperatePanel delegatePanel, Resources res, Map<FramingInappropriate, Integer> texts, Map<FramingInappropriate, Integer> voices) {
            this.handler = handler;
            this.delegatePanel = delegatePanel;
            this.res = res;
            this.textsResources = texts;
            this.voiceResources = voices;
        }

        @Override
        public void run() {
            long temp = System.currentTimeMillis();
            if (temp > nextDectTime) {
                // Returning here skips loopRun, so the loop stops.
                if (textID <= 0) {
                    return;
                }
                // Only the can-take text enables the shutter; any other hint disables it.
                if (textID == R.string.credcam_tts_can_take) {
                    delegatePanel.enableTakepic();
                } else {
                    delegatePanel.disableTakepic();
                }
                playHitMessage(textID);
                nextDectTime = System.currentTimeMillis() + intervalTime;
                // The background hint plays once: clearing textID makes the next due run end the
                // loop.
                if (textID == R.string.credcam_tts_background_mess_text) {
                    textID = 0;
                    cnt_background_mess++;
                }
            }
            loopRun();
        }

        /**
         * Trace of the counter: after setTextID it is 1, so the first hint speaks and it becomes
         * 2; plays at 2, 3 and 4 are silent; at 5 it is set back to 1 and speaks again, so an
         * unchanged text is spoken every fourth hint.
         */
        private void playHitMessage(int textID) {
            if (textID > 0) {
                delegatePanel.hint(textID);
            }
            if (cnt_dect_item != 1 && cnt_dect_item >= 5) {
                cnt_dect_item = 1;
            }
            if (cnt_dect_item == 1) {
                if (textID == R.string.credcam_tts_can_take) {
                    playVoiceId(getString(textID));
                } else {
                    // Failure texts are spoken through their matching voice resource; texts with
                    // no mapping show silently.
                    int voiceID = voiceTipID(textID);
                    if (voiceID > 0) {
                        playVoiceId(getString(voiceID));
                    }
                }
            }
            cnt_dect_item++;
        }

        /**
         * Reverse lookup: scans the text map for the first key whose value equals the id, then
         * returns that key's voice resource, or 0 when either lookup misses. With duplicate values
         * the first in the map's iteration order wins.
         */
        private int voiceTipID(int textSourceID) {
            FramingInappropriate key = null;
            Set<Entry<FramingInappropriate, Integer>> entrys = textsResources.entrySet();
            Iterator<Entry<FramingInappropriate, Integer>> iterator = entrys.iterator();
            while (iterator.hasNext()) {
                Entry<FramingInappropriate, Integer> entry = iterator.next();
                if (entry.getValue().intValue() == textSourceID) {
                    key = entry.getKey();
                    break;
                }
            }
            return key != null && voiceResources.containsKey(key) ? voiceResources.get(key).intValue() : 0;
        }

        /**
         * @return 当值发送改变时返回true
         */
        boolean setTextID(int AlertID) {
            // While the background text is current, every change is filtered; once it has played,
            // textID is 0 and changes pass again. A new id moves nextDectTime back one interval so
            // the next run plays immediately, and resets the counter so it is spoken.
            boolean redefineLoop = false;
            if (!filterByBGMess(AlertID)) {
                if (textID != AlertID) {
                    redefineLoop = true;
                }
                if (redefineLoop) {
                    nextDectTime = System.currentTimeMillis() - intervalTime;
                    textID = AlertID;
                    cnt_dect_item = 1;
                }
            }
            return redefineLoop;
        }

        private boolean filterByBGMess(int AlertID) {
            // Blocks a new background request after more than one showing, and blocks any request
            // while the background text is still pending.
            return (cnt_background_mess > 1 && AlertID == R.string.credcam_tts_background_mess_text) || textID == R.string.credcam_tts_background_mess_text;
        }

        private String getString(int id) {
            return res.getString(id);
        }

        /**
         * Clearing textID ends the loop at its next run; nextDectTime and the play counter are
         * left as they are.
         */
        public void reset() {
            textID = FLAG_UNDEFIND;
            cnt_background_mess = 0;
        }

        private void playVoiceId(String id) {
            // Initialises speech again if it was released in onPause, then plays the resolved
            // text.
            TTSCloudHelper tts = TTSCloudHelper.getInstance();
            if (tts.isRealease()) {
                tts.init(1);
            }
            TTSCloudHelper.getInstance().playCurrentVoice(
                    new TextVoiceIdLoaderImpl(id));
        }

        public void clearVoiceRecord() {
            voicePlayRecord.clear();
        }

        protected void loopRun() {
            // Removing before posting keeps at most one pending instance on the handler.
            handler.removeCallbacks(this);
            handler.postDelayed(this, LOOP_DELAY);
        }
    }

    /**
     * Inner class so it can reach the indicator, panel and framingTips. Each passed check reports
     * a fixed unit index to framingTips (face 0, distance 1, orientation 2, outline 3, eye angle
     * 4, background -10) and failures pass their text resource; framingTips must already exist,
     * which onResume ensures.
     */
    class FramingGuideResource extends FramingGuide<Integer> {

        public FramingGuideResource(FramingGuideStrategy<Integer> strategy) {
            super(strategy , true);
        }

        @Override
        public void onDistanceOk() {
            // Distance is also shown on the indicator, not only reported to the tips.
            aimToHeadIndicatorView.distanceOk();
            framingTips.unitOk(1);
        }

        @Override
        public void onSharpnessNormalize() {
        }

        @Override
        public void onLumNormalize() {
        }

        @Override
        public void onEyesLineAngelNormalize() {
            framingTips.unitOk(4);
        }

        @Override
        public void onFaceOk() {
            framingTips.unitOk(0);
        }

        @Override
        public void onEyeCenterStill() {
        }

        @Override
        public void onFaceInOutlineOk() {
            framingTips.unitOk(3);
        }

        @Override
        public void onEnableTakePic() {
        }

        @Override
        public void onDisableTakePic() {
            // Disables the shutter directly, without waiting for the hint loop.
            delegatePanel.disableTakepic();
        }

        @Override
        public void onEnvBrightnessNormalize() {
        }

        @Override
        public void onBrightnessNormalize() {
        }

        @Override
        public void onColorNormalize() {
        }

        @Override
        public void onBackgroundOK() {
            framingTips.unitOk(-10);
        }

        @Override
        public void onDeviceOrientationOk() {
            framingTips.unitOk(2);
        }

        @Override
        public void onText(Integer text) {
            // The text resource of a failed check becomes a failure in the tips, which may come
            // back through onFailure to playFramingDetectedResult.
            framingTips.unitFailure(text);
        }

        @Override
        public void onVoice(Integer voice) {
        }

        @Override
        public void onClearText(Integer text) {
        }

        @Override
        public void onClearVoice(Integer voice) {
        }

    }

    /**
     * Values placed in the result intent under RESULT_CREDCAMERA.
     */
    public static enum CredCameraResult {
        goHome, enterUserCenter, cameraTake, cameraGuide, accNotice
    }

    /**
     * Speaks its text only when it differs from the last text it played; setVoiceText must be
     * called before each run.
     */
    static class VoicePlayForSinglePointRunnabel implements Runnable {
        private String text;
        private String lastText;

        @Override
        public void run() {
            if (lastText == null || !text.equals(lastText)) {
                playVoiceId(text);
                lastText = text;
            }
        }

        public void setVoiceText(String text) {
            this.text = text;
        }

        private void playVoiceId(String id) {
            TTSCloudHelper tts = TTSCloudHelper.getInstance();
            if (tts.isRealease()) {
                tts.init(1);
            }
            TTSCloudHelper.getInstance().playCurrentVoice(
                    new TextVoiceIdLoaderImpl(id));
        }

    }
    //////////////////////////////////////////////Update////////////////////////////////////////////////////////////////////
    private void checkUpdate() {
        // Runs only in CAMERA_TAKE mode and while the stored update flag is unset; needUpdate sets
        // the flag so later resumes skip the check, and a network error is reported as a short
        // toast on the UI thread.
        if (launchOptions.equals(CameraLaunchOptions.CAMERA_TAKE) && !RememberMe.get().isUpdateOperatorHandler()) {
            UpdateDelegate updateDelegate = new UpdateDelegate(getActivity());
            updateDelegate.checkWithDialog(new UpdateDelegate.IUpdateState() {
                @Override
                public void needUpdate() {
                    RememberMe.get().setUpdateOperatorHandler(true);
                }

                @Override
                public void up2date() {

                }

                @Override
                public void finishUpdate() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void networkError() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), getString(R.string.network_err), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void asError() {

                }
            });
        }
    }


}
