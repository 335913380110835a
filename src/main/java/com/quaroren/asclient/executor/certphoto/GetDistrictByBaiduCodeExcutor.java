/*
 * Requests one District for a code string: the code goes in a CommRequest to the endpoint path
 * below, and the reply is read as ResponseObject<District>, a single object rather than a list.
 */
package com.quaroren.asclient.executor.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class GetDistrictByBaiduCodeExcutor extends JsonServiceClientExecutor<CommRequest<String>, ResponseObject<District>>{

	private static final String endpoint = "as/open/user/getDistrictByBaiduCode";
	public GetDistrictByBaiduCodeExcutor(String baiduCode) {
		super(AccessServer.append(endpoint), new CommRequest<String>(baiduCode));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

	/**
	 * Static token shared by every instance, carrying ResponseObject<District>.
	 */
	private static TypeToken<ResponseObject<District>> token = new TypeToken<ResponseObject<District>>() {
	};
}
