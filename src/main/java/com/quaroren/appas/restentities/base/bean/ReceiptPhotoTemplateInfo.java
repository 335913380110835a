/*
 * Receipt template: a receipt image URL plus one PhotoPositionInfo, the same shape as
 * CertPhotoTemplateInfo.
 */
package com.quaroren.appas.restentities.base.bean;

/**
 * 回执单模板信息
 */
public class ReceiptPhotoTemplateInfo {
    //回执单图片url
    private String receiptPhotoUrl;

    /**
     * Null until setPhotoPositions is called.
     */
    private PhotoPositionInfo photoPositions;


    public PhotoPositionInfo getPhotoPositions() {
        return photoPositions;
    }

    public String getReceiptPhotoUrl() {
        return receiptPhotoUrl;
    }

    public void setReceiptPhotoUrl(String receiptPhotoUrl) {
        this.receiptPhotoUrl = receiptPhotoUrl;
    }

    public void setPhotoPositions(PhotoPositionInfo photoPositions) {
        this.photoPositions = photoPositions;
    }
}
