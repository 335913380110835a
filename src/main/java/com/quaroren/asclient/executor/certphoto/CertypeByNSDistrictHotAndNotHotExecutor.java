/*
 * Sends a district code as the CommRequest payload to as/open/cert/certtypesWithHotAndNotHot and
 * reads the reply as ResponseList<CertType>. Only this path sets it apart from the other
 * district-code executors here; the request and reply shapes are the same.
 */
package com.quaroren.asclient.executor.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.respone.CertType;

import java.lang.reflect.Type;

public class CertypeByNSDistrictHotAndNotHotExecutor extends JsonServiceClientExecutor<CommRequest<String>, ResponseList<CertType>> {

	private static final String ENDPOINT = "as/open/cert/certtypesWithHotAndNotHot";
	
	public CertypeByNSDistrictHotAndNotHotExecutor( String nsDistrictCode) {
		super(AccessServer.append(ENDPOINT),new CommRequest<String>(nsDistrictCode));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
	
	/**
	 * Keeps CertType available as the list element type at runtime.
	 */
	private static TypeToken<ResponseList<CertType>> token = new TypeToken<ResponseList<CertType>>() {
	};
	
}
