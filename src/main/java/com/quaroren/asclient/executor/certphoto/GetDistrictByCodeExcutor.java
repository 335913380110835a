/*
 * Requests a single District for a district code from as/open/user/getBaseDistrictByCode, sending
 * the code as the CommRequest payload and reading ResponseObject<District>. Only the path
 * separates it from GetDistrictByBaiduCodeExcutor.
 */
package com.quaroren.asclient.executor.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class GetDistrictByCodeExcutor extends JsonServiceClientExecutor<CommRequest<String>, ResponseObject<District>>{
	private static final String endpoint = "as/open/user/getBaseDistrictByCode";
	public GetDistrictByCodeExcutor(String districtCode) {
		super(AccessServer.append(endpoint), new CommRequest<String>(districtCode));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

	private static TypeToken<ResponseObject<District>> token = new TypeToken<ResponseObject<District>>() {
	};

}
