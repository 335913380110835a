/*
 * Confirmation dialog asking whether to abandon a taken picture: the OK-id button dismisses and
 * calls the abort listener, while the cancel-id button only dismisses. An optional warning passed
 * at construction replaces the layout's hint text when it is non-empty.
 */
package com.quaroren.cameraskin.crop;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.cameraskin.R;

public class CredCamDialogAbortTakenPicture extends FixedWidthDialog {
	private IAbortListener listener;

	public CredCamDialogAbortTakenPicture(Context context, IAbortListener listener) {
		// Passes a null warning, so the layout's own hint text stays.
		this(context, null, listener);
	}

	public CredCamDialogAbortTakenPicture(Context context, String warning, IAbortListener listener) {
		super(context, R.style.dialogTransparent);
		this.listener = listener;
		contentString = warning;
	}

	private Button btnButton, btnButton2;
	private String contentString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credcam_shoot_exit);
		btnButton = Button.class.cast(findViewById(R.id.credcam_lb_delete_ok));
		btnButton2 = Button.class.cast(findViewById(R.id.credcam_lb_delete_cancel));
		// TextUtils.isEmpty treats null and an empty string alike, so both keep the default hint.
		if (!TextUtils.isEmpty(contentString)) {
			TextView textView = TextView.class.cast(findViewById(R.id.credcam_lb_delete_hint));
			textView.setText(contentString);
		}
		btnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses first, then notifies the listener.
				dismiss();
				listener.onAbort();
			}
		});
		btnButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
	}

	public interface IAbortListener {
		void onAbort();
	}
}
