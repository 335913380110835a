/*
 * Requests payment parameters for one product from the payByAli order endpoint, using a packet
 * executor rather than a JSON one. The constructor wraps the product in a CommRequest and passes
 * the built URL, the state listener and the binary MIME type to the superclass. createPostEntity
 * then streams that request as the JSON body.
 */
package com.quaroren.asclient.executor.payment;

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

public class GetAlipayParamsExcutor extends PacketServiceClientExecutor {

	private final static String endpoint = "as/sec/order/payByAli";
	private CommRequest<PayProductInfo> params;

	public GetAlipayParamsExcutor(PayProductInfo product, PacketReceiver.IStateListener listener) {
		super(AccessServer.append(endpoint), listener, ContentType.DEFAULT_BINARY.getMimeType());
		this.params = new CommRequest<PayProductInfo>(product);
	}

	/**
	 * Builds a new JsonUploadStream over params on each call. A length of -1 tells Apache
	 * HttpClient the body size is unknown, so the stream is read until it ends.
	 */
	@Override
	protected HttpEntity createPostEntity() throws UnsupportedEncodingException, IOException {
		return new InputStreamEntity(new JsonUploadStream(params), -1);
	}

	protected Gson gson() {
		return GsonFactory.SingleTon.create();
	}

}
