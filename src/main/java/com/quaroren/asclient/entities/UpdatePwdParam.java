package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.IUpdatePwdParam;

/**
 * Sets a new password for the account of a mobile number (param), confirmed by the SMS code.
 */
public class UpdatePwdParam implements IUpdatePwdParam {
	private String param;
	private String pwd;
	private String phoneCode;

	public UpdatePwdParam() {
	}

	public UpdatePwdParam(String param, String pwd, String phoneCode) {
		this.param = param;
		this.pwd = pwd;
		this.phoneCode = phoneCode;
	}

	@Override
	public String getParam() {
		return param;
	}

	@Override
	public void setParam(String param) {
		this.param = param;
	}

	@Override
	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

	/**
	 * The interface's name for setPwd.
	 */
	@Override
	public void getPwd(String pwd) {
		this.pwd = pwd;
	}
}
