/*
 * Runs the operation panel drawn over a camera preview. `init` looks up the panel's views from
 * `parentView`, wires its buttons to an `IPanelOperateListener`, and picks one of two layouts:
 * single-point adjust (mode 1) or normal shooting (mode 2). It shows timed hint text and a small
 * toast overlay through the view's own handler. It also guards the shutter against repeated clicks
 * with a tag on the button. Dialogs that need the camera wait under `controllerLock` until
 * `controller()` has handed over a `CameraDeviceController`, so the constructor, `init` and
 * `controller()` must run before those dialogs can open.
 */
package com.quaroren.certcameraskin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.certcameraskin.dialog.CredCamDialogCameraOrientationCheck;
import com.quaroren.certcameraskin.dialog.CredCamDialogCameraOrientationHint;
import com.quaroren.certcameraskin.dialog.CredCamDialogPhoneAccAline;
import com.quaroren.certcameraskin.dialog.CredcamDialogForHintFromSinglePoint;
import com.quaroren.certcameraskin.dialog.CredcamSinglePointNoticeDialog;
import com.quaroren.certcameraskin.dialog.CredcamSinglePointSuccessDialog;
import com.quaroren.certcameraskin.util.IDialogToastAware;
import com.quaroren.opencvcamera.controller.CameraDeviceController;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;

public class DelegateCamerOperatePanel implements IDestroy, IDialogToastAware {
	private static final String TAG = "DelegateCamerOperatePanel";

	/**
	 * Mode values passed to `swithCameraOperationMode`, which tests only for the literal 1, so any
	 * other value gives the normal layout.
	 */
	private static final int alin_acc_mode = 1 ;

	private static final int normal_take_mode = 2;

	private final View parentView;

	private Context context;

	private View rlTopView;

	private View rlBottom;

	private View btnTakePhotograph;

	private View btnSettings;

	private View btnUserCenter;

	private TextView tvHints;

	private View toastParentView;

	private TextView tvToastTitle;

	private TextView tvToastContent;

	private final IPanelOperateListener operateListener;

	/**
	 * Main-looper handler used only by `controlTakepic`. The hint and toast methods instead use
	 * `parentView.getHandler()`, which is null while the view is not attached, and then they do
	 * nothing.
	 */
	private Handler handler;

	private ProgressAsyncTask<Void, Integer, ?> task;

	/**
	 * The enable/disable runnable posted most recently, kept so that a newer state change can
	 * cancel one that is still pending.
	 */
	private Runnable runnerTakepic;

	private CameraDeviceController controller;

	/**
	 * `controllerLock`, `controllerCondition` and `controllerReady` together let the dialog
	 * factories block until `controller()` sets the flag and signals.
	 */
	private Lock controllerLock;

	private Condition controllerCondition;

	private boolean controllerReady;

	protected boolean front;

	protected boolean touchTakepic;

	private Animation animBottomEnter;

	private Animation animBottomExit;

	private Animation animTopEnter;

	private Animation animTopExit;

	protected CredCamDialogSettings credCamDialogSettings;

	private View btnReturnMain;

	private View btnSinglePoint;

	private ImageView btnCameraGuide;

	private CredCamDialogPhoneAccAline phoneAccAlineDialog;

	private CredCamDialogCameraOrientationCheck cameraOrientationCheck;

	private CredCamDialogCameraOrientationHint cameraOrientationHint;

	/**
	 * A single shared instance, so that `removeCallbacks` can cancel a pending hide when a new
	 * toast arrives and restart its timer.
	 */
	private  Runnable dismissToastRunnable = new Runnable() {
		@Override
		public void run() {
			toastParentView.setVisibility(View.GONE);
		}
	};

	private Runnable dismissHintsRunnable = new Runnable() {
		@Override
		public void run() {
			tvHints.setVisibility(View.INVISIBLE);
		}
	};

	/**
	 * Overwritten by every `show` call that takes a delay. Example: after show(a, b, 3000), a
	 * later show(a, b) also stays for 3000 ms.
	 */
	private int toastDelay = 1500;

	/**
	 * Milliseconds a hint stays visible after its most recent `hint(String)` call.
	 */
	private int hintDelay = 1500;

	/**
	 * Only stores references and builds the lock and handler; no view is looked up until `init`
	 * runs.
	 */
	public DelegateCamerOperatePanel(View parentView, IPanelOperateListener listener) {
		this.parentView = parentView;
		this.context = this.parentView.getContext();
		this.operateListener = listener;
		this.controllerLock = new ReentrantLock();
		this.controllerCondition = controllerLock.newCondition();
		this.handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Must run before any method that touches the view fields, because all of them are assigned
	 * here. Returns `this` so construction and init can be chained.
	 */
	public DelegateCamerOperatePanel init(CredCameraFragment.CameraLaunchOptions launchOptions) {
		rlBottom = parentView.findViewById(R.id.credcam_panel_rl_bottom);
		rlTopView = parentView.findViewById(R.id.credcam_panel_rl_top_layout);

		btnSettings = parentView.findViewById(R.id.credcam_panel_iv_setting);
		btnSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes an already open settings dialog, then slides the bottom bar out. Clicks
				// run on the main thread, so if `controller()` has not run yet the factory throws
				// at once and the bar slides back in.
				dismissDlg();
				rlBottom.startAnimation(bottomInVisibleAnimation());
				try {
					credCamDialogSettings().show();
				} catch (InterruptedException e) {
					e.printStackTrace();
					rlBottom.startAnimation(bottomVisibleAnimation());
				}
			}
		});

		btnTakePhotograph = parentView.findViewById(R.id.credcam_panel_iv_takephoto);
		btnTakePhotograph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// `takePicControl` returns false while an earlier capture is still marked in
				// progress, so a double tap fires `doTakePic` once.
				if (takePicControl() && operateListener != null) {
					operateListener.doTakePic();
				}
			}
		});

		tvHints = (TextView) TextView.class.cast(parentView.findViewById(R.id.credcam_panel_tv_mischints));
		tvHints.setVisibility(View.INVISIBLE);

		toastParentView = parentView.findViewById(R.id.credcam_ttw_parentview);
		tvToastTitle = (TextView) TextView.class.cast(parentView.findViewById(R.id.credcam_ttw_tv_title));
		tvToastContent = (TextView) TextView.class.cast(parentView.findViewById(R.id.credcam_ttw_tv_content));

		btnCameraGuide = (ImageView) parentView.findViewById(R.id.credcam_panel_iv_guide);

		btnReturnMain = parentView.findViewById(R.id.credcam_panel_iv_cameby_main);

		btnUserCenter = parentView.findViewById(R.id.credcam_panel_iv_userCenter);

		// `swithCameraOperationMode` below installs its own listener on this button in both modes,
		// replacing this one.
		if (btnCameraGuide != null) {
			btnCameraGuide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					launchCameraGuide();
				}
			});
		}

		btnUserCenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (operateListener != null) {
					operateListener.enterUserCenter();
				}
			}
		});

		btnReturnMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (operateListener != null) {
					operateListener.comebyToMain();
				}
			}
		});

		btnSinglePoint = parentView.findViewById(R.id.btn_singlepoint);
		btnSinglePoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(operateListener != null) {
					operateListener.startSinglePoint();
				}
			}
		});

		// Only `CAMERA_SINGLE_POINT` starts in mode 1; every other launch option starts in mode 2.
		swithCameraOperationMode(launchOptions.equals(CredCameraFragment.CameraLaunchOptions.CAMERA_SINGLE_POINT) ? alin_acc_mode : normal_take_mode);

		handleLaunchOptionForOperatePanel(launchOptions);

		return this;
	}

	/**
	 * Only the phone-alignment and picture-adjust options open a dialog at launch; any other
	 * option leaves the panel as it is.
	 */
	private void handleLaunchOptionForOperatePanel(CredCameraFragment.CameraLaunchOptions launchOptions) {
		if(launchOptions.equals(CredCameraFragment.CameraLaunchOptions.CAMERA_PHONE_ACC_LINE)) {
			showPhoneAccAlindDialog();
		} else if(launchOptions.equals(CredCameraFragment.CameraLaunchOptions.CAMERA_PICTURE_ADJUST)) {
			showPictureAccAlineHintDialog();
		}
	}

	/**
	 * The parameter shadows the constant of the same name and is compared with 1. Mode 1 hides
	 * settings, return and user centre, replaces the shutter with the single-point button, and
	 * turns the guide button into a single-point notice opener. Otherwise everything is restored.
	 */
	public void swithCameraOperationMode(int alin_acc_mode) {
		if(alin_acc_mode == 1) {
			btnSettings.setVisibility(View.INVISIBLE);
			btnReturnMain.setVisibility(View.INVISIBLE);
			btnCameraGuide.setImageResource(R.drawable.adjusticon);
			btnCameraGuide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same pattern as the settings button, but for the top bar: slide out, then
					// slide back in if the controller is not ready.
					dismissDlg();
					rlTopView.startAnimation(topInVisibleAnimation());
					try {
						credCamDialogSinglePointNotice().show();
					} catch (InterruptedException e) {
						e.printStackTrace();
						rlTopView.startAnimation(topVisibleAnimation());
					}
				}
			});
			btnUserCenter.setVisibility(View.INVISIBLE);
			btnTakePhotograph.setVisibility(View.GONE);
			btnSinglePoint.setVisibility(View.VISIBLE);
		} else {
			btnSettings.setVisibility(View.VISIBLE);
			btnReturnMain.setVisibility(View.VISIBLE);
			btnCameraGuide.setImageResource(R.drawable.guideicon);
			btnCameraGuide.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					launchCameraGuide();
				}
			});
			btnUserCenter.setVisibility(View.VISIBLE);
			btnTakePhotograph.setVisibility(View.VISIBLE);
			btnSinglePoint.setVisibility(View.GONE);
		}
	}

	private void launchCameraGuide() {
		if(operateListener != null) {
			this.operateListener.opneCameraGuide();
		}
	}

	/**
	 * A non-positive id becomes null, which in `hint(String)` only cancels the pending auto-hide
	 * and leaves any current hint on screen.
	 */
	public void hint(int msgId) {
		Handler handler = parentView.getHandler();
		if (handler != null) {
			final String msg = msgId > 0 ? context.getString(msgId) : null;
			hint(msg);
		}
	}

	/**
	 * Cancels the previous auto-hide and then posts the text. The new hide is posted after the
	 * text on the same handler, so it always runs later. Example: a hint at 0 ms and another at
	 * 1000 ms hide at 2500 ms.
	 */
	public void hint(String msg) {
		Handler handler = parentView.getHandler();
		if (handler != null) {
			handler.removeCallbacks(dismissHintsRunnable);
			if (StringUtils.isNotBlank(msg)) {
				final String _msg = msg;
				handler.post(new Runnable() {
					@Override
					public void run() {
						tvHints.setText(_msg);
						tvHints.setVisibility(View.VISIBLE);
					}
				});
				handler.postDelayed(dismissHintsRunnable, hintDelay);
			}
		}
	}

	/**
	 * Hides the hint on the next loop pass. An already scheduled delayed hide is not removed and
	 * will set the same state again.
	 */
	public void clearHintMessage() {
		Handler handler = parentView.getHandler();
		if (handler != null) {
			handler.post(dismissHintsRunnable);
		}
	}

	@Override
	public void onDestroy() {
		TaskUtils.stop(task, TAG);
	}

	/**
	 * The flag is set and signalled while the lock is held, so threads waiting in the dialog
	 * factories wake and find it true. Afterwards it switches to auto focus when the device
	 * supports focus areas.
	 */
	public void controller(CameraDeviceController controller) {
		controllerLock.lock();
		try {
			this.controller = controller;
			this.controllerReady = true;
			this.controllerCondition.signalAll();
			if (controller.isAbilityFocusAreas()) {
				controller.focusModeAuto();
			}
		} finally {
			controllerLock.unlock();
		}
	}

	/**
	 * Both enable and disable go through `controlTakepic`, so the button state changes on the main
	 * thread.
	 */
	public void disableTakepic() {
		this.controlTakepic(new ControlTakepicRuner(false, this.btnTakePhotograph));
	}

	public void enableTakepic() {
		this.controlTakepic(new ControlTakepicRuner(true, this.btnTakePhotograph));
	}

	/**
	 * The four animation getters each load their animation once, attach the listener once, and
	 * call `reset()` on reuse so the same object can be started again. Exit animations make the
	 * bar INVISIBLE when they end; enter animations make it VISIBLE when they start.
	 */
	protected Animation bottomInVisibleAnimation() {
		if (this.animBottomExit == null) {
			this.animBottomExit = AnimationUtils.loadAnimation(this.context, R.anim.credcam_dialog_bottom_exit);
			this.animBottomExit.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					rlBottom.setVisibility(View.INVISIBLE);
				}
			});
		} else {
			this.animBottomExit.reset();
		}
		return this.animBottomExit;
	}

	protected Animation bottomVisibleAnimation() {
		if (this.animBottomEnter == null) {
			this.animBottomEnter = AnimationUtils.loadAnimation(this.context, R.anim.credcam_dialog_bottom_enter);
			this.animBottomEnter.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					rlBottom.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
		} else {
			this.animBottomEnter.reset();
		}
		return this.animBottomEnter;
	}

	protected Animation topInVisibleAnimation() {
		if (this.animTopExit == null) {
			this.animTopExit = AnimationUtils.loadAnimation(this.context, R.anim.credcam_dialog_top_exit);
			this.animTopExit.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					rlTopView.setVisibility(View.INVISIBLE);
				}
			});
		} else {
			this.animTopExit.reset();
		}
		return this.animTopExit;
	}

	protected Animation topVisibleAnimation() {
		if (this.animTopEnter == null) {
			this.animTopEnter = AnimationUtils.loadAnimation(this.context, R.anim.credcam_dialog_top_enter);
			this.animTopEnter.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					rlTopView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
		} else {
			this.animTopEnter.reset();
		}
		return this.animTopEnter;
	}

	/**
	 * A fresh dialog each call; closing it asks the host to restore normal camera behaviour.
	 */
	public void showPhoneAccAlindDialog() {
		phoneAccAlineDialog = new CredCamDialogPhoneAccAline(context) {
			@Override
			protected void onDiolagDismiss() {
				operateListener.recoverCameraNormal();
			}
		};
		phoneAccAlineDialog.show();
	}

	/**
	 * The hint dialog gets a click listener that does nothing, so it only informs the user.
	 */
	public void showPictureAccAlineHintDialog() {
		cameraOrientationHint = new CredCamDialogCameraOrientationHint(context, new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		cameraOrientationHint.show();
	}

	/**
	 * Both the apply callback and the dialog's dismissal call `recoverCameraNormal`.
	 */
	public void showPictureAccAlineDialog() {
		cameraOrientationCheck = new CredCamDialogCameraOrientationCheck(context, new CredCamDialogCameraOrientationCheck.IAlineRotateListener() {
			@Override
			public void apply() {
				operateListener.recoverCameraNormal();
			}
		}) {
			@Override
			protected void onDiolagDismiss() {
				operateListener.recoverCameraNormal();
			}
		};
		cameraOrientationCheck.show();
	}

	public void showSinglePointDialog() {
		// Disabled while the result dialog is open. Retry re-enables it; OK switches to normal
		// mode, where the button is GONE.
		btnSinglePoint.setEnabled(false);
		Dialog dlg = new CredcamSinglePointSuccessDialog(context,
				new CredcamSinglePointSuccessDialog.ISinglePointSelectResult() {
					@Override
					public void onSinglePointOk() {
						// 通知 完成比例尺的单点测量
						if (operateListener != null) {
							operateListener.singlePointSuccess();
						}
						//切换回正常摄影模式
						swithCameraOperationMode(normal_take_mode);
					}

					@Override
					public void onReSinglePoint() {
						if (operateListener != null) {
							operateListener.reSinglePoint();
						}
						btnSinglePoint.setEnabled(true);
					}
				});
		dlg.show();
	}

	/**
	 * The host is notified on every dismissal, however the dialog was closed.
	 */
	public void showApplySinglePointDialog() {
		Dialog dlg = new CredcamDialogForHintFromSinglePoint(context);
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (operateListener != null) {
					operateListener.reCameraTakeFormSinglePoint();
				}
			}
		});
		dlg.show();
	}

	/**
	 * Blocks under controllerLock until controller() has marked the controller ready. await
	 * releases the lock while waiting, and each wake-up starts a new 10 second wait. On the main
	 * thread it does not wait. A timeout or a not-ready controller on the main thread surfaces as
	 * InterruptedException, which the click handlers catch, so the dialog is simply not shown.
	 */
	protected Dialog credCamDialogSettings() throws InterruptedException {
		this.controllerLock.lock();
		try {
			// wait up to 10 seconds for each signal that the controller is ready
			while (!this.controllerReady) {
				// A thread other than the main one may wait; the main thread gets the exception at
				// once, because blocking it would freeze the UI.
				if (Looper.myLooper() == Looper.getMainLooper()
						|| !this.controllerCondition.await(10, TimeUnit.SECONDS)) {
					throw new InterruptedException("wait controller ready timemout");
				}
			}

			// Built once and cached with the controller present at that moment; later calls return
			// the same dialog. Its dismissal slides the bottom bar back in, pairing with the
			// slide-out in the settings click.
			if (this.credCamDialogSettings == null) {
				this.credCamDialogSettings = new CredCamDialogSettings(context,
						controller, DelegateCamerOperatePanel.this,
						new CredCamDialogSettings.ICamSettingListener() {
							@Override
							public void onToggleTouchScreen(boolean turned) {
							}
						}) {
					@Override
					protected void onDiolagDismiss() {
					}
				};
				this.credCamDialogSettings.getWindow().setWindowAnimations(R.style.credcam_dialogAnimShowFromBottom);
				this.credCamDialogSettings.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						rlBottom.startAnimation(bottomVisibleAnimation());
					}
				});
			}

			return this.credCamDialogSettings;
		}
		finally {
			this.controllerLock.unlock();
		}
	}

	/**
	 * Uses the same readiness wait as `credCamDialogSettings`, but builds a new notice dialog each
	 * call. Its dismissal slides the top bar back.
	 */
	protected Dialog credCamDialogSinglePointNotice() throws InterruptedException {
		this.controllerLock.lock();
		try {
			// wait up to 10 seconds for each signal that the controller is ready
			while (!this.controllerReady) {
				// Same rule as the settings factory: never block the main thread; throw there, or
				// after a 10 second wait elsewhere.
				if (Looper.myLooper() == Looper.getMainLooper()
						|| !this.controllerCondition.await(10, TimeUnit.SECONDS)) {
					throw new InterruptedException("wait controller ready timemout");
				}
			}

			Dialog dlg = new CredcamSinglePointNoticeDialog(context);

			dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					rlTopView.startAnimation(topVisibleAnimation());
				}
			});
			return dlg;
		}
		finally {
			this.controllerLock.unlock();
		}
	}

	/**
	 * The button's tag is a busy flag. Null or false means idle: the flag is set to true and the
	 * method returns true. True means busy: it returns false. Example: two fast taps give true,
	 * then false, until `clearPicControl` runs.
	 */
	public boolean takePicControl() {
		boolean result = true;
		Boolean tag = (Boolean) this.btnTakePhotograph.getTag();
		if (tag == null) {
			this.btnTakePhotograph.setTag(true);
		} else if (tag) {
			result = false;
		} else {
			this.btnTakePhotograph.setTag(true);
		}
		return result;
	}

	/**
	 * Resets the busy flag so the next shutter tap is accepted again.
	 */
	public void clearPicControl() {
		this.btnTakePhotograph.setTag(false);
	}

	/**
	 * Removes the previously posted runnable before posting the new one. A quick disable followed
	 * by enable then cannot leave a stale state pending.
	 */
	private void controlTakepic(Runnable run) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		if (handler != null) {
			if (this.runnerTakepic != null) {
				handler.removeCallbacks(this.runnerTakepic);
			}

			handler.post(run);
			this.runnerTakepic = run;
		}
	}

	/**
	 * Closes only the settings dialog; other dialogs opened by this panel are not tracked here.
	 */
	private void dismissDlg() {
		if (credCamDialogSettings != null && credCamDialogSettings.isShowing()) {
			credCamDialogSettings.dismiss();
		}
	}

	/**
	 * Reuses the last delay set by any `show` call, 1500 ms initially.
	 */
	@Override
	public void show(int title, int text) {
		show(title, text, toastDelay);
	}

	@Override
	public void show(final int title, final int text, int delay) {
		toastDelay = delay;
		Handler handler = parentView.getHandler();
		if (handler != null) {
			handler.removeCallbacks(dismissToastRunnable);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (title > 0) {
						tvToastTitle.setText(title);
						tvToastTitle.setVisibility(View.VISIBLE);
					} else {
						tvToastTitle.setVisibility(View.GONE);
					}
					if (text > 0) {
						tvToastContent.setText(text);
						tvToastContent.setVisibility(View.VISIBLE);
					} else {
						tvToastContent.setVisibility(View.GONE);
					}
					toastParentView.setVisibility(View.VISIBLE);
				}
			});
			handler.postDelayed(dismissToastRunnable, toastDelay);
		}
	}

	@Override
	public void show(int title, String text) {
		show(title, text, toastDelay);
	}

	@Override
	public void show(final int title, final String text, int delay) {
		toastDelay = delay;
		Handler handler = parentView.getHandler();
		if (handler != null) {
			handler.removeCallbacks(dismissToastRunnable);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (title > 0) {
						tvToastTitle.setText(title);
						tvToastTitle.setVisibility(View.VISIBLE);
					} else {
						tvToastTitle.setVisibility(View.GONE);
					}
					if (StringUtils.isNotBlank(text)) {
						tvToastContent.setText(text);
						tvToastContent.setVisibility(View.VISIBLE);
					} else {
						tvToastContent.setVisibility(View.GONE);
					}
					toastParentView.setVisibility(View.VISIBLE);
				}
			});
			handler.postDelayed(dismissToastRunnable, toastDelay);
		}
	}

	/**
	 * Hides the hint at once on the calling thread, using GONE where the timed hide uses
	 * INVISIBLE. It does not cancel a pending hide.
	 */
	@Override
	public void hint() {
		tvHints.setVisibility(View.GONE);
	}

	/**
	 * Captures the target view and the enabled state when constructed, so each posted instance
	 * applies exactly the state it was created with.
	 */
	static class ControlTakepicRuner implements Runnable {
		private final boolean enable;

		private final View view;

		public ControlTakepicRuner(boolean enable, View view) {
			this.enable = enable;
			this.view = view;
		}

		@Override
		public void run() {
			this.view.setEnabled(this.enable);
		}
	}

	/**
	 * Callbacks the panel sends to its host for button clicks and dialog outcomes. Most call sites
	 * in this class check the listener for null first.
	 */
	public static interface IPanelOperateListener {

		public void onSwitchTouchBehaviour(boolean touchTakepic);

		public void doTakePic();

		public void openAccInstruction();

		public void recoverCameraNormal();

		public void opneCameraGuide();

		//进入 到 新的单点测量 模式
		public void startSinglePoint();

		public void enterUserCenter();

		public void reSinglePoint();

		public void singlePointSuccess();


		public void comebyToMain();

		public void reCameraTakeFormSinglePoint();
	}
}
