/*
 * Bundles an EndUser with two captcha strings in a mutable holder, and nothing here checks or
 * validates them.
 */
package com.quaroren.appas.restentities.user.param;

import com.quaroren.appas.restentities.user.EndUser;

public class RegisterUserByMobileParams  {
	
	private EndUser user;
	
	/**
	 * 验证码图片号码
	 */
	private String pictureNo;
	
	/**
	 * 验证码图片的用户所填写的数字
	 */
	private String phoneCode;
	
	
	/**
	 * The captcha fields stay null until their setters are called.
	 */
	public RegisterUserByMobileParams(EndUser user){
		this.user = user;
	}
	
	public RegisterUserByMobileParams(EndUser user, String pictureNo,
                                      String phoneCode) {
		this.user = user;
		this.pictureNo = pictureNo;
		this.phoneCode = phoneCode;
	}

	public EndUser getUser() {
		return user;
	}

	public void setUser(EndUser user) {
		this.user = user;
	}

	public String getPictureNo() {
		return pictureNo;
	}

	public void setPictureNo(String pictureNo) {
		this.pictureNo = pictureNo;
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}
	
	

}
