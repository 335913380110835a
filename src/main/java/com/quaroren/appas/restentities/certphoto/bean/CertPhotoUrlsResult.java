/*
 * Same shape as CertPhotoStateResult, but the payload is an array of URL strings.
 */
package com.quaroren.appas.restentities.certphoto.bean;

import com.quaroren.appas.restentities.certphoto.PhotoUploadState;
import com.quaroren.appas.restentities.certphoto.imp.ICertPhotoStateResult;

/**
 * 证件照状态结果信息
 *
 */
public class CertPhotoUrlsResult implements ICertPhotoStateResult<String[]> {
    private final PhotoUploadState state;
    private final String[] data;

    /**
     * The array is stored and later returned by reference. The field is final, but anyone holding
     * the array can still change its elements.
     */
    public CertPhotoUrlsResult(PhotoUploadState state, String[] urls) {
        this.state = state;
        this.data = urls;
    }

    @Override
    public PhotoUploadState getState() {
        return state;
    }

    @Override
    public String[] getData() {
        return data;
    }
}
