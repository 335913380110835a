/*
 * Holds a code and a picture number; with only the implicit constructor, both stay null until
 * their setters run.
 */
package com.quaroren.appas.restentities.certphoto.param;

public class CertPhotoByCodeParams {
	private String code;
	private String pictureNo;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPictureNo() {
		return pictureNo;
	}

	public void setPictureNo(String pictureNo) {
		this.pictureNo = pictureNo;
	}

}
