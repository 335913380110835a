/*
 * Pays for products through the UnionPay plugin, which runs as an activity and returns its result
 * through an IActivityResultDelegate. pay(PayProductInfo) runs a progress task that asks the
 * server for UnionPay parameters. upmpStateListener receives them and calls pay(IUpacpParam),
 * which registers the result delegate and launches the payment activity. Success needs both the
 * server's paid notice (accessSuccess) and a "success" result from the activity (androidSuccess),
 * checked under a lock in validateSuccess. Dismissing the progress dialog either cancels the known
 * trade on the server or closes the listener.
 */
package com.quaroren.cashier;

import android.content.Intent;
import android.util.Log;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.ICloseable;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.appas.restentities.order.imp.IUpacpParam;
import com.quaroren.appas.restentities.payment.imp.IPayCancelParam;
import com.quaroren.asclient.entities.payment.bean.PayCancelReason;
import com.quaroren.asclient.entities.payment.bean.PayProductInfo;
import com.quaroren.appas.restentities.payment.PayResultCallback;
import com.quaroren.asclient.order.CancelPayExecutor;
import com.quaroren.asclient.order.GetUacpPayParamsExcutor;
import com.quaroren.asclient.order.listener.PayByAppOfUpmpStateListener;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.cashier.util.PayErrorCode;
import com.quaroren.cameraskin.IActivityResultDelegate;
import com.quaroren.cameraskin.IActivityResultDelegateAware;
import com.quaroren.commonskin.reloginAsynctask.StandarJsonServiceAsyncTaskForAliPay;
import com.quaroren.commonskin.util.CommonUtil;

import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang.StringUtils;

class UsingUpacpPayProxy{
	private static final String TAG = "UsingUpmpPayProxy";
	private String tradeNo;
	private final IActivityResultDelegateAware activityResultDelegateAware;
	private final Cashier.ICashierResultListener cashierResultListener;
	private boolean accessSuccess;
	private boolean androidSuccess;
	/**
	 * Extra key in the payment activity's result Intent; its value is compared with success, fail
	 * and cancel.
	 */
	protected static final String UPMP_PAY_RESULT = "pay_result";



	/**
	 * 银联支付状态监听器。
	 */
	@SuppressWarnings("rawtypes")
	private PacketReceiver.IStateListener upmpStateListener = new PayByAppOfUpmpStateListener() {
		private ICloseable closeable;
		// It is volatile so that a close() from the dismiss hook is seen by callbacks arriving on
		// another thread.
		private volatile boolean closed;

		@Override
		public void onStart(ICloseable closeable) {
			this.closeable = closeable;
			// If close() already ran, the connection handed in is shut at once and the cancel is
			// reported as a failure.
			closeInternal();
		}

		@Override
		public void onEnd() {
			Log.w(TAG, "get ali param finish.");
		}

		@Override
		public void close() throws IOException {
			// Marks the listener closed after shutting the connection, so later callbacks go
			// through the closed branch of closeInternal.
			CommonUtil.safeClose(closeable, TAG);
			closed = true;
		}


		// When the listener is closed, this shuts the connection and also reports CANCEL_IN_HALF
		// to cashierResultListener. That happens on every call that finds it closed, and the
		// calling callback then stops.
		private boolean closeInternal(){
			boolean closing = closed;
			if(closing){
				CommonUtil.safeClose(closeable, TAG);
				cashierResultListener.onFailure("User Cancel", PayErrorCode.CANCEL_IN_HALF.getErrorCode());
			}
			return closing;
		}
		@Override
		protected void onError(IOException e) {
			// Reported without the closed check, so it reaches the listener even after a cancel.
			cashierResultListener.onFailure("network not available",PayErrorCode.IOEXCETION.getErrorCode());
		}
		@Override
		protected void onPayed(PayResultCallback callback) {
		    if(!closeInternal()){
				if(callback.isSuccessful()){
					// This is half of success; the activity result supplies the other half.
					onReceiveAccessSuccess();
				}else{
					cashierResultListener.onFailure(callback.getMessage(),PayErrorCode.UP_ORDER_PAY_FAIL.getErrorCode());
				}
			}
		}
		@Override
		protected void onPayedFailure(int errCode,String message) {
			if(!closeInternal()) {
	            cashierResultListener.onFailure(message, errCode);
			}

		}
		@Override
		protected void onApplyed(IUpacpParam param) {
			if(!closeInternal()){
				pay(param);
			}
		}
		@Override
		protected void onApplyedFailure(int errCode, String message) {
			if(!closeInternal()){
				cashierResultListener.onFailure(message, errCode);
			}
		}
	};

	/**
	 * Holds the running parameter request so that a new pay call can stop it first.
	 */
	private ProgressAsyncTask<Void, Integer, ?> payCommunicationTask;

	private final Lock lock = new ReentrantLock();

	UsingUpacpPayProxy(IActivityResultDelegateAware activityResultDelegateAware,
			Cashier.ICashierResultListener cashierResultListener) {
		this.cashierResultListener = cashierResultListener;
		this.activityResultDelegateAware = activityResultDelegateAware;

	}

	protected void onReceiveAccessSuccess() {
		this.accessSuccess  =true;
		validateSuccess();
	}

	private void validateSuccess(){
		lock.lock();
		try{
			if(accessSuccess&&androidSuccess){
				cashierResultListener.onSuccess();
			}
		}finally {
			lock.unlock();
		}
	}

	void pay(final PayProductInfo products){
		@SuppressWarnings("rawtypes")
		IExecutor<Void> executor = new GetUacpPayParamsExcutor(products,
				upmpStateListener);
		// Any earlier request still running is stopped before the new task replaces it.
		TaskUtils.stop(payCommunicationTask,TAG);
		payCommunicationTask = new StandarJsonServiceAsyncTaskForAliPay<Void>(
				executor, new IDataPopulate<Void>() {
					@Override
					public void onData(IExecutor<Void> provider, Void result) {
					}
				}, activityResultDelegateAware.getActivity(),TAG) {
			@Override
			protected void onProgressDismiss() {
				try {
					// A trade number means the payment activity was reached, so the server is
					// asked to cancel it; otherwise closing the listener makes the parameters be
					// dropped on arrival.
					if (StringUtils.isNotBlank(tradeNo)) {
						IPayCancelParam param= new PayCancelReason(tradeNo, PayErrorCode.UP_CANCLE.getErrorCode(),JoyeEnvironment.Instance.getImei());
						cancelPay(param);
					} else {
						upmpStateListener.close();
					}

				} catch (IOException e) {
					Log.w(TAG, "progress dismiss, close listener failure.");
				}
			}
		};
		payCommunicationTask.exec();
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

	private void pay(IUpacpParam param) {
		// The delegate is installed before the activity starts so its result is caught. It returns
		// true only for Intents carrying pay_result and false for all others.
		activityResultDelegateAware.setActivityResultDelegate(new IActivityResultDelegate() {
			@Override
			public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
				boolean result = false;
				if (data != null && data.hasExtra(UPMP_PAY_RESULT)) {
					String string = data.getExtras().getString(UPMP_PAY_RESULT);
					Log.w(TAG, "pay result " + string);
					// "success" sets only the SDK-side flag; the payment completes once the server
					// notice is also in.
					if (string.equalsIgnoreCase("success")) {
						androidSuccess = true;
						validateSuccess();
					}else if(string.equalsIgnoreCase("fail")) {
						//发送交易失败返回的响应码
						cashierResultListener.onFailure("支付失败！",0);
						IPayCancelParam tnParam = new PayCancelReason(tradeNo,PayErrorCode.UP_FAIL.getErrorCode(),
								activityResultDelegateAware.getActivity().getString(PayErrorCode.UP_FAIL.getErrorRes()),
								0, JoyeEnvironment.Instance.getImei());
						cancelPay(tnParam);
					}else if(string.equalsIgnoreCase("cancel")) {
						// A user cancel only notifies the server; cashierResultListener is not
						// told here.
						IPayCancelParam tnParam = new PayCancelReason(tradeNo,PayErrorCode.UP_CANCLE.getErrorCode(),
								"user cancel", 0,JoyeEnvironment.Instance.getImei());
						cancelPay(tnParam);
					}
					// Any Intent with pay_result counts as handled, even when its value is none of
					// the three.
					result = true;
				}
				return result;
			}
		});
		// Set before launching so cancel requests from the delegate or the dismiss hook carry the
		// trade number.
		this.tradeNo= param.getTradeNo();
		// Starts the payment activity with the server's transaction number and mode.
		UPPayAssistEx.startPayByJAR(activityResultDelegateAware.getActivity(), PayActivity.class, null, null,
				 param.getUptn(), param.getMode());
	}


}
