/*
 * Fetches the newest photo info for a user: the request payload is the user ID string itself, and
 * the reply is read as a CAResponseObject wrapping one PhotoInfo.
 */
package com.xf.cloudalbum.executor.photo;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponseObject;

import java.lang.reflect.Type;

/**
 * 获取最新的照片信息
 */

public class GetNewPhotoInfoExecutor extends CAJsonServiceClientExecutor<CARequest<String>,CAResponseObject<PhotoInfo>> {
    private static final TypeToken<CAResponseObject<PhotoInfo>> token = new TypeToken<CAResponseObject<PhotoInfo>>() {} ;
    private static final String endpoint = "photo/getNewPhotoInfo" ;
    protected Type getResultType() {
        return token.getType();
    }

	/**
	 * @deprecated
	 * @param userId
	 * @param appSign
	 */
	public GetNewPhotoInfoExecutor(String userId, String appSign) {
		// userId is passed twice, once as the request's user and once as its payload, so no other
		// input is needed.
		super(endpoint, appSign, new CARequest<String>(userId, appSign, userId));
	}

    /**
     *
     * @param userId 用户ID
     */
    public GetNewPhotoInfoExecutor(String userId, String appSign, String flowNo) {
        // Builds the same request, with flowNo also passed to the base class.
        super(endpoint, appSign, flowNo, new CARequest<String>(userId, appSign, userId));
    }

}
