/*
 * Fetches the express options for a district code. It sends the code string as the CommRequest
 * payload and decodes the reply as a ResponseList of ExpressInfo, the element type
 * GetExpressInfoExecutor returns singly.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.ExpressInfo;

import java.lang.reflect.Type;

public class GetExpressListByDistrictCodeExecutor extends JsonServiceClientExecutor<CommRequest<String>, ResponseList<ExpressInfo>> {

	private final static String ENDPOINT = "as/sec/order/getExpressByDistrictCode";

	/**
	 * Token for the list form of the reply; it must match the superclass's second type argument.
	 */
	private static TypeToken<ResponseList<ExpressInfo>> token = new TypeToken<ResponseList<ExpressInfo>>() {
	};

	public GetExpressListByDistrictCodeExecutor(String districtCode) {
		super(AccessServer.append(ENDPOINT), new CommRequest<String>(districtCode));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
