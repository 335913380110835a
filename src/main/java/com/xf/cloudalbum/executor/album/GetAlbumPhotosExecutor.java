/*
 * Lists one page of an album's photos through "album/getAlbumPhotos" and parses the reply as
 * CAResponseCollection<PhotoInfo>. Two constructors build the GetAlbumPhotosParam themselves from
 * the album id and paging values, and wrap it with the user and app ids. A third accepts a param
 * the caller has already built. The endpoint name carries no sort suffix, unlike the time- and
 * title-ordered variants.
 */
package com.xf.cloudalbum.executor.album;

import com.google.gson.reflect.TypeToken;
import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.communication.CAJsonServiceClientExecutor;
import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAResponseCollection;
import com.xf.cloudalbum.param.album.GetAlbumPhotosParam;

import java.lang.reflect.Type;

/**
 * 获取相册内的照片列表执行器。
 */
public class GetAlbumPhotosExecutor extends CAJsonServiceClientExecutor<CARequest<GetAlbumPhotosParam>, CAResponseCollection<PhotoInfo>> {

    //服务端方法
    private static final String endpoint = "album/getAlbumPhotos";

    //泛型信息。
    private static final TypeToken<CAResponseCollection<PhotoInfo>> token = new TypeToken<CAResponseCollection<PhotoInfo>>() {
    };

    /**
     * Paging values go to the getAlbumPhotos factory unchanged.
     */
    public GetAlbumPhotosExecutor(String userId, String appId, String clientId,
                                  long albumId, int pageIndex, int pageLength) {
        super(endpoint, appId, clientId,
                new CARequest<>(userId, appId, GetAlbumPhotosParam.getAlbumPhotos(albumId, pageIndex, pageLength)));
    }

    /**
     * Deprecated overload that builds the same request without a client id.
     */
    @Deprecated
    public GetAlbumPhotosExecutor(String userId, String appId,
                                  long albumId, int pageIndex, int pageLength) {
        super(endpoint, appId,
                new CARequest<>(userId, appId, GetAlbumPhotosParam.getAlbumPhotos(albumId, pageIndex, pageLength)));
    }

    /**
     * Wraps the caller's param with the one-argument CARequest constructor. No user id or app id
     * is written into the request itself, although appId and clientId still reach the base.
     */
    public GetAlbumPhotosExecutor(String appId, String clientId, GetAlbumPhotosParam param) {
        super(endpoint, appId, clientId, new CARequest<>(param));
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }

}
