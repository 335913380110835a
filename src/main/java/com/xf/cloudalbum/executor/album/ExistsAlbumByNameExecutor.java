/*
 * Asks the server's "album/existsAlbumByName" method whether an album with the given name exists,
 * and reads the answer as CAResponseObject<Boolean>. The name string is the whole payload of the
 * CARequest, sent along with the user and app ids. getResultType gives the base the parameterized
 * type it needs to parse the reply.
 */
package com.xf.cloudalbum.executor.album;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponseObject;

import java.lang.reflect.Type;

/**
 *检索相册执行器---根据相册名称。
 */
public class ExistsAlbumByNameExecutor extends CAJsonServiceClientExecutor<CARequest<String>, CAResponseObject<Boolean>> {

    //服务端方法
    private static final String endpoint = "album/existsAlbumByName";

    //泛型信息。
    private static final TypeToken<CAResponseObject<Boolean>> token = new TypeToken<CAResponseObject<Boolean>>() {
    };

    public ExistsAlbumByNameExecutor(String userId, String appId, String clientId, String albumName) {
        super(endpoint, appId, clientId, new CARequest<>(userId, appId, albumName));
    }

    /**
     * Variant that leaves the client id out of the base constructor call.
     */
    @Deprecated
    public ExistsAlbumByNameExecutor(String userId, String appId, String albumName) {
        super(endpoint, appId, new CARequest<>(userId, appId, albumName));
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }

}
