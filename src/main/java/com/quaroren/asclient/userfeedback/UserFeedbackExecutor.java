/*
 * Posts user feedback given as an IUserFeedback, wrapped in a CommRequest, to
 * as/open/photo/postUserFeedback, and expects a bare CommResponse whose class takes no payload
 * type.
 */
package com.quaroren.asclient.userfeedback;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.userfeedback.IUserFeedback;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class UserFeedbackExecutor extends
		JsonServiceClientExecutor<CommRequest<IUserFeedback>, CommResponse> {

	private static final String ENDPOINT = "as/open/photo/postUserFeedback";

	public UserFeedbackExecutor(IUserFeedback req) {
		super(AccessServer.append(ENDPOINT), new CommRequest<IUserFeedback>(req));
	}

	/**
	 * Built at class load, before any instance, despite being declared after the constructor.
	 */
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
