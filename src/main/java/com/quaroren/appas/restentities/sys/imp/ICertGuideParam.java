/*
 * Pairs a district code string with an integer cert type id, both readable and settable.
 */
package com.quaroren.appas.restentities.sys.imp;

public interface ICertGuideParam {

	public abstract String getDistrictCode();

	public abstract void setDistrictCode(String districtCode);

	public abstract int getCertypeId();

	public abstract void setCertypeId(int certypeId);

}
