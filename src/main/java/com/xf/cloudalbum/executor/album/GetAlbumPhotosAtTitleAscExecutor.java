/*
 * Lists one page of an album's photos through "album/getAlbumPhotosAtTitleAsc" and parses the
 * reply as CAResponseCollection<PhotoInfo>. As in the time-ordered executors, the getAlbumPhotos
 * factory builds the GetAlbumPhotosParam from the album id and paging values, and it is wrapped
 * with the user and app ids. Only the endpoint name differs, so the server picks the ordering.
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
 * 获取相册内的照片列表执行器---标题正序。
 */
public class GetAlbumPhotosAtTitleAscExecutor extends CAJsonServiceClientExecutor<CARequest<GetAlbumPhotosParam>, CAResponseCollection<PhotoInfo>> {

    //服务端方法
    private static final String endpoint = "album/getAlbumPhotosAtTitleAsc";

    //泛型信息。
    private static final TypeToken<CAResponseCollection<PhotoInfo>> token = new TypeToken<CAResponseCollection<PhotoInfo>>() {
    };

    /**
     * pageIndex and pageLength pass through to the factory without any checks here.
     */
    public GetAlbumPhotosAtTitleAscExecutor(String userId, String appId, String clientId,
                                            long albumId, int pageIndex, int pageLength) {
        super(endpoint, appId, clientId,
                new CARequest<>(userId, appId, GetAlbumPhotosParam.getAlbumPhotos(albumId, pageIndex, pageLength)));
    }

    /**
     * Deprecated overload that builds the same request without a client id.
     */
    @Deprecated
    public GetAlbumPhotosAtTitleAscExecutor(String userId, String appId,
                                            long albumId, int pageIndex, int pageLength) {
        super(endpoint, appId,
                new CARequest<>(userId, appId, GetAlbumPhotosParam.getAlbumPhotos(albumId, pageIndex, pageLength)));
    }

    @Override
    protected Type getResultType() {
        // The static token supplies the full generic type, so that PhotoInfo survives erasure.
        return token.getType();
    }

}
