/*
 * Describes a certificate type as a tree: each node has scalar attributes such as id, district,
 * name, dimensions, count and list price, a set of child types and a set of parameter types. It
 * passes between Android components as a Parcelable, where writeToParcel and the Parcel
 * constructor list the seventeen fields in one shared order. ParcelUtils handles the boolean and
 * the two sets on both sides. clone makes a deep copy of the whole tree by cloning each child and
 * each parameter recursively.
 */
package com.quaroren.asclient.entities.respone;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.appas.restentities.certphoto.imp.ICertType;
import com.quaroren.asclient.ParcelUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CertType implements ICertType<CertParamValue, CertParamType, CertType>, Parcelable {

	private int id;
	private String district;
	private String baseId;
	private String name;
	private int sort;
	private boolean receipt;
	private int recLifeTime;
	private int height;
	private int width;
	private int count;
	private int bgcolor;
	private int hot;
	private String code;
	/**
	 * Child types of this same class; cloning recurses into them, so the depth of the tree sets
	 * the depth of recursion.
	 */
	private Set<CertType> childs;
	private String icon;
	/**
	 * Parameter types; CertParamType does not override equals, so membership is by identity and
	 * two instances with the same name both stay in the set.
	 */
	private Set<CertParamType> params;
	private float listPrice;

	
	@Override
	public float getListPrice() {
		return listPrice;
	}

	@Override
	public void setListPrice(float listPrice) {
		this.listPrice = listPrice;
	}

	public CertType() {
		super();
	}


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Write order is id, district, baseId, name, sort, receipt, recLifeTime, height, width, count,
	 * bgcolor, hot, code, childs, icon, params, listPrice; the Parcel constructor reads exactly
	 * this sequence, so a new field must go in at the same spot on both sides.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(district);
		dest.writeString(baseId);
		dest.writeString(name);
		dest.writeInt(sort);
		ParcelUtils.writeBoolean(dest, receipt);
		dest.writeInt(recLifeTime);
		dest.writeInt(height);
		dest.writeInt(width);
		dest.writeInt(count);
		dest.writeInt(bgcolor);
		dest.writeInt(hot);
		dest.writeString(code);
		ParcelUtils.writeSet(dest, childs);
		dest.writeString(icon);
		ParcelUtils.writeSet(dest, params);
		dest.writeFloat(listPrice);
	}

	public static Parcelable.Creator<CertType> CREATOR = new Parcelable.Creator<CertType>() {

		@Override
		public CertType[] newArray(int size) {
			return new CertType[size];
		}

		@Override
		public CertType createFromParcel(Parcel source) {
			return new CertType(source);
		}
	};

	/**
	 * Rebuilds a node field by field; a read out of step with writeToParcel would misassign every
	 * later value, for example reading an int where a string was written.
	 */
	public CertType(Parcel source) {
		id = source.readInt();
		district = source.readString();
		baseId = source.readString();
		name = source.readString();
		sort = source.readInt();
		receipt = ParcelUtils.readBoolean(source);
		recLifeTime = source.readInt();
		height = source.readInt();
		width = source.readInt();
		count = source.readInt();
		bgcolor = source.readInt();
		hot = source.readInt();
		code = source.readString();
		// Children are read with CertType.CREATOR and parameters with CertParamType.CREATOR,
		// matching the element types of the two sets written by writeToParcel.
		childs = ParcelUtils.readSet(source, CertType.CREATOR);
		icon = source.readString();
		params = ParcelUtils.readSet(source, CertParamType.CREATOR);
		listPrice = source.readFloat();
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String getDistrict() {
		return district;
	}

	@Override
	public void setDistrict(String district) {
		this.district = district;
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
	public int getSort() {
		return sort;
	}

	@Override
	public void setSort(int sort) {
		this.sort = sort;
	}

	@Override
	public boolean isReceipt() {
		return receipt;
	}

	@Override
	public void setReceipt(boolean receipt) {
		this.receipt = receipt;
	}

	@Override
	public int getRecLifeTime() {
		return recLifeTime;
	}

	@Override
	public void setRecLifeTime(int recLifeTime) {
		this.recLifeTime = recLifeTime;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public int getBgColor() {
		return bgcolor;
	}

	@Override
	public void setBgColor(int bgcolor) {
		this.bgcolor = bgcolor;
	}

	@Override
	public int getHot() {
		return hot;
	}

	@Override
	public void setHot(int hot) {
		this.hot = hot;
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
	public Set<CertType> getChilds() {
		return childs;
	}

	@Override
	public void setChilds(Set<CertType> childs) {
		this.childs = childs;
		
	}

	@Override
	public String getIcon() {
		return icon;
	}

	@Override
	public void setIcon(String url) {
		this.icon = url;
		
	}

	@Override
	public Set<CertParamType> getParams() {
		return this.params;
	}

	@Override
	public void setParams(Set<CertParamType> params) {
		this.params = params;
	}

	@Override
	public String getBaseId() {
		return baseId;
	}

	@Override
	public void setBaseId(String baseId) {
		this.baseId = baseId;
		
	}

	/**
	 * Deep copy in which scalars are copied and strings shared, each child is cloned recursively
	 * and each parameter goes through CertParamType.clone, so editing the copy's sets or their
	 * members leaves the original untouched. Null sets stay null.
	 */
	@Override
	public CertType clone() {
		CertType certype = new CertType();
		certype.bgcolor = this.bgcolor;
		if (this.childs != null) {
			// Each cloned child is a new object, and since CertType equality is by identity, the
			// copy holds as many children as the source.
			certype.childs = new HashSet<CertType>(this.childs.size());
			for (Iterator<CertType> ite = this.childs.iterator(); ite.hasNext();) {
				certype.childs.add(ite.next().clone());
			}
		}
		certype.code = this.code;
		certype.count = this.count;
		certype.district = this.district;
		certype.height = this.height;
		certype.hot = this.hot;
		certype.icon = this.icon;
		certype.id = this.id;
		certype.listPrice = this.listPrice;
		certype.baseId = this.baseId;
		certype.name = this.name;
		if (this.params != null) {
			certype.params = new HashSet<CertParamType>(this.params.size());
			for (Iterator<CertParamType> ite = this.params.iterator(); ite.hasNext();) {
				certype.params.add(ite.next().clone());
			}
		}
		certype.receipt = this.receipt;
		certype.recLifeTime = this.recLifeTime;
		certype.sort = this.sort;
		certype.width= this.width;
		return certype;
	}
}
