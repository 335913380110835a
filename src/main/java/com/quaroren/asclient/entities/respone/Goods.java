/*
 * Makes the shared goods bean Parcelable. writeToParcel writes goodsNo, name, listPrice, category
 * and desc in that order. The Parcel constructor reads them back through the parent's setters in
 * the same order. Only these five values travel through a Parcel.
 */
package com.quaroren.asclient.entities.respone;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.appas.restentities.IGoods;

/**
 * 商品 of the app client; parcelled inside GoodsDetail.
 */
public class Goods extends com.quaroren.xfxg.bean.goods.Goods implements IGoods, Parcelable {

	public Goods() {
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public Goods(Parcel source) {
		setGoodsNo(source.readString());
		setName(source.readString());
		setListPrice(source.readFloat());
		setCategory(source.readString());
		setDesc(source.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getGoodsNo());
		dest.writeString(getName());
		// The one non-string value. A readString in its place in the constructor would misread it
		// and every field after it.
		dest.writeFloat(getListPrice());
		dest.writeString(getCategory());
		dest.writeString(getDesc());
	}

	public static final Parcelable.Creator<Goods> CREATOR = new Parcelable.Creator<Goods>() {
		@Override
		public Goods[] newArray(int size) {
			return new Goods[size];
		}

		@Override
		public Goods createFromParcel(Parcel source) {
			return new Goods(source);
		}
	};
}
