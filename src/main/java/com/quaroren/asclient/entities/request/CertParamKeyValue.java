/*
 * Adds Android Parcelable support to the shared certificate parameter pair. writeToParcel writes
 * name and then value as strings, and the Parcel constructor reads them back in that order into
 * the parent constructor. CREATOR is the static field Android uses to rebuild single instances and
 * arrays.
 */
package com.quaroren.asclient.entities.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One certificate parameter (name, value) of the app client; parcelled in Certificate and passed
 * in Intents.
 */
public class CertParamKeyValue extends com.quaroren.xfxg.bean.cert.CertParamKeyValue implements Parcelable {

	public CertParamKeyValue() {
	}

	public CertParamKeyValue(String name, String value) {
		super(name, value);
	}

	/**
	 * Java evaluates arguments left to right, so the first readString becomes the name. Swapping
	 * the two writes in writeToParcel would swap the fields on the way back.
	 */
	public CertParamKeyValue(Parcel source) {
		super(source.readString(), source.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getName());
		dest.writeString(getValue());
	}

	public static final Parcelable.Creator<CertParamKeyValue> CREATOR = new Parcelable.Creator<CertParamKeyValue>() {
		@Override
		public CertParamKeyValue[] newArray(int size) {
			return new CertParamKeyValue[size];
		}

		@Override
		public CertParamKeyValue createFromParcel(Parcel source) {
			return new CertParamKeyValue(source);
		}
	};
}
