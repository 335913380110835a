/*
 * Asks the server to send a bind code to a mobile number. The constructor makes the number the
 * CommRequest payload, and the reply is decoded as a plain CommResponse through getResultType.
 */
package com.quaroren.asclient.message;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class SendBindMobileCodeExecutor extends JsonServiceClientExecutor<CommRequest<String>, CommResponse>{

	private static final String ENDPOINT = "as/open/user/sendBindMobileCode";
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	/**
	 * Nothing here checks mobile; whatever string arrives, null included, becomes the payload.
	 */
	public SendBindMobileCodeExecutor(String mobile) {
		super(AccessServer.append(ENDPOINT), new CommRequest<String>(mobile));
	}
	@Override
	protected Type getResultType() {
		 return token.getType();
	}
}
