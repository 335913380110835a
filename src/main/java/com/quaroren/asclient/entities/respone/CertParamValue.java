/*
 * A selectable certificate-parameter value that can be parcelled and copied. writeToParcel writes
 * id, title and value in that order, and the Parcel constructor reads them back in the same order.
 * CREATOR rebuilds instances and arrays for Android. clone builds a new object through the
 * three-argument constructor instead of Object.clone, so it never throws
 * CloneNotSupportedException.
 */
package com.quaroren.asclient.entities.respone;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.xfxg.bean.certype.imp.ICertParamValue;

/**
 * One selectable value of a certificate parameter (colour, household, identity type...).
 */
public class CertParamValue implements ICertParamValue, Parcelable, Cloneable {
	private int id;
	private String title;
	private String value;

	public CertParamValue() {
	}

	public CertParamValue(int id, String title, String value) {
		this.id = id;
		this.title = title;
		this.value = value;
	}

	/**
	 * Must stay in step with writeToParcel: reading a string where the int was written would
	 * misalign every later field.
	 */
	public CertParamValue(Parcel source) {
		id = source.readInt();
		title = source.readString();
		value = source.readString();
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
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
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public CertParamValue clone() {
		// The copy shares the same String instances, which are immutable. Later setters on either
		// object do not affect the other.
		return new CertParamValue(id, title, value);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(value);
	}

	public static final Parcelable.Creator<CertParamValue> CREATOR = new Parcelable.Creator<CertParamValue>() {
		@Override
		public CertParamValue[] newArray(int size) {
			return new CertParamValue[size];
		}

		@Override
		public CertParamValue createFromParcel(Parcel source) {
			return new CertParamValue(source);
		}
	};
}
