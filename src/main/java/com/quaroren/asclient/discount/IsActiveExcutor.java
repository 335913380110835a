/*
 * Queries the isActive discount endpoint with an Integer and types the reply as
 * ResponseObject<DiscountStateData>. The reply is a structured state object rather than a bare
 * Boolean, unlike CheckDiscountIsActiveExcutor.
 */
package com.quaroren.asclient.discount;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.DiscountStateData;

import java.lang.reflect.Type;

public class IsActiveExcutor extends
		JsonServiceClientExecutor<CommRequest<Integer>, ResponseObject<DiscountStateData>> {

	private static final String endpoint = "as/sec/discount/isActive";

	/**
	 * A static token built once per class. It holds DiscountStateData as the reply's data type.
	 */
	private static TypeToken<ResponseObject<DiscountStateData>> token = new TypeToken<ResponseObject<DiscountStateData>>() {
	};

	public IsActiveExcutor(Integer params) {
		// The request body is a CommRequest around the given Integer, sent to the URL that
		// AccessServer.append derives from the endpoint.
		super(AccessServer.append(endpoint), new CommRequest<Integer>(params));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
