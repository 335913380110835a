/*
 * Fetches an album's details as an AlbumInfo from "album/getAlbumInfoById", looking the album up
 * by numeric id. The constructor wraps the id, with the user and app ids, in a CARequest<Long> and
 * gives it to the JSON executor base. getResultType names CAResponseObject<AlbumInfo> as the reply
 * type.
 */
package com.xf.cloudalbum.executor.album;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.bean.AlbumInfo;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponseObject;

import java.lang.reflect.Type;

/**
 * 获取相册详细信息执行器--相册ID。
 */
public class GetAlbumInfoByIdExecutor extends CAJsonServiceClientExecutor<CARequest<Long>, CAResponseObject<AlbumInfo>> {

    //服务端方法
    private static final String endpoint = "album/getAlbumInfoById";

    //泛型信息。
    private static final TypeToken<CAResponseObject<AlbumInfo>> token = new TypeToken<CAResponseObject<AlbumInfo>>() {
    };

    public GetAlbumInfoByIdExecutor(String userId, String appId, String clientId, long albumId) {
        super(endpoint, appId, clientId, new CARequest<>(userId, appId, albumId));
    }

    /**
     * Deprecated overload that does not pass a client id to the base.
     */
    @Deprecated
    public GetAlbumInfoByIdExecutor(String userId, String appId, long albumId) {
        super(endpoint, appId, new CARequest<>(userId, appId, albumId));
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }

}
