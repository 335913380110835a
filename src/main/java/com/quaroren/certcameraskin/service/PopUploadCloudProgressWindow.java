/*
 * Progress dialog for a cloud upload. It reveals one stage label for each stage number passed to
 * update (1, 2 or 3). On error it turns the label of the last stage reached into the error text,
 * shows the close button and switches the cloud animation to its broken state. onCreate must run
 * before update or error, because both use the views it binds. The dialog cannot be cancelled; the
 * back key only reveals the close button, which dismisses it.
 */
package com.quaroren.certcameraskin.service;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.runtime.IProgressable;
import com.prileria.android.runtime.ProgressErrorException;
import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.certcameraskin.R;
import com.quaroren.credentials.camera.cloudalbum.ProgressCloudAnimate;

public class PopUploadCloudProgressWindow extends FixedWidthDialog implements
		IProgressable<Integer> {
	private static final String TAG = null;
	private ProgressCloudAnimate animateCloud;
	private TextView tvEncrypting;
	private TextView tvUploading;
	private TextView tvPreEvaluating;
	private View btnClose;
	/**
	 * -1 means no stage has been reached yet; error then falls back to the encrypting label.
	 */
	private int progress = -1;// 控制显示
	private int max;

	public PopUploadCloudProgressWindow(Context context) {
		super(context, R.style.dialog);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cred_uploadcloud_progresswindow);
		// The layout's cloud view must be a ProgressCloudAnimate, or this cast throws.
		animateCloud = ProgressCloudAnimate.class.cast(findViewById(R.id.cup_anim_cloudprogress));
		tvEncrypting = (TextView) findViewById(R.id.cup_tv_encrypting);
		tvUploading = (TextView) findViewById(R.id.cup_tv_uploading);
		tvPreEvaluating = (TextView) findViewById(R.id.cup_tv_cloudevaluate);
		btnClose = findViewById(R.id.cup_btn_close);

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopUploadCloudProgressWindow.this.dismiss();
			}
		});
	}

	@Override
	protected void adjustWidth() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Width is 70% of the screen width, for example 756 pixels on a screen 1080 pixels wide;
		// height follows the content.
		p.width = (int) (JoyeEnvironment.Instance.getScreenWidth() * 0.7);// 宽度
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(p);
	}

	@Override
	public void setMax(int max) {
		this.max = max;
	}

	@Override
	public void update(Integer progress) {
		// The value is kept so that error can pick the label of the stage that failed.
		this.progress = progress;
		// Labels are only made visible here, never hidden, so the stages reached stay on screen
		// together; any value other than 1 to 3 is stored but changes no view.
		if (1 == progress) {
			tvEncrypting.setVisibility(View.VISIBLE);
		} else if (2 == progress) {
			tvUploading.setVisibility(View.VISIBLE);
		} else if (3 == progress) {
			tvPreEvaluating.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean isDismissAuto() {
		return true;
	}

	@Override
	public void error(ProgressErrorException e) {
		Log.e(TAG, "upload cloud failure ", e);
		// This default covers a progress of -1 or any value outside 1 to 3, so the message always
		// has a label to go in.
		TextView tv = tvEncrypting;
		if (1 == progress) {
			tv = tvEncrypting;
			// A failure at stage 1 or 2 hides the labels of later stages, so the error text is the
			// last line shown.
			tvPreEvaluating.setVisibility(View.GONE);
			tvUploading.setVisibility(View.GONE);
		} else if (2 == progress) {
			tv = tvUploading;
			tvPreEvaluating.setVisibility(View.GONE);
		} else if (3 == progress) {
			tv = tvPreEvaluating;
		}
		// Clearing the compound drawables removes the label's icon, leaving only the message.
		tv.setCompoundDrawables(null, null, null, null);
		tv.setVisibility(View.VISIBLE);
		tv.setText(e.getDlgMessage());
		btnClose.setVisibility(View.VISIBLE);
		animateCloud.broken();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed instead of closing the dialog; the user gets the close button as
			// the way out.
			btnClose.setVisibility(View.VISIBLE);
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}

	}
}
