/*
 * Carries one certificate photo record across Android components as a Parcelable: the inherited
 * record fields plus a thumbnail URL and a selection flag. writeToParcel flattens it and CREATOR
 * rebuilds it through the Parcel constructor, so both sides must stay in step.
 */
package com.quaroren.certlibskin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.asclient.ParcelUtils;
import com.quaroren.asclient.entities.PhotoWarehouse;

public class CertPhotoInfo extends PhotoWarehouse implements Parcelable{
	private String tipPhotoUrl;//该张凭证照的缩率图服务器下载缩略图的地址
	private boolean isSelected;//是否被选中，用作标记。
	
	
	public String getTipPhotoUrl() {
		return tipPhotoUrl;
	}

	public void setTipPhotoUrl(String tipPhotoUrl) {
		this.tipPhotoUrl = tipPhotoUrl;
	}
	


	/**
	 * Reads fields in exactly the order writeToParcel writes them: date, picture number, cert type
	 * name, four longs, URL, then the selected flag. Reordering either side shifts every later
	 * field.
	 */
	public CertPhotoInfo(Parcel in) {
		this.setGatherTime(ParcelUtils.readDate(in));
		this.setPictureNo(in.readString());
		this.setCertTypeName(in.readString());
		this.setOriginPhotoId(in.readLong());
		this.setCertPhotoId(in.readLong());
		this.setTidPhotoId(in.readLong());
		this.setReceiptId(in.readLong());
		this.tipPhotoUrl = in.readString();
		this.isSelected = ParcelUtils.readBoolean(in);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Gather time and the selected flag go through ParcelUtils helpers, which the constructor
		// mirrors with the matching read helpers.
		ParcelUtils.writeDate(dest, this.getGatherTime());
		dest.writeString(this.getPictureNo());
		dest.writeString(this.getCertTypeName());
		dest.writeLong(this.getOriginPhotoId());
		dest.writeLong(this.getCertPhotoId());
		dest.writeLong(this.getTidPhotoId());
		dest.writeLong(this.getReceiptId());
		dest.writeString(this.tipPhotoUrl);
		ParcelUtils.writeBoolean(dest, this.isSelected);
	}
	
	/**
	 * Android looks up this public static field by the name CREATOR when unparcelling, so it must
	 * keep that name and those modifiers.
	 */
	public static final Parcelable.Creator<CertPhotoInfo> CREATOR = new Parcelable.Creator<CertPhotoInfo>(){

		@Override
		public CertPhotoInfo createFromParcel(Parcel source) {
			return new CertPhotoInfo(source);
		}

		@Override
		public CertPhotoInfo[] newArray(int size) {
			return new CertPhotoInfo[size];
		}
		
	};


	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	/**
	 * Leaves tipPhotoUrl null and isSelected false; callers fill the remaining fields through
	 * setters.
	 */
	public CertPhotoInfo(){
		super();
	}
	
	

	
}
