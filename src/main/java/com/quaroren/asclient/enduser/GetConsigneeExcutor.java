/*
 * Retrieves every Consignee entry the getConsignee endpoint returns, with no input. The reply is
 * typed as a ResponseList of Consignee.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.Consignee;

import java.lang.reflect.Type;

public class GetConsigneeExcutor
		extends
		JsonServiceClientExecutor<CommRequest<Void>, ResponseList<Consignee>> {
	private static final String endpoint = "as/sec/user/getConsignee";

	/**
	 * Captures ResponseList<Consignee> so the element type is available when the result type is
	 * requested.
	 */
	private static TypeToken<ResponseList<Consignee>> token = new TypeToken<ResponseList<Consignee>>() {
	};

	public GetConsigneeExcutor() {
		// Takes no argument, so the request is an empty CommRequest from its no-argument
		// constructor.
		super(AccessServer.append(endpoint), new CommRequest<Void>());
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
