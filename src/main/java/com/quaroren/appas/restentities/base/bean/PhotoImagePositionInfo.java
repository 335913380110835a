/*
 * Groups three templates (tid photo, cert photo and receipt) into one object. Each is held by
 * reference through a plain getter and setter, with no logic tying them together, so any of them
 * is null until set.
 */
package com.quaroren.appas.restentities.base.bean;

/**
 * 位置信息(照片 回执单 票据照片)(Entity - 实体类)
 */
public class PhotoImagePositionInfo {
    /**
     * Only the tid template keeps its positions as a list. The cert and receipt templates each
     * hold one PhotoPositionInfo.
     */
    private TidPhotoTemplateInfo tidPhotoTemplateInfo;

    private CertPhotoTemplateInfo certPhotoTemplateInfo;

    private ReceiptPhotoTemplateInfo receiptPhotoTemplateInfo;


    public TidPhotoTemplateInfo getTidPhotoTemplateInfo() {
        return tidPhotoTemplateInfo;
    }

    public void setTidPhotoTemplateInfo(TidPhotoTemplateInfo tidPhotoTemplateInfo) {
        this.tidPhotoTemplateInfo = tidPhotoTemplateInfo;
    }

    public CertPhotoTemplateInfo getCertPhotoTemplateInfo() {
        return certPhotoTemplateInfo;
    }

    public void setCertPhotoTemplateInfo(CertPhotoTemplateInfo certPhotoTemplateInfo) {
        this.certPhotoTemplateInfo = certPhotoTemplateInfo;
    }

    public ReceiptPhotoTemplateInfo getReceiptPhotoTemplateInfo() {
        return receiptPhotoTemplateInfo;
    }

    public void setReceiptPhotoTemplateInfo(ReceiptPhotoTemplateInfo receiptPhotoTemplateInfo) {
        this.receiptPhotoTemplateInfo = receiptPhotoTemplateInfo;
    }
}
