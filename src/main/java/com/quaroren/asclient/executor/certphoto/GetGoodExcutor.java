/*
 * Fetches a ResponseList<Goods> from as/order/getPaymentList without any caller input.
 */
package com.quaroren.asclient.executor.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.respone.Goods;

import java.lang.reflect.Type;

public class GetGoodExcutor extends JsonServiceClientExecutor<CommRequest<String>, ResponseList<Goods>>{
	private static final String endpoint = "as/order/getPaymentList";
	public GetGoodExcutor() {
		// The constructor takes no argument, so the CommRequest is built around null rather than
		// with the no-argument form that GetPhotoWareHouseExecutor uses.
		super(AccessServer.append(endpoint), new CommRequest<String>(null));
		
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

	private static TypeToken<ResponseList<Goods>> token = new TypeToken<ResponseList<Goods>>() {
	};
	
}
