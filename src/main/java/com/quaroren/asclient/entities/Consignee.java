/*
 * Carries a consignee across Android process and Intent boundaries by writing each inherited field
 * plus cityName to a Parcel in a fixed order and reading them back through the Parcel constructor,
 * which CREATOR calls. Both sides must change together: adding, removing or reordering a field on
 * one side shifts every later read.
 */
package com.quaroren.asclient.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.appas.restentities.order.imp.IConsignee;

/**
 * 收货人 of the app client: the shared consignee plus the city name; passed in Intents.
 */
public class Consignee extends com.quaroren.xfxg.bean.consignee.Consignee implements IConsignee, Parcelable {
	private String cityName;

	public Consignee() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public Consignee(Parcel source) {
		setId(source.readLong());
		setName(source.readString());
		setMobile(source.readString());
		setTelephone(source.readString());
		setAddress(source.readString());
		setProvinceCode(source.readString());
		setProvinceName(source.readString());
		// cityName is set directly because it is this subclass's own field; it sits between the
		// province and district fields to match writeToParcel.
		cityName = source.readString();
		setDistrictCode(source.readString());
		setDistrictName(source.readString());
		setBestTime(source.readString());
		// The default flag travels as an int, 1 for true and 0 for false, and any nonzero value
		// reads back as true.
		setDefValue(source.readInt() != 0);
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(getId());
		dest.writeString(getName());
		dest.writeString(getMobile());
		dest.writeString(getTelephone());
		dest.writeString(getAddress());
		dest.writeString(getProvinceCode());
		dest.writeString(getProvinceName());
		dest.writeString(cityName);
		dest.writeString(getDistrictCode());
		dest.writeString(getDistrictName());
		dest.writeString(getBestTime());
		dest.writeInt(getDefValue() ? 1 : 0);
	}

	public static final Parcelable.Creator<Consignee> CREATOR = new Parcelable.Creator<Consignee>() {
		@Override
		public Consignee[] newArray(int size) {
			return new Consignee[size];
		}

		@Override
		public Consignee createFromParcel(Parcel source) {
			return new Consignee(source);
		}
	};
}
