/*
 * Contract for a delivery recipient record: an id, a name, the province and district each as a
 * code and a name, a street address, mobile and telephone numbers, a preferred delivery time
 * string and a default flag. Every field has a getter and a setter.
 */
package com.quaroren.appas.restentities.order.imp;

public interface IConsignee {

	public long getId();

	public void setId(long id);

	public String getName();

	public void setName(String name);

	public String getDistrictCode();

	public void setDistrictCode(String districtCode);

	public String getDistrictName();

	public void setDistrictName(String districtName);

	public String getProvinceName();

	public void setProvinceName(String provinceName);

	public String getProvinceCode();

	public void setProvinceCode(String provinceCode);

	public String getAddress();

	public void setAddress(String address);

	public String getMobile();

	public void setMobile(String mobile);

	public String getTelephone();

	public void setTelephone(String telephone);

	public boolean getDefValue();

	public void setDefValue(boolean value);

	public String getBestTime();

	public void setBestTime(String bestTime);
}
