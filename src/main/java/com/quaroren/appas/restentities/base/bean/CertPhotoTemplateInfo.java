/*
 * Cert photo template: an image URL plus one PhotoPositionInfo for it. It is one of the three
 * templates grouped by PhotoImagePositionInfo.
 */
package com.quaroren.appas.restentities.base.bean;

/**
 * 证件照模板信息
 */
public class CertPhotoTemplateInfo {
    //证件照url
    private String certPhotoUrl;
    /**
     * A single position block, whereas TidPhotoTemplateInfo holds a list.
     */
    private PhotoPositionInfo photoPositions;

    public String getCertPhotoUrl() {
        return certPhotoUrl;
    }

    public void setCertPhotoUrl(String certPhotoUrl) {
        this.certPhotoUrl = certPhotoUrl;
    }

    public PhotoPositionInfo getPhotoPositions() {
        return photoPositions;
    }

    public void setPhotoPositions(PhotoPositionInfo photoPositions) {
        this.photoPositions = photoPositions;
    }
}
