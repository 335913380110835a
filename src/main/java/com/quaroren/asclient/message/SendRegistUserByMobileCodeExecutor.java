/*
 * Asks the server to send a registration code to a mobile number. It posts the number inside a
 * CommRequest to an endpoint under as/open and decodes the reply as a plain CommResponse.
 */
package com.quaroren.asclient.message;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class SendRegistUserByMobileCodeExecutor extends JsonServiceClientExecutor<CommRequest<String>, CommResponse>{

	private static final String ENDPOINT = "as/open/user/sendRegistUserByMobileCode";
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	/**
	 * Each executor is bound to one number when it is built, so sending a code to another number
	 * needs a new instance.
	 */
	public SendRegistUserByMobileCodeExecutor(String mobile) {
		super(AccessServer.append(ENDPOINT), new CommRequest<String>(mobile));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
