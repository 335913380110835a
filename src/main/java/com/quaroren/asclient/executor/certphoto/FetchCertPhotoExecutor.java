/*
 * Base for photo downloads that send one photo number and return the body as a stream. A subclass
 * supplies only the path, and the number goes in a CommRequest<String>. consume puts the entity's
 * content stream into a new ResponseObject instead of decoding JSON.
 */
package com.quaroren.asclient.executor.certphoto;

import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.io.InputStream;
import java.lang.reflect.Type;

import org.apache.http.HttpEntity;

public abstract class FetchCertPhotoExecutor extends JsonServiceClientExecutor<CommRequest<String>, ResponseObject<InputStream>>
 {

	public FetchCertPhotoExecutor(String endpoint, String photoNumber) {
		super(AccessServer.append(endpoint), new CommRequest<String>(photoNumber));
	}
	
	// Hands back the raw response stream instead of parsing JSON.
	@Override
	protected ResponseObject<InputStream> consume(HttpEntity response) throws ExecuteException {
		ResponseObject<InputStream>  rst=new ResponseObject<InputStream>();
		
		try {
			// Only the data field is set; other ResponseObject fields keep what a new instance
			// holds.
			rst.setData(response.getContent());
		} catch (Exception e) {
			throw new ExecuteException(e);
		}
		
		return rst;	
	}

	@Override
	protected Type getResultType() {
		// Returns Void, because consume builds the ResponseObject itself and never reads this
		// type.
		return Void.class;
	}

}
