/*
 * Runs a two-step WeChat app payment exchange over a packet stream. Each JSON packet is read whole
 * as UTF-8 text, parsed according to the current step, and the outcome goes to one of the abstract
 * callbacks a subclass supplies. The first step expects a WxPayParam reply, and only a successful
 * one moves the listener to the result step. The result step reports success or failure and then
 * returns to the first step. The step lives in the instance, so each instance must receive its
 * packets in this order.
 */
package com.quaroren.asclient.order.listener;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.app.communication.jsonclient.PacketType;
import com.quaroren.appas.restentities.order.bean.PayCallbackState;
import com.quaroren.appas.restentities.order.imp.IWxPayParam;
import com.quaroren.asclient.entities.WxPayParam;
import com.quaroren.appas.restentities.payment.PayResultCallback;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 使用微信APP获取支付请求参数,支付结果回调接口
 */
public abstract class PayByAppOfWxapiStateListener implements PacketReceiver.IStateListener {
	/**
	 * Anonymous TypeToken subclasses keep their generic argument, so Gson can fill ResponseObject
	 * with a typed data field; token serves the result step and aliparam serves the first step.
	 */
	private static TypeToken<ResponseObject<PayResultCallback>> token = new TypeToken<ResponseObject<PayResultCallback>>() {
	};
	private static TypeToken<ResponseObject<WxPayParam>> aliparam = new TypeToken<ResponseObject<WxPayParam>>() {
	};
	private PayCallbackState state = PayCallbackState.ApplyPaying;

	@Override
	public void onSegmentInputstream(InputStream in, PacketType type) {
		try {
			switch (type) {
			case JSON:
				String text = string(in);
				switch (state) {
				case ApplyPaying:
					ResponseObject<WxPayParam> payingresponse = GsonFactory.SingleTon.create()
							.fromJson(text, aliparam.getType());
					if (payingresponse.isSuccess()) {
						this.onApplyed(payingresponse.getData());
						// The state is set only after onApplyed returns, so if that callback
						// throws, the listener stays in the first step.
						state = PayCallbackState.PayCallback;
					} else {
						this.onApplyedFailure(payingresponse.errCode(), payingresponse.getMessage());
						// A failed first step leaves the state unchanged, so the next JSON packet
						// is again parsed as a parameter reply.
						state = PayCallbackState.ApplyPaying;
					}
					break;
				case PayCallback:
					ResponseObject<PayResultCallback> callback = GsonFactory.SingleTon.create()
							.fromJson(text, token.getType());
					if (callback.isSuccess()) {
						this.onPayed(callback.getData());
					} else {
						this.onPayedFailure(callback.errCode(), callback.getMessage());

					}
					// The state resets whether or not the result succeeded, so the same instance
					// can start a new exchange.
					state = PayCallbackState.ApplyPaying;
					break;
				default:
					throw new RuntimeException("what's happen again");
				}
				break;

			default:
				// Only JSON packets are handled; any other type throws an unchecked exception that
				// the IOException catch does not take, though finally still closes the stream.
				throw new RuntimeException("what's happen?");
			}
		} catch (IOException e) {
			this.onError(e);
		} finally {
			try {
				// The stream is closed here on every path; a failing close also goes to onError,
				// so one packet can call onError twice.
				in.close();
			} catch (IOException e) {
				this.onError(e);
			}
		}

	}

	/**
	 * Collects the whole stream in 256-byte reads and decodes once at the end, so a multi-byte
	 * UTF-8 character split across two reads still decodes correctly; a read returning 0 or -1
	 * ends the loop, and an empty stream yields an empty string.
	 */
	private String string(InputStream in) throws IOException {
		byte[] buf = new byte[256];
		ByteArrayBuffer bb = new ByteArrayBuffer(256);
		while (true) {
			int len = in.read(buf);
			if (len <= 0)
				break;
			bb.append(buf, 0, len);
		}
		return new String(bb.toByteArray(), Charset.forName("UTF-8"));
	}

	protected abstract void onPayed(PayResultCallback result);

	protected abstract void onPayedFailure(int errCode, String message);

	protected abstract void onError(IOException e);

	protected abstract void onApplyed(IWxPayParam payParam);

	protected abstract void onApplyedFailure(int errCode, String message);
}
