/*
 * Batch form of the single-update executor: the whole UpdateCertParams array goes in one
 * CommRequest to the as/open/cert/updateCertParams path, and one CommResponse comes back for the
 * batch.
 */
package com.quaroren.asclient.executor.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.request.UpdateCertParams;

import java.lang.reflect.Type;

public class UpdateCertParamsExcutor extends JsonServiceClientExecutor<CommRequest<UpdateCertParams[]>, CommResponse>
{
	private static final String endpoint = "as/open/cert/updateCertParams";
	/**
	 * Shared static token; getResultType returns its CommResponse type for decoding the single
	 * reply.
	 */
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {};

	public UpdateCertParamsExcutor(UpdateCertParams[] param)
	{
		super(AccessServer.append(endpoint), new CommRequest<UpdateCertParams[]>(param));
	}

	@Override
	protected Type getResultType()
	{
		return token.getType();
	}
}
