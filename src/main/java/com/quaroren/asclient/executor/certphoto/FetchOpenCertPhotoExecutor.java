/*
 * Uses the same stream-download pattern as FetchCertPhotoExecutor, but the request body is a
 * LoginPicNoParam in a CommRequest instead of a bare photo number. Subclasses supply the path.
 * consume wraps the entity's content stream in a fresh ResponseObject and turns any failure into
 * ExecuteException.
 */
package com.quaroren.asclient.executor.certphoto;

import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.entities.LoginPicNoParam;

import java.io.InputStream;
import java.lang.reflect.Type;

import org.apache.http.HttpEntity;

public abstract class FetchOpenCertPhotoExecutor extends JsonServiceClientExecutor<CommRequest<LoginPicNoParam>, ResponseObject<InputStream>>
 {

	public FetchOpenCertPhotoExecutor(String endpoint, LoginPicNoParam param) {
		super(AccessServer.append(endpoint), new CommRequest<LoginPicNoParam>(param));
	}
	
	// Hands back the raw response stream instead of parsing JSON.
	@Override
	protected ResponseObject<InputStream> consume(HttpEntity response) throws ExecuteException {
		ResponseObject<InputStream>  rst=new ResponseObject<InputStream>();
		
		try {
			rst.setData(response.getContent());
		} catch (Exception e) {
			throw new ExecuteException(e);
		}
		
		return rst;	
	}

	@Override
	protected Type getResultType() {
		// Returns Void, since consume returns the stream without using a parsed type.
		return Void.class;
	}

}
