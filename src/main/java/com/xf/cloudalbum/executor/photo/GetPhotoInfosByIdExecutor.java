/*
 * Fetches info for several photos in one call: a collection of photo IDs is the request payload,
 * and the reply is read as a CAResponseCollection of PhotoInfo rather than a single object.
 */
package com.xf.cloudalbum.executor.photo;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponseCollection;

import java.lang.reflect.Type;
import java.util.Collection;

/**
 * 根据ID批量获取图片
 */

public class GetPhotoInfosByIdExecutor extends CAJsonServiceClientExecutor<CARequest<Collection<Long>>,CAResponseCollection<PhotoInfo>> {
    private static final TypeToken<CAResponseCollection<PhotoInfo>> token = new TypeToken<CAResponseCollection<PhotoInfo>>() {} ;
    private static final String endpoint = "photo/getPhotoInfosById" ;
    protected Type getResultType() {
        return token.getType();
    }
	/**
	 * @deprecated
	 * @param appSign
	 * @param ids
	 */
	public GetPhotoInfosByIdExecutor(String userId, String appSign, Collection<Long> ids) {
		// The ids collection goes into the request as given, and this class checks it for neither
		// null, empty nor duplicate IDs.
		super(endpoint, appSign, new CARequest<Collection<Long>>(userId, appSign, ids));
	}

    /**
     * @param ids 照片ID的集合
     */
    public GetPhotoInfosByIdExecutor(String userId, String appSign, String flowNo, Collection<Long> ids) {
        // Builds the same request, with flowNo passed on to the base class.
        super(endpoint, appSign, flowNo, new CARequest<Collection<Long>>(userId, appSign, ids));
    }

}
