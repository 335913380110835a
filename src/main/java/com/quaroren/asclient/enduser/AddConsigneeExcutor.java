/*
 * Submits a Consignee entity to the addConsignee endpoint and expects a Long back inside a
 * ResponseObject. The whole entity travels as the request payload.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.Consignee;

import java.lang.reflect.Type;

public class AddConsigneeExcutor extends
		JsonServiceClientExecutor<CommRequest<Consignee>, ResponseObject<Long>> {
	private static final String endpoint = "as/sec/user/addConsignee";

	/**
	 * The anonymous subclass pins the reply type to ResponseObject<Long> for this class.
	 */
	private static TypeToken<ResponseObject<Long>> token = new TypeToken<ResponseObject<Long>>() {
	};

	public AddConsigneeExcutor(Consignee params) {
		// The Consignee object itself becomes the CommRequest payload. It is not copied or
		// validated here.
		super(AccessServer.append(endpoint), new CommRequest<Consignee>(params));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
