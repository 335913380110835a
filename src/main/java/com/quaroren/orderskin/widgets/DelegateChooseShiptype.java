/*
 * Wires a shipping-method picker inside a given parent view: an express and a self-print radio
 * button, rows that forward taps to them, and a bottom bar with a confirm and a resend button.
 * Confirm reads which radio is checked and calls the matching IChooseShiptypeListener method, or
 * shows a toast when neither is; resend calls the optional IPassDialogOnClicListener. Callers may
 * chain validated() to show or hide the bottom bar and can read the choice at any time through
 * getSelectShipType.
 */
package com.quaroren.orderskin.widgets;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.ToastUtils;
import com.prileria.layouts.RadioButtonGroup;
import com.quaroren.orderskin.R;

public class DelegateChooseShiptype implements IDestroy {
	public static enum SHIPTYPE {
		ST_EXPRESS, ST_SELFPRINT,NOT_SELECT;
	}

	public static interface IPassDialogOnClicListener {
		void onCancleDialog();
	}

	private static final String TAG = DelegateChooseShiptype.class.getSimpleName();
	private RadioButton rbExpress, rbSelfprint;
	private final DialogChooseShiptype.IChooseShiptypeListener listener;
	private final Context context;
	/**
	 * Both change listeners have empty bodies and are only registered with the RadioButtonGroup,
	 * so checking a button starts nothing; the choice is read on confirm, by getSelectShipType or
	 * by performSelfPrint.
	 */
	private CompoundButton.OnCheckedChangeListener selfprintListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		}
	}, expressListener = new CompoundButton.OnCheckedChangeListener() {

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		}
	};
	private View llBtns;
	private Button btnResend;
	private View btnSure;
	private IPassDialogOnClicListener passDialogOnClicListener;
	private View.OnClickListener sureOnClickListener = new View.OnClickListener() {

		// Self-print is tested before express; the null checks let the delegate run without an
		// IChooseShiptypeListener.
		public void onClick(View v) {
			if (rbSelfprint.isChecked()) {
				if (listener != null) {
					listener.onSelfPrint();
				}
			} else if (rbExpress.isChecked()) {
				if (listener != null) {
					listener.onExpress();
				}
			} else {
				ToastUtils.show(context, R.string.c_handle_please_select_method);
			}
		}
	};

	public DelegateChooseShiptype(View parentView, DialogChooseShiptype.IChooseShiptypeListener listener) {
		this.listener = listener;
		context = parentView.getContext();
		// parentView must contain every id looked up here; the views are found once and kept for
		// the delegate's lifetime.
		rbExpress = (RadioButton) RadioButton.class.cast(parentView.findViewById(R.id.dcs_rb_express));
		rbSelfprint = (RadioButton) RadioButton.class.cast(parentView.findViewById(R.id.dcs_rb_selfprint));
		// Tapping anywhere on the row calls performClick on its radio button, so it checks that
		// button just as a direct tap would.
		parentView.findViewById(R.id.dcs_brl_express).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				rbExpress.performClick();
			}
		});
		parentView.findViewById(R.id.dcs_brl_selfprint).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				rbSelfprint.performClick();
			}
		});
		RadioButtonGroup rbg = new RadioButtonGroup();
		rbg.add(rbExpress, expressListener);
		rbg.add(rbSelfprint, selfprintListener);
		llBtns = parentView.findViewById(R.id.dcs_ll_btns);
		btnResend = (Button) llBtns.findViewById(R.id.dcs_btn_resend);
		btnResend.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Does nothing without the three-argument constructor. The two-argument one leaves
				// this listener null.
				if (passDialogOnClicListener != null) {
					passDialogOnClicListener.onCancleDialog();
				}
			}
		});
		btnSure = llBtns.findViewById(R.id.dcs_btn_sure);
		btnSure.setOnClickListener(sureOnClickListener);
	}

	public DelegateChooseShiptype(View parentView, DialogChooseShiptype.IChooseShiptypeListener listener,
			IPassDialogOnClicListener passDialogOnClicListener) {
		this(parentView, listener);
		this.passDialogOnClicListener = passDialogOnClicListener;

	}

	/**
	 * Returns this so it can follow the constructor in one expression, as DialogChooseShiptype
	 * does with true; false sets the bar to GONE, so it takes no layout space.
	 */
	public DelegateChooseShiptype validated(boolean isShowBottomView) {
		bottomLayoutVisible(isShowBottomView);
		return this;
	}

	private void bottomLayoutVisible(boolean isShowBottomLayout) {
		if (isShowBottomLayout) {
			llBtns.setVisibility(View.VISIBLE);
		} else {
			llBtns.setVisibility(View.GONE);
		}
	}

	/**
	 * Express wins if both are checked; NOT_SELECT is returned when neither is.
	 */
	public SHIPTYPE getSelectShipType() {
		return rbExpress.isChecked() ? SHIPTYPE.ST_EXPRESS : rbSelfprint.isChecked() ? SHIPTYPE.ST_SELFPRINT
				: SHIPTYPE.NOT_SELECT;
	}

	/**
	 * Calls onSelfPrint only when self-print is checked; otherwise it does nothing and shows no
	 * toast.
	 */
	public void performSelfPrint() {
		if (rbSelfprint.isChecked()) {
			listener.onSelfPrint();
		}
	}

	/**
	 * Nothing to release, since this delegate starts no tasks.
	 */
	public void onDestroy() {
	}

}
