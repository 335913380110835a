/*
 * Mutable certificate record implementing ICertificate with CertParamKeyValue as its parameter
 * type; each interface accessor reads or writes its own field with no checks or derived values. It
 * adds a baseId property that the interface does not declare, so code holding only an ICertificate
 * reference cannot reach it.
 */
package com.quaroren.xfxg.bean.certype;

import com.quaroren.xfxg.bean.cert.CertParamKeyValue;
import com.quaroren.xfxg.bean.certype.imp.ICertificate;

public class Certificate implements ICertificate<CertParamKeyValue> {

    private String certTypeCode;
    private int certTypeId;
    /**
     * Stored and returned as the same array reference passed to setParams; null until set.
     */
    private CertParamKeyValue[] params;
    private String name;
    private String districtCode;
    private String baseId;
    /**
     * Defaults to false on a new instance; its accessors drop the field's is prefix and are named
     * isCompleteInfo and setCompleteInfo.
     */
    private boolean isCompleteInfo;

    public Certificate() {
    }


    @Override
    public String getCertTypeCode() {
        return certTypeCode;
    }

    @Override
    public void setCertTypeCode(String certTypeCode) {
        this.certTypeCode = certTypeCode;
    }

    @Override
    public int getCertTypeId() {
        return certTypeId;
    }

    @Override
    public void setCertTypeId(int certTypeId) {
        this.certTypeId = certTypeId;
    }

    @Override
    public CertParamKeyValue[] getParams() {
        return params;
    }

    @Override
    public void setParams(CertParamKeyValue[] params) {
        this.params = params;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDistrictCode() {
        return districtCode;
    }

    @Override
    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    @Override
    public boolean isCompleteInfo() {
        return isCompleteInfo;
    }

    @Override
    public void setCompleteInfo(boolean isCompleteInfo) {
        this.isCompleteInfo = isCompleteInfo;
    }

	public String getBaseId() {
		return baseId;
	}

	public void setBaseId(String baseId) {
		this.baseId = baseId;
	}
}
