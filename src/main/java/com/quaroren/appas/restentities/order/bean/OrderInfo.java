/*
 * Flat per-order record used in UserBillInfo's order list: certificate photo details (picture
 * number, times, type name, encrypted data), a certificate type id, district code, a photo state
 * code and three stored keys. It is a plain bean with no validation; fields start as null, 0 or
 * false and change only through their setters.
 */
package com.quaroren.appas.restentities.order.bean;

public class OrderInfo {
	private String pictureNo ;
	private String gatime ;
	private String validTime;
	private String certTypeName;
	private String encryptData;
	private boolean receipt;
	private int certTypeId;
	private String districtCode;
	private int photoState;
	private String certPhotoKey;
	private String tipPhotoKey;
	private String reciptKey;
	
	
	public String getPictureNo() {
		return pictureNo;
	}
	public void setPictureNo(String pictureNo) {
		this.pictureNo = pictureNo;
	}
	public String getGatime() {
		return gatime;
	}
	public void setGatime(String gatime) {
		this.gatime = gatime;
	}
	public String getValidTime() {
		return validTime;
	}
	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}
	public String getCertTypeName() {
		return certTypeName;
	}
	public void setCertTypeName(String certTypeName) {
		this.certTypeName = certTypeName;
	}
	
	public String getEncryptData() {
		return encryptData;
	}
	public void setEncryptData(String encryptData) {
		this.encryptData = encryptData;
	}
	/**
	 * isReceipt and getReceipt return the same flag, so code using either naming convention reads
	 * one value.
	 */
	public boolean isReceipt() {
		return receipt;
	}
	public boolean getReceipt() {
		return receipt;
	}
	public void setReceipt(boolean receipt) {
		this.receipt = receipt;
	}
	public int getCertTypeId() {
		return certTypeId;
	}
	public void setCertTypeId(int certTypeId) {
		this.certTypeId = certTypeId;
	}
	public String getDistrictCode() {
		return districtCode;
	}
	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}
	/**
	 * photoState is a raw int; this class defines no allowed values and stores any code it is
	 * given.
	 */
	public int getPhotoState() {
		return photoState;
	}
	public void setPhotoState(int photoState) {
		this.photoState = photoState;
	}
	public String getCertPhotoKey() {
		return certPhotoKey;
	}
	public void setCertPhotoKey(String certPhotoKey) {
		this.certPhotoKey = certPhotoKey;
	}
	public String getTipPhotoKey() {
		return tipPhotoKey;
	}
	public void setTipPhotoKey(String tipPhotoKey) {
		this.tipPhotoKey = tipPhotoKey;
	}
	/**
	 * The getter and setter keep the field's spelling, so the bean property derived from them is
	 * named reciptKey.
	 */
	public String getReciptKey() {
		return reciptKey;
	}
	public void setReciptKey(String reciptKey) {
		this.reciptKey = reciptKey;
	}
	
}
