/*
 * Holds a code and a picture number as one request argument.
 */
package com.quaroren.appas.restentities.certphoto.param;

public class AddCertPhotoParam {
	private String code;
	private String pictureNo;
	
	/**
	 * Leaves both fields null, for filling values later through the setters.
	 */
	public AddCertPhotoParam(){
		
	}
	
	public AddCertPhotoParam(String code, String pictureNo) {
		super();
		this.code = code;
		this.pictureNo = pictureNo;
	}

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
