/*
 * Describes one certificate parameter: a name, a title and an array of CertParamValue choices. It
 * can be parcelled, with writeToParcel and the Parcel constructor using the same order: name, then
 * title, then the values through ParcelUtils. It can also be cloned so that each value is copied
 * rather than shared between the original and the copy.
 */
package com.quaroren.asclient.entities.respone;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.asclient.ParcelUtils;
import com.quaroren.xfxg.bean.certype.imp.ICertParamType;

/**
 * 证照参数类型
 */
public class CertParamType implements ICertParamType<CertParamValue>, Parcelable {

	private String name;
	private String title;
	private CertParamValue[] values;

	public CertParamType() {
		super();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public CertParamValue[] getValues() {
		return values;
	}

	@Override
	public void setValues(CertParamValue[] values) {
		this.values = values;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(title);

		ParcelUtils.writeParcel(dest, values);
	}

	public static Parcelable.Creator<CertParamType> CREATOR = new Parcelable.Creator<CertParamType>() {

		@Override
		public CertParamType[] newArray(int size) {
			return new CertParamType[size];
		}

		@Override
		public CertParamType createFromParcel(Parcel source) {
			return new CertParamType(source);
		}
	};

	/**
	 * Must read in the write order; the values array is rebuilt through CertParamValue.CREATOR, so
	 * its element type has to keep a matching creator.
	 */
	public CertParamType(Parcel source) {
		name = source.readString();
		title = source.readString();
		values = ParcelUtils.readParcelArray(source, CertParamValue.CREATOR);
	}

	/**
	 * Deep copy in which the name and title strings are shared, since strings are immutable, but
	 * each value gets its own clone; a null values array stays null in the copy.
	 */
	@Override
	public CertParamType clone() {
		CertParamType type = new CertParamType();
		type.name = this.name;
		type.title = this.title;
		if (this.values != null) {
			type.values = new CertParamValue[this.values.length];
			for (int i = 0; i < this.values.length; i++) {
				type.values[i] = values[i].clone();
			}
		}
		return type;
	}

}
