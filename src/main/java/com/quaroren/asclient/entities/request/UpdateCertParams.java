/*
 * Pairs a picture number with a list of CertParamKeyValue entries; getParams hands back the stored
 * list itself, so later edits to it show through.
 */
package com.quaroren.asclient.entities.request;

import java.util.List;

public class UpdateCertParams {
    private String pictureNo;
    private List<CertParamKeyValue> params;

    public String getPictureNo() {
        return pictureNo;
    }

    public void setPictureNo(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    public List<CertParamKeyValue> getParams() {
        return params;
    }

    public void setParams(List<CertParamKeyValue> params) {
        this.params = params;
    }
}
