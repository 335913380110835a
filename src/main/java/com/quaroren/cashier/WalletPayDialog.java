/*
 * Shows a confirmation dialog for paying an order from the wallet, displaying the balance and the
 * order fee, and on confirm asks the server to pay the trade from the wallet. The server's answer
 * goes to the cashier listener as success or failure and the dialog then dismisses itself;
 * cancelling the dialog stops any request still running.
 */
package com.quaroren.cashier;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.restentities.order.imp.IWalletParam;
import com.quaroren.appas.restentities.payment.imp.IPayProductInfo;
import com.quaroren.asclient.entities.WalletPayParam;
import com.quaroren.asclient.order.PayBillByWalletExcutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.commonskin.reloginAsynctask.ReloginStandarJsonServiceAsyncTask;

import java.text.DecimalFormat;
import java.util.Locale;

class WalletPayDialog extends FixedWidthDialog{
	private static final String TAG = "WalletPayDialog";
	private IPayProductInfo payProducts;
	private IWalletParam param;
	private ProgressAsyncTask<Void, Integer, ?> task;
	private View btnPay, btnCancel;
	private final Cashier.ICashierResultListener resultListener;
	
	public WalletPayDialog(Context context, IPayProductInfo products, IWalletParam param, Cashier.ICashierResultListener li) {
		super(context, R.style.dialog_1);
		payProducts = products;
		this.param = param;
		// Any cancel of the dialog, including the cancel button below, stops the request in
		// flight.
		setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				TaskUtils.stop(task, TAG);
			}
		});
		this.resultListener = li;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_paymethod_xfxg_dialog);
		btnPay = findViewById(R.id.suprePay);
		btnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stopping the previous request first means repeated taps leave only one request
				// running.
				IExecutor<CommResponse> executor = new PayBillByWalletExcutor(new WalletPayParam(payProducts.getProducts(), param.getTradeNo()));
				TaskUtils.stop(task, TAG);
				task = new ReloginStandarJsonServiceAsyncTask<CommResponse>(executor, new IDataPopulate<CommResponse>() {

					@Override
					public void onData(IExecutor<CommResponse> provider,
							CommResponse result) {
						// A reply that arrives after the dialog has closed is dropped without
						// telling the listener; otherwise the listener hears exactly one outcome
						// before the dialog dismisses.
						if (isShowing()) {
							if (result.isSuccess()) {
								Log.w(TAG, "pay success");
								resultListener.onSuccess();
							} else {
								Log.e(TAG, "pay failure, errcode " + result.getState() + " msg" + result.getMessage());
								resultListener.onFailure(result.getMessage(), result.errCode());
							}
							dismiss();
						}
					}
				}, getContext(), TAG);
				task.exec();
			}
		});
		btnCancel = findViewById(R.id.cancle);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		TextView txt = TextView.class.cast(findViewById(R.id.moneyNums));
		// Both amounts are formatted as Chinese currency, with the yuan sign and two decimal
		// places.
		txt.setText(DecimalFormat.getCurrencyInstance(Locale.CHINA).format(param.getBallance()));
		
		txt = TextView.class.cast(findViewById(R.id.orderpayNums));
		txt.setText(DecimalFormat.getCurrencyInstance(Locale.CHINA).format(param.getFee()));
	}
	
	

}
