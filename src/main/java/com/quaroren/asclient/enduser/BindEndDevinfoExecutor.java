/*
 * Sends a String to the dev/bind endpoint and expects a plain CommResponse with no typed data. The
 * constructor sets URL and payload, and getResultType names CommResponse.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class BindEndDevinfoExecutor extends
		JsonServiceClientExecutor<CommRequest<String>, CommResponse> {
	/**
	 * Upper-case constant name, whereas many sibling executors use a lower-case endpoint name for
	 * the same role.
	 */
	private static final String ENDPOINT = "as/sec/dev/bind";

	/**
	 * CommResponse has no type argument, so this token yields the same Type as CommResponse.class
	 * would.
	 */
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	public BindEndDevinfoExecutor(String param) {
		super(AccessServer.append(ENDPOINT), new CommRequest<String>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
