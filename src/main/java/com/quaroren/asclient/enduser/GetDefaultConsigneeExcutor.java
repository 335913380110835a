/*
 * Requests the default Consignee from getDefaultConsignee without input. It expects a single
 * ResponseObject<Consignee> rather than the list returned by GetConsigneeExcutor.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.Consignee;

import java.lang.reflect.Type;

public class GetDefaultConsigneeExcutor extends
		JsonServiceClientExecutor<CommRequest<Void>, ResponseObject<Consignee>> {
	private static final String endpoint = "as/sec/user/getDefaultConsignee";

	/**
	 * Shares one captured ResponseObject<Consignee> type across instances.
	 */
	private static TypeToken<ResponseObject<Consignee>> token = new TypeToken<ResponseObject<Consignee>>() {
	};

	public GetDefaultConsigneeExcutor() {
		// No payload is needed, so the no-argument CommRequest constructor builds the request.
		super(AccessServer.append(endpoint), new CommRequest<Void>());
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
