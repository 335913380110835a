/*
 * Holds a login string and a picture number together.
 */
package com.quaroren.appas.restentities.certphoto.param;

public class FetchPhotoParam {
	private String login;
	private String pictureNo;

	/**
	 * Leaves login and pictureNo null until the setters run.
	 */
	public FetchPhotoParam() {
	}

	/**
	 * Sets both fields at once; super() only runs the Object constructor.
	 */
	public FetchPhotoParam(String login, String pictureNo) {
		super();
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
