/*
 * Fetches the CertType list for a district code from as/open/cert/certtypes. The code string
 * itself is the CommRequest payload, and the reply is read as ResponseList<CertType>.
 */
package com.quaroren.asclient.executor.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.respone.CertType;

import java.lang.reflect.Type;

public class CertypeByNSDistrictExecutor extends JsonServiceClientExecutor<CommRequest<String>, ResponseList<CertType>> {

	private static final String ENDPOINT = "as/open/cert/certtypes";
	
	public CertypeByNSDistrictExecutor( String nsDistrictCode) {
		super(AccessServer.append(ENDPOINT),new CommRequest<String>(nsDistrictCode));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
	
	/**
	 * Static and shared by all instances; getResultType only reads it.
	 */
	private static TypeToken<ResponseList<CertType>> token = new TypeToken<ResponseList<CertType>>() {
	};
	
}
