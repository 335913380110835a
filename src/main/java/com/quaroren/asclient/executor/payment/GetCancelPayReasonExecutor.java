/*
 * Fetches the list of cancel-payment reasons. It posts a CommRequest with no payload and decodes
 * the reply as a ResponseList of CancelPayReason, using the type held in token.
 */
package com.quaroren.asclient.executor.payment;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.CancelPayReason;

import java.lang.reflect.Type;

public class GetCancelPayReasonExecutor extends JsonServiceClientExecutor<CommRequest<Void>, ResponseList<CancelPayReason>> {

	private final static String endpoint = "as/sec/order/getCancelpayReasons";

   /**
    * An anonymous TypeToken subclass keeps the generic argument that erasure would drop, so
    * getResultType can give Gson the full ResponseList<CancelPayReason> type.
    */
   private static TypeToken<ResponseList<CancelPayReason>> token = new TypeToken<ResponseList<CancelPayReason>>() {
   };

	public GetCancelPayReasonExecutor() {
		super(AccessServer.append(endpoint), new CommRequest<Void>());
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
