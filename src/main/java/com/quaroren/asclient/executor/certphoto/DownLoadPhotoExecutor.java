/*
 * Posts a bare String, not wrapped in a CommRequest, to as/open/user/downLoadPhotoFromCloud and
 * returns the response body as an InputStream. Because consume is overridden and never reads
 * getResultType, the TypeToken<InputStream> plays no part in building the result.
 */
package com.quaroren.asclient.executor.certphoto;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.JsonServiceClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.io.InputStream;
import java.lang.reflect.Type;

import org.apache.http.HttpEntity;

/**
 * 描述:下载图片流<br>
 */
public class DownLoadPhotoExecutor extends JsonServiceClientExecutor<String, InputStream> {

	private static final String endpoint = "as/open/user/downLoadPhotoFromCloud";
	@Override
	protected Type getResultType() {
		return token.getType();
	}

	
	public DownLoadPhotoExecutor(String param) {
		super(AccessServer.append(endpoint), param);
		
	}
	
	private static TypeToken<InputStream> token = new TypeToken<InputStream>() {
	};

	// Hands back the raw response stream instead of parsing JSON, as FetchCertPhotoExecutor does.
	@Override
	protected InputStream consume(HttpEntity response) throws ExecuteException {
		try {
			// Any failure while getting the content, checked or runtime, is rethrown as
			// ExecuteException with the cause kept.
			return response.getContent();
		} catch (Exception e) {
			throw new ExecuteException(e);
		}
	}

}
