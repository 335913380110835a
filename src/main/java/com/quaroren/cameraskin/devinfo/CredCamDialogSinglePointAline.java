/*
 * Lets the user calibrate single-point face alignment. Tapping the "best" view installs a listener
 * on the camera assembly that keeps only the first measurement it gets and then clears the
 * selection. Save writes that measurement into CameraProfile thresholds, dumps it as JSON to a
 * timestamped file and closes. While the dialog is attached, a main-thread loop forwards the
 * current hint text to the message listener every DELAY milliseconds. Shaking or too-far warnings
 * replace the hint while the dialog is showing. Dismissing detaches the assembly listener.
 */
package com.quaroren.cameraskin.devinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.JsonFormatHelper;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.app.communication.jsonclient.DateUtils;
import com.quaroren.cameraskin.R;
import com.quaroren.opencvcamera.controller.CredCameraAssembly;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.opencvcamera.utils.GsonFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import org.opencv.core.Point;

public class CredCamDialogSinglePointAline extends FixedWidthDialog {

	protected static final String TAG = "CredCamDialogThreePointAline";
	/**
	 * Period in milliseconds of the hint loop, and also its first delay after attach.
	 */
	protected int                 DELAY = 800;
	private final CredCameraAssembly  assembly;
	private final IAlineMessageListener msgListener;
	private Handler               handler;
	/**
	 * Reposts itself on every run, so it repeats until onDetachedFromWindow removes it. A null or
	 * empty msg sends nothing but keeps the loop going.
	 */
	private Runnable              hintsRunner = new Runnable() {

		@Override
		public void run() {
			if (!TextUtils.isEmpty(msg) && msgListener != null) {
				msgListener.onMessage(msg);
			}
			handler.postDelayed(hintsRunner, DELAY);
		}
	};
	/**
	 * Current hint text. It is written from listener callbacks and read by hintsRunner on each
	 * tick; resetAline sets it to null, which silences the hints.
	 */
	private String                msg;
	private TPObject              alineBetter = new TPObject();

	static class TPObject {
		Point[] asmpoint;
		/**
		 * -1 means nothing captured yet; save and the back-key check both need a value above zero.
		 */
		float faceWidthFactor = -1;
		float previewScale;
		float outlineFaceWidth;
	}

	private View checkedView;

	public CredCamDialogSinglePointAline(Context context, CredCameraAssembly assembly, IAlineMessageListener msgListener) {
		super(context, R.style.dialogTransparent);
		this.assembly = assembly;
		this.msgListener = msgListener;
		// A no-op onResult, so before a choice is made only the shaking and too-far warnings reach
		// msg.
		this.assembly.setThreepointListener(new ThreepointAlineListener() {
			
			@Override
			public void onResult(float faceWidthFactor, float previewScale, float outlineFaceWidth, Point... asmpoint) {
			}
		});
	}

	/**
	 * Supplies the two warning callbacks, which change msg only while the dialog is showing. Each
	 * subclass adds its own onResult.
	 */
	abstract class ThreepointAlineListener implements CredCameraAssembly.ISinglePointAlineListener {
		@Override
		public void onShaking() {
			if (isShowing()) {
				msg = getContext().getString(R.string.credcam_threepoint_warning_shaking);
			}
		}

		@Override
		public void onToFar() {
			if (isShowing()) {
				msg = getContext().getString(R.string.credcam_threepoint_warning_tofar);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.credcam_singlepoint_aline_dialog);
		handler = new Handler(Looper.getMainLooper());
		findViewById(R.id.csad_tv_savealine).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a captured measurement the button does nothing.
				if (alineBetter.faceWidthFactor <= 0) {
					return;
				}
				try {
					// The float is truncated to int, e.g. 312.7 becomes 312.
					CameraProfile.get().thresholdSinglePointFaceWidthInFraming((int) alineBetter.outlineFaceWidth);
					CameraProfile.get().thresholdSinglePointFaceScaleInPreview(alineBetter.faceWidthFactor);
					// The profile thresholds are set before the file write, so if the write fails
					// they stay applied, a toast is shown and the dialog stays open.
					saveDataToSDCard();
					dismiss();
				} catch (Exception e) {
					Toast.makeText(getContext(), R.string.comm_internal_error, Toast.LENGTH_LONG).show();
				}
			}
		});
		TextView tvBest = TextView.class.cast(findViewById(R.id.csad_tv_best));
		tvBest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// True only when the tap left the view selected. A second tap on the same view
				// deselects it and takes the else branch.
				if (toggleViewSelected(v)) {
					msg = getContext().getString(R.string.credcam_threepoint_alining_best);
					// A new listener object is made on each selection, so its captured flag starts
					// false again and re-arms the capture.
					assembly.setThreepointListener(new ThreepointAlineListener() {
						private boolean captured;

						@Override
						public void onResult(float faceWidthVsFaceThresholdInPreview, float faceWidthInFraming, float faceThresholdInPreview, 
								Point... asmpoint) {
							// Values arrive by position: the first is stored as faceWidthFactor,
							// the second as outlineFaceWidth, and the third is not kept.
							if (captured) {
								return;
							}
							captured = true;
							alineBetter.faceWidthFactor = faceWidthVsFaceThresholdInPreview;
							alineBetter.asmpoint = asmpoint;
							alineBetter.outlineFaceWidth = faceWidthInFraming;
							// Clears the hint and the selection once one measurement is held;
							// resetAline handles the move to the main thread if needed.
							resetAline();
						}
					});
				} else {
					assembly.setThreepointListener(new ThreepointAlineListener() {
						@Override
						public void onResult(float faceWidthFactor, float previewScale, float outlineFaceWidth, Point... asmpoint) {
						}
					});
					resetAline();
				}
			}
		});
		// The first hint, forwarded once the loop starts after attach.
		msg = getContext().getString(R.string.credcam_threepoint_choose_position);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDiolagDismiss() {
		// Stops the assembly from calling into this dismissed dialog.
		assembly.setThreepointListener(null);
		super.onDiolagDismiss();
	}

	protected void saveDataToSDCard() throws IOException {
		// Wrapped in a one-element array so the file holds a JSON array.
		TPObject[] obj = new TPObject[] { alineBetter };
		String result = JsonFormatHelper.formatJson(GsonFactory.SingleTon.create().toJson(obj), "    ");
		File file = new File(JoyeEnvironment.Instance.getExternalStorageForName("singlepoint"), DateUtils.convertYYYYMMDDHHMMSSSSSSS(new Date()) + ".txt");
		OutputStream output = null;
		try {
			byte[] buf = result.getBytes();
			output = new FileOutputStream(file);
			output.write(buf);
			output.flush();
		} finally {
			// Closes the stream even when the write throws; the IOException still reaches the save
			// button's catch.
			TaskUtils.closeSafe(output);
		}
	}

	protected boolean toggleViewSelected(View v) {
		if (v == checkedView) {
			v.setSelected(!v.isSelected());
		} else {
			if (checkedView != null) {
				checkedView.setSelected(false);
			}
			v.setSelected(true);
			checkedView = v;
		}
		// Reports the state of the view now tracked. After a switch it is always true; after a
		// repeat tap it is the flipped state.
		return checkedView.isSelected();
	}

	protected void resetAline() {
		// Callbacks may arrive off the main thread, so the work is re-posted to the main-looper
		// handler. That keeps msg and the view selection changes on the main thread.
		if (TaskUtils.isMainThread()) {
			msg = null;
			if (checkedView != null) {
				checkedView.setSelected(false);
				checkedView = null;
			}
		} else {
			handler.post(new Runnable() {

				@Override
				public void run() {
					resetAline();
				}
			});
		}
	}

	@Override
	public void onAttachedToWindow() {
		handler.postDelayed(hintsRunner, DELAY);
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		handler.removeCallbacks(hintsRunner);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Once a measurement exists, Back asks for confirmation instead of closing; otherwise it
		// behaves as normal.
		if (keyCode == KeyEvent.KEYCODE_BACK && alineBetter.faceWidthFactor > 0) {
			confirmSaveOrNot();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void confirmSaveOrNot() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(R.string.credcam_threepoint_confirm_close);
		builder.setTitle(R.string.button_common_confirm);
		// Confirm closes both the alert and this dialog without saving the measurement.
		builder.setPositiveButton(R.string.button_common_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dismiss();
			}
		});
		builder.setNegativeButton(R.string.button_common_cancle, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void adjustWidth() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// The window wraps its content horizontally and fills the full height.
		p.width = WindowManager.LayoutParams.WRAP_CONTENT;
		p.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(p);
	}
}
