/*
 * Fetches the province list with no input. An empty CommRequest goes to a fixed relative path, and
 * the reply type handed to the base executor is a ResponseList of District, the same as for the
 * hot district call.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class ProviceListExcutor extends
		JsonServiceClientExecutor<CommRequest<Void>, ResponseList<District>> {

	private static final String endpoint = "as/open/user/getProviceList";
	private static TypeToken<ResponseList<District>> token = new TypeToken<ResponseList<District>>() {
	};

	@Override
	protected Type getResultType() {
		return token.getType();
	}

	/**
	 * 构造函数
	 */
	public ProviceListExcutor() {
		// AccessServer.append turns the relative path into the address that is handed to the base
		// class.
		super(AccessServer.append(endpoint),  new CommRequest<Void>());
	}

}
