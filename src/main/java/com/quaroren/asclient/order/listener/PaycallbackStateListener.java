/*
 * Follows a two-step payment exchange on a packet stream. Each JSON packet is read fully as UTF-8
 * and parsed by the current step. Results go to abstract callbacks that subclasses implement. The
 * first step accepts a reply with untyped data, and only success advances the listener, with the
 * state set before onApplyed runs. The result step reports success or failure and keeps the state,
 * so once advanced, the instance treats every later JSON packet as a payment result.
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

public abstract class PaycallbackStateListener implements PacketReceiver.IStateListener {
	private static TypeToken<ResponseObject<PayResultCallback>> token = new TypeToken<ResponseObject<PayResultCallback>>() {
	};
	/**
	 * The data is left as Object, so its Java form is whatever the Gson instance builds for an
	 * untyped value, and onApplyed receives it unchanged.
	 */
	private static TypeToken<ResponseObject<Object>> strtoken = new TypeToken<ResponseObject<Object>>() {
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
					ResponseObject<Object> payingresponse = GsonFactory.SingleTon.create()
							.fromJson(text, strtoken.getType());
					if (payingresponse.isSuccess()) {
						// Advancing before the callback keeps the state correct even if onApplyed
						// throws.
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
					// Whatever the outcome, the state stays at the result step.
					break;
				default:
					throw new RuntimeException("what's happen again");
				}
				break;

			default:
				// Non-JSON packet types throw an unchecked exception that escapes the IOException
				// catch; finally still closes the stream.
				throw new RuntimeException("what's happen?");
			}
		} catch (IOException e) {
			this.onError(e);
		} finally {
			try {
				// Closing happens on every path, and a close failure goes to onError as well, so a
				// single packet can produce two onError calls.
				in.close();
			} catch (IOException e) {
				this.onError(e);
			}
		}

	}

	/**
	 * Gathers every byte before decoding, so UTF-8 characters split across 256-byte reads stay
	 * intact; an empty stream gives an empty string.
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

	protected abstract void onApplyed(Object alipayParam);

	protected abstract void onApplyedFailure(int errCode, String message);
}
