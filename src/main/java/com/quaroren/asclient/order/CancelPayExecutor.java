/*
 * Cancels a payment by posting an IPayCancelParam inside a CommRequest to the order cancel
 * endpoint and decoding the reply as a plain CommResponse. The payload is typed by the interface,
 * so the constructor accepts any implementation of IPayCancelParam.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.payment.imp.IPayCancelParam;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class CancelPayExecutor extends JsonServiceClientExecutor<CommRequest<IPayCancelParam>, CommResponse> {

	private final static String endpoint = "as/sec/order/cancel";
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	public CancelPayExecutor(IPayCancelParam param) {
		super(AccessServer.append(endpoint), new CommRequest<IPayCancelParam>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
