/*
 * Pairs a picture number with a mail string; both stay null until set, and neither value is
 * checked.
 */
package com.quaroren.appas.restentities.certphoto.param;

/**
 * 邮寄参数
 */
public class PicNoMailAddrParam {
	
	private String pictureNo;
	private String mail;

	public String getPictureNo() {
		return pictureNo;
	}

	public void setPictureNo(String pictureNo) {
		this.pictureNo = pictureNo;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

}
