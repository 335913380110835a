package com.quaroren.asclient.executor.certphoto;

import com.quaroren.appas.restentities.certphoto.param.FetchThumbPhotoParam;

/**
 * Configures FetchThumbPhotoExecutor with the as/sec/photo/receiptThumb path and the caller's
 * FetchThumbPhotoParam, passed straight through.
 */
public class ThumbReceiptPhotoExecutor extends FetchThumbPhotoExecutor {
    private static final String ENDPOINT = "as/sec/photo/receiptThumb";
    public ThumbReceiptPhotoExecutor(FetchThumbPhotoParam param) {
        super(ENDPOINT, param);
    }
}
