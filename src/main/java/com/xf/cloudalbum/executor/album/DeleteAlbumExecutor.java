/*
 * Sends an album id to the server's "album/deleteAlbum" method and reads the reply as a plain
 * CAResponse, which carries no result value. The constructors autobox the long albumId into the
 * Long payload that CARequest<Long> needs, and send it with the user and app ids.
 */
package com.xf.cloudalbum.executor.album;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponse;

import java.lang.reflect.Type;

/***
 * 删除相册执行器。
 */
public class DeleteAlbumExecutor extends CAJsonServiceClientExecutor<CARequest<Long>, CAResponse> {


    //服务端方法
    private static final String endpoint = "album/deleteAlbum";

    //泛型信息。  CAResponse表示没有返回值的响应。
    private static final TypeToken<CAResponse> token = new TypeToken<CAResponse>() {
    };

    public DeleteAlbumExecutor(String userId, String appId, String clientId, long albumId) {
        super(endpoint, appId, clientId, new CARequest<>(userId, appId, albumId));
    }

    /**
     * Older overload that passes no client id to the base constructor.
     */
    @Deprecated
    public DeleteAlbumExecutor(String userId, String appId, long albumId) {
        super(endpoint, appId, new CARequest<>(userId, appId, albumId));
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }
}
