/*
 * Plain holder pairing a cert type code with a district code. Both start null and change only
 * through the setters.
 */
package com.quaroren.appas.restentities.base.param;

public class GetPhotoModelAndPositionsParam {
	private String certTypeCode;
	private String districtCode;

	public String getCertTypeCode() {
		return certTypeCode;
	}

	public void setCertTypeCode(String certTypeCode) {
		this.certTypeCode = certTypeCode;
	}

	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}
}
