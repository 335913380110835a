/*
 * Shows the payment-success page. onCreate reads the bill price and ship type from the hosting
 * activity's intent. onCreateContentView inflates the content, prints the price and starts an
 * OmnibusValidator, whose listener calls showView to pick an alert from the account's email state
 * and the ship type. The banner back button finishes with GOTOHOME and the check-order button
 * finishes with BILLPAIED, each as RESULT_OK in EXTRA_RETURN_RESULT, while onKeyDown reports every
 * key as handled.
 */
package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.quaroren.asclient.entities.OmnibusState;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.xfxg.bean.enums.ShipTypeEnum;

public class OrderSuccessFragment extends BannerOnePageFragment implements
		EmptyActivity.IFragmentOnKeyDownHandler {

	public final static String EXTRA_CLOUD_PARAM = "cloudparam";
	public static final String EXTRA_BILL_PRICE = "bill_price";
	public static final String EXTRA_SHIPTYPEID_KEY = "shiptype_key";

	private static final String TAG = "OrderSuccessFragment";
	private double billPrice;
	private int shipTypeId;
	private TextView tvPrice;

	private OmnibusValidator omnibusValidator;

	private TextView stubAlert;
	private ViewStub stubSchedule;

	/**
	 * Forwards the validator's result to showView; the mobile argument is not used.
	 */
	private IValidateOmnibusListener omnibusListener = new IValidateOmnibusListener() {
		@Override
		public void onState(OmnibusState omnibusState, String mobile, String email) {
			showView(omnibusState, email);
		}
	};

	public static final int REQUEST_CODE_ORDERSUCCESS = 0x0000054A;

	public final static String EXTRA_RETURN_RESULT = "ossuceess";
	public final static String EXTRA_USERBILL = "user_bill";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getActivity().getIntent();
		// Defaults to 16 when the extra is missing; shipTypeId defaults to 0.
		billPrice = intent.getDoubleExtra(EXTRA_BILL_PRICE, 16);
		shipTypeId = intent.getIntExtra(EXTRA_SHIPTYPEID_KEY, 0);
	}

	@Override
	protected void onCreateContentView(ViewStub stub) {
		stub.setLayoutResource(R.layout.payment_success);
		contentView = stub.inflate();
		stubSchedule = (ViewStub) contentView.findViewById(R.id.orderSuccess_viewStub_1);
		tvPrice =TextView.class.cast(contentView.findViewById(R.id.number_money));
		// Concatenating with "" uses Double.toString, so 16 shows as 16.0.
		tvPrice.setText(billPrice + "");

		// The view under this id is cast to TextView, so the layout must hold a TextView there.
		stubAlert = (TextView)contentView.findViewById(R.id.orderSuccess_viewStub_2);

		omnibusValidator = new OmnibusValidator(omnibusListener);
		// Starts validation only after stubAlert and stubSchedule are set, because showView writes
		// to both.
		omnibusValidator.validate();

		Button back = Button.class.cast(contentView
				.findViewById(R.id.check_order));
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goToPayed();
			}
		});
	}

	private void showView(OmnibusState omnibusState, String email) {

		// Chooses text by email state, then by ship type. Ship types other than express or
		// no-print leave the alert unchanged, and so does a lacking email when the type is not
		// express. ViewStub.inflate works once, so the schedule branch expects a single
		// email-lacking callback.
		if (omnibusState.isEmailLack()) {
			// 用户没有绑定电子邮箱
			if (shipTypeId == ShipTypeEnum.EXPRESS.getId()) {
				stubAlert.setText("我们将尽快完成冲印发货。");
				stubSchedule.setLayoutResource(R.layout.ordersuccess_schedule_ui);
				stubSchedule.inflate();
			}
		} else if (omnibusState.isEmailValidating()) {
			// 邮箱没有校验
			if (shipTypeId == ShipTypeEnum.EXPRESS.getId()) {
				// The email is underlined through Html.fromHtml, and TextUtils.concat keeps that
				// span in the combined text.
				stubAlert.setText(TextUtils.concat("我们将尽快完成冲印发货。\n为确保个人证照安全，请尽快验证邮箱", Html.fromHtml("<u>" + email + "</u>"), "\n验证后电子版证照与回执即会送达！"));
			} else if (shipTypeId == ShipTypeEnum.NO_PRINT.getId()) {
				stubAlert.setText(TextUtils.concat("为确保个人证照与回执的安全，请尽快验证邮箱", Html.fromHtml("<u>" + email + "</u>"), "\n验证后电子版证照与回执即会送达"));
			}
		} else if (omnibusState.isEmailOk()) {
			if (shipTypeId == ShipTypeEnum.EXPRESS.getId()) {
				stubAlert.setText(TextUtils.concat("我们将尽快完成冲印发货。\n电子版证照与回执已发送到您的绑定邮箱", Html.fromHtml("<u>" + email + "</u>")));
			} else if (shipTypeId == ShipTypeEnum.NO_PRINT.getId()) {
				stubAlert.setText(TextUtils.concat("电子版证照与回执已发送到您的绑定邮箱", Html.fromHtml("<u>" + email + "</u>")));
			}
		}
	}

	@Override
	protected void onCreateBannerView(ViewStub stub) {
		stub.setLayoutResource(R.layout.c_banner_two_viewstub);
		bannerView = stub.inflate();
		ViewStub layout = (ViewStub) bannerView.findViewById(R.id.viewStub1);
		layout.setLayoutResource(R.layout.c_banner_three);
		View banner_one = layout.inflate();
		TextView title = TextView.class.cast(banner_one
				.findViewById(R.id.txtTopBannerTitle));
		title.setText(R.string.paySuccess);
		banner_one.findViewById(R.id.btnBannerBack).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goHome();
					}
				});
	}

	private void goHome() {
		Intent data = new Intent();
		// The enum is Serializable, so it travels in the result intent for the caller to read.
		data.putExtra(EXTRA_RETURN_RESULT, OSOperate.GOTOHOME);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

	private void goToPayed() {
		Intent data = new Intent();
		data.putExtra(EXTRA_RETURN_RESULT, OSOperate.BILLPAIED);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

	/**
	 * Values returned in EXTRA_RETURN_RESULT to tell the caller which exit the user took.
	 */
	public static enum OSOperate {
		GOTOHOME, BILLPAIED;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截所有按键
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
