/*
 * Sends an Integer wrapped in a CommRequest to as/open/sys/getProgramUrl and declares the reply as
 * a ResponseObject of CmsProgramUrl.
 */
package com.quaroren.asclient.sys;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.CmsProgramUrl;

import java.lang.reflect.Type;

public class GetProgramExcutor
		extends
		JsonServiceClientExecutor<CommRequest<Integer>, ResponseObject<CmsProgramUrl>> {

	private static final String endpoint="as/open/sys/getProgramUrl";
	public GetProgramExcutor(Integer param)
	{
		super(AccessServer.append(endpoint),new CommRequest<Integer>(param));
	}
	/**
	 * The token is declared below the constructor, but it is static, so it exists before any
	 * instance is built. The empty anonymous body is what lets TypeToken read the generic
	 * argument.
	 */
	private static TypeToken<ResponseObject<CmsProgramUrl>> token = new TypeToken<ResponseObject<CmsProgramUrl>>() {};

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
