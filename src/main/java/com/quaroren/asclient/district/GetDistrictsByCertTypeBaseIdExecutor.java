/*
 * Retrieves a list of District entities for a String argument from an endpoint under the as/open
 * prefix. The reply type is ResponseList<District>, reported through a TypeToken so the element
 * type survives erasure.
 */
package com.quaroren.asclient.district;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class GetDistrictsByCertTypeBaseIdExecutor extends
		JsonServiceClientExecutor<CommRequest<String>, ResponseList<District>> {
	/**
	 * Relative path only. The constructor turns it into the full URL through AccessServer.append.
	 */
	private static final String endpoint = "as/open/district/getDistrictsByCertTypeBaseId";
	/**
	 * Unlike the ResponseObject executors, this token describes a ResponseList whose element type
	 * is District.
	 */
	private static TypeToken<ResponseList<District>> token = new TypeToken<ResponseList<District>>() {
	};

	public GetDistrictsByCertTypeBaseIdExecutor(String param) {
		// The String is wrapped without checks, so an empty or null value goes to the server as
		// is.
		super(AccessServer.append(endpoint), new CommRequest<String>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
