/*
 * One order line for a certificate photo. It holds the photo, the handling price and print prices,
 * the print count and the amounts. Instances are built only from a Parcel, and writeToParcel
 * writes the fields in the same order the constructor reads them. The amounts are stored values:
 * nothing here computes them from the price items.
 */
package com.quaroren.asclient.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.appas.restentities.order.imp.IOrderItem;
import com.quaroren.asclient.ParcelUtils;
import com.quaroren.asclient.entities.request.CertParamKeyValue;
import com.quaroren.asclient.entities.request.Certificate;

public class OrderItem
		implements
		IOrderItem<CertParamKeyValue, Certificate, ProcessResult, PriceItem>,
		Parcelable {
	/**
	 * printNum, photoPrintAmount and amount have no setters here, so they come only from the
	 * Parcel.
	 */
	private CertPhoto certPhoto;
	private boolean isFirstHandle;
	private PriceItem photoHandlePriceItem;
	private PriceItem[] photoPrintPriceItems;
	private float photoHandleAmount;
	private int printNum;
	private double photoPrintAmount;
	private double amount;

	public OrderItem(Parcel source) {
		// Each nested Parcelable is read with its own class's loader so its CREATOR can be found.
		this.certPhoto = source.readParcelable(CertPhoto.class.getClassLoader());
		isFirstHandle = ParcelUtils.readBoolean(source);
		photoHandlePriceItem = source
				.readParcelable(PriceItem.class.getClassLoader());
		// The print price array goes through the ParcelUtils helpers on both sides, with
		// PriceItem.CREATOR rebuilding each element.
		photoPrintPriceItems = ParcelUtils.readParcelArray(source,
				PriceItem.CREATOR);
		photoHandleAmount = source.readFloat();
		printNum = source.readInt();
		photoPrintAmount = source.readDouble();
		amount = source.readDouble();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Order must match the constructor: photo, first-handle flag, handling price, print prices,
	 * float, int, then two doubles.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(certPhoto, flags);
		ParcelUtils.writeBoolean(dest, isFirstHandle);
		dest.writeParcelable(photoHandlePriceItem, flags);
		ParcelUtils.writeParcel(dest, photoPrintPriceItems);
		dest.writeFloat(photoHandleAmount);
		dest.writeInt(printNum);
		dest.writeDouble(photoPrintAmount);
		dest.writeDouble(amount);
	}

	/**
	 * Used by Android to rebuild OrderItem instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator<OrderItem>() {
		@Override
		public OrderItem[] newArray(int size) {
			return new OrderItem[size];
		}

		@Override
		public OrderItem createFromParcel(Parcel source) {
			return new OrderItem(source);
		}
	};

	@Override
	public CertPhoto getCertPhoto() {
		return certPhoto;
	}

	public void setCertPhoto(CertPhoto certPhoto) {
		this.certPhoto = certPhoto;
	}

	@Override
	public boolean isFirstHandle() {
		return isFirstHandle;
	}

	public void setFirstHandle(boolean isFirstHandle) {
		this.isFirstHandle = isFirstHandle;
	}

	@Override
	public PriceItem getPhotoHandlePriceItem() {
		return photoHandlePriceItem;
	}

	@Override
	public float getPhotoHandleAmount() {
		return photoHandleAmount;
	}

	public void setPhotoHandlePriceItem(PriceItem photoHandlePriceItem) {
		this.photoHandlePriceItem = photoHandlePriceItem;
	}

	public void setPhotoHandleAmount(float photoHandleAmount) {
		this.photoHandleAmount = photoHandleAmount;
	}

	@Override
	public PriceItem[] getPhotoPrintPriceItems() {
		return photoPrintPriceItems;
	}

	public void setPhotoPrintPriceItems(PriceItem[] photoPrintPriceItems) {
		this.photoPrintPriceItems = photoPrintPriceItems;
	}

	@Override
	public double getPhotoPrintAmount() {
		return photoPrintAmount;
	}

	@Override
	public int getPrintNum() {
		return printNum;
	}

	@Override
	public double getAmount() {
		return amount;
	}

}
