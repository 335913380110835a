/*
 * Queries getCartCount without a parameter and expects a Long inside a ResponseObject. The request
 * is a CommRequest made with its no-argument constructor.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class GetCartCountExcutor extends
		JsonServiceClientExecutor<CommRequest<Void>, ResponseObject<Long>> {
	private static final String endpoint = "as/sec/user/getCartCount";

	/**
	 * Records ResponseObject<Long> as the reply type, shared by all instances.
	 */
	private static TypeToken<ResponseObject<Long>> token = new TypeToken<ResponseObject<Long>>() {
	};

	public GetCartCountExcutor() {
		// There is no parameter to pass, so the empty CommRequest constructor is used.
		super(AccessServer.append(endpoint), new CommRequest<Void>());
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
