/*
 * Runs a WeChat app payment from request to confirmed result and reports the outcome to a cashier
 * listener. pay or recharge starts a server call whose state listener receives the signed pay
 * parameters, and those are sent to the WeChat SDK; the SDK's answer comes back as a broadcast
 * that WxapiPayedBroadcastReceiver hands to the event handler here. Success is reported only after
 * both the server's pay result and the SDK's own response say so, while an SDK error or a prepay
 * id mismatch asks the server to cancel the trade. The WeChat app id must be known first, so the
 * constructor fetches and caches it when absent, and onDestroy stops the tasks and unregisters the
 * receiver.
 */
package com.quaroren.cashier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.runtime.SilentAsyncTask;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.TaskUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ICloseable;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.appas.error.SysModule;
import com.quaroren.appas.restentities.order.imp.IWxPayParam;
import com.quaroren.appas.restentities.payment.imp.IPayCancelParam;
import com.quaroren.asclient.entities.payment.bean.PayCancelReason;
import com.quaroren.asclient.entities.payment.bean.PayProductInfo;
import com.quaroren.appas.restentities.payment.PayResultCallback;
import com.quaroren.asclient.order.CancelPayExecutor;
import com.quaroren.asclient.order.GetWxapipayParamsExcutor;
import com.quaroren.asclient.order.WxAppIdExecutor;
import com.quaroren.asclient.order.listener.PayByAppOfWxapiStateListener;
import com.quaroren.asclient.payment.PayDepositByWxExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.cashier.util.PayErrorCode;
import com.quaroren.commonskin.reloginAsynctask.StandarJsonServiceAsyncTaskForAliPay;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.util.CommonUtil;
import com.quaroren.commonskin.util.Method;

import java.io.IOException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang.StringUtils;

class UsingWxapiPayProxy implements IDestroy{
	private static final String TAG = UsingWxapiPayProxy.class.getSimpleName();
	private IWXAPI wxapi;
	private BroadcastReceiver sdkPayedEventReceiver;
	/**
	 * Background request that fetches the WeChat app id when none is cached; it is stopped in
	 * onDestroy.
	 */
	private SilentAsyncTask<Void, Integer, ?> wxtask;
	private Context context;
	/**
	 * Set by pay(IWxPayParam) just before the request is sent; onResp compares the SDK's prepay id
	 * against it.
	 */
	private String prepayId;
	/**
	 * Identifies the trade in every cancel request; it stays null until the server's pay
	 * parameters arrive, which is how a dismissed progress dialog tells whether there is a trade
	 * to cancel.
	 */
	private String tradeNo;
	
	private final Cashier.ICashierResultListener cashierResultListener;
	/*record whether the server has reported the payment as successful*/
	private boolean accessSuccess;
	/*record whether the wxapi SDK has reported the payment as successful*/
	private boolean androidSuccess;
	/**
	 * The one server call for the current pay or recharge; starting a new one stops the previous
	 * one, and cancelDialog casts it to StandarJsonServiceAsyncTaskForAliPay.
	 */
	private ProgressAsyncTask<Void,Integer, ?> payCommunicationTask;
	/**
	 * Receives the server's side of the flow: first the generated pay parameters in onApplyed,
	 * later the server's pay result in onPayed. Once closed, each callback that checks
	 * closeInternal drops its result, so nothing reaches the cashier listener after the progress
	 * dialog was dismissed.
	 */
	private PacketReceiver.IStateListener wxpayStateListener = new PayByAppOfWxapiStateListener() {
		private ICloseable closeable;
		// Volatile so that a close made on one thread is seen by callbacks running on another.
		private volatile boolean closed;
		
		@Override
		public void onStart(ICloseable closeable) {
			// If close ran before the connection started, close had no closeable to shut, so it is
			// shut here as soon as it is known.
			this.closeable = closeable;
			closeInternal();
		}
		
		@Override
		public void onEnd() {
			Log.w(TAG, "get ali param finish.");
		}

		@Override
		public void close() throws IOException {
			CommonUtil.safeClose(closeable, TAG);
			closed = true;
		}

		// Returns true, after closing the connection again, when close has already run, so callers
		// skip their work; returns false while the flow is still open.
		private boolean closeInternal() {
			boolean closing = closed;
			if (closing) {
				CommonUtil.safeClose(closeable, TAG);
			}
			return closing;
		}

		@Override
		protected void onError(IOException e) {
			cashierResultListener.onFailure(context.getString(PayErrorCode.CONNECTION_SERVER.getErrorRes()), PayErrorCode.CONNECTION_SERVER.getErrorCode());
		}

		@Override
		protected void onPayed(PayResultCallback result) {
			if (!closeInternal()) {
				// A successful server result records only the server half; the cashier success
				// still waits for the SDK's response.
				if (result.isSuccessful()) { 
					onReceiveAccessSuccess();
				} else {
					cashierResultListener.onFailure(result.getMessage(), PayErrorCode.EC_PAY_AS_PAY_FAILURE.getErrorCode());
				}
			}
		}

		@Override
		protected void onPayedFailure(int errCode, String message) {
			if (!closeInternal()) {
				cashierResultListener.onFailure(message, errCode);
			}
		}
		
		@Override
		protected void onApplyedFailure(int errCode, String message) {
			if (!closeInternal()) {
				cashierResultListener.onFailure(message, errCode);
			}
		}

		@Override
		protected void onApplyed(IWxPayParam genedPacket) {
			if (!closeInternal()) {
				try {
					// Hands the signed parameters to the WeChat SDK; an IOException here can only
					// come from closing the listener and is reported as a start failure.
					UsingWxapiPayProxy.this.pay(genedPacket);
				} catch (IOException e) {
					cashierResultListener.onFailure(context.getString(PayErrorCode.ALI_START_ERROR.getErrorRes()), PayErrorCode.ALI_START_ERROR.getErrorCode());
					Log.e(TAG, "execute pay failure.", e);
				}
			}
		}
	}; 
	private IWXAPIEventHandler wxEventHandler = new IWXAPIEventHandler() {
		
		@Override
		public void onResp(BaseResp resp) {
			Log.d(TAG, "onPayFinish, errCode = " + resp.errCode + " pa " + resp);
			
			/*5: pay command type*/
			if (resp.getType() == 5) {
				// Any non-zero code asks the server to cancel the trade, with the SDK's text or,
				// if blank, a local message. Only -2 maps to the user-cancel code and -4 to the
				// authentication-failure code; every other code, including -1, -3 and -5, maps to
				// UP_FAIL, and the raw SDK code travels in the reason.
				if (resp.errCode != 0) {
					if (-2 == resp.errCode) {
						String errmsg = getString(resp.errStr, PayErrorCode.UP_CANCLE);
						cancelPay(new PayCancelReason(tradeNo, PayErrorCode.UP_CANCLE.getErrorCode(), errmsg, resp.errCode, JoyeEnvironment.Instance.getImei()));
					} else if (-4 == resp.errCode) {
						String errmsg = getString(resp.errStr, PayErrorCode.EC_PAY_CANCEL_SDK_AUTHENTICATE_FAILURE);
						cancelPay(new PayCancelReason(tradeNo, PayErrorCode.EC_PAY_CANCEL_SDK_AUTHENTICATE_FAILURE.getErrorCode(), errmsg, resp.errCode, JoyeEnvironment.Instance.getImei()));
					} else if (-3 == resp.errCode) {
						String errmsg = getString(resp.errStr, PayErrorCode.UP_FAIL);
						cancelPay(new PayCancelReason(tradeNo, PayErrorCode.UP_FAIL.getErrorCode(), errmsg, resp.errCode, JoyeEnvironment.Instance.getImei()));
					} else if (-5 == resp.errCode) {
						String errmsg = getString(resp.errStr, PayErrorCode.UP_FAIL);
						cancelPay(new PayCancelReason(tradeNo, PayErrorCode.UP_FAIL.getErrorCode(), errmsg, resp.errCode, JoyeEnvironment.Instance.getImei()));
					} else if (-1 == resp.errCode) {
						String errmsg = getString(resp.errStr, PayErrorCode.UP_FAIL);
						cancelPay(new PayCancelReason(tradeNo, PayErrorCode.UP_FAIL.getErrorCode(), errmsg, resp.errCode, JoyeEnvironment.Instance.getImei()));
					} else {
						String errmsg = getString(resp.errStr, PayErrorCode.UP_FAIL);
						cancelPay(new PayCancelReason(tradeNo, PayErrorCode.UP_FAIL.getErrorCode(), errmsg, resp.errCode, JoyeEnvironment.Instance.getImei()));
					}
				} else {
					// A zero code counts as success only if the response's prepay id equals the
					// one last sent; for example sending A and receiving B cancels the trade with
					// code 99 and the text "prepayid B not match A", and returns before recording
					// success.
					if (resp instanceof PayResp) {
						PayResp payResp = PayResp.class.cast(resp);
						String payPrepayId = payResp.prepayId;
						if (!prepayId.equals(payPrepayId)) {
							cancelPay(new PayCancelReason(tradeNo, 
																PayErrorCode.EC_PAY_CANCEL_TRANSFORM_FAILURE.getErrorCode(), 
																new StringBuilder("prepayid ").append(payPrepayId).append(" not match ").append(prepayId).toString(), 
																99, 
																JoyeEnvironment.Instance.getImei()));
						return; 
						}
					}
					// Records the SDK half; a response that is not a PayResp skips the id check.
					onReceiveSDKSuccess();
				}

			}
			
		}
		
		@Override
		public void onReq(BaseReq req) {
			
		}
	};
	
	/*handle onResp asynchronous*/
	private final Lock lock = new ReentrantLock(); 
	
	/**
	 * IWXAPI and the receiver exist only once an app id is known: with a cached id they are set up
	 * at once, otherwise after the fetch succeeds; a failed fetch is only logged, leaving wxapi
	 * null and no receiver registered.
	 */
	UsingWxapiPayProxy(Context ctx, Cashier.ICashierResultListener resultLis) {
		this.context = ctx;
		this.cashierResultListener = resultLis;

		if (StringUtils.isNotEmpty(RememberMe.get().getWeiXinAppId())) {
			initWxReceiver();
		} else {
			TaskUtils.stop(wxtask, TAG);
			IExecutor<ResponseObject<String>> executor = new WxAppIdExecutor();
			wxtask = new SilentAsyncTaskImpl<ResponseObject<String>>(executor, new IDataPopulate<ResponseObject<String>>() {

				@Override
				public void onData(IExecutor<ResponseObject<String>> provider,
						ResponseObject<String> result) {
					// A successful answer carries the app id as its data; caching it in RememberMe
					// lets later proxies take the direct branch above.
					if (result.isSuccess()) {
						/**
						 * remember the app id;
						 */
						RememberMe.get().setWeiXinAppId(result.getData());
						/**
						 * registe receiver
						 */
						initWxReceiver();
					} else {
						Log.e(TAG, "obtain wx appid failure " + result.getMessage());
					}
				}
			}, TAG);
			wxtask.exec();
		}
	} 
	
	private void initWxReceiver() {
		wxapi = WXAPIFactory.createWXAPI(context, RememberMe.get().getWeiXinAppId());
		// A failed registerApp is reported to the listener, yet the receiver below is still
		// registered.
		if (!wxapi.registerApp(RememberMe.get().getWeiXinAppId())) {
			cashierResultListener.onFailure(context.getString(PayErrorCode.ALI_BOUND_FAILorNOTBOUND.getErrorRes()), PayErrorCode.ALI_BOUND_FAILorNOTBOUND.getErrorCode());
		}
		sdkPayedEventReceiver = new WxapiPayedBroadcastReceiver(wxapi, wxEventHandler);
		// Listens for the action named after the receiver class, so SDK results must be broadcast
		// with that action and the event under EXTRA_EVENT.
		context.registerReceiver(sdkPayedEventReceiver, new IntentFilter(WxapiPayedBroadcastReceiver.class.getName()));
	}
	
	/**
	 * A null, empty or whitespace-only errStr falls back to the localized message of the given
	 * error code.
	 */
	protected String getString(String errStr, PayErrorCode pec) {
		return StringUtils.isBlank(errStr) ? context.getString(pec.getErrorRes()) : errStr;
	}
	/**
	 * after the server reports the payment as successful, the method should be invoked. 
	 */
	protected void onReceiveAccessSuccess() {
		accessSuccess = true;
		validateSuccess();
	}

	protected void onReceiveSDKSuccess() {
		androidSuccess = true;
		validateSuccess();
	}
	/**
	 * Called after either half succeeds; only a call that finds both flags set notifies the
	 * listener, so the server and SDK reports may arrive in either order. The lock serializes the
	 * checks made from the two callback paths.
	 */
	private void validateSuccess() {
		lock.lock();
		try {
			if (accessSuccess && androidSuccess) {
				cashierResultListener.onSuccess();				
			} 
		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * The server call's own result is ignored in onData, because everything arrives through
	 * wxpayStateListener.
	 */
	void pay(PayProductInfo products) {
		IExecutor<Void> executor = new GetWxapipayParamsExcutor(products, wxpayStateListener);
		TaskUtils.stop(payCommunicationTask,TAG);
		payCommunicationTask =  new StandarJsonServiceAsyncTaskForAliPay<Void>(executor, new IDataPopulate<Void>() {
			@Override
			public void onData(IExecutor<Void> provider, Void result) {
			}
		}, context, TAG) {
			@Override
			protected void onProgressDismiss() {
				// When the progress dialog goes away, a known trade number means there is a trade
				// to cancel as user-cancelled; before that the listener is only closed so later
				// callbacks are dropped.
				try {
					if (StringUtils.isNotBlank(tradeNo)) {
						IPayCancelParam param = new PayCancelReason(tradeNo, 
								PayErrorCode.UP_CANCLE.getErrorCode(), 
								JoyeEnvironment.Instance.getImei());
						cancelPay(param);
					} else {
						wxpayStateListener.close();
					}
				} catch (IOException e) {
					Log.w(TAG, "progress dismiss, close listener failure.");
				}
				
			}
		};
		payCommunicationTask.exec();
	}
	
	/**
	 * Same flow as pay(PayProductInfo) with a deposit executor; both share the listener and the
	 * payCommunicationTask slot, so starting one stops the other.
	 */
	void recharge(PayProductInfo products) {
		IExecutor<Void> executor = new PayDepositByWxExecutor(products, wxpayStateListener);
		TaskUtils.stop(payCommunicationTask,TAG);
		payCommunicationTask =  new StandarJsonServiceAsyncTaskForAliPay<Void>(executor, new IDataPopulate<Void>() {
			@Override
			public void onData(IExecutor<Void> provider, Void result) {
			}
		}, context, TAG) {
			@Override
			protected void onProgressDismiss() {
				try {
					if (StringUtils.isNotBlank(tradeNo)) {
						IPayCancelParam param = new PayCancelReason(tradeNo, 
								PayErrorCode.UP_CANCLE.getErrorCode(), 
								JoyeEnvironment.Instance.getImei());
						cancelPay(param);
					} else {
						wxpayStateListener.close();
					}
				} catch (IOException e) {
					Log.w(TAG, "progress dismiss, close listener failure.");
				}
				
			}
		};
		payCommunicationTask.exec();
	}
	
	/**
	 * Sends the cancel request in the background and ignores the reply; it neither closes the
	 * listener nor notifies the cashier listener.
	 */
	protected void cancelPay(IPayCancelParam param) {
		CancelPayExecutor exec = new CancelPayExecutor(param);
		new SilentAsyncTaskImpl<CommResponse>(exec, new IDataPopulate<CommResponse>() {

			@Override
			public void onData(IExecutor<CommResponse> provider,
					CommResponse result) {
			}
		} , TAG).exec();
	}
	
	/**
	 * Copies the server's signed fields into a PayReq, storing prepayId and tradeNo before sending
	 * so onResp and cancel requests can use them; the timestamp is sent as its decimal string.
	 */
	private void pay(IWxPayParam param) throws IOException {
		 PayReq req = new PayReq();
		req.appId = param.getAppId();
		req.nonceStr = param.getNonceStr();
		req.packageValue = param.getPackageValue();
		req.partnerId = param.getPartnerId();
		req.prepayId = param.getPrepayId();
		prepayId = req.prepayId;
		tradeNo = param.getTradeNo();
		req.sign = param.getSign();
		req.timeStamp = String.valueOf(param.getTimeStamp());
		Log.i(TAG, "pay param:" + PayReq2String(req).toString());
		// A false sendReq ends the flow: the listener is closed, the cashier hears a data-format
		// failure, and the full request goes out in an error report.
		if (!wxapi.sendReq(req)) {
			wxpayStateListener.close();
			cashierResultListener.onFailure(context.getString(PayErrorCode.ALI_DATAFORM_INCORRECT.getErrorRes()), PayErrorCode.ALI_DATAFORM_INCORRECT.getErrorCode());
			/*commit error*/
			Method.commitError(SysModule.AS_PAY, TAG, new StringBuffer("微信支付参数错误：").append(PayReq2String(req)).toString());
		}
	}
	
	/**
	 * Joins the request fields as name:value pairs separated by commas in a fixed order, for the
	 * log line and the error report.
	 */
	private String PayReq2String(PayReq req) {
		return new StringBuffer()
			.append("appId:")
			.append(req.appId)
			.append(",nonceStr:")
			.append(req.nonceStr)
			.append(",packageValue:")
			.append(req.packageValue)
			.append(",partnerId:")
			.append(req.partnerId)
			.append(",prepayId:")
			.append(req.prepayId)
			.append(",sign:")
			.append(req.sign)
			.append(",timeStamp:")
			.append(req.timeStamp)
			.toString();
	}
	
	@Override
	public void onDestroy() {
		TaskUtils.stop(wxtask, TAG);
		TaskUtils.stop(payCommunicationTask, TAG);
		/*the receiver is only registered once the app id is known*/
		if (this.sdkPayedEventReceiver != null) {
			context.unregisterReceiver(this.sdkPayedEventReceiver);
		}
	}
	
	public void cancelDialog() {
		// Does nothing before the first pay or recharge has created a server call.
		if (null != payCommunicationTask) {
			StandarJsonServiceAsyncTaskForAliPay.class.cast(payCommunicationTask).cancleDialog();
		}
	}
}
