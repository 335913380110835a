/*
 * Pays for products through the Alipay SDK in two stages. pay(PayProductInfo) runs a progress task
 * whose executor asks the server for Alipay parameters and reports back through aliStateListener.
 * When the parameters arrive, onApplyed hands them to pay(IALIPayParam), which runs PayTask and
 * parses its result string. The payment counts as successful only when both the SDK result
 * (androidSuccess) and the server's paid notice (accessSuccess) are in, and validateSuccess checks
 * the two together. Dismissing the progress dialog either asks the server to cancel the known
 * trade or closes the listener so later callbacks are dropped.
 */
package com.quaroren.cashier;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.ICloseable;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.appas.restentities.payment.imp.IALIPayParam;
import com.quaroren.appas.restentities.payment.imp.IPayCancelParam;
import com.quaroren.asclient.entities.payment.bean.PayCancelReason;
import com.quaroren.asclient.entities.payment.bean.PayProductInfo;
import com.quaroren.appas.restentities.payment.PayResultCallback;
import com.quaroren.asclient.executor.payment.GetAlipayParamsExcutor;
import com.quaroren.asclient.order.CancelPayExecutor;
import com.quaroren.asclient.order.listener.PayByAppOfAliStateListener;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.cashier.util.PayErrorCode;
import com.quaroren.commonskin.reloginAsynctask.StandarJsonServiceAsyncTaskForAliPay;
import com.quaroren.commonskin.util.CommonUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang.StringUtils;

class UsingAliPayProxy {
	private static final String TAG = "UsingAliPayProxy";
	/**
	 * These are the resultStatus values from the SDK that pay(IALIPayParam) tests for; every other
	 * status takes the failure branch.
	 */
	private static final int CODE_USER_CANCEL = 6001;
	private static final int CODE_SUCCESS = 9000;
	/**
	 * Set from the server parameters just before the SDK call; a non-blank value tells the dismiss
	 * hook that there is a trade to cancel.
	 */
	private String tradeNo;
	private final Cashier.ICashierResultListener cashierResultListener;
	private final Context context;

	/**
	 * These are the server-side and SDK-side halves of success; onSuccess fires only once both are
	 * true, in whichever order they arrive.
	 */
	private boolean accessSuccess;
	private boolean androidSuccess;

	/**
	 * 支付宝状态监听器。
	 */
	@SuppressWarnings("rawtypes")
	private PacketReceiver.IStateListener aliStateListener = new PayByAppOfAliStateListener() {
		private ICloseable closeable;
		// It is volatile so that a close() from the dismiss hook is seen by result callbacks
		// running on another thread.
		private volatile boolean closed;
		@Override
		public void onStart(ICloseable closeable) {
			this.closeable =  closeable;
			// If close() already ran before the request began, the connection handed in here is
			// shut at once.
			closeInternal();
		}

		@Override
		public void onEnd() {
			Log.w(TAG, "get ali param finish.");
		}

		@Override
		public void close() throws IOException {
			// Shuts the connection if one was handed in, then marks the listener closed so the
			// result callbacks below stop acting.
			if(closeable !=null) {
				CommonUtil.safeClose(closeable, TAG);
			}
			closed = true;
		}


		// Returns whether the listener was closed, shutting the connection again if so; each
		// result callback calls this first and does nothing when it returns true.
		private boolean closeInternal(){
			boolean closing = closed;
			if(closing){
				CommonUtil.safeClose(closeable, TAG);
			}
			return closing;
		}

		@Override
        protected void onError(IOException e) {
			// Network errors skip the closed check, so they reach cashierResultListener even after
			// a cancel.
			cashierResultListener.onFailure(context.getString(R.string.network_abnormal), PayErrorCode.IOEXCETION.getErrorCode());

        }
		@Override
        protected void onPayed(PayResultCallback callback) {
            if(!closeInternal()){
                // A successful server notice is only half of success; the other half comes from
                // the SDK result in pay(IALIPayParam).
                if(callback.isSuccessful()){
                    onReceiveAccessSuccess();
                }else{
                    cashierResultListener.onFailure(callback.getMessage(),PayErrorCode.ALI_ORDER_PAY_FAIL.getErrorCode());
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
		protected void onApplyed(IALIPayParam param) {
		    if(!closeInternal()){
		        // The server's payment parameters start the SDK payment.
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

	private StandarJsonServiceAsyncTaskForAliPay<Void> asPayCommunicationTask;

	private final Lock lock = new ReentrantLock();

	UsingAliPayProxy(Context context, Cashier.ICashierResultListener cashierResultListener) {
		this.cashierResultListener = cashierResultListener;
		this.context = context;
	}

	protected void pay(IALIPayParam param) {
		// Stored before the SDK call so the dismiss hook and the cancel requests below can name
		// the trade.
		tradeNo = param.getTradeNo();
		// The cast means the context given to the constructor must be an Activity.
		PayTask alipay = new PayTask((Activity) context);

		// Blocks until the SDK finishes, then returns a semicolon-separated string of key={value}
		// pairs for parseRet.
		String resultStr = alipay.pay(param.getPayString());
		Map<String, String> result = parseRet(resultStr);
		// Fallback that matches neither constant: if resultStatus is missing,
		// Integer.parseInt(null) throws NumberFormatException, ret stays at this value and the
		// UP_FAIL branch runs.
		int ret = 4000;
		try {
			ret = Integer.parseInt(result.get("resultStatus"));
		} catch (NumberFormatException e) {
		}

		if (CODE_SUCCESS == ret) {
		    androidSuccess = true;
		    validateSuccess();
		} else if (CODE_USER_CANCEL == ret) {
            // On a user cancel the server is asked to cancel the trade with UP_CANCLE and the SDK
            // memo; cashierResultListener is not told here.
            IPayCancelParam cancelParam = new PayCancelReason(
                    tradeNo, PayErrorCode.UP_CANCLE.getErrorCode(), result.get("memo"), ret,JoyeEnvironment.Instance.getImei());
            cancelPay(cancelParam);
		} else {
            // Any other status cancels the trade on the server with UP_FAIL, passing the raw
            // status along.
            IPayCancelParam cancelParam = new PayCancelReason(
                    tradeNo, PayErrorCode.UP_FAIL.getErrorCode(), result.get("memo"),ret,JoyeEnvironment.Instance.getImei());
            cancelPay(cancelParam);
		}
	}

	/**
	 * Example: "resultStatus={9000};memo={}" gives two rows; resultStatus maps to "9000", while
	 * memo's value "{}" has two chars and maps to null. Splitting on "=" with limit 2 keeps any
	 * later "=" inside the value.
	 */
	private Map<String, String> parseRet(String ret) {
		String[] rows = ret.split(";");
		String[] kv;
		Map<String, String> result = new HashMap<String, String>();
		int len = -1;

		for (String s : rows) {
			kv = s.split("=", 2);
			len = kv[1].length();
			// strip the surrounding braces; values of two chars or less become null
			if (len > 2) {
				kv[1] = kv[1].substring(1, len - 1);
			} else {
				kv[1] = null;
			}
			result.put(kv[0], kv[1]);
		}
		return result;
	}

	/**
	 * Called when the server confirms the payment, which may come before or after the SDK result.
	 */
	protected void onReceiveAccessSuccess() {
		this.accessSuccess  =true;
		validateSuccess();
	}

	private void validateSuccess(){
        // The lock makes reading both flags and calling onSuccess one step for callers on
        // different threads.
        lock.lock();
        try {
            if(accessSuccess&&androidSuccess){
                cashierResultListener.onSuccess();
            }
        } finally{
            lock.unlock();
        }
	}



	void pay(final PayProductInfo products) {
		// The executor reports everything through aliStateListener, so the task's onData below has
		// nothing to do.
		IExecutor<Void> executor = new GetAlipayParamsExcutor(products,
				aliStateListener);
		// Any task still running from an earlier call is stopped before the new one replaces it.
		TaskUtils.stop(asPayCommunicationTask,TAG);
		asPayCommunicationTask = new StandarJsonServiceAsyncTaskForAliPay<Void>(
				executor, new IDataPopulate<Void>() {
                    @Override
					public void onData(IExecutor<Void> provider, Void result) {
					}
				  }, context,TAG) {
                    @Override
                    protected void onProgressDismiss() {
                        try {
                            // A trade number means the SDK stage was reached, so the server is
                            // asked to cancel it; before that, closing the listener makes the
                            // parameters be dropped when they arrive.
                            if(StringUtils.isNotBlank(tradeNo)) {
                                IPayCancelParam param = new PayCancelReason(tradeNo,PayErrorCode.UP_CANCLE.getErrorCode(),JoyeEnvironment.Instance.getImei());
                                cancelPay(param);
                            }else {
                                aliStateListener.close();
                            }
                        } catch (IOException e) {
                            Log.w(TAG, "progress dismiss, close listener failure.");
                        }
                    }
		};
		asPayCommunicationTask.exec();
	}

	protected void cancelPay(IPayCancelParam param) {
        // Runs in the background, as the dismiss hook that calls it is on the UI thread; the
        // result of the cancel is ignored.
        CancelPayExecutor exec = new CancelPayExecutor(param);
        new SilentAsyncTaskImpl<CommResponse>(exec, new IDataPopulate<CommResponse>() {
            @Override
            public void onData(IExecutor<CommResponse> provider, CommResponse result) {
            }
        }, TAG).exec();
	}

}
