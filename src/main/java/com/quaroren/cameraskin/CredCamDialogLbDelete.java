/*
 * Confirmation dialog with OK and cancel buttons: OK dismisses and then calls the bound delete
 * listener, cancel only dismisses. The listener is fixed at construction and called on every OK
 * click.
 */
package com.quaroren.cameraskin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.prileria.layouts.dialogs.FixedWidthDialog;

public class CredCamDialogLbDelete extends FixedWidthDialog {

	private View btnCancle, btnOk;
	private IDeleteListener listener;

	public CredCamDialogLbDelete(Context context, IDeleteListener bindListener) {
		super(context, R.style.dialogTransparent);
		listener = bindListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credcam_cloudalbum_delete);
		btnCancle = findViewById(R.id.credcam_lb_delete_cancel);
		btnOk = findViewById(R.id.credcam_lb_delete_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing before the callback means the listener runs with the dialog already
				// closing.
				dismiss();
				listener.onDelete();
			}
		});
		btnCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
	}

	public interface IDeleteListener {
		void onDelete();
	}
}
