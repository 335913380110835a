package com.quaroren.appas.test;

/**
 * Asks for the access key of a certificate photo.
 */
public class GetPhotoKeyParam {
	private String login;
	private String pictureNo;

	public GetPhotoKeyParam() {
	}

	public GetPhotoKeyParam(String login, String pictureNo) {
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
