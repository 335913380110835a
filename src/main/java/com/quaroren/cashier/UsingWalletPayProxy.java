/*
 * Pays for products from a wallet. pay(PayProductInfo) runs a progress task that fetches wallet
 * parameters from the server and, on success, opens a WalletPayDialog that carries out the payment
 * and reports to cashierResultListener. A failed fetch shows the server's message in a confirm
 * dialog instead. There is no separate SDK step here, so onReceiveAccessSuccess reports success
 * straight away without the two-flag check the other proxies use.
 */
package com.quaroren.cashier;

import android.app.Dialog;
import android.content.Context;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.restentities.payment.imp.IPayCancelParam;
import com.quaroren.asclient.entities.WalletParam;
import com.quaroren.asclient.entities.payment.bean.PayCancelReason;
import com.quaroren.asclient.entities.payment.bean.PayProductInfo;
import com.quaroren.asclient.order.CancelPayExecutor;
import com.quaroren.asclient.order.GetWalletPayParamsExcutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.cashier.util.PayErrorCode;
import com.quaroren.commonskin.util.DlgUtils;

class UsingWalletPayProxy{
	private static final String TAG = "UsingWalletPayProxy";
	protected static final String UPMP_PAY_RESULT = "pay_result";
	/**
	 * Read by the dismiss hook, which sends a cancel only when this is non-null.
	 */
	private WalletParam walletParam;
	private final Cashier.ICashierResultListener cashierResultListener;
	private ProgressAsyncTask<Void, Integer, ?> task;
	private Context context;

	UsingWalletPayProxy(Context context ,
	                    Cashier.ICashierResultListener cashierResultListener) {
		this.cashierResultListener = cashierResultListener;
		this.context = context;
	}

	protected void onReceiveAccessSuccess() {
		// Success is forwarded directly, since there is no second result to wait for.
		cashierResultListener.onSuccess();
	}

	void pay(final PayProductInfo products){
		IExecutor<ResponseObject<WalletParam>> executor = new GetWalletPayParamsExcutor(products);
		// Any earlier fetch still running is stopped before the new task replaces it.
		TaskUtils.stop(task,TAG);
		task = new StandarJsonServiceAsyncTask<ResponseObject<WalletParam>>(executor,
				new IDataPopulate<ResponseObject<WalletParam>>() {
					@Override
					public void onData(IExecutor<ResponseObject<WalletParam>> provider,
					                   ResponseObject<WalletParam> result) {
						// On success the returned parameters and the original products go to the
						// wallet dialog; on failure nothing is reported to cashierResultListener.
						if(result.isSuccess()){
							pay(result.getData(),products);
						}else{
							DlgUtils.confirm(context, result.getMessage());
						}
					}
				}, context,TAG){
					@Override
					protected void onProgressDismiss() {
						// Dismissing sends a cancel for walletParam's trade only when that field
						// is set; otherwise it does nothing.
						if (walletParam != null) {
							IPayCancelParam param= new PayCancelReason(walletParam.getTradeNo(), PayErrorCode.UP_CANCLE.getErrorCode(), JoyeEnvironment.Instance.getImei());
							cancelPay(param);
						}
					}

		};
		task.exec();
	}
	protected void pay(WalletParam data,PayProductInfo products) {
		// The dialog receives the listener, so it reports the payment outcome itself.
		Dialog dlg = new WalletPayDialog(context, products, data, cashierResultListener);
		dlg.show();
	}

	protected void cancelPay(IPayCancelParam param) {
		@SuppressWarnings("rawtypes")
		CancelPayExecutor exec = new CancelPayExecutor(param);
		new SilentAsyncTaskImpl<CommResponse>(exec, new IDataPopulate<CommResponse>() {
			@Override
			public void onData(IExecutor<CommResponse> provider, CommResponse result) {
				// 取消成功，不予处理。
			}
		}, TAG).exec();
	}


}
