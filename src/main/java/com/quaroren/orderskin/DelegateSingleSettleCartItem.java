/*
 * Binds one settle-cart entry to its row view and keeps the fee figures in step with the entry's
 * print count. The constructor looks up the row's child views and wires the minus and plus
 * buttons, which only change the count on `settleCart`. `setCart` fills in the name, thumbnail and
 * ID line, and starts a background lookup of district names. It then hides the print rows for
 * non-express orders, draws the fees and registers a change listener that redraws them. Because
 * the button handlers read `settleCart`, `setCart` must run before any click, and `onDestroy`
 * stops the district lookup. Two nested holders wrap the label, number and bordered layout of a
 * single row.
 */
package com.quaroren.orderskin;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.BorderRelativeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.asclient.executor.certphoto.GetCombineDistrictByCodeExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.commonskin.entity.CertParamKeyValueHelper;
import com.quaroren.commonskin.security.RememberMe;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 结算界面cart item代理
 */
class DelegateSingleSettleCartItem implements IDestroy {
	/**
	 * Tag passed to `TaskUtils.stop` and to the district lookup task.
	 */
	private final static String TAG = "DelegateSettleCartItem";

	protected ImageView ivCertPhoto;
	protected TextView tvCertName;
	protected ViewStub certListPrice;
	protected ViewStub certPrintNums;
	protected ViewStub certPrintPrice;

	protected TextView tvIdentification;

	/**
	 * Assigned only in `setCart`; until then it is null, so the button handlers and `updateFees`
	 * depend on `setCart` having run.
	 */
	private SettleCart settleCart;
	private TextView tvDistrict;
	private View rlPSFee;
	private View rlPrintFee;
	private View rlPrintNum;
	private TextView tvPSFee;
	private TextView tvPrintFee;
	private EditText etPrintNum;
	/**
	 * Built once in the constructor with the China locale, so amounts are shown in that locale's
	 * currency style.
	 */
	private NumberFormat currencyFormat;

	/**
	 * Holds only the latest district lookup; `setCart` stops the previous one before replacing it,
	 * and `onDestroy` stops it too.
	 */
	private ProgressAsyncTask<Void, Integer, ?> task;

	DelegateSingleSettleCartItem(View view) {
		ivCertPhoto = (ImageView) view.findViewById(R.id.sci_iv_certphoto);
		tvCertName = (TextView) view.findViewById(R.id.sci_tv_certname);
		tvIdentification = (TextView) view
				.findViewById(R.id.sci_tv_identification);
		tvDistrict = (TextView) view.findViewById(R.id.sci_tv_certdistrict);

		rlPSFee = view.findViewById(R.id.sci_brl_psfee);
		rlPrintFee = view.findViewById(R.id.sci_brl_printfee);
		rlPrintNum = view.findViewById(R.id.sci_brl_printnum);
		// Fee and count views are found inside their row containers, so hiding a container in
		// `setCart` also hides the values it holds.
		tvPSFee = (TextView) rlPSFee.findViewById(R.id.sci_tv_psfee);
		tvPrintFee = (TextView) rlPrintFee.findViewById(R.id.sci_tv_printfee);
		etPrintNum = (EditText) rlPrintNum.findViewById(R.id.sci_et_printnum);

		rlPrintNum.findViewById(R.id.sci_bb_subprintnum).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The count never drops below 1: from 3 it becomes 2, but from 1 it goes
						// to 0 and is reset to 1. Nothing is redrawn here; the display changes
						// through the listener set in `setCart`.
						int num = settleCart.getPrintCount();
						if (--num < 1)
							num = 1;
						settleCart.setPrintCount(num);
					}
				});

		rlPrintNum.findViewById(R.id.sci_bb_addprintnum).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The count has no upper limit here; each click adds one.
						int num = settleCart.getPrintCount();
						settleCart.setPrintCount(++num);
					}
				});

		currencyFormat = DecimalFormat.getCurrencyInstance(Locale.CHINA);
	}

	/**
	 * Redraws the count field, the print fee from `getPrintFee` and the list price of the
	 * underlying cart, formatting both amounts with `currencyFormat`.
	 */
	private void updateFees() {
		etPrintNum.setText(Integer.toString(settleCart.getPrintCount()));
		tvPrintFee.setText(currencyFormat.format(settleCart.getPrintFee()));
		tvPSFee.setText(currencyFormat.format(settleCart.cart.getListPrice()));
	}

	void setCart(SettleCart item, boolean express) {
		this.settleCart = item;
		tvCertName.setText(item.cart.getCertificate().getName());

		// Only a non-null, non-empty thumb is loaded; otherwise the image view is left as it was.
		if (item.cart.getThumb() != null && !item.cart.getThumb().equals("")) {
			ImageLoader.getInstance().displayImage(
					new StringBuffer(item.cart.getThumb()).toString(),
					ivCertPhoto,
					RememberMe.CACHE_ONDISK_OPTIONS);
		}
		CertParamKeyValueHelper helper = item.getHelper();
		// The ID line needs both a type and a code, and is built as type title, the space string
		// resource, then code.
		if (helper.hasIdType() && helper.hasIdCode()) {
			tvIdentification.setText(new StringBuilder().append(
					helper.getIdTypeTitle())
					.append(tvIdentification.getResources()
							.getString(R.string.space))
					.append(helper.getIdCode()).toString());
		} else {// 只有姓名，显示区域
			// INVISIBLE keeps the view's space in the layout, whereas GONE would let the rows
			// below shift up.
			tvIdentification.setVisibility(View.INVISIBLE);
		}

		if (helper.hasDistrictCode()) {
			// Stops any earlier lookup before starting one for this cart.
			TaskUtils.stop(task, TAG);

			IExecutor<ResponseList<District>> exec = new GetCombineDistrictByCodeExecutor(item.cart
					.getCertificate().getDistrictCode());

			task = new SilentAsyncTaskImpl<ResponseList<District>>(exec,
					new IDataPopulate<ResponseList<District>>() {

						@Override
						public void onData(
								IExecutor<ResponseList<District>> provider,
								ResponseList<District> result) {
							// The callback gives up if the view has no context; a failed result
							// also leaves the district text unchanged.
							if (tvDistrict.getContext() == null)
								return;

							if (!result.isSuccess())
								return;

							// Names are joined in the order returned with no separator, so
							// districts "A" and "B" display as "AB".
							StringBuffer sb = new StringBuffer();
							for (District district : result.getData()) {
								sb.append(district.getName());
							}

							tvDistrict.setText(sb.toString());
						}

					}, TAG);

			task.exec();
		}

		// GONE removes the print fee and count rows from the layout; nothing in this method makes
		// them visible again when `express` is true.
		if (!express) {
			rlPrintFee.setVisibility(View.GONE);
			rlPrintNum.setVisibility(View.GONE);
		}

		// Draws the fees once now; later count changes are drawn by the listener registered below.
		updateFees();

		settleCart.setValueChangeListener(new SettleCart.IOnValueChangedListener() {

			@Override
			public void onValueChanged(SettleCart cart) {
				updateFees();
			}
		});
	}

	@Override
	public void onDestroy() {
		TaskUtils.stop(task, TAG);
	}

	/**
	 * Holder for a read-only row with a label, a number text and a bordered layout; its border
	 * setters return `this` so calls can be chained.
	 */
	static class ViewStubItem {
		private TextView nums;
		private TextView lable;
		private BorderRelativeLayout relativeLayout;

		ViewStubItem(View view) {
			this.nums = (TextView) view
					.findViewById(R.id.state_item_prince);
			this.lable = (TextView) view
					.findViewById(R.id.state_item_lable);
			this.relativeLayout = (BorderRelativeLayout) view
					.findViewById(R.id.state_item_print_layout);
		}

		void setLable(String lableStr) {
			lable.setText(lableStr);
		}

		void setNums(String numsStr) {
			nums.setText(numsStr);
		}

		ViewStubItem setBorders(int borders) {
			relativeLayout.setBorders(borders);
			return this;
		}

		ViewStubItem setBorderColorAndWidth(int color, int pix) {
			relativeLayout.setBorderColor(color);
			relativeLayout.setBorderWidth(pix);
			return this;
		}

		ViewStubItem setBorderBottomPadding(int left, int right) {
			relativeLayout.setBorderBottomPaddingLeft(left);
			relativeLayout.setBorderBottomPaddingRight(right);
			return this;
		}

		ViewStubItem setBorderBottom(Drawable drawable) {
			relativeLayout.setBorderBottomDrawable(drawable);
			return this;
		}

	}

	/**
	 * Holder for an editable row with a count field and minus and plus buttons whose click
	 * handlers the caller supplies; unlike `ViewStubItem`, its border setters return nothing.
	 */
	static class ViewStubItemEdit {// 编辑视图
		private TextView lable;
		private Button sub;
		private Button add;
		private EditText nums;
		private BorderRelativeLayout borderRelativeLayout;

		ViewStubItemEdit(View view) {
			this.lable = (TextView) view
					.findViewById(R.id.state_item_lable);
			this.sub = (Button) view
					.findViewById(R.id.state_item_nums_sub);
			this.add = (Button) view.findViewById(R.id.state_item_nums_add);
			this.nums = (EditText) view
					.findViewById(R.id.state_item_nums_nums);

			this.borderRelativeLayout = (BorderRelativeLayout) view
					.findViewById(R.id.state_item_print_layout);
		}

		void setLable(String lableStr) {
			lable.setText(lableStr);
		}

		void setNums(String lableStr) {
			nums.setText(lableStr);
		}

		void setSubOnClickListener(View.OnClickListener onclick) {
			sub.setOnClickListener(onclick);
		}

		void setAddOnClickListener(View.OnClickListener onclick) {
			add.setOnClickListener(onclick);
		}

		void setBorders(int borders) {
			borderRelativeLayout.setBorders(borders);
		}

		void setBorderBottomPadding(int left, int right) {
			borderRelativeLayout.setBorderBottomPaddingLeft(left);
			borderRelativeLayout.setBorderBottomPaddingRight(right);
		}
	}
}
