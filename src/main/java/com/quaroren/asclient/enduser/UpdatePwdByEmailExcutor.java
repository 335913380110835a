/*
 * Starts a password reset by mail. The constructor wraps one email address String in a CommRequest
 * for updatePwdByEmail under as/open, and the reply is typed as CommResponse.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

/**
 * 通过邮箱修改密码
 */
public class UpdatePwdByEmailExcutor extends
		JsonServiceClientExecutor<CommRequest<String>, CommResponse> {

	private static final String endpoint = "as/open/user/updatePwdByEmail";
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	/**
	 * 通过邮件重置用户密码
	 * 
	 * @param mailAddr 修改的用户邮箱地址
	 */
	public UpdatePwdByEmailExcutor(String mailAddr) {
		// Only the address is sent; no password or code is part of this request.
		super(AccessServer.append(endpoint), new CommRequest<String>(mailAddr));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
