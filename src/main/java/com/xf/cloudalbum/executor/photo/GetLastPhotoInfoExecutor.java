/*
 * Fetches the latest photo info for an album: the album ID is the request payload, and the reply
 * is read as a CAResponseObject wrapping one PhotoInfo.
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

public class GetLastPhotoInfoExecutor extends CAJsonServiceClientExecutor<CARequest<Long> ,CAResponseObject<PhotoInfo>>{
    private static final TypeToken<CAResponseObject<PhotoInfo>> token = new TypeToken<CAResponseObject<PhotoInfo>>() {} ;
    private static final String endpoint = "photo/getLastPhotoInfo" ;
	/**
	 * @deprecated
	 * @param appSign
	 * @param albumId
	 */
	public GetLastPhotoInfoExecutor(String userId, String appSign, long albumId) {
		// Without flowNo, the three-argument base constructor is used.
		super(endpoint, appSign, new CARequest<Long>(userId, appSign, albumId));
	}

    /**
     * flowNo sits between appSign and albumId here and is passed on to the base class.
     */
    public GetLastPhotoInfoExecutor(String userId, String appSign, String flowNo, long albumId) {
        super(endpoint, appSign, flowNo, new CARequest<Long>(userId, appSign, albumId));
    }

    /**
     * Reports the full generic reply type from the token, so PhotoInfo is kept rather than only
     * the erased CAResponseObject class.
     */
    protected Type getResultType() {
        return token.getType();
    }

}
