/*
 * Fetches one user bill by its bill number. It sends the number as a CommRequest<String> payload
 * and decodes the reply as a ResponseObject holding a UserBill.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.respone.UserBill;

import java.lang.reflect.Type;

public class GetUserBillByBillNoExcutor extends JsonServiceClientExecutor<CommRequest<String>, ResponseObject<UserBill>> {

	private final static String endpoint = "as/sec/order/getUserBillByBillNo";

	private static TypeToken<ResponseObject<UserBill>> token = new TypeToken<ResponseObject<UserBill>>() {
	};

	/**
	 * Expects a single object in the reply, unlike the user-bill list executors, which take
	 * GetUserBillListParam or PageListParams.
	 */
	public GetUserBillByBillNoExcutor(String billno) {
		super(AccessServer.append(endpoint), new CommRequest<String>(billno));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
