/*
 * Mutable record of one uploaded photo with its gatherTime, picture number, linked ids,
 * certificate type name and int state; getters and setters just hold values, and compareTo sorts
 * records latest gatherTime first.
 */
package com.quaroren.appas.restentities.certphoto.bean;

import java.util.Date;

public class PhotoWarehouse implements Comparable<PhotoWarehouse> {

	/**
	 * 上传时间
	 */
	private Date gatherTime;

	/**
	 * 图片编号
	 */

	private String pictureNo;

	/**
	 * 照片Id
	 */
	private long originPhotoId;

	
	/**
	 * 证件照id
	 */
	private long certPhotoId;

	/**
	 * 电子小票Id
	 */
	private long tidPhotoId;

	/**
	 * 回执Id
	 */
	private long receiptId;

	/**
	 * 证件类型名称
	 */
	private String certTypeName;
	
	/**
	 * 处理状态
	 */
	private int state;
	
	/**
	 * 获取上传时间.
	 * @return gatherTime
	 */
	public Date getGatherTime() {
		return gatherTime;
	}

	/**
	 * 设置上传时间.
	 */
	public void setGatherTime(Date gatherTime) {
		this.gatherTime = gatherTime;
	}

	/**
	 * 获取 图片编号
	 * @return pictureNo
	 */
	public String getPictureNo() {
		return pictureNo;
	}

	/**
	 * 设置图片编号.
	 */
	public void setPictureNo(String pictureNo) {
		this.pictureNo = pictureNo;
	}

	/**
	 * 获取原图id.
	 * @return originPhotoId
	 */
	public long getOriginPhotoId() {
		return originPhotoId;
	}

	/**
	 * 设置原图id.
	 */
	public void setOriginPhotoId(long originPhotoId) {
		this.originPhotoId = originPhotoId;
	}

	/**
	 * 获取证件照id.
	 * @return certPhotoId
	 */
	public long getCertPhotoId() {
		return certPhotoId;
	}

	/**
	 * 设置证件照id.
	 */
	public void setCertPhotoId(long certPhotoId) {
		this.certPhotoId = certPhotoId;
	}


	/**
	 * Like the other ids, tidPhotoId is a primitive long, so one that is never set reads as 0
	 * rather than null.
	 */
	public long getTidPhotoId() {
		return tidPhotoId;
	}

	public void setTidPhotoId(long tidPhotoId) {
		this.tidPhotoId = tidPhotoId;
	}

	public long getReceiptId() {
		return receiptId;
	}

	public void setReceiptId(long receiptId) {
		this.receiptId = receiptId;
	}

	/**
	 * 获取证件类型名称
	 */
	public String getCertTypeName() {
		return certTypeName;
	}

	/**
	 * 设置证件类型名称
	 */
	public void setCertTypeName(String certTypeName) {
		this.certTypeName = certTypeName;
	}
	

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * 按上传时间倒序排列
	 */
	@Override
	public int compareTo(PhotoWarehouse o) {
		// Swaps the operands to reverse the natural Date order: if this holds 1000 ms and o holds
		// 2000 ms, the result is positive, so this sorts after o. A null gatherTime on either side
		// throws NullPointerException, and equal times give 0, so sorted sets treat such records
		// as one.
		return o.getGatherTime().compareTo(this.getGatherTime());
	}

}
