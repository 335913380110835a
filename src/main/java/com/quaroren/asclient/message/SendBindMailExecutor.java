/*
 * Asks the server to send the bind mail. It posts a CommRequest with no payload and reads back a
 * plain CommResponse, whose type getResultType takes from token.
 */
package com.quaroren.asclient.message;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class SendBindMailExecutor extends JsonServiceClientExecutor<CommRequest<Void>, CommResponse>{
	private static final String ENDPOINT = "as/sec/user/sendBindMail";
	/**
	 * Static and shared by every instance: the token only holds a type, so one copy serves all
	 * requests.
	 */
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};
	public SendBindMailExecutor() {
		super(AccessServer.append(ENDPOINT), new CommRequest<Void>());
	}
	@Override
	protected Type getResultType() {
		 return token.getType();
	}

}
