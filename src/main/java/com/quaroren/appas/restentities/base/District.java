/*
 * Models one administrative division as a node in a tree. The scalar fields describe the division,
 * childs holds the divisions beneath it, and parentCode points back up. A node can be copied from
 * any IDistrict, ordered by the numeric value of its code, and passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle fields in the same order.
 */
package com.quaroren.appas.restentities.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.appas.ParcelUtils;
import com.quaroren.appas.restentities.base.imp.IDistrict;

import java.util.List;

/**
 * 行政编码以及对应的名称管理
 * 
 */
public class District implements IDistrict,Comparable<District>,Parcelable {
	// 区划代码
	private String code;

	// 父编码
	private String parentCode;

	// 名称
	private String name;

	// 标准名称(对应于行政级别)
	private String standardName;

	// 汉语拼音
	private String spell;

	// 邮政编码
	private String zipCode;

	// 名称缩写
	private String abbr;

	// 深度
	private int layer;

	// 子列表
	private List<District> childs;

	/**
	 * Copies the eight scalar properties from any IDistrict but leaves childs null, so the copy
	 * carries no subtree even when the source has one.
	 */
	public District(IDistrict district) {
		this.code = district.getCode();
		this.parentCode = district.getParentCode();
		this.name = district.getName();
		this.standardName = district.getStandardName();
		this.spell = district.getSpell();
		this.zipCode = district.getZipCode();
		this.abbr = district.getAbbr();
		this.layer = district.getLayer();
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public String getParentCode() {
		return parentCode;
	}

	@Override
	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getStandardName() {
		return standardName;
	}

	@Override
	public void setStandardName(String standardName) {
		this.standardName = standardName;
	}

	@Override
	public String getSpell() {
		return spell;
	}

	@Override
	public void setSpell(String spell) {
		this.spell = spell;
	}

	@Override
	public String getZipCode() {
		return zipCode;
	}

	@Override
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	@Override
	public String getAbbr() {
		return abbr;
	}

	@Override
	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}

	@Override
	public int getLayer() {
		return layer;
	}

	@Override
	public List<District> getChilds() {
		return childs;
	}

	@Override
	public void setChilds(List<District> childs) {
		this.childs = childs;
	}

	@Override
	public void setLayer(int layer) {
		this.layer = layer;
	}

	// 按区划代码的数值比较
	@Override
	public int compareTo(District o) {
		// Both codes are parsed as long, so ordering is numeric rather than textual: "110000"
		// sorts before "120000", and "0110" equals "110". A null or non-numeric code on either
		// side throws NumberFormatException.
		long code = Long.parseLong(this.code);
		long aimCode = Long.parseLong(o.code);

		// The result is only ever -1, 0 or 1. For example, 110000 against 120000 gives -1.
		return code > aimCode ? 1
				: code == aimCode ? 0 : -1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel layout: seven strings, then the int, then the child list. The
		// Parcel constructor reads them back in exactly this sequence, so changing one side alone
		// shifts every later value.
		dest.writeString(this.code);
		dest.writeString(this.parentCode);
		dest.writeString(this.name);
		dest.writeString(this.standardName);
		dest.writeString(this.spell);
		dest.writeString(this.zipCode);
		dest.writeString(this.abbr);
		dest.writeInt(this.layer);
		ParcelUtils.writeList(dest, this.childs);
	}

	public District() {}

	public District(Parcel in){
		code = in.readString();
		parentCode = in.readString();
		name = in.readString();
		standardName = in.readString();
		spell = in.readString();
		zipCode = in.readString();
		abbr = in.readString();
		layer = in.readInt();
		// Reads back the list written by ParcelUtils.writeList, passing District's class loader.
		childs = ParcelUtils.readList(in,District.class.getClassLoader());
	}

	/**
	 * Android uses this static CREATOR to unparcel a District. createFromParcel delegates to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<District> CREATOR = new Parcelable.Creator<District>() {
		@Override
		public District[] newArray(int size) {
			return new District[size];
		}
		@Override
		public District createFromParcel(Parcel source) {
			return new District(source);
		}
	};
}
