/*
 * Holds a baseId, a district code and an int background color value.
 */
package com.quaroren.appas.restentities.certphoto.param;

public class GetCertPhotoModelParam {
	private String baseId;
	private String districtCode;
	/**
	 * Starts at 2, so an instance whose setter is never called reports 2.
	 */
	private int bgColorValue=2;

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

	public int getBgColorValue() {
		return bgColorValue;
	}

	public void setBgColorValue(int bgColorValue) {
		this.bgColorValue = bgColorValue;
	}

	
}
