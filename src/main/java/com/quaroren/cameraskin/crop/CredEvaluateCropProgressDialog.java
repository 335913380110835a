/*
 * Non-cancellable progress dialog whose text can be set from any thread. A message set before
 * creation is stored and shown in onStart. Later calls update the text directly on the main
 * thread, or post to the text view's handler from other threads. errMessage switches to an error
 * state: the progress views are hidden and an error layout is laid over the content.
 */
package com.quaroren.cameraskin.crop;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.cameraskin.R;

public class CredEvaluateCropProgressDialog extends FixedWidthDialog {

	public CredEvaluateCropProgressDialog(Context context) {
		super(context, R.style.dialogHalfTransparent);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.credcam_crop_progress_message);
		pgView = findViewById(R.id.ccpm_rgr_view);
		tvMsg = TextView.class.cast(findViewById(R.id.ccpm_tv_message));
		btnConfirm = findViewById(R.id.ccpm_btn_confirm);
		imgIcon = findViewById(R.id.ccpm_img_err);
		super.onCreate(savedInstanceState);

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dismiss();
			}
		});
	}

	private String message;
	private TextView tvMsg;
	private boolean err;
	private View pgView;
	private View imgIcon;
	private View btnConfirm;

	@Override
	protected void onStart() {
		showMessage();
		super.onStart();
	}

	public void showMessage(String msg) {
		message = msg;
		showMessage();
	}

	public void errMessage(String msg) {
		this.err = true;
		this.message = msg;
		showMessage();
	}

	private void showMessage() {
		// Does nothing until onCreate has found tvMsg; the stored message is then shown by
		// onStart.
		if (message != null && tvMsg != null) {
			if (TaskUtils.isMainThread()) {
				updateText(message);
			} else {
				Handler handler = tvMsg.getHandler();
				// A view not attached to a window has no handler, and the update is then dropped.
				if (handler != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							// Reads the message field when the runnable runs, so the newest text
							// is used.
							updateText(message);
						}
					});
				}
			}
		}
	}

	protected void updateText(String message) {
		if (err) {
			btnConfirm.setVisibility(View.INVISIBLE);
			imgIcon.setVisibility(View.INVISIBLE);
			pgView.setVisibility(View.GONE);
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View view = inflater.inflate(R.layout.credcam_error_not_find_face, null);
			// tvMsg and btnConfirm now point into the added error layout, so later text goes
			// there.
			tvMsg = TextView.class.cast(view.findViewById(R.id.ccpm_tv_message));
			btnConfirm = view.findViewById(R.id.ccpm_btn_confirm);
			btnConfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		tvMsg.setText(message);
	}

}
