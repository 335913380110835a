/*
 * Sends an array of picture numbers as CommRequest<String[]> to
 * as/sec/cert/getCertPhotoInfoByPicNos and reads the answer as ResponseList<CertPhotoInfo>, so
 * several pictures are covered in one call.
 */
package com.quaroren.asclient.executor.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.certphoto.bean.CertPhotoInfo;

import java.lang.reflect.Type;

public class GetCertPhotoInfoByPicNosExecutor extends JsonServiceClientExecutor<CommRequest<String[]>, ResponseList<CertPhotoInfo>> {
	
	private static final String endpoint="as/sec/cert/getCertPhotoInfoByPicNos";

	public GetCertPhotoInfoByPicNosExecutor( String[] pictureNos) {
		super(AccessServer.append(endpoint), new CommRequest<String[]>(pictureNos) );
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}
	
	/**
	 * Anonymous subclass keeps CertPhotoInfo as the list element type at runtime.
	 */
	private static TypeToken<ResponseList<CertPhotoInfo>> token = new TypeToken<ResponseList<CertPhotoInfo>>() {
	};

}
