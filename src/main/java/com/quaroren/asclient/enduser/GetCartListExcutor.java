/*
 * Pages through cart entries by sending a PageListParams object to the getCartsByLogin endpoint.
 * The reply is typed as ResponseList<Cart>, and paging values come only from the supplied object.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.Cart;
import com.quaroren.asclient.entities.PageListParams;

import java.lang.reflect.Type;

public class GetCartListExcutor extends
		JsonServiceClientExecutor<CommRequest<PageListParams>, ResponseList<Cart>> {
	private static final String endpoint = "as/sec/user/getCartsByLogin";

	/**
	 * The element type Cart must be captured here, because a raw ResponseList class would carry no
	 * element information.
	 */
	private static TypeToken<ResponseList<Cart>> token = new TypeToken<ResponseList<Cart>>() {
	};

	public GetCartListExcutor(PageListParams pageParam) {
		// The paging object is placed in the CommRequest by reference. Any limits or bounds are
		// left to the server and the caller.
		super(AccessServer.append(endpoint), new CommRequest<PageListParams>(pageParam));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
}
