/*
 * Holds the two inputs of an ICertGuideParam request, a certificate type id and a district code.
 * It offers an empty constructor and a two-argument constructor that chains to it.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.sys.imp.ICertGuideParam;

/**
 * @see ICertGuideParam
 */
public class CertGuideParam implements ICertGuideParam {

    private int certypeId;
    private String districtCode;

    /**
     * Leaves certypeId at 0 and districtCode null until the setters run.
     */
    public CertGuideParam() {

    }

    public CertGuideParam(int certypeId, String districtCode) {
        this();
        this.certypeId = certypeId;
        this.districtCode = districtCode;
    }

    @Override
    public int getCertypeId() {
        return this.certypeId;
    }

    @Override
    public void setCertypeId(int certypeId) {
        this.certypeId = certypeId;

    }

    @Override
    public String getDistrictCode() {
        return this.districtCode;
    }

    @Override
    public void setDistrictCode(String code) {
        this.districtCode = code;

    }
}
