/*
 * Fetches the user's record: an empty CommRequest goes to as/sec/user/info, and the reply is typed
 * as ResponseObject of EndUser.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.EndUser;

import java.lang.reflect.Type;

/**
 * 终端用户获取用户信息
 */
public class UserInfoExecutor extends
		JsonServiceClientExecutor<CommRequest<Void>, ResponseObject<EndUser>> {

	private static final String ENDPOINT = "as/sec/user/info";

	/**
	 * Holds the full generic type ResponseObject<EndUser>, which a plain Class literal cannot
	 * express.
	 */
	private static TypeToken<ResponseObject<EndUser>> token = new TypeToken<ResponseObject<EndUser>>() {
	};

	/**
	 * 构造函数
	 */
	public UserInfoExecutor() {
		super(AccessServer.append(ENDPOINT),  new CommRequest<Void>());
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
