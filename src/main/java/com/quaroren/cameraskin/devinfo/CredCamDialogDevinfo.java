/*
 * Shows a read-only text report of the current camera setup and screen: display size, preview and
 * picture sizes swapped to match the camera orientation, the camera profile, the three-point
 * framing data as indented JSON, and every raw camera parameter. Two extra buttons appear only
 * when their listener is supplied. The debug button hands the inverted flag to its listener and
 * closes the dialog, so the listener, not the dialog, holds the flag. The QR button closes the
 * dialog before calling its listener.
 */
package com.quaroren.cameraskin.devinfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.JsonFormatHelper;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.cameraskin.R;
import com.quaroren.opencvcamera.controller.CameraDeviceController;
import com.quaroren.opencvcamera.utils.CameraProfile;
import com.quaroren.opencvcamera.utils.FramingThreePointUtils;
import com.quaroren.opencvcamera.utils.GsonFactory;
import com.quaroren.opencvcamera.utils.Util;

public class CredCamDialogDevinfo extends FixedWidthDialog {

	private final CameraDeviceController                       cdc;
	private final IDevinfoListener                             listener;
	private final IQRScanLoginListener scanListener;
	/**
	 * Copy of listener.debugFlag() taken once in onCreate; it is never refreshed while the dialog
	 * is open.
	 */
	private boolean                                            debug;
	private TextView                                           tvDebug;

	public interface IDevinfoListener {
		void onDebugFlag(boolean debug);

		boolean debugFlag();
	}
	
	public interface IQRScanLoginListener {
		void onScanQRLogin();
	}

	/*
	 * Only offer information;
	 */
	public CredCamDialogDevinfo(Context context, CameraDeviceController cdc) {
		// With both listeners null, onCreate hides the debug and QR buttons, leaving only the
		// report and the close button.
		this(context, cdc, (IDevinfoListener) null, (IQRScanLoginListener) null);
	}

	/*
	 * For scan QR login;
	 */
	public CredCamDialogDevinfo(Context context, CameraDeviceController cdc, IQRScanLoginListener scanListener) {
		super(context, R.style.dialogHalfTransparent);
		this.cdc = cdc;
		this.listener = null;
		this.scanListener = scanListener;
	}

	/*
	 * For debug method;
	 */
	public CredCamDialogDevinfo(Context context, CameraDeviceController cdc, IDevinfoListener listener) {
		super(context, R.style.dialogHalfTransparent);
		this.cdc = cdc;
		this.listener = listener;
		this.scanListener = null;
	}

	/*
	 * both of them
	 */
	public CredCamDialogDevinfo(Context context, CameraDeviceController cdc, IDevinfoListener listener, IQRScanLoginListener scanListener) {
		super(context, R.style.dialogHalfTransparent);
		this.cdc = cdc;
		this.listener = listener;
		this.scanListener = scanListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The report and all listeners are set up before the superclass onCreate runs.
		setContentView(R.layout.credcam_devinfo_dialog);
		TextView tvDevinfo = (TextView) findViewById(R.id.cdd_tv_devinfo);
		tvDevinfo.setText(devinfo());
		findViewById(R.id.ccd_tv_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tvDebug = (TextView) findViewById(R.id.ccd_tv_debug);
		if (listener == null) {
			tvDebug.setVisibility(View.GONE);
		} else {
			debug = listener.debugFlag();
			// Red marks debug as currently on, black as off.
			tvDebug.setTextColor(debug ? Color.RED : Color.BLACK);
			tvDebug.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends the opposite of the value read at creation; a new dialog must be
					// opened to see the changed colour.
					listener.onDebugFlag(!debug);
					dismiss();
				}
			});
		}
		
		if(scanListener == null){
			findViewById(R.id.ccd_tv_scanphpqr).setVisibility(View.GONE);
		}else{
			findViewById(R.id.ccd_tv_scanphpqr).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog is closed first, so whatever the QR listener opens is not shown
					// under this dialog.
					dismiss();
					scanListener.onScanQRLogin();
				}
			});
		}
		super.onCreate(savedInstanceState);

	}

	/**
	 * Each labelled section ends with a blank line so that the sections read as separate blocks.
	 */
	private String devinfo() {
		StringBuffer sb = new StringBuffer();
		Resources res = getContext().getResources();
		sb.append(res.getString(R.string.credcam_info_displaysize)).append(":")
				.append(string(JoyeEnvironment.Instance.getScreenWidth(), JoyeEnvironment.Instance.getScreenHeight()))
				.append("\n").append("\n");
		sb.append(res.getString(R.string.credcam_info_previewsize)).append(":")
				.append(string(cdc.previewSize(), cdc.getCameraOrientation())).append("\n").append("\n");
		sb.append(res.getString(R.string.credcam_info_picsize)).append(":")
				.append(string(cdc.pictureSizes(), cdc.getCameraOrientation())).append("\n").append("\n");
		sb.append(CameraProfile.get().toString()).append("\n");
		sb.append(res.getString(R.string.credcam_info_threepoint)).append(":").append(threePoint()).append("\n");
		sb.append(res.getString(R.string.credcam_info_camerainfo)).append(":").append(cameraParamString()).append("\n");
		return sb.toString();
	}

	private String string(int width, int height) {
		return String.format("%s x %s", width, height);
	}

	/**
	 * When Util.isCameraPortrait reports portrait, width and height are swapped so the text
	 * matches what the user sees. For example, a 1920x1080 preview on a portrait camera prints
	 * "1080 x 1920".
	 */
	private String string(int width, int height, int cameraOrientation) {
		return Util.isCameraPortrait(cameraOrientation) ? string(height, width) : string(width, height);
	}

	private String cameraParamString() {
		// Camera.Parameters.flatten() gives "key=value;key=value"; splitting on ';' puts each pair
		// on its own line with a blank line after it.
		String[] params = cdc.camera().getParameters().flatten().split(";");
		// The leading newline starts the list on the line after the label.
		StringBuffer sb = new StringBuffer("\n");
		for (String p : params) {
			sb.append(p).append("\n").append("\n");
		}
		return sb.toString();
	}

	private String string(Camera.Size size, int cameraOrientation) {
		return string(size.width, size.height, cameraOrientation);
	}

	private String threePoint() {
		// Serializes the framing points to JSON, then re-indents it with four spaces for reading.
		return JsonFormatHelper.formatJson(GsonFactory.SingleTon.create().toJson(FramingThreePointUtils.get().ftp()), "    ");
	}

	@Override
	protected void adjustWidth() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Takes 90% of each screen side, e.g. 1080x1920 gives a 972x1728 window.
		p.width = (int) (JoyeEnvironment.Instance.getScreenWidth() * 0.9);
		p.height = (int) (JoyeEnvironment.Instance.getScreenHeight() * 0.9);
		dialogWindow.setAttributes(p);
	}

}
