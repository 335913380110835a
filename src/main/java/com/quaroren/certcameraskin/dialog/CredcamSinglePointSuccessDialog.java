/*
 * Presents the single-point calibration result once shown; onCreate inflates the layout and wires
 * the two buttons to the listener passed in the constructor.
 */
package com.quaroren.certcameraskin.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.certcameraskin.R;

/**
 * Non-cancelable result of a single-point calibration, with OK and Redo. Each notifies the
 * listener when one is set, then dismisses.
 */
public class CredcamSinglePointSuccessDialog extends FixedWidthDialog
{
	private ISinglePointSelectResult listener;

	public CredcamSinglePointSuccessDialog(Context context, ISinglePointSelectResult listener)
	{
		super(context, R.style.dialogTransparent);
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credcam_single_point_success);
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A null listener is allowed, and the button then only closes the dialog.
				if (listener != null)
					listener.onSinglePointOk();
				dismiss();
			}
		});
		findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
					listener.onReSinglePoint();
				dismiss();
			}
		});
		// Both calls keep BACK and outside taps from closing it, so one of the two buttons must be
		// pressed.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Receives which of the two buttons was pressed.
	 */
	public interface ISinglePointSelectResult
	{
		void onSinglePointOk();

		void onReSinglePoint();
	}
}
