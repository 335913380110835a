/*
 * Calls getUserFace and hands back the raw HTTP response body as an InputStream inside a
 * ResponseObject instead of a JSON-mapped object. Because consume is overridden to wrap the entity
 * content directly, no TypeToken is declared and getResultType only returns Void.class.
 */
package com.quaroren.asclient.enduser;

import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.io.InputStream;
import java.lang.reflect.Type;

import org.apache.http.HttpEntity;

public class GetUserFaceExcutor extends
		JsonServiceClientExecutor<CommRequest<Void>, ResponseObject<InputStream>> {
	private static final String ENDPOINT = "as/sec/user/getUserFace";

	public GetUserFaceExcutor() {
		// Passes an explicit null through the one-argument CommRequest constructor, as
		// GetBaseProviceListExcutor does.
		super(AccessServer.append(ENDPOINT), new CommRequest<Void>((Void) null));
	}

	@Override
	protected ResponseObject<InputStream> consume(HttpEntity response)
			throws ExecuteException {
		// A fresh ResponseObject whose only field set here is data. Nothing else from the HTTP
		// reply is copied into it.
		ResponseObject<InputStream> rst = new ResponseObject<InputStream>();
		try {
			// The stream comes straight from the entity and is returned unread. Reading and
			// closing it are left to the caller.
			InputStream ins = response.getContent();
			rst.setData(ins);
			return rst;
		} catch (Exception e) {
			// Any failure while opening the content, checked or unchecked, is rethrown as
			// ExecuteException with the original exception as its cause.
			throw new ExecuteException(e);
		}
	}

	@Override
	protected Type getResultType() {
		// Void.class is returned because the result here is built by consume from the raw entity
		// rather than from a generic reply type.
		return Void.class;
	}
}
