package com.quaroren.appas.restentities.certphoto.imp;

/**
 * Lookup key made of a district code and a template code, plus the resolved certificate type id.
 */
public interface ICertTypeOfId {
	/**
	 * 市区编号
	 * 
	 * @return
	 */
	public String getDistrictCode();

	/**
	 * 证件模板编号
	 * 
	 * @return
	 */
	public String getCertTypeCode();

	/**
	 * 查询证件类型Id
	 * 
	 * @return
	 */
	public int getCertTypeId();

}
