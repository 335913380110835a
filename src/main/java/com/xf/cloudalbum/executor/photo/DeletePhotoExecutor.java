/*
 * Builds a photo deletion call: the photo ID alone is the request payload, wrapped with userId and
 * appSign, sent to the fixed endpoint, and the reply is read as a plain CAResponse.
 */
package com.xf.cloudalbum.executor.photo;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponse;

import java.lang.reflect.Type;

/**
 *  删除照片
 */

public class DeletePhotoExecutor extends CAJsonServiceClientExecutor<CARequest<Long>,CAResponse> {
    private static final TypeToken<CAResponse> token = new TypeToken<CAResponse>() {} ;
    private static final String endpoint = "photo/deletePhoto" ;
    protected Type getResultType() {
        return token.getType();
    }

    /**
     * @param photoId 照片ID
     */
    public DeletePhotoExecutor(String userId, String appSign, String flowNo, long photoId) {
        // appSign goes both to the base class and into the request body.
        super(endpoint , appSign, flowNo, new CARequest<Long>(userId, appSign, photoId));
    }

	/**
	 * @deprecated
	 * @param photoId
	 */
	public DeletePhotoExecutor(String userId, String appSign, long photoId){
		// Builds the same request without a flowNo, through the shorter base constructor.
		super(endpoint, appSign, new CARequest<Long>(userId,appSign,photoId));
	}
}
