/*
 * Registers a user by mobile number. The constructor wraps the caller's RegisterUserByMobileParams
 * in a CommRequest for a fixed path under as/open, and getResultType reports CommResponse as the
 * reply type.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.request.RegisterUserByMobileParams;

import java.lang.reflect.Type;

/**
 * 通过手机号注册客户段用户
 */
public class RegistUserByMobileExecutor
		extends
		JsonServiceClientExecutor<CommRequest<RegisterUserByMobileParams>, CommResponse> {

	private static final String ENDPOINT = "as/open/user/registWithMobile";
	/**
	 * Static, so every instance shares it; the anonymous subclass lets Gson read the type, even
	 * though CommResponse here has no generic argument.
	 */
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	/**
	 * 构造函数
	 * 
	 * @param param
	 *            注册的用户名，密码和验证码
	 */
	public RegistUserByMobileExecutor(RegisterUserByMobileParams param) {
		super(AccessServer.append(ENDPOINT),
				new CommRequest<RegisterUserByMobileParams>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
