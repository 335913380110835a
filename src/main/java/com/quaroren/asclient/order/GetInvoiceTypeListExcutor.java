/*
 * Fetches the invoice type list from an endpoint under as/open and decodes it as a ResponseList of
 * InvoiceType.
 */
package com.quaroren.asclient.order;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.respone.InvoiceType;

import java.lang.reflect.Type;

public class GetInvoiceTypeListExcutor extends JsonServiceClientExecutor<CommRequest<String>, ResponseList<InvoiceType>> {

	private final static String endpoint = "as/open/order/getInvoiceList";

	private static TypeToken<ResponseList<InvoiceType>> token = new TypeToken<ResponseList<InvoiceType>>() {
	};

	public GetInvoiceTypeListExcutor() {
		// The request is typed CommRequest<String> but built with a null payload, so no argument
		// value is sent. Changing this type means changing the class's first type argument as
		// well.
		super(AccessServer.append(endpoint), new CommRequest<String>(null));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
