/*
 * Carries the two values of an IUpdateMobileParam request. The two-argument constructor fills
 * both, and the empty one leaves both null until the setters fill them.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.IUpdateMobileParam;

/**
 * Binds a new mobile number, confirmed by the SMS code sent to it.
 */
public class UpdateMobileParam implements IUpdateMobileParam {
	private String mobile;
	private String phoneCode;

	public UpdateMobileParam() {
	}

	/**
	 * Stores both arguments exactly as given, with no check of format or emptiness.
	 */
	public UpdateMobileParam(String mobile, String phoneCode) {
		this.mobile = mobile;
		this.phoneCode = phoneCode;
	}

	@Override
	public String getMobile() {
		return mobile;
	}

	@Override
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String getPhoneCode() {
		return phoneCode;
	}

	@Override
	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}
}
