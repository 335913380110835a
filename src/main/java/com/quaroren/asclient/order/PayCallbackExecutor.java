/*
 * Reports a payment result to the server after payment. The PayResult is wrapped in a CommRequest
 * and posted to the pay callback endpoint, and the reply is typed as a plain CommResponse.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.payment.bean.PayResult;

import java.lang.reflect.Type;

/**
 * 支付后的回调逻辑
 */
public class PayCallbackExecutor extends JsonServiceClientExecutor<CommRequest<PayResult>, CommResponse> {
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {};
	/**
	 * This endpoint sits under the open path, unlike the sec paths used by the other order
	 * executors here.
	 */
	private static final String endpoint = "as/open/pay/payCallback";

	public PayCallbackExecutor(PayResult param) {
		super(AccessServer.append(endpoint), new CommRequest<PayResult>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
