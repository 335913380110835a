/*
 * Carries a mobile number and its validation state, and can be passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor use the same field order, string then
 * int, so either one must change together with the other.
 */
package com.quaroren.asclient.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.appas.restentities.IEndUserMobileInfo;
import com.quaroren.appas.restentities.MobileStateEnum;

public class EndUserMobileInfo implements IEndUserMobileInfo, Parcelable {

	private String mobile;
	private int mobileValidateState;


	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getMobileValidateState() {
		return mobileValidateState;
	}

	public void setMobileValidateState(int mobileValidateState) {
		this.mobileValidateState = mobileValidateState;
	}

	@Override
	public boolean isBindMobile() {
		// True only when a number is present and its state equals Finish_Validation; an empty
		// string still counts as present.
		return null != mobile && mobileValidateState == MobileStateEnum.Finish_Validation.getState();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mobile);
		dest.writeInt(mobileValidateState);
	}

	/**
	 * Reads fields back in the order writeToParcel wrote them; a different order would mix up
	 * values or misread the parcel.
	 */
	public EndUserMobileInfo(Parcel source) {
		mobile = source.readString();
		mobileValidateState = source.readInt();
	}

	/**
	 * Lets Android rebuild instances, and arrays of them, from a Parcel.
	 */
	public static final Creator<EndUserMobileInfo> CREATOR = new Creator<EndUserMobileInfo>() {

		@Override
		public EndUserMobileInfo[] newArray(int size) {
			return new EndUserMobileInfo[size];
		}

		@Override
		public EndUserMobileInfo createFromParcel(Parcel source) {
			return new EndUserMobileInfo(source);
		}

	};

}
