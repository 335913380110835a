/*
 * Plain mutable bean in the mail package carrying one certificate photo's details (type name,
 * times, picture number, encrypted data) together with a user name and two flags, receipt and
 * valid. It holds no logic: each getter returns its field and each setter stores the argument
 * unchecked, so strings default to null and flags to false.
 */
package com.quaroren.appas.restentities.mail;

public class CertPicInfo {
	private String certTypeName;
	private String validTime;
	private String gatime ;
	private String pictureNo ;
	private String encryptData;
	private boolean receipt;
	private String userName;
	private boolean valid;
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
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
	 * isReceipt and getReceipt both read the same field, so callers using either accessor style
	 * see one value.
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
	public boolean getValid() {
		return valid;
	}
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	
}
