/*
 * Request holder pairing a code with a picture number; both fields start null and are set only
 * through the setters, which do no checks on the values.
 */
package com.quaroren.asclient.entities.request;

public class CertPhotoByCodeParams {
    private String code;
    private String pictureNo;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPictureNo() {
        return pictureNo;
    }

    public void setPictureNo(String pictureNo) {
        this.pictureNo = pictureNo;
    }
}
