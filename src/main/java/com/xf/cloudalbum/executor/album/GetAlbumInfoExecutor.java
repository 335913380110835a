/*
 * Fetches an album's details as an AlbumInfo from "album/getAlbumInfo", looking the album up by
 * name rather than by id. The constructor wraps the name string, with the user and app ids, in a
 * CARequest<String> for the JSON executor base. getResultType tells the base to parse the reply as
 * CAResponseObject<AlbumInfo>.
 */
package com.xf.cloudalbum.executor.album;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.bean.AlbumInfo;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponseObject;

import java.lang.reflect.Type;

/**
 * 获取相册详细信息执行器--相册名称。
 */
public class GetAlbumInfoExecutor extends CAJsonServiceClientExecutor<CARequest<String>, CAResponseObject<AlbumInfo>> {

    //服务端方法
    private static final String endpoint = "album/getAlbumInfo";

    //泛型信息。
    private static final TypeToken<CAResponseObject<AlbumInfo>> token = new TypeToken<CAResponseObject<AlbumInfo>>() {
    };

    public GetAlbumInfoExecutor(String userId, String appId, String clientId, String albumName) {
        super(endpoint, appId, clientId, new CARequest<>(userId, appId, albumName));
    }

    /**
     * Deprecated overload that does not pass a client id to the base.
     */
    @Deprecated
    public GetAlbumInfoExecutor(String userId, String appId, String albumName) {
        super(endpoint, appId, new CARequest<>(userId, appId, albumName));
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }

}
