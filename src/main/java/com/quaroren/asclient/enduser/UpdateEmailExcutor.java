/*
 * Changes an email address by sending the new address as a bare String in a CommRequest to
 * updateEmail; the reply is typed as CommResponse.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

/**
 * 修改Eamil
 */
public class UpdateEmailExcutor extends
		JsonServiceClientExecutor<CommRequest<String>, CommResponse> {

	private static final String endpoint = "as/sec/user/updateEmail";
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	/**
	 * 构造函数
	 * 
	 * @param param
	 *            修改的邮箱
	 */
	public UpdateEmailExcutor(String param) {
		// No format check on the address happens here; an empty or null String is wrapped as it
		// is.
		super(AccessServer.append(endpoint), new CommRequest<String>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
