/*
 * Contract for getting and setting a user's email and validation state, plus a bound-mail check.
 */
package com.quaroren.appas.restentities.mail;

public interface IEndUserMailInfo{
	public String getEmail();
	public void setEmail(String email);
	public int getMailValidateState();
	public void setMailValidateState(int mailValidateState);
	
	/**
	 * 判断该用户是否绑定了邮箱
	 */
	public boolean isBindMail();
}
