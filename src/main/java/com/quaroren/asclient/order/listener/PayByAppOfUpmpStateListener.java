/*
 * Runs the same two-state apply-then-confirm flow as the Alipay listener. Here the first
 * successful JSON reply is parsed as a ResponseObject<UpacpParam> and passed to onApplyed as an
 * IUpacpParam. State moves to PayCallback only after a successful apply, and returns to
 * ApplyPaying after the result packet whether it succeeded or not.
 */
package com.quaroren.asclient.order.listener;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.app.communication.jsonclient.PacketType;
import com.quaroren.appas.restentities.order.bean.PayCallbackState;
import com.quaroren.appas.restentities.order.imp.IUpacpParam;
import com.quaroren.asclient.entities.UpacpParam;
import com.quaroren.appas.restentities.payment.PayResultCallback;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.util.ByteArrayBuffer;

public abstract class PayByAppOfUpmpStateListener implements PacketReceiver.IStateListener {
	private static TypeToken<ResponseObject<PayResultCallback>> token = new TypeToken<ResponseObject<PayResultCallback>>() {};
	private static TypeToken<ResponseObject<UpacpParam>> aliparam = new TypeToken<ResponseObject<UpacpParam>>() {};
	/**
	 * Starts at ApplyPaying, so the first JSON segment is always read as the apply reply.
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
							ResponseObject<UpacpParam> payingresponse = GsonFactory.SingleTon.create().fromJson(text,
									aliparam.getType());
							if (payingresponse.isSuccess()) {
								onApplyed(payingresponse.getData());
								state = PayCallbackState.PayCallback;
							} else {
								onApplyedFailure(payingresponse.errCode(), payingresponse.getMessage());
								// A failed apply leaves the listener waiting for another apply
								// reply, not for a payment result.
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
							state = PayCallbackState.ApplyPaying;
							break;
						}
						default:
							// Unreachable from this class, since state is only ever set to
							// ApplyPaying or PayCallback.
							throw new RuntimeException("what's happen again");
					}
					break;
				}
				default:
					throw new RuntimeException("what's happen?");
			}
		} catch (IOException e) {
			// Read failures go to onError instead of propagating. Gson parse errors are unchecked
			// and are not caught here.
			this.onError(e);
		} finally {
			try {
				// Runs on every path, so the segment stream is closed even when parsing throws.
				in.close();
			} catch (IOException e1) {
				this.onError(e1);
			}
		}
	}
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
		// The bytes are collected in full before UTF-8 decoding, so a character split across two
		// 256-byte reads still decodes correctly.
		return new String(bb.toByteArray(), Charset.forName("UTF-8"));
	}
	protected abstract void onApplyed(IUpacpParam payParam);
	protected abstract void onApplyedFailure(int errcode, String message);
	protected abstract void onPayed(PayResultCallback productInfo);
	protected abstract void onPayedFailure(int errcode, String message);
	protected abstract void onError(IOException ioe);
}
