/*
 * Asks the server to send a password-update code to a mobile number. The number becomes the
 * CommRequest payload in the constructor, and getResultType gives the superclass the CommResponse
 * type to decode the reply into.
 */
package com.quaroren.asclient.message;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class SendUpdatePwdByMobileCodeExecutor extends JsonServiceClientExecutor<CommRequest<String>, CommResponse>{

	private static final String ENDPOINT = "as/open/user/sendUpdatePwdByMobileCode";
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	public SendUpdatePwdByMobileCodeExecutor(String mobile) {
		super(AccessServer.append(ENDPOINT), new CommRequest<String>(mobile));
	}
	/**
	 * Returns the type captured once by the static token, so no new type object is built per call.
	 */
	@Override
	protected Type getResultType() {
		 return token.getType();
	}
}
