/*
 * Asks the server's "album/updateAlbumCover" method to make a photo the cover of an album, and
 * reads the reply as a plain CAResponse with no result value. Both ids are packed into an
 * UpdateAlbum payload, which CARequest wraps with the user and app ids. The request then goes to
 * the JSON executor base.
 */
package com.xf.cloudalbum.executor.album;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponse;
import com.xf.cloudalbum.param.album.UpdateAlbum;

import java.lang.reflect.Type;

/**
 * 更新相册封面执行器。
 */
public class UpdateAlbumCoverExecutor extends CAJsonServiceClientExecutor<CARequest<UpdateAlbum>, CAResponse> {

    //服务端方法
    private static final String endpoint = "album/updateAlbumCover";

    //泛型信息。  CAResponse表示没有返回值的响应。
    private static final TypeToken<CAResponse> token = new TypeToken<CAResponse>() {
    };

    /**
     * albumId and photoId must stay in this order to match the UpdateAlbum constructor, and
     * swapping them would still compile because both are long.
     */
    public UpdateAlbumCoverExecutor(String userId, String appId, String clientId, long albumId, long photoId) {
        super(endpoint, appId, clientId, new CARequest<>(userId, appId, new UpdateAlbum(albumId,photoId)));
    }

    /**
     * Deprecated overload that does not pass a client id to the base.
     */
    @Deprecated
    public UpdateAlbumCoverExecutor(String userId, String appId, long albumId, long photoId) {
        super(endpoint, appId, new CARequest<>(userId, appId, new UpdateAlbum(albumId,photoId)));
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }

}
