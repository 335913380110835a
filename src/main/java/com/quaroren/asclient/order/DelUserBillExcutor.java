/*
 * Deletes user bills by number. It posts the whole array of bill numbers as one CommRequest
 * payload and decodes the reply as a plain CommResponse.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class DelUserBillExcutor extends JsonServiceClientExecutor<CommRequest<String[]>, CommResponse> {

	private final static String endpoint = "as/sec/order/deleteUserBill";

	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	/**
	 * All given bill numbers go in a single request. An empty array still builds a request, since
	 * nothing here checks its length.
	 */
	public DelUserBillExcutor(String[] billnoarray) {
		super(AccessServer.append(endpoint), new CommRequest<String[]>(billnoarray));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
