/*
 * Requests mobile details from getUserMobileInfo with no input and types the reply as
 * ResponseObject<EndUserMobileInfo>. It mirrors GetUserEmailInfoExecutor except for the path and
 * the entity.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.EndUserMobileInfo;

import java.lang.reflect.Type;

public class GetUserMobileInfoExecutor extends
		JsonServiceClientExecutor<CommRequest<Void>, ResponseObject<EndUserMobileInfo>> {
	private static final String ENDPOINT = "as/sec/user/getUserMobileInfo";

	/**
	 * The static token captures EndUserMobileInfo as the reply's data type for every instance.
	 */
	private static TypeToken<ResponseObject<EndUserMobileInfo>> token = new TypeToken<ResponseObject<EndUserMobileInfo>>() {
	};

	public GetUserMobileInfoExecutor() {
		// No argument is needed, so the empty CommRequest constructor builds the request sent to
		// the endpoint.
		super(AccessServer.append(ENDPOINT), new CommRequest<Void>());
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
