/*
 * Changes a password by sending a String array in a CommRequest to updatePassword under as/sec;
 * the reply is typed as CommResponse.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

/**
 * 更新密码功能
 */
public class UpdatePasswordExcutor extends
		JsonServiceClientExecutor<CommRequest<String[]>, CommResponse> {

	private static final String endpoint = "as/sec/user/updatePassword";

	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	/**
	 * 构造函数
	 * 
	 * @param params
	 *            修改密码的参数
	 */
	public UpdatePasswordExcutor(String[] params) {
		// The array is passed through without any check on its length or contents; what each
		// element holds is set by the caller.
		super(AccessServer.append(endpoint), new CommRequest<String[]>(
				params));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
