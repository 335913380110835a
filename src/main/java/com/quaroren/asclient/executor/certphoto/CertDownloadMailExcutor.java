/*
 * Sends a PicNoMailAddr, wrapped in a CommRequest, to the as/sec/photo/sendCertPhotoMail path and
 * reads the reply as a bare CommResponse with no typed data payload.
 */
package com.quaroren.asclient.executor.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.PicNoMailAddr;

import java.lang.reflect.Type;

/**
 * 描述:发送证照下载邮件<br>
 */
public class CertDownloadMailExcutor extends JsonServiceClientExecutor<CommRequest<PicNoMailAddr>, CommResponse> {
	
	private static final String endpoint = "as/sec/photo/sendCertPhotoMail";
	
	public CertDownloadMailExcutor( PicNoMailAddr param) {
		super(AccessServer.append(endpoint),new CommRequest<>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

	/**
	 * Declared after the constructor, but static fields are set when the class loads, before any
	 * instance can call getResultType.
	 */
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};
  

}
