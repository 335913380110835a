/*
 * Abstract stream download driven by a FetchThumbPhotoParam: a subclass passes its path and the
 * param, which is wrapped in a CommRequest. consume skips JSON decoding and returns a new
 * ResponseObject whose data is the entity's content stream. getResultType returns Void because
 * that path never reads it.
 */
package com.quaroren.asclient.executor.certphoto;

import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;
import com.quaroren.appas.restentities.certphoto.param.FetchThumbPhotoParam;

import java.io.InputStream;
import java.lang.reflect.Type;

import org.apache.http.HttpEntity;

public abstract class FetchThumbPhotoExecutor extends JsonServiceClientExecutor<CommRequest<FetchThumbPhotoParam>, ResponseObject<InputStream>>{

	public FetchThumbPhotoExecutor(String endpoint,FetchThumbPhotoParam param) {
		super(AccessServer.append(endpoint), new CommRequest<FetchThumbPhotoParam>(param));
	}
	

	// Hands back the raw response stream instead of parsing JSON.
	@Override
	protected ResponseObject<InputStream> consume(HttpEntity response) throws ExecuteException {
		ResponseObject<InputStream>  rst=new ResponseObject<InputStream>();
		
		try {
			// Failures from getContent, checked or runtime, leave as ExecuteException, so callers
			// need to catch only one type.
			rst.setData(response.getContent());
		} catch (Exception e) {
			throw new ExecuteException(e);
		}
		
		return rst;	
	}

	@Override
	protected Type getResultType() {
		return Void.class;
	}

}
