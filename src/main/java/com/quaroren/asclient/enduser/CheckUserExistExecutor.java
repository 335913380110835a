/*
 * Asks the as/open/user/hasUser endpoint whether a user exists for the given String and expects
 * ResponseObject<Boolean>. It uses the same fixed-endpoint, wrapped-parameter pattern as the other
 * executors.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class CheckUserExistExecutor extends
		JsonServiceClientExecutor<CommRequest<String>, ResponseObject<Boolean>> {
	private static final String ENDPOINT = "as/open/user/hasUser";
	/**
	 * A single static token records Boolean as the data type for every instance.
	 */
	private static TypeToken<ResponseObject<Boolean>> token = new TypeToken<ResponseObject<Boolean>>() {
	};

	public CheckUserExistExecutor(String param) {
		// The String is placed in a CommRequest as is, so an empty or null value is neither
		// rejected nor altered here.
		super(AccessServer.append(ENDPOINT), new CommRequest<String>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
