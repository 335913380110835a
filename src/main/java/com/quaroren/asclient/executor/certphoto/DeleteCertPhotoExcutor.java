/*
 * Sends a String array in one CommRequest to as/sec/photo/deleteCertPhotos, so several entries go
 * in a single call, and reads the reply as a bare CommResponse.
 */
package com.quaroren.asclient.executor.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

public class DeleteCertPhotoExcutor extends JsonServiceClientExecutor<CommRequest<String[]>, CommResponse>{
	private static final String endpoint = "as/sec/photo/deleteCertPhotos";

	@Override
	protected Type getResultType() {
		return token.getType();
	}

	/**
	 * Nothing here checks for a null or empty array before it is wrapped.
	 */
	public DeleteCertPhotoExcutor(String[] req) {
		super(AccessServer.append(endpoint), new CommRequest<String[]>(req));
	}

	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};
}
