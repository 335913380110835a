/*
 * Describes one discount as a parcelable IDiscount: its type id, id, title, numeric offset and
 * whether it is free. writeToParcel and the Parcel constructor share one field order, and the
 * boolean travels as a single byte, 1 for true and 0 for false.
 */
package com.quaroren.asclient.entities.respone;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.appas.restentities.discount.imp.IDiscount;

public class Discount implements IDiscount, Parcelable {

	private int discountTypeId;
	private long discountId;
	private String discountTitle;
	private float offset;
	private boolean isFree;

	public Discount() {
		super();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads the five fields in the order writeToParcel writes them: type id, discount id, title,
	 * offset, free flag.
	 */
	public Discount(Parcel source) {
		this.discountTypeId = source.readInt();
		this.discountId = source.readLong();
		this.discountTitle = source.readString();
		this.offset = source.readFloat();
		// Any non-zero byte reads back as true, which matches the 1 or 0 written by writeToParcel.
		this.isFree = source.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(discountTypeId);
		dest.writeLong(discountId);
		dest.writeString(discountTitle);
		dest.writeFloat(offset);
		dest.writeByte((byte) (isFree ? 1 : 0));
	}

	/**
	 * Chains to the no-argument constructor and then sets four fields; isFree is not a parameter,
	 * so it stays false until setFree is called.
	 */
	public Discount(int discountTypeId, long discountId, String discountTitle,
			float offset) {
		this();
		this.discountTypeId = discountTypeId;
		this.discountId = discountId;
		this.discountTitle = discountTitle;
		this.offset = offset;
	}

	@Override
	public long getDiscountId() {
		return discountId;
	}

	@Override
	public void setDiscountId(long discountId) {
		this.discountId = discountId;
	}

	@Override
	public String getDiscountTitle() {
		return discountTitle;
	}

	@Override
	public void setDiscountTitle(String discountTitle) {
		this.discountTitle = discountTitle;
	}

	@Override
	public float getOffset() {
		return offset;
	}

	/**
	 * Takes a boxed Float to match the interface but stores a primitive, so a null argument throws
	 * a NullPointerException on unboxing.
	 */
	@Override
	public void setOffset(Float offset) {
		this.offset = offset;
	}

	public static final Parcelable.Creator<Discount> CREATOR = new Creator<Discount>() {

		@Override
		public Discount[] newArray(int size) {
			return new Discount[size];
		}

		@Override
		public Discount createFromParcel(Parcel source) {
			return new Discount(source);
		}
	};

	@Override
	public int getDiscountTypeId() {
		return discountTypeId;
	}

	@Override
	public void setDiscountTypeId(int discountTypeId) {
		this.discountTypeId = discountTypeId;
	}

	@Override
	public boolean isFree() {
		return isFree;
	}

	@Override
	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}

}
