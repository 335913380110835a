/*
 * Carries one certificate photo record: owner ids, the certificate, gather and valid times,
 * receipt data, place names, a picture number and several related photo ids, all through plain
 * getters and setters with no checks. It repeats several id fields of CertPhotoState, but nothing
 * here converts between the two.
 */
package com.quaroren.xfxg.bean.cert;

import com.quaroren.xfxg.bean.certype.Certificate;

import java.util.Date;

public class CertPhotoInfo {

	private String appId;
	private String userId;
	/**
	 * The long ids here and below default to 0 until set, so an unset id reads as 0.
	 */
	private long certPhotoId;
	private String receiptUrl;
	private long tidPhotoId;
	private long receiptId;
	/**
	 * A plain int with no range checks; its values are not defined in this class.
	 */
	private int state;
	private long maskTidPhotoId;
	private long maskReceiptId;
	private long prePhotoId;
	private Certificate certificate;
	private Date gatherTime;
	/**
	 * Stored and returned exactly as given by the setter.
	 */
	private String password;
	/**
	 * Boxed, so it reads null until setIsReceipt is called, unlike the primitive receipt flag of
	 * CertPhotoState.
	 */
	private Boolean isReceipt;
	private String desc; // 证件照描述
	private Date validTime;
	private long originPhotoId;
	private String provinceName;
	private String cityName;
	private String pictureNo;

	/**
	 * Leaves every field at its default: objects null, ids and state 0.
	 */
	public CertPhotoInfo() {
		super();
	}

	/**
	 * Sets only the picture number; all other fields keep their defaults.
	 */
	public CertPhotoInfo(final String pictureNo) {
		super();
		this.pictureNo = pictureNo;
	}

	public String getPictureNo() {
		return this.pictureNo;
	}

	public void setPictureNo(final String pictureNo) {
		this.pictureNo = pictureNo;
	}

	/**
	 * Returns the same reference that was set, so changes made to that Certificate elsewhere show
	 * up here.
	 */
	public Certificate getCertificate() {
		return certificate;
	}

	public void setCertificate(final Certificate certificate) {
		this.certificate = certificate;
	}

	public Date getGatherTime() {
		return gatherTime;
	}

	public void setGatherTime(final Date gatherTime) {
		this.gatherTime = gatherTime;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	public Boolean getIsReceipt() {
		return isReceipt;
	}

	public void setIsReceipt(final Boolean isReceipt) {
		this.isReceipt = isReceipt;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(final String desc) {
		this.desc = desc;
	}

	public Date getValidTime() {
		return validTime;
	}

	public void setValidTime(final Date validTime) {
		this.validTime = validTime;
	}

	public long getOriginPhotoId() {
		return originPhotoId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(final String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(final String cityName) {
		this.cityName = cityName;
	}

	public void setOriginPhotoId(final long originPhotoId) {
		this.originPhotoId = originPhotoId;
	}

	public long getCertPhotoId() {
		return certPhotoId;
	}

	public void setCertPhotoId(final long certPhotoId) {
		this.certPhotoId = certPhotoId;
	}

	public long getTidPhotoId() {
		return tidPhotoId;
	}

	public void setTidPhotoId(final long tidPhotoId) {
		this.tidPhotoId = tidPhotoId;
	}

	public long getReceiptId() {
		return receiptId;
	}

	public void setReceiptId(final long receiptId) {
		this.receiptId = receiptId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(final String appId) {
		this.appId = appId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}

	public String getReceiptUrl() {
		return receiptUrl;
	}

	public void setReceiptUrl(final String receiptUrl) {
		this.receiptUrl = receiptUrl;
	}

	public int getState() {
		return state;
	}

	public void setState(final int state) {
		this.state = state;
	}

	public long getMaskTidPhotoId() {
		return maskTidPhotoId;
	}

	public void setMaskTidPhotoId(final long maskTidPhotoId) {
		this.maskTidPhotoId = maskTidPhotoId;
	}

	public long getMaskReceiptId() {
		return maskReceiptId;
	}

	public void setMaskReceiptId(final long maskReceiptId) {
		this.maskReceiptId = maskReceiptId;
	}

	public long getPrePhotoId() {
		return prePhotoId;
	}

	public void setPrePhotoId(final long prePhotoId) {
		this.prePhotoId = prePhotoId;
	}
}
