/*
 * Changes a user's nickname by sending it as a String in a CommRequest to updateNickName. Unlike
 * the other update calls here, getResultType reports ResponseObject of Long rather than plain
 * CommResponse.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

/**
 * 更新昵称
 */
public class UpdateNickNameExcutor extends
		JsonServiceClientExecutor<CommRequest<String>, CommResponse> {

	private static final String endpoint = "as/sec/user/updateNickName";
	/**
	 * This token, not the class's CommResponse type argument, is what getResultType hands back.
	 */
	private static TypeToken<ResponseObject<Long>> token = new TypeToken<ResponseObject<Long>>() {
	};

	/**
	 * 构造函数
	 * 
	 * @param name
	 *            用户昵称
	 */
	public UpdateNickNameExcutor(String name) {
		super(AccessServer.append(endpoint), new CommRequest<String>(name));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
