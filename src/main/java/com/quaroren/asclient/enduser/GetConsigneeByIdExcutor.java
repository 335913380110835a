/*
 * Looks up one Consignee by Long key at getConsigneeById and types the reply as
 * ResponseObject<Consignee>. It shares the Long payload style of DelConsigneeExcutor.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.Consignee;

import java.lang.reflect.Type;

public class GetConsigneeByIdExcutor extends
		JsonServiceClientExecutor<CommRequest<Long>, ResponseObject<Consignee>> {
	private static final String endpoint = "as/sec/user/getConsigneeById";

	/**
	 * The static token keeps Consignee as the reply's data type after erasure.
	 */
	private static TypeToken<ResponseObject<Consignee>> token = new TypeToken<ResponseObject<Consignee>>() {
	};

	public GetConsigneeByIdExcutor(Long param) {
		// Builds the full URL from the endpoint constant and wraps the Long in a CommRequest
		// before calling the base constructor.
		super(AccessServer.append(endpoint), new CommRequest<Long>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
