package com.quaroren.asclient.executor.certphoto;

import com.quaroren.appas.restentities.certphoto.param.FetchThumbPhotoParam;

/**
 * Configures FetchThumbPhotoExecutor with the as/sec/photo/tailorableidThumb path and the caller's
 * FetchThumbPhotoParam, passed straight through.
 */
public class ThumbTailorablePhotoExecutor extends FetchThumbPhotoExecutor {

    private static final String ENDPOINT = "as/sec/photo/tailorableidThumb";

    public ThumbTailorablePhotoExecutor(FetchThumbPhotoParam param) {
        super(ENDPOINT, param);
    }

}
