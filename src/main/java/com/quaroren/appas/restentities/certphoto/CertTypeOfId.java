/*
 * Holds a numeric cert type id, a cert type code and a district code. The getters implement
 * ICertTypeOfId, and the setters fill the fields.
 */
package com.quaroren.appas.restentities.certphoto;

import com.quaroren.appas.restentities.certphoto.imp.ICertTypeOfId;

/**
 * 证件类别和证件Id
 *
 */
public class CertTypeOfId implements ICertTypeOfId {
	/**
	 * The primitive int reads 0 until set, so an unset id cannot be told apart from id 0.
	 */
	private int certTypeId;
	private String certTypeCode;//证件Id
	private String districtCode;//区域Code

	@Override
	public int getCertTypeId() {
		return certTypeId;
	}

	@Override
	public String getCertTypeCode() {
		return certTypeCode;
	}

	@Override
	public String getDistrictCode() {
		return districtCode;
	}

	public void setCertTypeId(int certTypeId) {
		this.certTypeId = certTypeId;
	}

	public void setCertTypeCode(String certTypeCode) {
		this.certTypeCode = certTypeCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}
}
