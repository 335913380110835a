/*
 * Builds a request for the hot district list. The constructor sends an empty CommRequest to one
 * fixed path, and getResultType tells the base executor to expect a ResponseList of District.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class HotDistrictListExcutor extends
		JsonServiceClientExecutor<CommRequest<Void>, ResponseList<District>> {

	private static final String endpoint = "as/open/user/getHotDistrictList";
	/**
	 * The empty anonymous body makes Gson keep the District type argument, which type erasure
	 * would otherwise drop at runtime.
	 */
	private static TypeToken<ResponseList<District>> token = new TypeToken<ResponseList<District>>() {
	};

	@Override
	protected Type getResultType() {
		return token.getType();
	}

	/**
	 * 构造函数
	 */
	public HotDistrictListExcutor() {
		super(AccessServer.append(endpoint), new CommRequest<Void>());
	}
}
