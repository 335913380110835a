/*
 * Requests a list of District entries from getBaseProviceList with no caller input. The reply type
 * is ResponseList<District>.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class GetBaseProviceListExcutor extends
		JsonServiceClientExecutor<CommRequest<Void>, ResponseList<District>> {
	private static final String endpoint = "as/open/user/getBaseProviceList";
	/**
	 * The anonymous TypeToken subclass keeps District as the element type of the reply list.
	 */
	private static TypeToken<ResponseList<District>> token = new TypeToken<ResponseList<District>>() {
	};

	public GetBaseProviceListExcutor() {
		// Calls the one-argument CommRequest constructor with an explicit null. Other no-input
		// executors here use the no-argument form instead; the cast picks the Void-typed overload.
		super(AccessServer.append(endpoint), new CommRequest<Void>((Void) null));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
