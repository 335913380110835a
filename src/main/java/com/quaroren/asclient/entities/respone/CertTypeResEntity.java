/*
 * Holds one certificate type as an Android Parcelable, including integer flags that say which
 * extra inputs or selections the type calls for. Each flag getter turns its stored int into a
 * boolean that is true only when the value is exactly 2, so 0, 1 or any other value reads as
 * false. writeToParcel and readFromParcel move the same twelve fields in the same order. The
 * Parcel constructor used by CREATOR just calls readFromParcel, so a field added to one method
 * must be added at the same position in the other.
 */
package com.quaroren.asclient.entities.respone;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 证件类型 实体类
 * 
 * 
 */
public class CertTypeResEntity implements Parcelable {

	private int certId;
	private int resId;
	private String picUrl;
	private String name;
	private String size;
	private int colorCode;

	private int isHaveNextSelect;
	private int isSelectIdentity;
	private int isInputIdentityNumber;
	private int isInputEmail;
	private int isInputTel;
	private int isSelectPlaceOfDomicle;

	/**
	 * For example, a stored value of 2 gives true and 1 gives false; the matching setters take the
	 * raw int, so callers pass 2 to turn a flag on, and the other five flag getters follow the
	 * same rule.
	 */
	public boolean getIsHaveNextSelect() {
		return isHaveNextSelect == 2;
	}

	public boolean getIsSelectIdentity() {
		return isSelectIdentity == 2;
	}

	public boolean getIsInputIdentityNumber() {
		return isInputIdentityNumber == 2;
	}

	public boolean getIsInputEmail() {
		return isInputEmail == 2;
	}

	public boolean getIsInputTel() {
		return isInputTel == 2;
	}

	public boolean getIsSelectPlaceOfDomicle() {
		return isSelectPlaceOfDomicle == 2;
	}

	public int getCertId() {
		return certId;
	}

	public void setCertId(int certId) {
		this.certId = certId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setIsHaveNextSelect(int isHaveNextSelect) {
		this.isHaveNextSelect = isHaveNextSelect;
	}

	public void setIsSelectIdentity(int isSelectIdentity) {
		this.isSelectIdentity = isSelectIdentity;
	}

	public void setIsInputTel(int isInputTel) {
		this.isInputTel = isInputTel;
	}

	public void setIsInputIdentityNumber(int isInputIdentityNumber) {
		this.isInputIdentityNumber = isInputIdentityNumber;
	}

	public void setIsInputEmail(int isInputEmail) {
		this.isInputEmail = isInputEmail;
	}

	public void setIsSelectPlaceOfDomicle(int isSelectPlaceOfDomicle) {
		this.isSelectPlaceOfDomicle = isSelectPlaceOfDomicle;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public CertTypeResEntity() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the format of the parcel: readFromParcel reads the strings and ints
		// back by position, so swapping two lines in either method shifts every later field.
		dest.writeInt(certId);
		dest.writeString(picUrl);
		dest.writeString(name);
		dest.writeString(size);
		dest.writeInt(isHaveNextSelect);
		dest.writeInt(isSelectIdentity);
		dest.writeInt(isInputIdentityNumber);
		dest.writeInt(isInputEmail);
		dest.writeInt(isInputTel);
		dest.writeInt(isSelectPlaceOfDomicle);
		dest.writeInt(colorCode);
		dest.writeInt(resId);
	}

	/**
	 * Public, so an existing instance can be refilled from a parcel; it overwrites every field,
	 * with colorCode and resId read last to match writeToParcel.
	 */
	public void readFromParcel(Parcel source) {
		certId = source.readInt();
		picUrl = source.readString();
		name = source.readString();
		size = source.readString();
		isHaveNextSelect = source.readInt();
		isSelectIdentity = source.readInt();
		isInputIdentityNumber = source.readInt();
		isInputEmail = source.readInt();
		isInputTel = source.readInt();
		isSelectPlaceOfDomicle = source.readInt();
		colorCode = source.readInt();
		resId = source.readInt();
	}

	public CertTypeResEntity(Parcel source) {
		readFromParcel(source);
	}

	/**
	 * Android finds this static field by name to rebuild the entity, and createFromParcel
	 * delegates to the Parcel constructor.
	 */
	public static Parcelable.Creator<CertTypeResEntity> CREATOR = new Creator<CertTypeResEntity>() {

		@Override
		public CertTypeResEntity[] newArray(int size) {
			return new CertTypeResEntity[size];
		}

		@Override
		public CertTypeResEntity createFromParcel(Parcel source) {
			return new CertTypeResEntity(source);
		}
	};

}
