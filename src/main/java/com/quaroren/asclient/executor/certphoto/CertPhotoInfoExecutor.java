/*
 * Requests a list of CertPhoto records from as/sec/photo/getCertPhotoListAtPage, sending the
 * CertPhotoInfoParams inside a CommRequest. The reply type is ResponseList<CertPhoto>, so the
 * token below must keep its full generic form; a raw ResponseList class would lose the element
 * type.
 */
package com.quaroren.asclient.executor.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.CertPhoto;
import com.quaroren.asclient.entities.request.CertPhotoInfoParams;

import java.lang.reflect.Type;

public class CertPhotoInfoExecutor extends JsonServiceClientExecutor<CommRequest<CertPhotoInfoParams>, ResponseList<CertPhoto>>{
	private static final String endpoint="as/sec/photo/getCertPhotoListAtPage";
	public CertPhotoInfoExecutor(CertPhotoInfoParams params) {
		super(AccessServer.append(endpoint),new CommRequest<>(params));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
	/**
	 * Anonymous subclass, so Gson can read the generic argument at runtime.
	 */
	private static TypeToken<ResponseList<CertPhoto>> token = new TypeToken<ResponseList<CertPhoto>>() {
	};
}
