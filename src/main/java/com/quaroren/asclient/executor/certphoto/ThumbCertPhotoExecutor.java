package com.quaroren.asclient.executor.certphoto;

import com.quaroren.appas.restentities.certphoto.param.FetchThumbPhotoParam;

/**
 * Configures FetchThumbPhotoExecutor with the as/sec/photo/certThumb path and the caller's
 * FetchThumbPhotoParam, passed straight through.
 */
public class ThumbCertPhotoExecutor extends FetchThumbPhotoExecutor {
    private static final String ENDPOINT = "as/sec/photo/certThumb";
    public ThumbCertPhotoExecutor(FetchThumbPhotoParam param) {
        super(ENDPOINT, param);
    }
}
