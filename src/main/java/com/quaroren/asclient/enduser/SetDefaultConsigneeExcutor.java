/*
 * Marks one consignee as the default by sending its numeric ID, boxed as Long, in a CommRequest to
 * a path under as/sec; the reply is read as CommResponse.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

/**
 * 设置默认收货人
 */
public class SetDefaultConsigneeExcutor extends JsonServiceClientExecutor<CommRequest<Long>, CommResponse> {
	private static final String endpoint = "as/sec/user/setDefaultConsignee";

	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	/**
	 * 构造函数
	 * @param param 收货人(Consignee)ID
	 */
	public SetDefaultConsigneeExcutor(Long param){
		// Because the ID is a boxed Long, null can reach the request; this class does not check
		// it.
		super(AccessServer.append(endpoint), new CommRequest<Long>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
