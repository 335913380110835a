/*
 * Lists the thumbnails of one photo: the photo ID is the request payload, and the reply is read as
 * a CAResponseCollection of ThumbnailInfo.
 */
package com.xf.cloudalbum.executor.photo;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.bean.ThumbnailInfo;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponseCollection;

import java.lang.reflect.Type;

/**
 * 获取照片的缩略图集合
 */

public class GetPhotoThumbnailsExecutor extends CAJsonServiceClientExecutor<CARequest<Long>,CAResponseCollection<ThumbnailInfo>> {
    /**
     * The token names ThumbnailInfo as the element type, so getResultType can return the full
     * generic type instead of the erased collection class.
     */
    private static final TypeToken<CAResponseCollection<ThumbnailInfo>> token = new TypeToken<CAResponseCollection<ThumbnailInfo>>() {} ;
    private static final String endpoint = "photo/getPhotoThumbnails" ;
    protected Type getResultType() {
        return token.getType();
    }
	/**
	 * @deprecated
	 * @param appSign
	 * @param photoId
	 */
	public GetPhotoThumbnailsExecutor(String userId, String appSign, long photoId) {
		// No flowNo is given here, so the three-argument base constructor is used.
		super(endpoint, appSign, new CARequest<Long>(userId, appSign, photoId));
	}

    /**
     * @param photoId 照片ID
     */
    public GetPhotoThumbnailsExecutor(String userId, String appSign, String flowNo, long photoId) {
        super(endpoint, appSign, flowNo, new CARequest<Long>(userId, appSign, photoId));
    }

}
