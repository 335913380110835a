/*
 * One price entry holding a list price, an optional discount and a final amount, all kept as
 * floats and passed as a Parcelable. amount has no setter, so outside the Parcel path it stays 0.
 */
package com.quaroren.asclient.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.appas.restentities.order.imp.IPriceItem;

public class PriceItem implements IPriceItem<DiscountItem>, Parcelable {
	private float listPrice = 0F;
	private DiscountItem discountItem;
	private float amount;

	public PriceItem() {

	}

	/**
	 * Sets only the list price; discountItem stays null and amount stays 0.
	 */
	public PriceItem(float listPrice) {
		this.listPrice = listPrice;
	}

	/**
	 * Reads listPrice, discountItem and amount in the same order writeToParcel writes them.
	 */
	public PriceItem(Parcel source) {
		listPrice = source.readFloat();
		discountItem = source.readParcelable(DiscountItem.class
				.getClassLoader());
		amount = source.readFloat();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(listPrice);
		dest.writeParcelable(discountItem, flags);
		dest.writeFloat(amount);
	}

	@Override
	public float getListPrice() {
		return listPrice;
	}

	public void setListPrice(float listPrice) {
		this.listPrice = listPrice;
	}

	@Override
	public DiscountItem getDiscountItem() {
		return discountItem;
	}

	public void setDiscountItem(DiscountItem discountItem) {
		this.discountItem = discountItem;
	}

	@Override
	public float getAmount() {
		return amount;
	}

	/**
	 * Rebuilds PriceItem objects; OrderItem uses it for its price array.
	 */
	public static final Parcelable.Creator<PriceItem> CREATOR = new Parcelable.Creator<PriceItem>() {
		@Override
		public PriceItem[] newArray(int size) {
			return new PriceItem[size];
		}

		@Override
		public PriceItem createFromParcel(Parcel source) {
			return new PriceItem(source);
		}
	};
}
