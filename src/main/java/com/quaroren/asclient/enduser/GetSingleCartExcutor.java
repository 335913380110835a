/*
 * Fetches one Cart through getSingleUserCart by a String key, named picNo, and types the reply as
 * ResponseObject<Cart>. This is the single-item counterpart to GetCartListExcutor.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.Cart;

import java.lang.reflect.Type;

public class GetSingleCartExcutor extends
		JsonServiceClientExecutor<CommRequest<String>, ResponseObject<Cart>> {
	private static final String endpoint = "as/sec/user/getSingleUserCart";

	/**
	 * Captures ResponseObject<Cart> once for the class.
	 */
	private static TypeToken<ResponseObject<Cart>> token = new TypeToken<ResponseObject<Cart>>() {
	};

	public GetSingleCartExcutor(String picNo) {
		// The key is wrapped without checks, so a null or empty picNo is sent as given.
		super(AccessServer.append(endpoint), new CommRequest<String>(picNo));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
