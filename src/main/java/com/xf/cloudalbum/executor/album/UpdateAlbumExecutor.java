/*
 * Sends an album update request. The constructors wrap the album ID, title and description in an
 * UpdateAlbum payload inside a CARequest, together with userId and appSign. They pass that request
 * and the fixed endpoint to the JSON client base class, and getResultType reports a plain
 * CAResponse as the reply type.
 */
package com.xf.cloudalbum.executor.album;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponse;
import com.xf.cloudalbum.param.album.UpdateAlbum;

import java.lang.reflect.Type;

/**
 * 修改专辑
 */

public class UpdateAlbumExecutor extends CAJsonServiceClientExecutor<CARequest<UpdateAlbum>, CAResponse>{
	/**
	 * An anonymous TypeToken subclass keeps the generic reply type available at runtime despite
	 * erasure.
	 */
	private static final TypeToken<CAResponse> token = new TypeToken<CAResponse>() {} ;
	private static final String endpoint = "album/updateAlbum" ;
	protected Type getResultType() {
		return token.getType();
	}

    /**
     * @param albumId   专辑ID
     * @param albumTitle  专辑名称
     * @param albumDesc   专辑描述
     */
    public UpdateAlbumExecutor(String userId, String appSign, String flowNo, long albumId, String albumTitle, String albumDesc) {
        super(endpoint, appSign, flowNo, new CARequest<UpdateAlbum>(userId, appSign, new UpdateAlbum(albumId, albumTitle, albumDesc)));
    }

	/**
	 * @deprecated
	 * @param albumId
	 * @param albumTitle
	 * @param albumDesc
	 */
	public UpdateAlbumExecutor(String userId, String appSign, long albumId, String albumTitle, String albumDesc) {
		// Unlike the constructor above, this one takes no flowNo, so the shorter base constructor
		// is used.
		super(endpoint, appSign, new CARequest<UpdateAlbum>(userId, appSign, new UpdateAlbum(albumId, albumTitle, albumDesc)));
	}
}
