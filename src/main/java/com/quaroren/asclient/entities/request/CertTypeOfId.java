/*
 * Identifies a certificate type by its numeric id, type code and district code, and lets it pass
 * between Android components as a Parcelable. writeToParcel and the CREATOR handle the three
 * fields in the same order, an int then two strings, so a change on one side must be mirrored on
 * the other.
 */
package com.quaroren.asclient.entities.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.appas.restentities.certphoto.imp.ICertTypeOfId;

public class CertTypeOfId implements ICertTypeOfId, Parcelable {

	private int certTypeId;
	private String certTypeCode;
	private String districtCode;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(certTypeId);
		dest.writeString(certTypeCode);
		dest.writeString(districtCode);
		
	}

	/**
	 * Rebuilds an instance through the no-argument constructor and assigns the private fields
	 * directly, reading in exactly the order writeToParcel wrote them; reading a string where the
	 * int was written would shift every later value.
	 */
	public static final Parcelable.Creator<CertTypeOfId> CREATOR = new Parcelable.Creator<CertTypeOfId>() {

		@Override
		public CertTypeOfId[] newArray(int size) {
			return new CertTypeOfId[size];
		}

		@Override
		public CertTypeOfId createFromParcel(Parcel source) {
			CertTypeOfId certType = new CertTypeOfId();
			certType.certTypeId = source.readInt();
			certType.certTypeCode = source.readString();
			certType.districtCode = source.readString();
			return certType;
		}
	};
	
	public CertTypeOfId() {
		super();
	}

	public CertTypeOfId(int certTypeId, String certTypeCode, String districtCode) {
		super();
		this.certTypeId = certTypeId;
		this.certTypeCode = certTypeCode;
		this.districtCode = districtCode;
	}

	@Override
	public int getCertTypeId() {
		return certTypeId;
	}

	@Override
	public String getCertTypeCode() {
		return certTypeCode;
	}

	@Override
	public String getDistrictCode() {
		return districtCode;
	}

	public void setCertTypeId(int certTypeId) {
		this.certTypeId = certTypeId;
	}

	public void setCertTypeCode(String certTypeCode) {
		this.certTypeCode = certTypeCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

}
