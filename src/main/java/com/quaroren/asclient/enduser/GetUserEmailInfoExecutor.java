/*
 * Requests mail details from getUserMailInfo with no input and types the reply as
 * ResponseObject<EndUserMailInfo>. The entity comes from the appas restentities package rather
 * than asclient entities.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.appas.restentities.mail.EndUserMailInfo;

import java.lang.reflect.Type;

public class GetUserEmailInfoExecutor extends
		JsonServiceClientExecutor<CommRequest<Void>, ResponseObject<EndUserMailInfo>> {
	private static final String ENDPOINT = "as/sec/user/getUserMailInfo";

	/**
	 * The anonymous TypeToken keeps EndUserMailInfo as the reply's data type after erasure.
	 */
	private static TypeToken<ResponseObject<EndUserMailInfo>> token = new TypeToken<ResponseObject<EndUserMailInfo>>() {
	};

	public GetUserEmailInfoExecutor() {
		// Without a parameter, the request is an empty CommRequest from the no-argument
		// constructor.
		super(AccessServer.append(ENDPOINT), new CommRequest<Void>());
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
