/*
 * Shows an order's details screen. onCreate reads the order type bit flags and either a full bill
 * or a bill number from the host activity's intent. onCreateContentView then picks the delegate
 * and layout that match the flags and hands it the bill, first fetching the bill over the network
 * when only its number was given. The delegates call back into this fragment to start activities.
 * A successful payment comes back through onActivityResult with REQUEST_CODE_SUCCESS_PAY, which
 * passes the outcome to the caller and closes the activity.
 */
package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.entities.respone.UserBill;
import com.quaroren.asclient.order.GetUserBillByBillNoExcutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.commonskin.reloginAsynctask.ReloginStandarJsonServiceAsyncTask;
import com.quaroren.commonskin.util.Method;

public class OrderDetailsFragment extends BannerOnePageFragment {
	/**
	 * Each order type is a separate single bit, so callers can combine them; EXTRA_FROM_UNKONW is
	 * 0 and matches no branch in onCreateContentView.
	 */
	public static final int EXTRA_FROM_UNKONW = 0;
	public static final int EXTRA_HASPAY_EXPRESSAGE_FLAG = 0x00000002;//快递订单订单信息，已支付
	public static final int EXTRA_NOPAY_EXPRESSAGE_FLAG = 0x00000004;//快递订单订单信息，未支付
	public static final int EXTRA_HASPAY_USERPRINT_FLAG = 0x00000008;//自行打印订单详情，已支付
	public static final int EXTRA_NOPAY_USERPRINT_FLAG = 0x00000010;//自行打印订单详情，未支付
	public static final int EXTRA_HASPAY_SELFHELP_FLAG = 0x00000020;//自助打印详情，已支付
	public static final int EXTRA_NOPAY_SELFHELP_FLAG = 0x00000040;//自助打印详情，未支付

	/**
	 * Intent extra key for the int order type flags.
	 */
	public static final String EXTRA_FROM_TYPE = "order_from_type";

	public static final String EXTRA_ORDER_DETAILS_KEY = "orderDetails";
	public static final String EXTRA_ORDER_ID_KEY = "orderId";
	/**
	 * Key under which onActivityResult returns the payment outcome to the calling activity.
	 */
	public static final String EXTRA_RETURN_RESULT = "tlresult";

	/**
	 * Request code used by the unpaid delegates to start the payment success screen;
	 * onActivityResult matches on it.
	 */
	public static final int REQUEST_CODE_SUCCESS_PAY = 1010;
	private static final String TAG = "OrderDetailsFragment";

	private OrderDetailsDelegate delegate = null;
	private int fromFlag;
	private UserBill userBill;
	private String orderId;
	private ProgressAsyncTask<Void, Integer, ?> task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			// Without this extra fromFlag stays 0, so no delegate is created and the content area
			// stays empty.
			if (intent.hasExtra(EXTRA_FROM_TYPE)) {
				fromFlag = intent.getIntExtra(EXTRA_FROM_TYPE,
						EXTRA_FROM_UNKONW);
			}
			// A full bill takes precedence: when both extras are present orderId is never read, so
			// no fetch happens.
			if (intent.hasExtra(EXTRA_ORDER_DETAILS_KEY)) {
				userBill = intent.getParcelableExtra(EXTRA_ORDER_DETAILS_KEY);
			} else if (intent.hasExtra(EXTRA_ORDER_ID_KEY)) {
				orderId = intent.getStringExtra(EXTRA_ORDER_ID_KEY);
			}
		}
	}

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		// Branches are tested in this order and the first set bit wins. For flags 0x0A (0x02 plus
		// 0x08), 0x0A & 0x02 is 2, so the paid express layout is used. Each branch inflates the
		// stub and links the delegate back to this fragment.
		if ((fromFlag & EXTRA_HASPAY_EXPRESSAGE_FLAG) != 0) {
			contentStub.setLayoutResource(R.layout.order_details_haspay_expressage);
			delegate = new OrderDetailsHasPayExpressageDelegate(
					contentStub.inflate());
			delegate.setFragment(this);
		} else if ((fromFlag & EXTRA_NOPAY_EXPRESSAGE_FLAG) != 0) {
			contentStub.setLayoutResource(R.layout.order_details_nopay_expressage);
			delegate = new OrderDetailsNoPayExpressageDelegate(
					contentStub.inflate());
			delegate.setFragment(this);
		} else if ((fromFlag & EXTRA_HASPAY_USERPRINT_FLAG) != 0) {
			contentStub.setLayoutResource(R.layout.order_details_haspay_userselef);
			delegate = new OrderDetailsHasPayUserPrintDelegate(
					contentStub.inflate());
			delegate.setFragment(this);
		} else if ((fromFlag & EXTRA_NOPAY_USERPRINT_FLAG) != 0) {
			contentStub.setLayoutResource(R.layout.order_details_nopay_expressage);
			delegate = new OrderDetailsNoPayUserPrintDelegate(
					contentStub.inflate());
			delegate.setFragment(this);
		}

		// This must run after the delegate is created, because both branches hand the bill to it.
		// If no delegate fits the order type, or the intent has neither extra, the content is left
		// unfilled.
		if (delegate == null)
			return;
		// Checks the same extras as onCreate: the bill read there is used if present, otherwise a
		// fetch by bill number starts.
		if (getActivity().getIntent().hasExtra(EXTRA_ORDER_DETAILS_KEY)) {
			delegate.setUserBill(userBill);
		} else if (getActivity().getIntent().hasExtra(EXTRA_ORDER_ID_KEY)) {
			setUserBillByFromOrderId(orderId);
		}
	}

	/**
	 * Loads the bill by its number through a task that takes the activity and TAG. The result
	 * arrives in onData. A failed response or a detached fragment leaves the delegate without a
	 * bill.
	 */
	private void setUserBillByFromOrderId(String orderId) {
		IExecutor<ResponseObject<UserBill>> exec = new GetUserBillByBillNoExcutor(
				orderId);
		task = new ReloginStandarJsonServiceAsyncTask<ResponseObject<UserBill>>(
				exec, new IDataPopulate<ResponseObject<UserBill>>() {

					@Override
					public void onData(
							IExecutor<ResponseObject<UserBill>> provider,
							ResponseObject<UserBill> result) {
						// Drops results that arrive after the fragment has been detached.
						if (!Method.isAttach(OrderDetailsFragment.this))
							return;
						if (result.isSuccess()) {
							// The assert only runs when assertions are enabled; the explicit check
							// below keeps a successful response with no data away from the
							// delegate.
							assert result.getData()!=null;
							if(result.getData()!=null){
								delegate.setUserBill(result.getData());
							}
						}
					}
				}, getActivity(), TAG);
		task.exec();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// delegate is still null here when no order type matched in onCreateContentView.
		TaskUtils.onDestroy(delegate);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_SUCCESS_PAY:
			// Only RESULT_OK forwards the success screen's "ossuceess" extra under
			// EXTRA_RETURN_RESULT and closes the activity; other result codes for this request are
			// ignored, and other requests go to the superclass.
			if (Activity.RESULT_OK == resultCode) {
				Intent intent=new Intent();
				intent.putExtra(EXTRA_RETURN_RESULT, data.getSerializableExtra("ossuceess"));
				getActivity().setResult(Activity.RESULT_OK,intent);
				getActivity().finish();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		// A banner with only a title and a back button; back finishes the whole host activity
		// rather than just this fragment.
		bannerStub.setLayoutResource(R.layout.c_banner_onlyback);
		View view = bannerStub.inflate();
		TextView.class.cast(view.findViewById(R.id.txtTopBannerTitle))
				.setText(R.string.order_details);
		view.findViewById(R.id.btnBannerBack).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
	}
}
