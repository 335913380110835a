/*
 * Carries a certificate code and a picture number as plain mutable strings. Both stay null after
 * the no-argument constructor until the setters or the two-argument constructor fill them.
 */
package com.quaroren.asclient.entities;

public class AddCertPhotoParam {
    private String code;
    private String pictureNo;

    public AddCertPhotoParam() {

    }

    public AddCertPhotoParam(String code, String pictureNo) {
        this.code = code;
        this.pictureNo = pictureNo;
    }

    /**
     * 证件号
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 照片编号
     */
    public String getPictureNo() {
        return pictureNo;
    }

    public void setPictureNo(String pictureNo) {
        this.pictureNo = pictureNo;
    }
}
