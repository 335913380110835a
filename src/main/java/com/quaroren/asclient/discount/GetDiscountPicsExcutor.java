/*
 * Fetches discount activity data, typed as DiscountActivityData, from the getPics endpoint for an
 * Integer argument. Like its siblings, all variation lives in the endpoint constant, the request
 * payload type and the TypeToken.
 */
package com.quaroren.asclient.discount;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.respone.DiscountActivityData;

import java.lang.reflect.Type;

public class GetDiscountPicsExcutor
		extends
		JsonServiceClientExecutor<CommRequest<Integer>, ResponseObject<DiscountActivityData>> {

	private static final String endpoint = "as/sec/discount/getPics";

	/**
	 * Captures ResponseObject<DiscountActivityData> once for the class through an anonymous
	 * TypeToken subclass.
	 */
	private static TypeToken<ResponseObject<DiscountActivityData>> token = new TypeToken<ResponseObject<DiscountActivityData>>() {
	};

	public GetDiscountPicsExcutor(Integer params) {
		// Builds the full URL from the relative endpoint and wraps the Integer in a CommRequest
		// before handing both to the base executor.
		super(AccessServer.append(endpoint), new CommRequest<Integer>(params));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
