/*
 * Tracks a two-step web-view payment exchange on a packet stream. Each JSON packet is read whole
 * as UTF-8 and parsed by the current step, then handed to a subclass callback. The first step
 * expects a reply whose data is a string; on success the listener moves to the result step before
 * onApplyed runs, and on failure it stays put. The result step reports the outcome but never
 * changes the state, so every later JSON packet on this instance is parsed as a payment result.
 */
package com.quaroren.asclient.order.listener;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.app.communication.jsonclient.PacketType;
import com.quaroren.appas.restentities.order.bean.PayCallbackState;
import com.quaroren.appas.restentities.payment.PayResultCallback;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.util.ByteArrayBuffer;

public abstract class PayByWebViewcallbackStateListener implements PacketReceiver.IStateListener {
	private static TypeToken<ResponseObject<PayResultCallback>> token = new TypeToken<ResponseObject<PayResultCallback>>() {
	};
	/**
	 * The anonymous subclass keeps ResponseObject<String> past erasure, so Gson reads the first
	 * reply's data as a string.
	 */
	private static TypeToken<ResponseObject<String>> aliparam = new TypeToken<ResponseObject<String>>() {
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
					ResponseObject<String> payingresponse = GsonFactory.SingleTon.create()
							.fromJson(text, aliparam.getType());
					if (payingresponse.isSuccess()) {
						// The state changes before the callback, so the move to the result step
						// holds even if onApplyed throws.
						state = PayCallbackState.PayCallback;
						this.onApplyed(payingresponse.getData());
					} else {
						this.onApplyedFailure(payingresponse.errCode(), payingresponse.getMessage());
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
					// There is no reset here, so the instance stays in the result step for all
					// further packets.
					break;
				default:
					throw new RuntimeException("what's happen again");
				}
				break;

			default:
				// A non-JSON packet throws an unchecked exception past the IOException handler,
				// but the stream is still closed.
				throw new RuntimeException("what's happen?");
			}
		} catch (IOException e) {
			this.onError(e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// A failure on close is also reported, so onError may run twice for one packet.
				this.onError(e);
			}
		}

	}

	/**
	 * Reads to the end in 256-byte chunks and decodes the joined bytes as UTF-8 in one go, so
	 * split multi-byte characters survive; a read of 0 or -1 stops the loop.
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

	protected abstract void onApplyed(String alipayParam);

	protected abstract void onApplyedFailure(int errCode, String message);
}
