/*
 * Lets a discount item travel in Parcels: writeToParcel writes id, title, offset, percent and the
 * two flags in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back
 * the same way.
 */
package com.quaroren.asclient.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 折扣项 of the app client; parcelled in PriceItem, BillItem and UserBill.
 */
public class DiscountItem extends com.quaroren.xfxg.bean.discount.DiscountItem implements Parcelable {

	public DiscountItem() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public DiscountItem(Parcel source) {
		setId(source.readLong());
		setTitle(source.readString());
		setOffset(source.readFloat());
		setPercent(source.readFloat());
		// Booleans are stored as ints, 1 or 0, so free and useful read back true for any nonzero
		// value.
		setFree(source.readInt() != 0);
		setUseful(source.readInt() != 0);
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(getId());
		dest.writeString(getTitle());
		dest.writeFloat(getOffset());
		dest.writeFloat(getPercent());
		dest.writeInt(isFree() ? 1 : 0);
		dest.writeInt(isUseful() ? 1 : 0);
	}

	public static final Parcelable.Creator<DiscountItem> CREATOR = new Parcelable.Creator<DiscountItem>() {
		@Override
		public DiscountItem[] newArray(int size) {
			return new DiscountItem[size];
		}

		@Override
		public DiscountItem createFromParcel(Parcel source) {
			return new DiscountItem(source);
		}
	};
}
