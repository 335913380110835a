/*
 * A half-transparent hint dialog. Its OK button closes the dialog and then passes the click on to
 * the listener given to the constructor, so the caller can carry on once the hint is gone. The
 * window is 90% of the screen width, as tall as its content, and centred.
 */
package com.quaroren.certcameraskin.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.certcameraskin.R;

public class CredCamDialogCameraOrientationHint extends FixedWidthDialog {

	private View.OnClickListener listener;
	public CredCamDialogCameraOrientationHint(Context context,View.OnClickListener Listener) {
		super(context, R.style.dialogHalfTransparent);
		listener=Listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credcam_camera_check_hint);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss runs before the caller's listener, so the caller acts after the dialog
				// has closed. A null listener passed to the constructor throws here, after the
				// dialog is already gone.
				dismiss();
				listener.onClick(v);
			}
		});
	}
	
	@Override
	protected void adjustWidth() {
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = (int) (JoyeEnvironment.Instance.getScreenWidth() * 0.9);
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		dialogWindow.setAttributes(p);
	}
	
}
