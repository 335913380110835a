/*
 * Drives a payment for one PayProductInfo. pay fetches the server's payment methods, using the
 * deposit list when the amount is above zero, in a relogin-aware async task. Its onData drops
 * WeChat when it cannot be used and shows PayChooseWayDialog, and the dialog's callbacks hand the
 * bills to a proxy for wallet, Alipay, union pay or WeChat. Each proxy reports to the
 * ICashierResultListener given to the constructor. Only the list task and the WeChat proxy are
 * kept, each stopped before it is replaced, and onDestroy stops both and closes the last chosen
 * dialog.
 */
package com.quaroren.cashier;

import android.app.Dialog;
import android.content.Context;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.TaskUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.restentities.order.bean.PaymentEnum;
import com.quaroren.asclient.entities.payment.bean.PayProductInfo;
import com.quaroren.asclient.entities.respone.Payment;
import com.quaroren.asclient.order.GetDepositListExcutor;
import com.quaroren.asclient.order.GetPaymentListExcutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.cameraskin.IActivityResultDelegateAware;
import com.quaroren.commonskin.reloginAsynctask.ReloginStandarJsonServiceAsyncTask;
import com.quaroren.commonskin.util.CommonUtil;
import com.quaroren.commonskin.util.DlgUtils;

import java.util.List;

/**
 * Root cashier: loads the pay methods, lets the user choose one
 * and starts the payment with it.
 *
 */
public class Cashier implements IDestroy {

	private static final String TAG = "Cashier";

	/**
	 * Outcome callback, passed unchanged to whichever proxy carries out the payment.
	 */
	public interface ICashierResultListener {
		public void onSuccess();

		public void onFailure(String msg, int code);
	}

	private final Context context;
	private final ICashierResultListener resultListener;

	private final PayProductInfo bills;

	/**
	 * Held so that it can be destroyed on replacement and in onDestroy; the other proxies are not
	 * kept after pay returns.
	 */
	private UsingWxapiPayProxy wxpay;

	/**
	 * Set only when the user picks a method, so until then disMissDlg and onDestroy cannot close
	 * the chooser.
	 */
	protected Dialog chooseDlg;

	private ProgressAsyncTask<Void, Integer, ?> task;

	/**
	 * 是否已销毁
	 */
	protected boolean distroyed;

	/**
	 * @param bills
	 * @param cxt
	 * @param resultListener
	 */
	public Cashier(final PayProductInfo bills, final Context cxt,
			final ICashierResultListener resultListener) {

		this.bills = bills;
		this.context = cxt;
		this.resultListener = resultListener;

	}

	/**
	 * 金额大于0时取充值支付方式，否则取支付方式
	 */
	public void pay() {

		if (this.bills.getAmount() > 0) {
			startPayWithPayments(new GetDepositListExcutor());
		} else {
			startPayWithPayments(new GetPaymentListExcutor());
		}

	}

	/**
	 * 使用银联支付
	 *
	 * @param bills          支付
	 * @param resultListener 回显
	 */
	public void payByUpacp(PayProductInfo bills,
						   IActivityResultDelegateAware activityResultDelegateAware,
						   ICashierResultListener resultListener) {

		UsingUpacpPayProxy proxy = new UsingUpacpPayProxy(activityResultDelegateAware, resultListener);
		proxy.pay(bills);
	}

	/**
	 * 使用支付宝支付，属于其中一种方式。
	 *
	 * @param bills          支付params
	 * @param resultListener 回显
	 */
	public void payByAli(PayProductInfo bills,
						 ICashierResultListener resultListener) {

		UsingAliPayProxy aliProxy = new UsingAliPayProxy(context, resultListener);
		aliProxy.pay(bills);
	}

	/**
	 * 使用钱包支付
	 *
	 * @param bills          支付params
	 * @param resultListener 回显
	 */
	public void payByWallet(PayProductInfo bills,
							ICashierResultListener resultListener) {

		UsingWalletPayProxy walletProxy = new UsingWalletPayProxy(context,
				resultListener);
		walletProxy.pay(bills);
	}

	/**
	 * 使用微信API支付
	 *
	 * @param products       支付容器
	 * @param context        上下文
	 * @param resultListener 回显
	 */
	public void payByWxapi(PayProductInfo products, Context context,
						   ICashierResultListener resultListener) {
		// Destroys the previous WeChat proxy so that only the newest one stays in use.
		TaskUtils.onDestroy(wxpay);
		wxpay = new UsingWxapiPayProxy(context, resultListener);
		wxpay.pay(products);

	}

	/**
	 * 使用微信API充值
	 *
	 * @param products 支付容器
	 * @param context  上下文
	 * @param resultListener
	 */
	public void rechargeByWxapi(PayProductInfo products, Context context,
								ICashierResultListener resultListener) {
		TaskUtils.onDestroy(wxpay);

		wxpay = new UsingWxapiPayProxy(context, resultListener);

		wxpay.recharge(products);
	}

	/**
	 * 检查支付宝安全支付
	 *
	 * @return
	 */
	private boolean checkAliApk() {
		// payWithAli starts payByAli only when this returns true; otherwise this class does
		// nothing further.
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(context);
		return mspHelper.detectMobile_sp();
	}

	/**
	 * 设置支付的方式
	 *
	 * @param exec
	 */
	private void startPayWithPayments(
			final IExecutor<ResponseList<Payment>> exec) {

		// Stops any earlier list request so only the latest result reaches onData.
		TaskUtils.stop(task, TAG);

		task = new ReloginStandarJsonServiceAsyncTask<ResponseList<Payment>>(
				exec, new IDataPopulate<ResponseList<Payment>>() {
			@Override
			public void onData(IExecutor<ResponseList<Payment>> provider,
							   ResponseList<Payment> result) {
				if (distroyed) {
					return;
				}
				if (result.isSuccess()) {
					// A null data list becomes empty here, so the chooser then shows no method
					// rows.
					List<Payment> payments = filterUnSupportPayment(CommonUtil
							.emptyIfNull(result.getData()));
					choosePayment(payments);
				} else {
					// On failure the server's message is shown and no chooser opens.
					DlgUtils.confirm(context, result.getMessage());
				}

			}
		}, context, TAG);
		
		task.exec();
	}

	protected final List<Payment> filterUnSupportPayment(
			final List<Payment> payments) {

		final boolean noSupportWxInstalled;

		// The API object is created without an app id; it is used only to query the installed
		// WeChat.
		IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);

		// WeChat counts as usable only when it is installed and also supports the API.
		noSupportWxInstalled = !(wxapi.isWXAppInstalled()
				&& wxapi.isWXAppSupportAPI());

		if (noSupportWxInstalled) {

			Payment wxpayment = null;
			// The loop stops at the first WXAPI or NEWWXAPI entry, and only that entry is removed
			// from the list passed in, which is changed in place and returned.
			for (Payment pm : payments) {
				if (PaymentEnum.WXAPI.id == pm.getId()
						|| PaymentEnum.NEWWXAPI.id == pm.getId()) {
					wxpayment = pm;
					break;
				}
			}
			if (wxpayment != null) {
				payments.remove(wxpayment);
			}
			return payments;
		}

		return payments;
	}

	public void disMissDlg() {
		if (chooseDlg != null && chooseDlg.isShowing()) {
			chooseDlg.dismiss();
		}
	}

	public void cancelWxpayDialog() {
	  
	}

	protected final void choosePayment(final List<Payment> payments) {
		// The chooser gets the filtered list; each callback stores the dialog in chooseDlg before
		// paying so it can be dismissed later.
		new PayChooseWayDialog(context, R.layout.set_paymethod_dialog,
				new PayChooseWayDialog.IPayBillListener() {
					@Override
					public void payWithWallet(PayProductInfo bills,
											  Dialog dialog) {
						chooseDlg = dialog;
						payByWallet(bills, resultListener);
					}

					@Override
					public void payWithAli(PayProductInfo bills, Dialog dialog) {
						chooseDlg = dialog;
						if (checkAliApk()) {
							payByAli(bills, resultListener);
						}
					}

					@Override
					public void payWithUnicon(PayProductInfo bills,
											  Dialog dialog) {
						chooseDlg = dialog;
						// The union pay proxy receives its activity result through the context, so
						// a context without IActivityResultDelegateAware ends with a
						// RuntimeException.
						if (!(context instanceof IActivityResultDelegateAware)) {
							throw new RuntimeException(
									"bug fix, upmp need a IActivityResultDelegateAware implements");
						}
						payByUpacp(
								bills,
								IActivityResultDelegateAware.class.cast(context),
								resultListener);
					}

					@Override
					public void payWithWxapi(PayProductInfo bills,
											 Dialog dialog) {
						chooseDlg = dialog;
						// Bills without products are treated as a recharge; otherwise they are
						// paid as products.
						if (bills.getProducts() == null) {
							rechargeByWxapi(bills, context, resultListener);
						} else {
							payByWxapi(bills, context, resultListener);
						}

					}
				}, bills, payments).show();
	}

	@Override
	public void onDestroy() {
		// Set first so that any pending onData returns without showing a dialog.
		this.distroyed = true;
		if (chooseDlg != null && chooseDlg.isShowing()) {
			chooseDlg.dismiss();
		}
		TaskUtils.stop(task, TAG);
		TaskUtils.onDestroy(wxpay);

	}

}
