/*
 * Keeps a trolley screen's select-all checkbox and pay button in step with a selection listener.
 * Toggling the checkbox tells the listener to select all or none and rewrites the button label
 * with a count. update re-reads the count from the listener. The constructor needs a view that
 * holds both widgets, and the listener must be non-null before any toggle or update call, because
 * its methods are called without a check.
 */
package com.quaroren.orderskin;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class ShoppingTrolleyBtnSelectorDelegate {
	private ShoppingTrolleyFragment.ITrolleySelectListener trolleySelectListener;
	private Button btnGoto;
	private CheckBox cbSelectAll;
	private Resources res;
	/**
	 * The label is written before the listener is told. A check shows whatever count() returns at
	 * that moment, and an uncheck shows 0 without asking the listener.
	 */
	private CompoundButton.OnCheckedChangeListener onSelectAllChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				setButtonViewContent(trolleySelectListener.count());
				trolleySelectListener.onSelectAll();
			} else {
				setButtonViewContent(0);
				trolleySelectListener.onSelectNone();
			}
		}
	};

	ShoppingTrolleyBtnSelectorDelegate(View parentView, ShoppingTrolleyFragment.ITrolleySelectListener trolleySelectListener, View.OnClickListener onPayClickListener) {
		res = parentView.getResources();
		this.trolleySelectListener = trolleySelectListener;
		btnGoto = Button.class.cast(parentView.findViewById(R.id.shopping_topay_btn));
		cbSelectAll = CheckBox.class.cast(parentView.findViewById(R.id.selectAll));
		cbSelectAll.setOnCheckedChangeListener(onSelectAllChangeListener);
		btnGoto.setOnClickListener(onPayClickListener);
	}

	/**
	 * Only swaps the checkbox drawable and leaves its checked state alone, so the change listener
	 * above does not fire.
	 */
	void onSelectedAllNotityUpdateUi(boolean isAllSelected) {
		if (isAllSelected) {
			cbSelectAll.setButtonDrawable(R.drawable.s_check);
		} else {
			cbSelectAll.setButtonDrawable(R.drawable.s_select_check);
		}
	}

	void setTrolleySelectListener(ShoppingTrolleyFragment.ITrolleySelectListener trolleySelectListener) {
		this.trolleySelectListener = trolleySelectListener;
	}

	void update() {
		setButtonViewContent(trolleySelectListener.count());
	}

	private String getString(int resid) {
		return res.getString(resid);
	}

	/**
	 * Builds the label as the gotoPay string, then the left bracket string, the number and the
	 * right bracket string; for 3 the number 3 sits between the two bracket strings.
	 */
	private void setButtonViewContent(int selectSize) {
		btnGoto.setText(new StringBuilder(getString(R.string.gotoPay))
				.append(getString(R.string.leftBracket))
				.append(selectSize)
				.append(getString(R.string.rightBracket)).toString());
	}

	/**
	 * Fires the pay click listener given to the constructor, as if the user tapped the button.
	 */
	public void btnGotoPerformClick() {
		btnGoto.performClick();
	}
}
