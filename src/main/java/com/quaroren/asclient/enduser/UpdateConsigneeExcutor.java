/*
 * Changes a stored consignee by sending the full Consignee object in a CommRequest to
 * updateConsignee under as/sec; getResultType names CommResponse as the reply.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.Consignee;

import java.lang.reflect.Type;

/**
 * 修改收货人
 */
public class UpdateConsigneeExcutor extends
		JsonServiceClientExecutor<CommRequest<Consignee>, CommResponse> {
	private static final String endpoint = "as/sec/user/updateConsignee";

	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	/**
	 * 构造函数
	 * 
	 * @param params
	 *            收货人参数
	 */
	public UpdateConsigneeExcutor(Consignee params) {
		// The Consignee is wrapped as received; filling the object with the intended values is
		// left to the caller.
		super(AccessServer.append(endpoint), new CommRequest<Consignee>(
				params));

	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
