/*
 * Asks whether a photo exists: the request carries only the photo ID, and the reply type is a
 * CAResponseObject holding a Boolean.
 */
package com.xf.cloudalbum.executor.photo;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponseObject;

import java.lang.reflect.Type;

/**
 * 根据图片ID判断是否存在
 */

public class ExistsPhotoExecutor extends CAJsonServiceClientExecutor<CARequest<Long>,CAResponseObject<Boolean>> {
    private static final TypeToken<CAResponseObject<Boolean>> token = new TypeToken<CAResponseObject<Boolean>>() {} ;
    private static final String endpoint = "photo/existsPhoto" ;
    protected Type getResultType() {
        return token.getType();
    }

	/**
	 * @deprecated
	 * @param appSign
	 * @param photoId
	 */
	public ExistsPhotoExecutor(String appSign, long photoId) {
		// The request is built from the photo ID alone, with no userId or appSign inside it,
		// unlike the other photo calls, so appSign reaches only the base class.
		super(endpoint, appSign, new CARequest<Long>(photoId));
	}

    /**
     * @param photoId 照片Id
     */
    public ExistsPhotoExecutor(String appSign, long photoId, String flowNo) {
        // Here flowNo comes last in the parameter list, unlike in the other executors.
        super(endpoint, appSign, flowNo, new CARequest<Long>(photoId));
    }
}
