/*
 * Posts a CheckBufUpdateParam in a CommRequest to as/open/sys/getBufferList and declares the reply
 * as a ResponseList of String. That is a list, unlike the single-object replies the other
 * executors in this package declare.
 */
package com.quaroren.asclient.sys;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.CheckBufUpdateParam;

import java.lang.reflect.Type;

/**
 * 检查缓存更新
 */
public class GetUpdateBufListExcutor
		extends
		JsonServiceClientExecutor<CommRequest<CheckBufUpdateParam>, ResponseList<String>> {
	private static final String endpoint = "as/open/sys/getBufferList";

	private static TypeToken<ResponseList<String>> token = new TypeToken<ResponseList<String>>() {
	};

	public GetUpdateBufListExcutor(CheckBufUpdateParam param) {
		super(AccessServer.append(endpoint), new CommRequest<CheckBufUpdateParam>(
				param));
	}

	/**
	 * The element type String is known only through the token; a raw ResponseList class would not
	 * carry it.
	 */
	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
