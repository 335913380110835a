/*
 * Requests a single discount record by Integer key from the getDiscount endpoint. It reports
 * ResponseObject<Discount> as the reply type so the Discount entity stays visible after erasure.
 */
package com.quaroren.asclient.discount;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.respone.Discount;

import java.lang.reflect.Type;

public class GetDiscountInfoExcutor extends
		JsonServiceClientExecutor<CommRequest<Integer>, ResponseObject<Discount>> {

	private static final String endpoint = "as/sec/discount/getDiscount";

	/**
	 * Shared static token. Every instance reports the same captured ResponseObject<Discount> type.
	 */
	private static TypeToken<ResponseObject<Discount>> token = new TypeToken<ResponseObject<Discount>>() {
	};

	public GetDiscountInfoExcutor(Integer params) {
		super(AccessServer.append(endpoint), new CommRequest<Integer>(params));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
