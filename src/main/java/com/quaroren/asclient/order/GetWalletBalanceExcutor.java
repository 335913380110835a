/*
 * Queries the current user's wallet balance with an empty CommRequest, because the call takes no
 * parameter, and declares a ResponseObject<Float> reply.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

/**
 * 查询用户钱包余额
 */
public class GetWalletBalanceExcutor extends JsonServiceClientExecutor<CommRequest<Void>, ResponseObject<Float>> {
	private static final String endpoint = "as/sec/order/GetWalletBalance";
	private static TypeToken<ResponseObject<Float>> token = new TypeToken<ResponseObject<Float>>() {};

	public GetWalletBalanceExcutor() {
		// The request type is Void, so only the bare request wrapper is sent.
		super(AccessServer.append(endpoint), new CommRequest<Void>());
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
