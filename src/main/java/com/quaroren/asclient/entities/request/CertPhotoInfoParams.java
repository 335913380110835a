package com.quaroren.asclient.entities.request;

/**
 * Asks for the information of one certificate photo of a user.
 */
public class CertPhotoInfoParams {
	private String login;
	private String pictureNo;

	public CertPhotoInfoParams() {
	}

	public CertPhotoInfoParams(String login, String pictureNo) {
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
