/*
 * Posts one AddBillNoUuidMappingParam to the addBillNoUuidMapping bill endpoint. The reply is read
 * as a bare CommResponse, not as a ResponseObject or ResponseList, so no typed payload comes back
 * to the caller.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.order.param.AddBillNoUuidMappingParam;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class AddBillNoUuidMappingExecutor extends JsonServiceClientExecutor<CommRequest<AddBillNoUuidMappingParam>, CommResponse> {
	private final static String endpoint = "as/sec/bill/addBillNoUuidMapping";

	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	/**
	 * The URL and the wrapped payload are both set once here, and nothing in this class changes
	 * them later.
	 */
	public AddBillNoUuidMappingExecutor(AddBillNoUuidMappingParam param) {
		super(AccessServer.append(endpoint), new CommRequest<AddBillNoUuidMappingParam>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
