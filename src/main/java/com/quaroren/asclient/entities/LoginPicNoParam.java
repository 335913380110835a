/*
 * Request value that pairs a login with a picture number; both fields are null until set.
 */
package com.quaroren.asclient.entities;

public class LoginPicNoParam {
	private String login;
	private String pictureNo;

	public LoginPicNoParam() {

	}

	public LoginPicNoParam(String login, String pictureNo) {
		this.login = login;
		this.pictureNo = pictureNo;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPictureNo() {
		return pictureNo;
	}

	public void setPictureNo(String pictureNo) {
		this.pictureNo = pictureNo;
	}

}
