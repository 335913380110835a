/*
 * Checks through the server's "album/existsAlbumByTitle" method whether an album with the given
 * title exists, and parses the reply as CAResponseObject<Boolean>. The title is the only payload
 * of the CARequest, next to the user and app ids. Apart from the endpoint, the request matches the
 * one sent by the name-based check.
 */
package com.xf.cloudalbum.executor.album;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponseObject;

import java.lang.reflect.Type;

/**
 * 检索相册执行器---根据相册标题。
 */
public class ExistsAlbumByTitleExecutor extends CAJsonServiceClientExecutor<CARequest<String>, CAResponseObject<Boolean>> {

    //服务端方法
    private static final String endpoint = "album/existsAlbumByTitle";

    //泛型信息。
    private static final TypeToken<CAResponseObject<Boolean>> token = new TypeToken<CAResponseObject<Boolean>>() {
    };

    public ExistsAlbumByTitleExecutor(String userId, String appId, String clientId, String albumTitle) {
        super(endpoint, appId, clientId, new CARequest<>(userId, appId, albumTitle));
    }

    /**
     * Deprecated form that calls the base without a client id.
     */
    @Deprecated
    public ExistsAlbumByTitleExecutor(String userId, String appId, String albumTitle) {
        super(endpoint, appId, new CARequest<>(userId, appId, albumTitle));
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }

}
