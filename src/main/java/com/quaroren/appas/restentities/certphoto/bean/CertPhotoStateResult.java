/*
 * Result pairing an upload state with a single string payload. Both are fixed at construction.
 */
package com.quaroren.appas.restentities.certphoto.bean;

import com.quaroren.appas.restentities.certphoto.PhotoUploadState;
import com.quaroren.appas.restentities.certphoto.imp.ICertPhotoStateResult;

/**
 * 证件照状态结果信息
 *
 */
public class CertPhotoStateResult implements ICertPhotoStateResult<String> {
    private final PhotoUploadState state;
    private final String data;

    /**
     * Both fields are final and there are no setters, so the pair cannot change after
     * construction. Either argument may be null.
     */
    public CertPhotoStateResult(PhotoUploadState state, String data) {
        this.state = state;
        this.data = data;
    }

    @Override
    public PhotoUploadState getState() {
        return state;
    }

    @Override
    public String getData() {
        return data;
    }
}
