/*
 * Fills the paid express delivery order details screen. The init methods inflate each section's
 * stub into a child delegate. initView then fills base info and addressee info from the bill,
 * starts a background express lookup that writes the order total, and adds one cert row per order.
 * A second express lookup, which can re-login, shows a dialog if it fails. Clicks in the
 * electronic photo section open either the QR screen for the bill number or a help web page.
 * onDestroy stops both tasks.
 */
package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.prileria.android.utils.ToastUtils;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.entities.ExpressInfo;
import com.quaroren.asclient.entities.respone.UserBill;
import com.quaroren.asclient.order.GetExpressInfoExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.commonskin.CommonWebViewFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.reloginAsynctask.ReloginStandarJsonServiceAsyncTask;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;

import java.text.DecimalFormat;
import java.util.Locale;

public class OrderDetailsHasPayExpressageDelegate extends OrderDetailsDelegate {

	private OrderDetailsBaseInfoDelegate baseInfoDelegate;
	private OrderDetailsAddresseeInfoDelegate addressInfoDelegate;
	private LinearLayout certInfoLinearLayout;
	/**
	 * Silent express info task that writes the order total; it is stopped before each restart and
	 * in onDestroy.
	 */
	private ProgressAsyncTask<Void, Integer, ResponseObject<ExpressInfo>> task;
	/**
	 * Express info task that can re-login; its only visible effect is an error dialog on failure.
	 */
	private ReloginStandarJsonServiceAsyncTask<?> expressTask;
	private OrderDetailsGetElectricPicDelegate getElectricPicDelegate;
	private static final String TAG = "OrderDetailsHasPayExpressageDelegate";
	public static String BILLNO="bill_no";

	public OrderDetailsHasPayExpressageDelegate(View view) {
		super(view);
	}

	@Override
	public void initOrderBase() {
		// The inherited stub field is reused for every section, so it only holds the most recently
		// inflated stub.
		stub = ViewStub.class.cast(view
				.findViewById(R.id.order_details_orderbase));
		stub.setLayoutResource(R.layout.order_details_orderbase_layout);
		baseInfoDelegate = new OrderDetailsBaseInfoDelegate(stub.inflate());
	}

	@Override
	public void initGetMethod() {

	}

	@Override
	public void initAddresseeInfo() {
		stub = ViewStub.class.cast(view
				.findViewById(R.id.order_details_addresseeInfo));
		// Screens whose reported height is 854 or less get the smaller addressee layout.
		if(JoyeEnvironment.Instance.getScreenHeight() <= 854){
			stub.setLayoutResource(R.layout.order_detais_addresseeinfo_2_layout_small854);
		}else{
			stub.setLayoutResource(R.layout.order_detais_addresseeinfo_2_layout);
		}
		View v=stub.inflate();
		addressInfoDelegate = new OrderDetailsAddresseeInfoExpressDelegate(v);
		// Marks the addressee section as express delivery; the user print delegate passes false.
		addressInfoDelegate.setLayoutParamsIsExpressage(true);
	}

	@Override
	public void initCertInfo() {
		stub = ViewStub.class.cast(view
				.findViewById(R.id.order_details_certInfo));
		stub.setLayoutResource(R.layout.o_linearlayout);
		// The inflated root is the container that initView fills with one row per order.
		certInfoLinearLayout = LinearLayout.class.cast(stub.inflate());
	}

	@Override
	protected void initGetElectricPic() {
		stub = ViewStub.class.cast(view
				.findViewById(R.id.order_details_getElectricPicture));
		stub.setLayoutResource(R.layout.order_details);
		View v=stub.inflate();
		getElectricPicDelegate = new OrderDetailsGetElectricPicDelegate(v, new PassOnClickListener());

	}

	@Override
	protected void initView(final UserBill userBill) {
		baseInfoDelegate.setUserBill(userBill);
		addressInfoDelegate.setUserBill(userBill);
		// The shipping value is parsed as the express id; a non-numeric value throws
		// NumberFormatException here, before any task starts.
		GetExpressInfoExecutor exec = new GetExpressInfoExecutor(Long
				.parseLong(userBill.getShipping().getValue()));
		// Stops any earlier task, so a repeated initView leaves only one request writing the
		// total.
		TaskUtils.stop(task, TAG);
		task = new SilentAsyncTaskImpl<ResponseObject<ExpressInfo>>(exec,
				new IDataPopulate<ResponseObject<ExpressInfo>>() {

					@Override
					public void onData(
							IExecutor<ResponseObject<ExpressInfo>> provider,
							ResponseObject<ExpressInfo> result) {
						if (result.isSuccess()) {
							// Formats the bill amount as currency for the China locale and appends
							// the express title and list price. For example, amount 30, title T
							// and price 10 give ¥30.00(含 T 10元).
							String temp = DecimalFormat
									.getCurrencyInstance(Locale.CHINA).format(
											userBill.getAmount());
							StringBuffer sb = new StringBuffer();
							sb.append(temp).append("(含 ")
							.append(result.getData().getTitle()).append(" ")
							.append(result.getData().getListPrice())
							.append("元)");
							baseInfoDelegate.orderTotalItem.setContent(sb.toString());
						} else {
							Log.e(TAG, result.getMessage());
						}
					}
				}, TAG);
		task.exec();
		// Each order gets its own ViewStub, added to the container with a 5 bottom margin and then
		// inflated in place, so rows keep the order of the array. An empty orders array leaves the
		// section empty. Rows are appended, so a second initView adds a second set.
		for (int i = 0; i < userBill.getOrders().length; i++) {
			ViewStub temp = new ViewStub(certInfoLinearLayout.getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 5);
			temp.setLayoutParams(params);
			certInfoLinearLayout.addView(temp);
			temp.setLayoutResource(R.layout.order_detais_certinfo_haspay_layout);
			OrderDetailsCertInfoForHasPayDelegate certInfoDelegate = new OrderDetailsCertInfoForHasPayDelegate(
					temp.inflate());
			certInfoDelegate.initView();
			certInfoDelegate.setViewContent(userBill.getOrders()[i]);
		}
		// Requests the same express id again, this time through the re-login task that reports
		// failures in a dialog.
		getExpressInfo(Long.valueOf(userBill.getShipping().getValue()));
	}

	private void getExpressInfo(final long expressId) {
		GetExpressInfoExecutor executor = new GetExpressInfoExecutor(expressId);
		TaskUtils.stop(expressTask, TAG);
		// The activity is captured now; onData checks it with Method.isDead before showing the
		// dialog.
		final Activity ac = fragment.getActivity();
		expressTask = new ReloginStandarJsonServiceAsyncTask<ResponseObject<ExpressInfo>>(
				executor,
				new IDataPopulate<ResponseObject<ExpressInfo>>() {

					@Override
					public void onData(
							IExecutor<ResponseObject<ExpressInfo>> provider,
							ResponseObject<ExpressInfo> result) {
						if(Method.isDead(ac))return;
						if (!result.isSuccess()) {
							DlgUtils.confirm(ac, result.getMessage());
						}
					}
				}, ac, TAG);
		expressTask.exec();
	}

	private void skipToQcode() {
		// Reads the inherited userBill field; a null or empty bill number shows a toast instead of
		// opening the QR screen.
		String billNo = this.userBill.getBillNo();
		if(null != billNo && !"".equals(billNo)){
			Intent i = new Intent(fragment.getActivity(),
					EmptyActivity.class);
			i.putExtra("billno", billNo);
			i.putExtra("cls",
					QrCodeDownOrderDetailsGetPicFragment.class.getName());
			fragment.startActivity(i);
		}else{
			
			ToastUtils.show(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.order_details_get_electric_pic_has_no_billno));
		}
	}

	private class PassOnClickListener implements
			OrderDetailsGetElectricPicDelegate.IPassOnClickEventListener {

		@Override
		public void passOnClickEvent(View v) {
			// The scan button opens the QR download screen for this bill. The description opens a
			// help page in CommonWebViewFragment, titled with the get method string.
			if(v.getId() == R.id.order_details_getElectricPicScanBtn){
				skipToQcode();
			}else if(v.getId() == R.id.order_details_getElectricPicDescription){
				String url = "http://help.example/elepic/";
				Intent i = new Intent();
				i.setClass(fragment.getActivity(), EmptyActivity.class);
				i.putExtra("cls", CommonWebViewFragment.class.getName());
				i.putExtra("key_webview_loadurl", url);
				i.putExtra("key_bannerTitle", fragment.getString(R.string.get_electric_method));
				fragment.startActivity(i);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the total task and the error dialog task, the only background work this delegate
		// starts.
		TaskUtils.stop(task, TAG);
		TaskUtils.stop(expressTask, TAG);
	}
}
