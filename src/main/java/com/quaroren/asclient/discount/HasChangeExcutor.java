/*
 * Asks the hasChange discount endpoint about an Integer argument and expects a
 * ResponseObject<Boolean>. It follows the same constructor-plus-getResultType pattern as the other
 * executors.
 */
package com.quaroren.asclient.discount;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class HasChangeExcutor extends
		JsonServiceClientExecutor<CommRequest<Integer>, ResponseObject<Boolean>> {
	private static final String endpoint = "as/sec/discount/hasChange";

	/**
	 * The anonymous subclass records Boolean as the data type of the reply wrapper.
	 */
	private static TypeToken<ResponseObject<Boolean>> token = new TypeToken<ResponseObject<Boolean>>() {
	};

	public HasChangeExcutor(Integer params) {
		// The Integer passes unchanged into the CommRequest, and the relative path is resolved
		// through AccessServer.append.
		super(AccessServer.append(endpoint), new CommRequest<Integer>(params));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
