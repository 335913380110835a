/*
 * Sends one Long to the checkDiscountIsActive discount endpoint and declares the reply as
 * ResponseObject<Boolean>. The constructor fixes the URL and request body, and getResultType
 * reports the generic reply type.
 */
package com.quaroren.asclient.discount;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

/**
 * Package-private, unlike the other discount executors, so only code in this package can create
 * it.
 */
class CheckDiscountIsActiveExcutor extends
		JsonServiceClientExecutor<CommRequest<Long>, ResponseObject<Boolean>> {

	private static final String endpoint = "as/sec/discount/checkDiscountIsActive";

	/**
	 * Created once per class load and shared by every instance. The anonymous subclass keeps the
	 * Boolean type argument, which a plain class literal would lose to erasure.
	 */
	private static TypeToken<ResponseObject<Boolean>> token = new TypeToken<ResponseObject<Boolean>>() {
	};

	public CheckDiscountIsActiveExcutor(Long params) {
		super(AccessServer.append(endpoint), new CommRequest<Long>(params));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
