/*
 * Represents one order inside a bill, holding its numbers, print code, goods details, certificate
 * type, validity date, location names, photo amounts, print count, receipt and tailoring flags,
 * and photo id. writeToParcel and readSource form a positional pair: fifteen values go out and
 * come back in the same order. ParcelUtils encodes the goods array, the date and both booleans.
 * The Parcel constructor, which CREATOR calls, delegates entirely to readSource.
 */
package com.quaroren.asclient.entities.respone;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.appas.restentities.order.imp.IOrderMap;
import com.quaroren.asclient.ParcelUtils;

import java.util.Date;

public class OrderMap implements IOrderMap, Parcelable {
	private String thumb;
	private String orderNo;
	private String pictureNo;
	private String printCode;
	private GoodsDetail[] goodsDetails;
	private String certTypeName;
	private Date validTime;
	
	private String districtName;
	private String provinceName;
	private double photoHandleAmount;
	private double photoPrintAmount;
	private int printNum;
	
	private boolean isReceipt;
	
	public boolean isReceipt() {
		return isReceipt;
	}

	public void setReceipt(boolean isReceipt) {
		this.isReceipt = isReceipt;
	}
	
	private boolean iTailorable;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// thumb is written after validTime rather than in declaration order; readSource mirrors
		// this, so the two lists must be edited together.
		dest.writeString(orderNo);
		dest.writeString(pictureNo);
		dest.writeString(printCode);
		// The goods array and the validity date go through ParcelUtils, and the matching
		// readParcelArray and readDate calls in readSource must stay at the same positions.
		ParcelUtils.writeParcel(dest, goodsDetails);
		dest.writeString(certTypeName);
		ParcelUtils.writeDate(dest, validTime);
		dest.writeString(thumb);
		dest.writeString(provinceName);
		dest.writeString(districtName);
		dest.writeDouble(photoHandleAmount);
		dest.writeDouble(photoPrintAmount);
		dest.writeInt(printNum);
		// Both booleans use ParcelUtils, so readSource must read them with ParcelUtils.readBoolean
		// in the same order, receipt before tailoring.
		ParcelUtils.writeBoolean(dest, isReceipt);
		ParcelUtils.writeBoolean(dest, iTailorable);
		dest.writeLong(photoId);
	}

	/**
	 * Public, so an existing OrderMap can be refilled; every field is overwritten from the parcel.
	 */
	public void readSource(Parcel source){
		orderNo = source.readString();
		pictureNo = source.readString();
		printCode = source.readString();
		// GoodsDetail.CREATOR is passed so ParcelUtils can rebuild each array element as a
		// GoodsDetail.
		goodsDetails = ParcelUtils.readParcelArray(source, GoodsDetail.CREATOR);
		certTypeName = source.readString();
		validTime = ParcelUtils.readDate(source);
		thumb = source.readString();
		provinceName = source.readString();
		districtName = source.readString();
		photoHandleAmount = source.readDouble();
		photoPrintAmount = source.readDouble();
		printNum = source.readInt();
		isReceipt = ParcelUtils.readBoolean(source);
		iTailorable = ParcelUtils.readBoolean(source);	
		photoId = source.readLong();
	}
	
	public OrderMap(Parcel source) {
		readSource(source);
	}
	public static final Parcelable.Creator<OrderMap> CREATOR = new Creator<OrderMap>() {


		@Override
		public OrderMap createFromParcel(Parcel source) {
			return new OrderMap(source);
		}

		@Override
		public OrderMap[] newArray(int size) {
			return new OrderMap[size];
		}
	};

	@Override
	public String getThumb() {
		return this.thumb;
	}

	@Override
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	@Override
	public String getOrderNo() {
		return orderNo;
	}

	@Override
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	@Override
	public String getPictureNo() {
		return pictureNo;
	}

	@Override
	public void setPictureNo(String pictureNo) {
		this.pictureNo = pictureNo;
	}

	@Override
	public String getPrintCode() {
		return printCode;
	}

	@Override
	public void setPrintCode(String printCode) {
		this.printCode = printCode;
	}


	
	public String getCertTypeName() {
		return certTypeName;
	}

	public void setCertTypeName(String certTypeName) {
		this.certTypeName = certTypeName;
	}

	public Date getValidTime() {
		return validTime;
	}

	public void setValidTime(Date validTime) {
		this.validTime = validTime;
	}

	public GoodsDetail[] getGoodsDetails() {
		return goodsDetails;
	}

	public void setGoodsDetails(GoodsDetail[] goodsDetails) {
		this.goodsDetails = goodsDetails;
	}



	@Override
	public String getDistrictName() {
		return districtName;
	}

	@Override
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	@Override
	public String getProvinceName() {
		return provinceName;
	}

	@Override
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	@Override
	public double getPhotoHandleAmount() {
		return photoHandleAmount;
	}

	@Override
	public double getPhotoPrintAmount() {
		return photoPrintAmount;
	}

	@Override
	public int getPrintNum() {
		return printNum;
	}

	public boolean isiTailorable() {
		return iTailorable;
	}

	public void setiTailorable(boolean iTailorable) {
		this.iTailorable = iTailorable;
	}
	/**
	 * Declared after the accessors but parceled last in both writeToParcel and readSource.
	 */
	private long photoId;

	public long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}
}
