/*
 * Fetches the info of one photo: the photo ID is wrapped with userId and appSign in a CARequest
 * and sent to the fixed endpoint, and the reply is read as a CAResponseObject wrapping a
 * PhotoInfo.
 */
package com.xf.cloudalbum.executor.photo;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponseObject;

import java.lang.reflect.Type;

/**
 * 获取照片信息
 */

public class GetPhotoInfoExecutor extends CAJsonServiceClientExecutor<CARequest<Long>,CAResponseObject<PhotoInfo>> {
    /**
     * An anonymous TypeToken subclass lets the generic reply type, with PhotoInfo inside, survive
     * erasure.
     */
    private static final TypeToken<CAResponseObject<PhotoInfo>> token = new TypeToken<CAResponseObject<PhotoInfo>>() {} ;
    private static final String endpoint = "photo/getPhotoInfo" ;
    protected Type getResultType() {
        return token.getType();
    }
	/**
	 * @deprecated
	 * @param photoId
	 */
	public GetPhotoInfoExecutor(String userId, String appSign, long photoId) {
		// Without flowNo, the shorter base constructor is used.
		super(endpoint, appSign, new CARequest<Long>(userId, appSign ,photoId));
	}

    /**
     * @param photoId 照片Id
     */
    public GetPhotoInfoExecutor(String userId, String appSign, String flowNo, long photoId) {
        super(endpoint, appSign, flowNo, new CARequest<Long>(userId, appSign ,photoId));
    }

}
