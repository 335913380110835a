/*
 * Binds one `ExpressInfo` shipping option to a row view, showing its title, price with a 元 suffix,
 * remark and an optional alert. Clicking either the row or its radio button passes the option to
 * the `IExpressInfoItemClick` listener. The radio button does this by making the row perform a
 * click, so both go through one handler. Both `setExpressInfoEntity` and
 * `setIExpressInfoItemClick` must be called before any click or comparison.
 */
package com.quaroren.orderskin;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prileria.layouts.BorderLinearLayout;
import com.prileria.layouts.BorderRelativeLayout;
import com.quaroren.asclient.entities.ExpressInfo;

public class ExpressInfoItem {

	private View view;
	private TextView name;
	private TextView price;
	private TextView remark;
	private TextView alert;
	private RadioButton radioButton;
	private IExpressInfoItemClick clickListener;

	/**
	 * Set by `setExpressInfoEntity`; `isEqulas` reads its id, so it must be set before any
	 * comparison.
	 */
	private ExpressInfo info;

	public ExpressInfoItem(View view) {
		this.view = view;
		this.name = (TextView) view.findViewById(R.id.express_info_name);
		this.price = (TextView) view.findViewById(R.id.express_info_price);
		this.remark = (TextView) view.findViewById(R.id.express_info_remark);
		this.radioButton = (RadioButton) view
				.findViewById(R.id.express_info_radioButton);
		this.alert = (TextView) view.findViewById(R.id.express_info_alert);
		// The radio button forwards its click to the row, so a tap on either reaches the same
		// listener.
		radioButton.setOnClickListener(new RadioButtonOnClickListener(view));
	}

	public void setExpressInfoEntity(ExpressInfo info) {
		this.info = info;

		// The price text is the list price with 元 appended, so a price of 12 shows as "12元".
		initName(info.getTitle())
				.initPrice(info.getListPrice() + "元")
				.initRemark(info.getRemark())
				.initAlert(info.getAlert())
				.initViewonClick(info);
	}

	public boolean isEqulas(ExpressInfo info) {
		// A null argument gives false; otherwise the two ids are compared with ==.
		return info != null && this.info.getId() == info.getId() ? true : false;
	}

	public void setIExpressInfoItemClick(IExpressInfoItemClick clickListener) {
		this.clickListener = clickListener;
	}

	private ExpressInfoItem initViewonClick(final ExpressInfo info) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// `clickListener` is read at click time, so `setIExpressInfoItemClick` must have
				// been called by then, or this throws a NullPointerException.
				clickListener.onClickExpressInfo(info);
			}
		});
		return this;
	}

	private ExpressInfoItem initName(String _name) {
		name.setText(_name);
		return this;
	}

	private ExpressInfoItem initPrice(String _price) {
		price.setText(_price);
		return this;
	}

	private ExpressInfoItem initRemark(String _remark) {
		remark.setText(_remark);
		return this;
	}

	private ExpressInfoItem initAlert(String _alert) {
		// A null or empty alert hides the alert view with GONE.
		if (TextUtils.isEmpty(_alert)) {
			alert.setVisibility(View.GONE);
		} else {
			alert.setText(_alert);
		}
		return this;
	}

	public RadioButton getRadioButton() {
		return radioButton;
	}

	static class RadioButtonOnClickListener implements View.OnClickListener {

		private View view;

		public RadioButtonOnClickListener(View view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			// `performClick` runs the row's own click listener, which reports the option to
			// `clickListener`.
			view.performClick();
		}
	}

	public interface IExpressInfoItemClick {
		void onClickExpressInfo(ExpressInfo info);
	}

	public ExpressInfoItem setBorders(int borders) {
		// The row view must be a `BorderRelativeLayout`, or the cast throws a
		// `ClassCastException`.
		BorderRelativeLayout layout = (BorderRelativeLayout) view;
		layout.setBorders(borders);
		return this;
	}
	
	public ExpressInfoItem setBordersBottomDrawable(Drawable borderBottomDrawable){
		// The row view must be a `BorderLinearLayout`, or this cast throws a `ClassCastException`.
		BorderLinearLayout layout = (BorderLinearLayout) view;
		layout.setBorderBottomDrawable(borderBottomDrawable);
		return this;
	}
}
