/*
 * Checks through "album/existsAlbum" whether an album with a given numeric id exists, and reads a
 * Boolean result wrapped in CAResponseObject. The long albumId is autoboxed to the Long payload of
 * CARequest<Long>. The request goes to the JSON executor base together with the app id and, in the
 * newer constructor, the client id.
 */
package com.xf.cloudalbum.executor.album;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponseObject;

import java.lang.reflect.Type;

/**
 * 检索相册执行器---根据相册ID。
 */
public class ExistsAlbumExecutor extends CAJsonServiceClientExecutor<CARequest<Long>, CAResponseObject<Boolean>> {

    //服务端方法
    private static final String endpoint = "album/existsAlbum";

    //泛型信息。
    private static final TypeToken<CAResponseObject<Boolean>> token = new TypeToken<CAResponseObject<Boolean>>() {
    };

    public ExistsAlbumExecutor(String userId, String appId, String clientId, long albumId) {
        super(endpoint, appId, clientId, new CARequest<>(userId, appId, albumId));
    }

    /**
     * Same check, but no client id is passed to the base.
     */
    @Deprecated
    public ExistsAlbumExecutor(String userId, String appId, long albumId) {
        super(endpoint, appId, new CARequest<>(userId, appId, albumId));
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }

}
