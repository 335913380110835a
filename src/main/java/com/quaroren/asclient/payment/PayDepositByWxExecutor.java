/*
 * Starts a WeChat deposit payment request. The constructor wraps the PayProductInfo in a
 * CommRequest and passes PacketServiceClientExecutor the as/sec/order/payDepositByWxapi URL, the
 * state listener and a binary content type. createPostEntity then streams that request as JSON
 * through JsonUploadStream.
 */
package com.quaroren.asclient.payment;

import com.google.gson.Gson;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.app.communication.jsonclient.PacketServiceClientExecutor;
import com.quaroren.app.communication.packet.JsonUploadStream;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.payment.bean.PayProductInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;

/**
 * 微信定金申请
 *
 */
public class PayDepositByWxExecutor extends PacketServiceClientExecutor{
    private static final String endpoint = "as/sec/order/payDepositByWxapi";
    private CommRequest<PayProductInfo> params;
    public PayDepositByWxExecutor(PayProductInfo param, PacketReceiver.IStateListener listener) {
        super(AccessServer.append(endpoint), listener, ContentType.DEFAULT_BINARY.getMimeType());
        params = new CommRequest<>(param);
    }

    @Override
    protected HttpEntity createPostEntity() throws UnsupportedEncodingException, IOException {
        // A length of -1 tells InputStreamEntity the size is unknown, so the JSON is streamed
        // rather than measured in advance.
        return new InputStreamEntity(new JsonUploadStream(params),-1L);
    }

    /**
     * Returns an instance from the shared GsonFactory rather than a default Gson.
     */
    protected Gson gson() {
        return GsonFactory.SingleTon.create();
    }

}
