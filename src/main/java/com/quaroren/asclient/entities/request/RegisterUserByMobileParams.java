/*
 * Bundles an EndUser with an optional picture number and phone code for a registration by mobile.
 * The one-argument constructor leaves pictureNo and phoneCode null, the three-argument one sets
 * all three fields, and the setters can replace any field later, including with null.
 */
package com.quaroren.asclient.entities.request;

import com.quaroren.asclient.entities.EndUser;

public class RegisterUserByMobileParams {
	private EndUser user;
	private String pictureNo;
	private String phoneCode;

	public RegisterUserByMobileParams(EndUser user) {
		this.user = user;
	}

	public RegisterUserByMobileParams(EndUser user, String pictureNo, String phoneCode) {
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
