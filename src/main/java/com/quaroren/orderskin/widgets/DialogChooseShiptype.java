/*
 * Shows the shipping-method picker as a fixed-width dialog: onCreate inflates the layout and
 * builds a DelegateChooseShiptype on its parent view with the bottom buttons shown, passing the
 * caller's listener and a callback that dismisses this dialog when resend is clicked. On detach
 * the delegate is handed to TaskUtils.onDestroy.
 */
package com.quaroren.orderskin.widgets;

import android.content.Context;
import android.os.Bundle;

import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.orderskin.R;

public class DialogChooseShiptype extends FixedWidthDialog {
	public static interface IChooseShiptypeListener{
		void onExpress();
		void onSelfPrint();
		void onSelfPrintSelected();
	}

	/**
	 * Inner class, so it can reach and dismiss the enclosing dialog.
	 */
	public class PassDialogOnClickListener implements DelegateChooseShiptype.IPassDialogOnClicListener {
		public void onCancleDialog() {
			DialogChooseShiptype.this.dismiss();
		}
		
	}

	private DelegateChooseShiptype delegate;
	private final IChooseShiptypeListener listener;

	public DialogChooseShiptype(Context context, IChooseShiptypeListener listener) {
		super(context, R.style.dialog);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choose_shiptype);
		delegate = new DelegateChooseShiptype(findViewById(R.id.dcs_parentview), listener,new PassDialogOnClickListener()).validated(true);
	}
	
	@Override
	public void onDetachedFromWindow() {
		TaskUtils.onDestroy(delegate);
		super.onDetachedFromWindow();
	}
}
