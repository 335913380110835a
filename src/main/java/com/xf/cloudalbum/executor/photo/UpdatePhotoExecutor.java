/*
 * Sends a photo update: the photo ID, title and description become an UpdatePhotoParam payload
 * inside a CARequest with userId and appSign. The request is sent to the fixed endpoint, and a
 * plain CAResponse is the reply type.
 */
package com.xf.cloudalbum.executor.photo;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponse;
import com.xf.cloudalbum.param.photo.UpdatePhotoParam;

import java.lang.reflect.Type;

/**
 * 修改照片
 */

public class UpdatePhotoExecutor extends CAJsonServiceClientExecutor<CARequest<UpdatePhotoParam>, CAResponse>{
    private static final TypeToken<CAResponse> token = new TypeToken<CAResponse>() {} ;
    private static final String endpoint = "photo/updatePhoto" ;
    protected Type getResultType() {
        return token.getType();
    }

    /**
     * @param photoId 照片ID
     * @param title 照片标题
     * @param desc 照片描述
     */
    public UpdatePhotoExecutor(String userId, String appSign, String flowNo, long photoId, String title, String desc) {
        // appSign is given twice: once to the base class and once inside the request body beside
        // userId.
        super(endpoint, appSign, flowNo, new CARequest<UpdatePhotoParam>(userId, appSign, new UpdatePhotoParam(photoId, title, desc)));
    }

	/**
	 * @deprecated
	 * @param appSign
	 * @param photoId
	 * @param title
	 * @param desc
	 */
	public UpdatePhotoExecutor(String userId, String appSign, long photoId, String title, String desc){
		// Builds the same payload without flowNo, through the shorter base constructor.
		super(endpoint, appSign, new CARequest<UpdatePhotoParam>(userId, appSign, new UpdatePhotoParam(photoId, title, desc)));
	}
}
