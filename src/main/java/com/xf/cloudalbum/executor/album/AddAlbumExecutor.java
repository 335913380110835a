/*
 * Builds a call to the server's "album/addAlbum" method and expects a CAResponseObject<Long> in
 * reply. Each constructor packs the album fields into an AddAlbumParam and wraps it, with the user
 * and app ids, in a CARequest. It then passes the endpoint, ids and request to the JSON executor
 * base, which reads the reply using the type that getResultType returns.
 */
package com.xf.cloudalbum.executor.album;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponseObject;
import com.xf.cloudalbum.param.album.AddAlbumParam;

import java.lang.reflect.Type;

/**
 * 添加相册执行器。
 */
public class AddAlbumExecutor  extends CAJsonServiceClientExecutor<CARequest<AddAlbumParam>, CAResponseObject<Long>> {

    //服务端方法
    private static final String endpoint = "album/addAlbum";

    //泛型信息。
    private static final TypeToken<CAResponseObject<Long>> token = new TypeToken<CAResponseObject<Long>>() {
    };

    public AddAlbumExecutor(String userId, String appId, String clientId,
                            String albumName, String albumTitle,
                            String albumDesc, int albumType) {
        super(endpoint, appId, clientId, new CARequest<>(userId, appId, new AddAlbumParam(albumName, albumTitle, albumDesc, albumType)));
    }

    /**
     * Builds the same request but calls the base without a client id, so only endpoint, appId and
     * request reach it.
     */
    @Deprecated
    public AddAlbumExecutor(String userId, String appId,
                            String albumName, String albumTitle,
                            String albumDesc, int albumType) {
        super(endpoint, appId, new CARequest<>(userId, appId, new AddAlbumParam(albumName, albumTitle, albumDesc, albumType)));
    }

    @Override
    protected Type getResultType() {
        // The type comes from the static token, so every instance shares one instance of it.
        return token.getType();
    }

}
