/*
 * Sends a single UpdateCertParams, wrapped in a CommRequest, to the as/open/cert/updateCertParam
 * path through JsonServiceClientExecutor, with no explicit timeout, and expects a plain
 * CommResponse back.
 */
package com.quaroren.asclient.executor.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.request.UpdateCertParams;

import java.lang.reflect.Type;

/**
 * 更新证件参数
 */
public class UpdateCertParamExcutor extends JsonServiceClientExecutor<CommRequest<UpdateCertParams>, CommResponse>
{
	private static final String endpoint = "as/open/cert/updateCertParam";
	/**
	 * Static and shared by all instances; getResultType returns its CommResponse type so the reply
	 * can be decoded.
	 */
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {};

	public UpdateCertParamExcutor(UpdateCertParams param)
	{
		super(AccessServer.append(endpoint), new CommRequest<UpdateCertParams>(param));
	}

	@Override
	protected Type getResultType()
	{
		return token.getType();
	}
}
