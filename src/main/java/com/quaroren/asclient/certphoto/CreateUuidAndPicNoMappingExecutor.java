/*
 * Wraps a UuidAndPicMappingParam in a CommRequest and passes it to the JsonServiceClientExecutor
 * base, together with the full URL that AccessServer.append builds from the endpoint path.
 */
package com.quaroren.asclient.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.certphoto.param.UuidAndPicMappingParam;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class CreateUuidAndPicNoMappingExecutor extends JsonServiceClientExecutor<CommRequest<UuidAndPicMappingParam>, CommResponse> {
	private static final String ENDPOINT = "as/sec/cert/createUuidAndPicMapping";
	public CreateUuidAndPicNoMappingExecutor(UuidAndPicMappingParam param) {
		super(AccessServer.append(ENDPOINT), new CommRequest<UuidAndPicMappingParam>(param));
	}
	
	/**
	 * The anonymous TypeToken subclass captures CommResponse as a runtime Type, and getResultType
	 * returns that Type to the base class.
	 */
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {};
	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
