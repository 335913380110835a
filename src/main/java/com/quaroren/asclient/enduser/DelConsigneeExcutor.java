/*
 * Sends one Long to the delConsignee endpoint and expects a plain CommResponse in return. It is
 * the counterpart to AddConsigneeExcutor, which returns a Long.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class DelConsigneeExcutor extends
		JsonServiceClientExecutor<CommRequest<Long>, CommResponse> {
	private static final String endpoint = "as/sec/user/delConsignee";

	/**
	 * The token carries no type argument because CommResponse is not generic.
	 */
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	public DelConsigneeExcutor(Long param) {
		// Wraps the Long in a CommRequest and resolves the relative endpoint through
		// AccessServer.append before calling the base constructor.
		super(AccessServer.append(endpoint), new CommRequest<Long>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
