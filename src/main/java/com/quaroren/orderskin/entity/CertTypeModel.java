/*
 * Holds a tip photo URL and a receipt URL and carries them across a Parcel. writeToParcel writes
 * the tip URL and then the receipt URL, and the Parcel constructor reads them back in that order.
 */
package com.quaroren.orderskin.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CertTypeModel implements Parcelable {
	public String getTipPhotoUrl() {
		return tipPhotoUrl;
	}

	public void setTipPhotoUrl(String tipPhotoUrl) {
		this.tipPhotoUrl = tipPhotoUrl;
	}

	public String getReceiptUrl() {
		return receiptUrl;
	}

	public void setReceiptUrl(String receiptUrl) {
		this.receiptUrl = receiptUrl;
	}

	public CertTypeModel() {

	}
	public CertTypeModel(String tipUrl, String receiptUrl){
		this.receiptUrl= receiptUrl;
		this.tipPhotoUrl = tipUrl;
	}

	private String tipPhotoUrl;
	private String receiptUrl;

	/**
	 * The read order must match writeToParcel. Swapping the two reads would quietly exchange the
	 * URLs.
	 */
	public CertTypeModel(Parcel in) {
		setTipPhotoUrl(in.readString());
		setReceiptUrl(in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getTipPhotoUrl());
		dest.writeString(getReceiptUrl());
	}
	public static final Creator<CertTypeModel> CREATOR = new Creator<CertTypeModel>() {

		@Override
		public CertTypeModel[] newArray(int size) {
			return new CertTypeModel[size];
		}

		@Override
		public CertTypeModel createFromParcel(Parcel parcel) {
			return new CertTypeModel(parcel);
		}
	};
}
