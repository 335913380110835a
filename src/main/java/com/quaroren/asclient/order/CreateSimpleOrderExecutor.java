/*
 * Creates a simple order from a CreateOrderParam and returns the resulting bill. The param travels
 * as the CommRequest payload, and the reply is decoded as a ResponseObject holding a BillItem.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.BillItem;
import com.quaroren.asclient.entities.CreateOrderParam;

import java.lang.reflect.Type;

public class CreateSimpleOrderExecutor extends JsonServiceClientExecutor<CommRequest<CreateOrderParam>, ResponseObject<BillItem>> {

	private final static String endpoint = "as/sec/order/createSimpleOrder";

	/**
	 * Captures the full generic type ResponseObject<BillItem>. If the reply shape changes, this
	 * token and the class's second type argument must change together.
	 */
	private static TypeToken<ResponseObject<BillItem>> token = new TypeToken<ResponseObject<BillItem>>() {
	};

	public CreateSimpleOrderExecutor(CreateOrderParam param) {
		super(AccessServer.append(endpoint), new CommRequest<CreateOrderParam>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
