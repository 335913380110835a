/*
 * Holds a login, a picture number and int height and width.
 */
package com.quaroren.appas.restentities.certphoto.param;

public class FetchThumbPhotoParam {

	private String login;
	private String pictureNo;
	/**
	 * No bounds are checked, so zero or negative sizes pass through unchanged.
	 */
	private int height;
	private int width;
	
	public FetchThumbPhotoParam() {
	}

	/**
	 * Sets only login and pictureNo; height and width stay 0 unless their setters are called.
	 */
	public FetchThumbPhotoParam(String login, String pictureNo) {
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

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	
}
