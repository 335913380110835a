/*
 * Posts an Integer to the getDiscountCount endpoint and declares the reply as
 * ResponseObject<Integer>. The path is resolved through AccessServer.append, and the argument is
 * wrapped in a CommRequest.
 */
package com.quaroren.asclient.discount;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class GetDiscountCountExcutor extends
		JsonServiceClientExecutor<CommRequest<Integer>, ResponseObject<Integer>> {
	private static final String endpoint = "as/sec/discount/getDiscountCount";

	/**
	 * The empty anonymous body is required, because it is what lets TypeToken capture
	 * ResponseObject<Integer> at runtime.
	 */
	private static TypeToken<ResponseObject<Integer>> token = new TypeToken<ResponseObject<Integer>>() {
	};

	public GetDiscountCountExcutor(Integer params) {
		// The argument is wrapped as given. A null Integer is not rejected here.
		super(AccessServer.append(endpoint), new CommRequest<Integer>(params));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
