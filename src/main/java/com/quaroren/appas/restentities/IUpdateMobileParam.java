/*
 * Carries a new mobile number and a phone code as settable strings.
 */
package com.quaroren.appas.restentities;

/**
 * 
 * 修改手机号参数提供接口
 * 
 */
public interface IUpdateMobileParam {

	public String getMobile();
	public void setMobile(String mobile);
	public String getPhoneCode();
	public void setPhoneCode(String phoneCode);

}
