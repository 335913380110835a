/*
 * Sends an EndUser to the mail registration path, wrapped in a CommRequest; the expected reply
 * type is the plain CommResponse, with no type argument.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.EndUser;

import java.lang.reflect.Type;

/**
 * 通过邮箱注册用户
 */
public class RegistUserByMailExecutor extends
		JsonServiceClientExecutor<CommRequest<EndUser>, CommResponse> {

	private static final String ENDPOINT = "as/open/user/registWithEmail";
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	/**
	 * 构造函数
	 * 
	 * @param param
	 */
	public RegistUserByMailExecutor(EndUser param) {
		// The caller's EndUser is wrapped exactly as given; no field is checked here before the
		// request is built.
		super(AccessServer.append(ENDPOINT), new CommRequest<EndUser>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
