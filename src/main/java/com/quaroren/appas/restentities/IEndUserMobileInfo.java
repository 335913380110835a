/*
 * Mobile number with a numeric validation state and a bind flag that has no setter.
 */
package com.quaroren.appas.restentities;

/**
 * 
 * 用户手机号信息
 * 
 */
public interface IEndUserMobileInfo {

	public String getMobile();

	public void setMobile(String mobile);

	public int getMobileValidateState();

	public boolean isBindMobile();

	public void setMobileValidateState(int mobileValidateState);

}
