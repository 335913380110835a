/*
 * Sends an Integer in a CommRequest to as/open/sys/checkUpdate and declares the reply as a
 * ResponseObject of CheckAppVersionResult. This class only fixes address, body and result type;
 * the request itself is left to JsonServiceClientExecutor.
 */
package com.quaroren.asclient.sys;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.respone.CheckAppVersionResult;

import java.lang.reflect.Type;

public class UpdateVersionExcutor
		extends
		JsonServiceClientExecutor<CommRequest<Integer>, ResponseObject<CheckAppVersionResult>> {
	private static final String endpoint = "as/open/sys/checkUpdate";

	/**
	 * A shared, class-level capture of the nested generic result type.
	 */
	private static TypeToken<ResponseObject<CheckAppVersionResult>> token = new TypeToken<ResponseObject<CheckAppVersionResult>>() {
	};

	public UpdateVersionExcutor(Integer param) {
		super(AccessServer.append(endpoint), new CommRequest<Integer>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
