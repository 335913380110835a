/*
 * Posts an AddCertPhotoParam wrapped in a CommRequest to the as/sec/photo/addCertPhoto path,
 * resolved through AccessServer.append, and reads the reply as a bare CommResponse. The
 * constructor fixes both address and body, so one instance describes one call.
 */
package com.quaroren.asclient.executor.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.AddCertPhotoParam;

import java.lang.reflect.Type;

/**
 * 描述:添加证照<br>
 */
public class AddCertPhotoExcutor extends JsonServiceClientExecutor<CommRequest<AddCertPhotoParam>, CommResponse> {
	
	private static final String endpoint = "as/sec/photo/addCertPhoto";
	 
	public AddCertPhotoExcutor(
			 AddCertPhotoParam param) {
		super(AccessServer.append(endpoint),new CommRequest<AddCertPhotoParam>(param));
	}

	@Override
	protected Type getResultType() {
		return token.getType();
	}

	/**
	 * Static, so it is built once when the class loads and every instance shares it.
	 */
	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};
  

}
