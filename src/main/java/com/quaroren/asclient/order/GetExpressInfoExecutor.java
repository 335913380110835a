/*
 * Fetches express details for one id. The reply comes back as a ResponseObject holding an
 * ExpressInfo, decoded through the type in token.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.ExpressInfo;

import java.lang.reflect.Type;

public class GetExpressInfoExecutor extends JsonServiceClientExecutor<CommRequest<Long>, ResponseObject<ExpressInfo>> {

	private final static String endpoint = "as/sec/order/getExpressInfo";

	private static TypeToken<ResponseObject<ExpressInfo>> token = new TypeToken<ResponseObject<ExpressInfo>>() {
	};

	/**
	 * Takes a primitive long and autoboxes it into the Long payload; for example, 42 becomes
	 * Long.valueOf(42). Because the parameter is primitive, null cannot reach the request.
	 */
	public GetExpressInfoExecutor(long expressid) {
		super(AccessServer.append(endpoint), new CommRequest<Long>(expressid));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
