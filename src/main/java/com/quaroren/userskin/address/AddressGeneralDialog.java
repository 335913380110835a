/*
 * Shows a fixed-width dialog whose body and title are rendered from HTML strings and whose two
 * buttons run the listeners given to the constructor. onCreate reads content and content1 only
 * once, so setContent and setContent1 must be called before the dialog is first shown; later calls
 * do not update the views.
 */
package com.quaroren.userskin.address;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.userskin.R;

public class AddressGeneralDialog extends FixedWidthDialog {
	
	private String content;
	private String content1;
	private View.OnClickListener sureClickListener;
	private View.OnClickListener cancelClickListener;

	public AddressGeneralDialog(Context context,
			View.OnClickListener sureClickListener,
			View.OnClickListener cancelClickListener) {
		super(context, R.style.dialog);
		this.sureClickListener = sureClickListener;
		this.cancelClickListener = cancelClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.address_general_dialog);

		this.findViewById(R.id.sure).setOnClickListener(sureClickListener);
		this.findViewById(R.id.cancle).setOnClickListener(
				cancelClickListener);
		TextView.class.cast(this.findViewById(R.id.alert_text_content))
				.setText(Html.fromHtml(this.content));
		TextView.class.cast(this.findViewById(R.id.agd_tv_title)).setText(Html.fromHtml(this.content1));

	}
	
	public AddressGeneralDialog setContent(String content) {
		this.content = content;
		return this;
	}
	
	/**
	 * Fills the title view (agd_tv_title), while setContent fills the body text.
	 */
	public AddressGeneralDialog setContent1(String content) {
		this.content1 = content;
		return this;
	}

}
