/*
 * Holds a user's email address with its validation state code and derives two opposite flags from
 * them.
 */
package com.quaroren.appas.restentities.mail;

import com.quaroren.appas.restentities.MailStateEnum;

public class EndUserMailInfo implements IEndUserMailInfo {
	private String email;
	private int mailValidateState;
	
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getMailValidateState() {
		return mailValidateState;
	}

	public void setMailValidateState(int mailValidateState) {
		this.mailValidateState = mailValidateState;
	}

	/**
	 * A null email makes both this and isHasUnBindMail false; otherwise exactly one of them is
	 * true, depending on whether the state equals Finish_Validation.
	 */
	@Override
	public boolean isBindMail() {
		if(email==null)
			return false;
		return mailValidateState== MailStateEnum.Finish_Validation.getState();
	}
	
	public boolean isHasUnBindMail() {
		if(email==null)
			return false;
		return mailValidateState!= MailStateEnum.Finish_Validation.getState();
	}
	
}
