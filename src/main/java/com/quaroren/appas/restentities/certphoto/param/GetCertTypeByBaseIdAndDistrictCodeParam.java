/*
 * Holds a baseId and a district code; with only the implicit constructor, both stay null until
 * their setters run.
 */
package com.quaroren.appas.restentities.certphoto.param;

public class GetCertTypeByBaseIdAndDistrictCodeParam {
	private String baseId;
	private String districtCode;

	public String getBaseId() {
		return baseId;
	}

	public void setBaseId(String baseId) {
		this.baseId = baseId;
	}

	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}
}
