/*
 * Drives the Alipay app payment as a two-state listener over JSON packets. The first JSON packet
 * is parsed as the apply-for-payment reply. On success, subclasses get the Alipay parameters
 * through onApplyed, and the listener then treats the next packet as the payment result for
 * onPayed or onPayedFailure. Each segment stream is read fully, decoded as UTF-8 and closed, and
 * I/O errors go to onError.
 */
package com.quaroren.asclient.order.listener;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.app.communication.jsonclient.PacketType;
import com.quaroren.appas.restentities.order.bean.PayCallbackState;
import com.quaroren.appas.restentities.payment.imp.IALIPayParam;
import com.quaroren.appas.restentities.payment.PayResultCallback;
import com.quaroren.asclient.entities.payment.param.AliPayParam;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 支付宝手机app支付流程三步流程，向我们的后台申请支付，向支付宝支付，支付后我们后台确认支付成功
 *
 */
public abstract class PayByAppOfAliStateListener implements PacketReceiver.IStateListener {
	private static TypeToken<ResponseObject<PayResultCallback>> token = new TypeToken<ResponseObject<PayResultCallback>>() {};
	private static TypeToken<ResponseObject<AliPayParam>> aliparam = new TypeToken<ResponseObject<AliPayParam>>() {};
	/**
	 * Shared by every segment this listener receives, so one instance follows one payment flow at
	 * a time. This class only ever sets it to ApplyPaying or PayCallback.
	 */
	private PayCallbackState state = PayCallbackState.ApplyPaying;
	@Override
	public void onSegmentInputstream(InputStream in, PacketType packetType) {
		try {
			switch (packetType) {
				case JSON: {
					String text = string(in);
					switch (state) {
						case ApplyPaying: {// 第一步，应用支付参数
							ResponseObject<IALIPayParam> payingresponse = GsonFactory.SingleTon.create().fromJson(text,
									aliparam.getType());
							if (payingresponse.isSuccess()) {
								onApplyed(payingresponse.getData());
								// Only a successful apply moves the flow on. After that, the next
								// JSON packet is read as the payment result.
								state = PayCallbackState.PayCallback;
							} else {
								onApplyedFailure(payingresponse.errCode(), payingresponse.getMessage());
								state = PayCallbackState.ApplyPaying;
							}
							break;
						}
						case PayCallback: {// 第三步，支付后回调，返回支付结果
							ResponseObject<PayResultCallback> callback = GsonFactory.SingleTon.create().fromJson(text,
									token.getType());
							if (callback.isSuccess()) {
								onPayed(callback.getData());
							} else {
								onPayedFailure(callback.errCode(), callback.getMessage());
							}
							// The flow resets whether the result succeeded or failed, so the same
							// listener can start a new payment.
							state = PayCallbackState.ApplyPaying;
							break;
						}
						default:
							throw new RuntimeException("what's happen again");
					}
					break;
				}
				default:
					// Only JSON segments are handled. Any other packet type raises an unchecked
					// exception, which bypasses onError, though the stream is still closed.
					throw new RuntimeException("what's happen?");
			}
		} catch (IOException e) {
			this.onError(e);
		} finally {
			try {
				in.close();
			} catch (IOException e1) {
				this.onError(e1);
			}
		}
	}
	/**
	 * Reads in 256-byte chunks until read returns zero or less, then decodes all the bytes at
	 * once. For example, a 600-byte body takes reads of 256, 256 and 88 before -1 ends the loop.
	 */
	private String string(InputStream in) throws IOException {
		byte[] buf = new byte[256];
		ByteArrayBuffer bb = new ByteArrayBuffer(256);
		while (true) {
			int len = in.read(buf);
			if (len > 0) {
				bb.append(buf, 0, len);
			} else {
				break;
			}
		}
		return new String(bb.toByteArray(), Charset.forName("UTF-8"));
	}
	protected abstract void onApplyed(IALIPayParam payParam);

	protected abstract void onApplyedFailure(int errcode, String message);
	protected abstract void onPayed(PayResultCallback productInfo);
	protected abstract void onPayedFailure(int errcode, String message);
	protected abstract void onError(IOException ioe);
}
