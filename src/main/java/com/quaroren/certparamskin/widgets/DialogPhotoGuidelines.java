package com.quaroren.certparamskin.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.example.com.quaroren.certparamskin.R;

/**
 * Shows the photo-taking guidelines (layout d_photo_guidelines). A tap on the dialog or outside
 * it, or BACK, closes it.
 */
public class DialogPhotoGuidelines extends Dialog {

	public DialogPhotoGuidelines(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View content = LayoutInflater.from(getContext()).inflate(R.layout.d_photo_guidelines, null);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(content);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
}
