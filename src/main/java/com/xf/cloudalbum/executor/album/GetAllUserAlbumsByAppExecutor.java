/*
 * Lists one page of a user's albums through "album/getAllUserAlbumsByApp" and reads the reply as
 * CAResponseCollection<AlbumInfo>. The payload reuses GetAlbumPhotosParam, built by its
 * getAllUserAlbums factory from paging values only, with no album id. The request is the same as
 * in GetAllUserAlbumsExecutor, so only the endpoint name sets this call apart.
 */
package com.xf.cloudalbum.executor.album;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.bean.AlbumInfo;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponseCollection;
import com.xf.cloudalbum.param.album.GetAlbumPhotosParam;

import java.lang.reflect.Type;

/**
 * 获取用户所有的相册执行器---指定来源。
 */
public class GetAllUserAlbumsByAppExecutor extends CAJsonServiceClientExecutor<CARequest<GetAlbumPhotosParam>, CAResponseCollection<AlbumInfo>> {

    //服务端方法
    private static final String endpoint = "album/getAllUserAlbumsByApp";

    //泛型信息。
    private static final TypeToken<CAResponseCollection<AlbumInfo>> token = new TypeToken<CAResponseCollection<AlbumInfo>>() {
    };

    /**
     * pageIndex and pageLength go to the factory unchanged, and the user and app ids wrap the
     * result.
     */
    public GetAllUserAlbumsByAppExecutor(String userId, String appId, String clientId,
                                         int pageIndex, int pageLength) {
        super(endpoint, appId, clientId, new CARequest<>(userId, appId, GetAlbumPhotosParam.getAllUserAlbums(pageIndex, pageLength)));
    }

    /**
     * Deprecated overload that builds the same request without a client id.
     */
    @Deprecated
    public GetAllUserAlbumsByAppExecutor(String userId, String appId,
                                         int pageIndex, int pageLength) {
        super(endpoint, appId, new CARequest<>(userId, appId, GetAlbumPhotosParam.getAllUserAlbums(pageIndex, pageLength)));
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }

}
