/*
 * Looks up the consignee for a shipping id. It sends the id as a CommRequest<Long> payload and
 * decodes the reply as a ResponseObject holding a Consignee.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.Consignee;

import java.lang.reflect.Type;

public class GetConsigineeByShippingIdExcutor extends JsonServiceClientExecutor<CommRequest<Long>, ResponseObject<Consignee>> {

	private final static String endpoint = "as/sec/order/getConsigineeByShippingId";

	private static TypeToken<ResponseObject<Consignee>> token = new TypeToken<ResponseObject<Consignee>>() {
	};

	/**
	 * The boxed Long parameter admits null, and the constructor wraps whatever it receives without
	 * a check.
	 */
	public GetConsigineeByShippingIdExcutor(Long shippingId) {
		super(AccessServer.append(endpoint), new CommRequest<Long>(shippingId));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
