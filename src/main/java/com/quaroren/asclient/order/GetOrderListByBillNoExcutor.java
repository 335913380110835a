/*
 * Fetches the user orders that belong to one bill number. It posts the number as a
 * CommRequest<String> payload and decodes the reply as a ResponseList of UserOrder.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.respone.UserOrder;

import java.lang.reflect.Type;

public class GetOrderListByBillNoExcutor extends JsonServiceClientExecutor<CommRequest<String>, ResponseList<UserOrder>> {

	private final static String endpoint = "as/sec/order/getUserOrdersByBillNo";

	private static TypeToken<ResponseList<UserOrder>> token = new TypeToken<ResponseList<UserOrder>>() {
	};

	/**
	 * Handles one bill number per instance; listing orders for another bill needs a new executor.
	 */
	public GetOrderListByBillNoExcutor(String billno) {
		super(AccessServer.append(endpoint), new CommRequest<String>(billno));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
