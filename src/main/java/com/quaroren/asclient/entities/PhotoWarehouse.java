/*
 * Describes one captured photo record: capture time, picture number, certificate type and related
 * IDs. It sorts newest first and can be passed as a Parcelable. readSource and writeToParcel share
 * one field order, Date first and then the strings and longs.
 */
package com.quaroren.asclient.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.appas.ParcelUtils;

import java.util.Date;

/**
 * @title PhotoWarehouse
 * @desc 照片仓库
 */
public class PhotoWarehouse implements Comparable<PhotoWarehouse>, Parcelable {

	private Date gatherTime; // 采集时间
	private String pictureNo; // 采集码
	private String certTypeName; // 证件类型
	private long originPhotoId; // 采集照片Id
	private long certPhotoId; // 证件照Id
	/**
	 * IDs default to 0 when they are never set or were written as 0.
	 */
	private long tidPhotoId;
	private long receiptId; // 回执单Id

	/**
	 * Rebuilds the object by reading fields in the order writeToParcel used.
	 */
	public PhotoWarehouse(Parcel source) {
		readSource(source);
	}

	public PhotoWarehouse() {

	}

	public Date getGatherTime() {
		return gatherTime;
	}

	public void setGatherTime(Date gatherTime) {
		this.gatherTime = gatherTime;
	}

	public String getPictureNo() {
		return pictureNo;
	}

	public void setPictureNo(String pictureNo) {
		this.pictureNo = pictureNo;
	}

	public long getOriginPhotoId() {
		return originPhotoId;
	}

	public void setOriginPhotoId(long originPhotoId) {
		this.originPhotoId = originPhotoId;
	}

	public long getCertPhotoId() {
		return certPhotoId;
	}

	public void setCertPhotoId(long certPhotoId) {
		this.certPhotoId = certPhotoId;
	}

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

	public String getCertTypeName() {
		return certTypeName;
	}

	public void setCertTypeName(String certTypeName) {
		this.certTypeName = certTypeName;
	}

	/**
	 * Compares the other object's time with this one's, so a later capture sorts first: if this
	 * was captured after the other, the result is negative. A null gatherTime on either side
	 * throws NullPointerException.
	 */
	@Override
	public int compareTo(PhotoWarehouse another) {
		// 降序
		return another.getGatherTime().compareTo(this.getGatherTime());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtils.writeDate(dest, gatherTime);
		dest.writeString(pictureNo);
		dest.writeString(certTypeName);
		dest.writeLong(originPhotoId);
		dest.writeLong(certPhotoId);
		dest.writeLong(tidPhotoId);
		dest.writeLong(receiptId);
	}

	/**
	 * Public, so it can also refill an existing instance; it must read fields in the same order
	 * writeToParcel wrote them.
	 */
	public void readSource(Parcel source) {
		gatherTime = ParcelUtils.readDate(source);
		pictureNo = source.readString();
		certTypeName = source.readString();
		originPhotoId = source.readLong();
		certPhotoId = source.readLong();
		tidPhotoId = source.readLong();
		receiptId = source.readLong();
	}

	/**
	 * Lets Android rebuild PhotoWarehouse objects from a Parcel.
	 */
	public static Parcelable.Creator<PhotoWarehouse> CREATOR = new Parcelable.Creator<PhotoWarehouse>() {

		@Override
		public PhotoWarehouse[] newArray(int size) {
			return new PhotoWarehouse[size];
		}

		@Override
		public PhotoWarehouse createFromParcel(Parcel source) {
			return new PhotoWarehouse(source);
		}
	};

}
