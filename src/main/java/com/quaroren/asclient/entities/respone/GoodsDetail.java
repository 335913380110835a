/*
 * Pairs a Goods item with a count and parcels both, writing the goods as a nested Parcelable first
 * and the count as an int second.
 */
package com.quaroren.asclient.entities.respone;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.appas.restentities.order.imp.IGoodsDetail;

public class GoodsDetail implements
		IGoodsDetail<Goods>, Parcelable {
	private Goods goods;
	private int count;

	@Override
	public Goods getGoods() {
		return goods;
	}

	@Override
	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public void setCount(int count) {
		this.count = count;
	}

	public GoodsDetail() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.goods, flags);
		dest.writeInt(this.count);

	}

	public GoodsDetail(Parcel source) {
		// Goods' class loader lets readParcelable resolve the nested Goods type, and the reads
		// follow the write order: goods first, then count.
		this.goods = source.readParcelable(Goods.class.getClassLoader());
		this.count = source.readInt();

	}

	public static final Parcelable.Creator<GoodsDetail> CREATOR = new Parcelable.Creator<GoodsDetail>() {
		@Override
		public GoodsDetail[] newArray(int size) {
			return new GoodsDetail[size];
		}

		@Override
		public GoodsDetail createFromParcel(Parcel source) {
			return new GoodsDetail(source);
		}
	};
}
