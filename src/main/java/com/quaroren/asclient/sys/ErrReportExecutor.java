/*
 * Posts an AndroidErrorInfo report, wrapped in a CommRequest, to the as/open/sys/errlog sub-path,
 * resolved through AccessServer.append, and declares a plain CommResponse as the reply. The
 * constructor fixes both address and body.
 */
package com.quaroren.asclient.sys;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.AndroidErrorInfo;

import java.lang.reflect.Type;

/**
 * The service is used to send mobile client error to the server.
 * 
 * The sub-url is as/open/sys/errlog.
 */
public class ErrReportExecutor extends
		JsonServiceClientExecutor<CommRequest<AndroidErrorInfo>, CommResponse> {

	private static final String endpoint = "as/open/sys/errlog";

	public ErrReportExecutor(AndroidErrorInfo param) {
		super(AccessServer.append(endpoint), new CommRequest<AndroidErrorInfo>(
				param));
	}

	/**
	 * This field is static, so it is created when the class loads and exists before any
	 * constructor runs, even though it is declared after one.
	 */
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
