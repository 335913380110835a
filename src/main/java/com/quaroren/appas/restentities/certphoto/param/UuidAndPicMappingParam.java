/*
 * Links a uuid string to a picture number.
 */
package com.quaroren.appas.restentities.certphoto.param;

/**
 * 对应图片编号
 */
public class UuidAndPicMappingParam {
	private String uuid;
	private String pictureNo;

	/**
	 * Leaves both fields null for later setter calls.
	 */
	public UuidAndPicMappingParam() {
	}

	/**
	 * Fills both fields; no format check is made on the uuid.
	 */
	public UuidAndPicMappingParam(String uuid, String pictureNo) {
		super();
		this.uuid = uuid;
		this.pictureNo = pictureNo;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getPictureNo() {
		return pictureNo;
	}

	public void setPictureNo(String pictureNo) {
		this.pictureNo = pictureNo;
	}

}
