/*
 * Posts CertPhotoByCodeParams in a CommRequest to as/open/cert/getCertPhotoByCode and expects one
 * ResponseObject<CertPhotoByCodeResponse>. Unlike the Fetch executors, this class does not
 * override consume, so the reply goes through the base executor with the type below.
 */
package com.quaroren.asclient.executor.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.request.CertPhotoByCodeParams;
import com.quaroren.asclient.entities.respone.CertPhotoByCodeResponse;

import java.lang.reflect.Type;

public class GetCertPhotoByCodeExcutor extends JsonServiceClientExecutor<CommRequest<CertPhotoByCodeParams>, ResponseObject<CertPhotoByCodeResponse>>{
	private static final String endpoint = "as/open/cert/getCertPhotoByCode";

	public GetCertPhotoByCodeExcutor(CertPhotoByCodeParams reqParams) {
		super(AccessServer.append(endpoint), new CommRequest<CertPhotoByCodeParams>(reqParams));
		
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

	/**
	 * Holds the full generic type of the reply and is built once when the class loads.
	 */
	private static TypeToken<ResponseObject<CertPhotoByCodeResponse>> token = new TypeToken<ResponseObject<CertPhotoByCodeResponse>>() {
	};

}
