/*
 * Holds a certificate entry: type id, display name, type code, district code, an array of
 * key-value parameters and a flag telling whether its attribute data is complete. It is a
 * Parcelable whose writeToParcel and Parcel constructor handle the same six fields in the same
 * order. Both sides use ParcelUtils for the parameter array and the boolean, and the two sides
 * must stay in step for a parcelled entry to come back intact.
 */
package com.quaroren.asclient.entities.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.asclient.ParcelUtils;
import com.quaroren.xfxg.bean.certype.imp.ICertificate;

public class Certificate implements ICertificate<CertParamKeyValue>, Parcelable {
	
	private int certTypeId;
	private String name;//证件类型名称
	private String certTypeCode;//证照code
	private String districtCode;//区域code
	private CertParamKeyValue[] params;//参数列表
	
	private boolean isCompleteInfo;//证照属性信息是否录入完整
	
	public Certificate() {
		super();
	}

	@Override
	public String getCertTypeCode() {
		return certTypeCode;
	}

	@Override
	public void setCertTypeCode(String certTypeCode) {
		this.certTypeCode = certTypeCode;
	}

	@Override
	public int getCertTypeId() {
		return certTypeId;
	}

	@Override
	public void setCertTypeId(int certTypeId) {
		this.certTypeId = certTypeId;
	}

	@Override
	public CertParamKeyValue[] getParams() {
		return params;
	}

	@Override
	public void setParams(CertParamKeyValue[] params) {
		this.params = params;
	}

	/**
	 * Reads fields in the order writeToParcel writes them; params come back through
	 * CertParamKeyValue.CREATOR, so the array element type must stay a Parcelable with a matching
	 * creator.
	 */
	public Certificate(Parcel source) {
		super();
		this.certTypeId = source.readInt();
		this.name = source.readString();
		this.certTypeCode = source.readString();
		this.districtCode = source.readString();
		this.params = ParcelUtils.readParcelArray(source, CertParamKeyValue.CREATOR);
		this.isCompleteInfo = ParcelUtils.readBoolean(source);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(certTypeId);
		dest.writeString(name);
		dest.writeString(certTypeCode);
		dest.writeString(districtCode);
		ParcelUtils.writeParcel(dest, params);
		ParcelUtils.writeBoolean(dest, isCompleteInfo);
	}

	/**
	 * Delegates to the Parcel constructor, keeping the read order in one place; newArray only
	 * allocates an array of the requested size with every slot null.
	 */
	public static Parcelable.Creator<Certificate> CREATOR = new Parcelable.Creator<Certificate>() {

		@Override
		public Certificate[] newArray(int size) {
			return new Certificate[size];
		}

		@Override
		public Certificate createFromParcel(Parcel source) {
			return new Certificate(source);
		}
	};

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getDistrictCode() {
		return districtCode;
	}

	@Override
	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	@Override
	public boolean isCompleteInfo() {
		return isCompleteInfo;
	}

	@Override
	public void setCompleteInfo(boolean isCompleteInfo) {
		this.isCompleteInfo = isCompleteInfo;
	}

}
