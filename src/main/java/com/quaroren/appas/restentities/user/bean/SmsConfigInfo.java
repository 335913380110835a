/*
 * Plain bean holding SMS texts for registration, binding and password reset, plus a numeric id and
 * a source type. All fields are read and written through accessors with no validation.
 */
package com.quaroren.appas.restentities.user.bean;

/**
*Function: 短信配置实体
*/
public class SmsConfigInfo {

	/**
	 * id
	 */
	private long id;
	
	/**
	 * 用户注册短信
	 */
	private String smsUserRegisterText;
	
	/**
	 * 用户绑定短信
	 */
	private String smsUserBindText;
	
	/**
	 * 重置密码短信
	 */
	private String smsResetPasswordText;
	
	/**
	 * 来源分类
	 */
	private int fromType;
	
	/**
	 * Leaves id and fromType at 0 and the three texts null until their setters run.
	 */
	public SmsConfigInfo(){
		super();
	}

	/**
	 * The id is a long, so values beyond the int range fit.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getSmsUserRegisterText() {
		return smsUserRegisterText;
	}

	public void setSmsUserRegisterText(String smsUserRegisterText) {
		this.smsUserRegisterText = smsUserRegisterText;
	}

	public String getSmsUserBindText() {
		return smsUserBindText;
	}

	public void setSmsUserBindText(String smsUserBindText) {
		this.smsUserBindText = smsUserBindText;
	}

	public String getSmsResetPasswordText() {
		return smsResetPasswordText;
	}

	public void setSmsResetPasswordText(String smsResetPasswordText) {
		this.smsResetPasswordText = smsResetPasswordText;
	}

	public int getFromType() {
		return fromType;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}
	
}
