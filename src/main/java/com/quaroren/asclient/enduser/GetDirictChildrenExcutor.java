/*
 * Fetches District children for a String argument from getDistrictChildren under the as/open/user
 * prefix. The reply is typed as ResponseList<District>, and only the path differs from
 * GetBaseDirictChildrenExcutor.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class GetDirictChildrenExcutor extends
		JsonServiceClientExecutor<CommRequest<String>, ResponseList<District>> {
	private static final String endpoint = "as/open/user/getDistrictChildren";
	/**
	 * The anonymous subclass preserves District as the list element type.
	 */
	private static TypeToken<ResponseList<District>> token = new TypeToken<ResponseList<District>>() {
	};

	public GetDirictChildrenExcutor(String param) {
		// The String argument becomes the CommRequest payload unchanged, sent to the URL built by
		// AccessServer.append.
		super(AccessServer.append(endpoint), new CommRequest<String>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
