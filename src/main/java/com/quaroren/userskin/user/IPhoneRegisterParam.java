/*
 * Getter and setter pairs for phone, password and verification code.
 */
package com.quaroren.userskin.user;

public interface IPhoneRegisterParam {
	void setPhoneNo(String phoneNo);
	String getPhoneNo();
	void setPwd(String pwd);
	String getPwd();
	void setVerifyCode(String verifyCode);
	String getVerifyCode();
}
