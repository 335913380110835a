/*
 * A transparent dialog showing the credcam_hint_after_singlepoint_success_dialog layout, whose
 * btn_know button closes it. adjustWidth makes the window 90% of the screen width and as tall as
 * its content, and applies the dialog_scale_from_center animation style. Unlike the other dialogs
 * in this package, it sets no gravity.
 */
package com.quaroren.certcameraskin.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.certcameraskin.R;

public  class CredcamDialogForHintFromSinglePoint extends FixedWidthDialog
{
	public CredcamDialogForHintFromSinglePoint(Context context) {
		super(context, R.style.dialogTransparent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credcam_hint_after_singlepoint_success_dialog);
		findViewById(R.id.btn_know).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CredcamDialogForHintFromSinglePoint.this.dismiss();
			}
		});
	}

	@Override
	protected void adjustWidth() {
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = (int) (JoyeEnvironment.Instance.getScreenWidth() * 0.9);
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The animation style is applied to the window directly, separately from the layout
		// parameters set on the next line.
		dialogWindow.setWindowAnimations(R.style.dialog_scale_from_center);
		dialogWindow.setAttributes(p);
	}
}
