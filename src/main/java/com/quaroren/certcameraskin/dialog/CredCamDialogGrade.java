/*
 * Shows the credcam_grade layout in a transparent-style dialog. Its one wired control, the
 * credcam_ok button, closes it.
 */
package com.quaroren.certcameraskin.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.certcameraskin.R;

public class CredCamDialogGrade extends FixedWidthDialog {
	private Button btn;
	
	public CredCamDialogGrade(Context context) {
		super(context, R.style.dialogTransparent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credcam_grade);
		// The cast requires credcam_ok in credcam_grade to be a Button. Otherwise onCreate fails
		// with a ClassCastException.
		btn = (Button)findViewById(R.id.credcam_ok);
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				CredCamDialogGrade.this.dismiss();
			}
		});
	}
}
