/*
 * Base for JSON service calls: the constructor turns an endpoint name into a full URL through
 * AccessServer.append, and Gson comes from GsonFactory.SingleTon. Subclasses supply only the
 * result type.
 */
package com.xf.cloudalbum.service.weixin;

import com.google.gson.Gson;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;

import java.lang.reflect.Type;

public abstract class PHPJsonServiceClientExecutor<P, T> extends JsonServiceClientExecutor<P, T> {
	public PHPJsonServiceClientExecutor(String endpoint, P param) {
		super(AccessServer.append(endpoint), param);
	}
	
	@Override
	protected Gson gson() {
		return GsonFactory.SingleTon.create();
	}
	
	@Override
	protected abstract Type getResultType();
}
