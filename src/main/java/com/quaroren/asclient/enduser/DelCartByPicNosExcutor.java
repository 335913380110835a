/*
 * Sends an array of String identifiers to the deleteCartsByIds endpoint and expects a bare
 * CommResponse. The array is the whole payload of one request.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class DelCartByPicNosExcutor extends
		JsonServiceClientExecutor<CommRequest<String[]>, CommResponse> {
	private static final String endpoint = "as/sec/user/deleteCartsByIds";

	/**
	 * Uses CommResponse directly, because the reply carries no typed data for this call.
	 */
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	public DelCartByPicNosExcutor(String[] param) {
		// The caller's array is wrapped by reference. Changing it afterwards may change what this
		// request holds, and an empty array is passed through unchecked.
		super(AccessServer.append(endpoint), new CommRequest<String[]>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
