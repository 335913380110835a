/*
 * Parses the JSON packets of a WeChat recharge or deposit exchange as a two-stage state machine
 * and reports each stage to abstract callbacks that a subclass implements. Each segment is read
 * fully into a UTF-8 string. It is then decoded according to the current state: first as an apply
 * response carrying a string, and, once that succeeds, as payment result callbacks. The state
 * field belongs to the instance, so one listener follows one exchange.
 */
package com.quaroren.asclient.payment;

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

/**
 * 支付定金异步回调或者校验回调
 */
public abstract class RechargeByWxCallbackStateListener implements PacketReceiver.IStateListener {

    private static TypeToken<ResponseObject<PayResultCallback>> token = new TypeToken<ResponseObject<PayResultCallback>>() {
    };

    private static TypeToken<ResponseObject<String>> wxparam = new TypeToken<ResponseObject<String>>() {
    };

    /**
     * Starts at ApplyPaying; only a successful apply response moves it to PayCallback, and nothing
     * moves it back.
     */
    private PayCallbackState state = PayCallbackState.ApplyPaying;

    @Override
    public void onSegmentInputstream(InputStream in, PacketType type) {
        try {
            switch (type) {
                case JSON:
                    String text = string(in);
                    switch (state) {
                        case ApplyPaying:
                            ResponseObject<String> payingresponse = GsonFactory.SingleTon.create().fromJson(text, wxparam.getType());

                            if (payingresponse.isSuccess()) {
                                onApplyed(payingresponse.getData());
                                // Advanced only after onApplyed returns, so if onApplyed throws,
                                // the next packet is still read as an apply response.
                                state = PayCallbackState.PayCallback;
                            } else {
                                // A failed apply leaves the state unchanged, so the next JSON
                                // packet is again parsed as an apply response.
                                onApplyedFailure(payingresponse.errCode(), payingresponse.getMessage());
                            }
                            break;
                        case PayCallback:
                            ResponseObject<PayResultCallback> callback = GsonFactory.SingleTon.create().fromJson(text, token.getType());
                            if (callback.isSuccess()) {
                                onPayed(callback.getData());
                            } else {
                                onPayedFailure(callback.errCode(), callback.getMessage());
                            }
                            break;
                        default:
                            throw new RuntimeException("what's happen again");
                    }
                    break;
                // Any non-JSON packet type raises a RuntimeException that is not caught here.
                default:
                    throw new RuntimeException("what's happen?");
            }
        } catch (IOException e) {
            onError(e);
        } finally {

            // Runs on every path, including uncaught runtime errors such as Gson parse failures; a
            // close failure goes to onError like a read failure.
            try {
                in.close();
            } catch (IOException e) {
                onError(e);
            }
        }

    }

    private String string(InputStream in) throws IOException {
        final byte[] buf = new byte[256];
        ByteArrayBuffer bb = new ByteArrayBuffer(256);
        int len;
        // Reads 256 bytes at a time until read returns 0 or -1; decoding only after all bytes are
        // joined keeps multi-byte UTF-8 characters that span chunks intact.
        while ((len = in.read(buf)) > 0) {
            bb.append(buf, 0, len);
        }
        return new String(bb.toByteArray(), Charset.forName("UTF-8"));
    }

    protected abstract void onError(IOException e);

    protected abstract void onPayedFailure(int errCode, String message);

    protected abstract void onPayed(PayResultCallback result);

    protected abstract void onApplyed(String result);

    protected abstract void onApplyedFailure(int errCode, String message);

}
