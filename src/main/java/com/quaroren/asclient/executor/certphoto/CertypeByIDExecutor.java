/*
 * Posts a CertTypeOfId in a CommRequest to as/sec/cert/certtypesofid and reads the reply as a
 * single ResponseObject<CertType>, not a list as the district-code certtypes executors in this
 * package do.
 */
package com.quaroren.asclient.executor.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.request.CertTypeOfId;
import com.quaroren.asclient.entities.respone.CertType;

import java.lang.reflect.Type;

public class CertypeByIDExecutor extends JsonServiceClientExecutor<CommRequest<CertTypeOfId>, ResponseObject<CertType>> {
	private static final String ENDPOINT = "as/sec/cert/certtypesofid";

	public CertypeByIDExecutor(CertTypeOfId param) {
		super(AccessServer.append(ENDPOINT),new CommRequest<CertTypeOfId>(param));
	}
	@Override
	protected Type getResultType() {
		return token.getType();
	}
	/**
	 * Captures ResponseObject<CertType> together with its type argument, which a plain class
	 * literal cannot express.
	 */
	private static TypeToken<ResponseObject<CertType>> token = new TypeToken<ResponseObject<CertType>>() {
	};
}
