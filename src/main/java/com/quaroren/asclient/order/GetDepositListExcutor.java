/*
 * Fetches the deposit list with a payload-free CommRequest and decodes the reply as a ResponseList
 * of Payment. GetPaymentListExcutor uses the same element type for a different endpoint.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.respone.Payment;

import java.lang.reflect.Type;

public class GetDepositListExcutor extends JsonServiceClientExecutor<CommRequest<Void>, ResponseList<Payment>> {

	private final static String endpoint = "as/sec/order/getDepositList";

	/**
	 * An anonymous subclass, so Gson sees ResponseList<Payment> rather than the erased
	 * ResponseList.
	 */
	private static TypeToken<ResponseList<Payment>> token = new TypeToken<ResponseList<Payment>>() {
	};

	public GetDepositListExcutor() {
		super(AccessServer.append(endpoint), new CommRequest<Void>());
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
