/*
 * Submits an array of strings to the PayBillByOnline endpoint through the packet executor. The
 * constructor wraps the array once and keeps it in a field, and the POST body streams it as JSON.
 * Results reach the caller through the given IStateListener rather than a typed response.
 */
package com.quaroren.asclient.order;

import com.google.gson.Gson;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.app.communication.jsonclient.PacketServiceClientExecutor;
import com.quaroren.app.communication.packet.JsonUploadStream;
import com.quaroren.asclient.AccessServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;

/**
 * 支付回调执行器
 */
public class PayCallbackPacketExecutor extends PacketServiceClientExecutor {
	private static final String ENDPOINT = "as/sec/order/PayBillByOnline";
	/**
	 * Held until createPostEntity runs, which reads it to build the body.
	 */
	private CommRequest<String[]> params;

	public PayCallbackPacketExecutor(String[] param, PacketReceiver.IStateListener listener) {
		super( AccessServer.append(ENDPOINT) , listener, ContentType.DEFAULT_BINARY.getMimeType());
		this.params = new CommRequest<String[]>(param);
	}

	@Override
	protected HttpEntity createPostEntity() throws UnsupportedEncodingException, IOException {
		// The unknown length (-1) lets the JSON stream out as it is produced, with no size
		// computed up front.
		return new InputStreamEntity( new JsonUploadStream(params), -1);
	}

	/**
	 * Returns the Gson from GsonFactory.SingleTon, the same factory the payment listeners use to
	 * parse replies.
	 */
	protected Gson gson() {
		return GsonFactory.SingleTon.create();
	}
}
