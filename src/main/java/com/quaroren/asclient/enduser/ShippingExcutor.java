/*
 * Requests the list of shipping types with no input: an empty CommRequest goes to getShipTypeList,
 * and the reply is typed as a ResponseList of ShipType.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.request.ShipType;

import java.lang.reflect.Type;

public class ShippingExcutor extends
		JsonServiceClientExecutor<CommRequest<Void>, ResponseList<ShipType>> {
	private static final String ENDPOINT = "as/open/user/getShipTypeList";

	/**
	 * Gson needs this token because ResponseList<ShipType>.class cannot be written; erasure
	 * removes ShipType at runtime.
	 */
	private static TypeToken<ResponseList<ShipType>> token = new TypeToken<ResponseList<ShipType>>() {
	};

	/**
	 * 构造函数
	 */
	public ShippingExcutor() {
		super(AccessServer.append(ENDPOINT), new CommRequest<Void>());
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
