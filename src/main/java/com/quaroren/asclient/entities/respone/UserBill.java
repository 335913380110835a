/*
 * Models a user's bill: its number, creation and payment dates, amounts, paid and shipped flags,
 * its OrderMap orders, shipping detail, photo amounts, print count and discount items.
 * writeToParcel writes thirteen values, and CREATOR.createFromParcel builds a new UserBill and
 * reads them back in the same order, so both lists must change together. Bills sort by bill number
 * through compareTo, and isHasDiscount reports whether the discount list has any entries.
 */
package com.quaroren.asclient.entities.respone;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.appas.restentities.order.imp.IUserBill;
import com.quaroren.asclient.ParcelUtils;
import com.quaroren.asclient.entities.DiscountItem;
import com.quaroren.asclient.entities.ShipDetail;

import java.util.Date;
import java.util.List;

public class UserBill implements IUserBill<OrderMap, ShipDetail>, Parcelable, Comparable<UserBill> {
	private String billNo;
	private Date ctime;
	private Date payTime;
	private double amount;
	private boolean isPaid;
	private double shipAmount;
	private OrderMap[] orders;	
	private boolean isShipped;
	private ShipDetail shipDetails;
	private double photoHandleAmount;
	private double photoPrintAmount;
	private int printNum;
	private List<DiscountItem> discountItems;
	
	public static final Parcelable.Creator<UserBill> CREATOR = new Parcelable.Creator<UserBill>() {

		@Override
		public UserBill createFromParcel(Parcel source) {
			// Sets the private fields directly, which the anonymous class can do because it is
			// nested in UserBill; the read order mirrors writeToParcel line for line.
			UserBill bill = new UserBill();
			bill.billNo = source.readString();
			bill.ctime = ParcelUtils.readDate(source);
			bill.payTime = ParcelUtils.readDate(source);
			bill.amount = source.readDouble();
			bill.isPaid = ParcelUtils.readBoolean(source);
			bill.shipAmount = source.readDouble();
			// OrderMap.CREATOR rebuilds each order, and each OrderMap in turn reads its own
			// GoodsDetail array, so the nested formats must line up at every level.
			bill.orders = ParcelUtils.readParcelArray(source, OrderMap.CREATOR);
			bill.isShipped = ParcelUtils.readBoolean(source);
			// ShipDetail's class loader lets readParcelable resolve the nested type that
			// writeParcelable stored.
			bill.shipDetails = source.readParcelable(ShipDetail.class.getClassLoader());
			bill.photoHandleAmount = source.readDouble();
			bill.photoPrintAmount = source.readDouble();
			bill.printNum = source.readInt();
			// The discount items come back through ParcelUtils.readList with DiscountItem's class
			// loader, as the last value in the parcel.
			bill.discountItems = ParcelUtils.readList(source, DiscountItem.class.getClassLoader());
			return bill;
		}

		@Override
		public UserBill[] newArray(int size) {
			return new UserBill[size];
		}
		
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.billNo);
		ParcelUtils.writeDate(dest, ctime);
		ParcelUtils.writeDate(dest, payTime);
		dest.writeDouble(amount);
		ParcelUtils.writeBoolean(dest, isPaid);
		dest.writeDouble(shipAmount);
		ParcelUtils.writeParcel(dest, orders);
		ParcelUtils.writeBoolean(dest, isShipped);
		dest.writeParcelable(shipDetails, flags);
		dest.writeDouble(photoHandleAmount);
		dest.writeDouble(photoPrintAmount);
		dest.writeInt(printNum);
		ParcelUtils.writeList(dest, discountItems);
	}

	public void readParcel(Parcel source){
		
	}
	
	@Override
	public ShipDetail getShipping() {
		return this.shipDetails;
	}

	@Override
	public void setShipping(ShipDetail shipping) {
		this.shipDetails = shipping;
	}

	@Override
	public String getBillNo() {
		return billNo;
	}

	@Override
	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	@Override
	public Date getCtime() {
		return ctime;
	}

	@Override
	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	@Override
	public double getAmount() {
		return amount;
	}

	@Override
	public void setAmount(double amount) {
		this.amount = amount;
	}

	@Override
	public boolean getIsPaid() {
		return isPaid;
	}

	@Override
	public void setIsPaid(boolean isPaid) {
		this.isPaid = isPaid;
	}

	@Override
	public double getShipAmount() {
		return shipAmount;
	}

	@Override
	public void setShipAmount(double shipAmount) {
		this.shipAmount = shipAmount;
	}

	@Override
	public OrderMap[] getOrders() {
		return orders;
	}

	@Override
	public void setOrders(OrderMap[] orders) {
		this.orders = orders;
	}

	@Override
	public boolean getIsShipped() {
		return isShipped;
	}

	@Override
	public void setIsShipped(boolean isShipped) {
		this.isShipped = isShipped;
	}

	/**
	 * Orders bills by bill number: a null argument gives -1, an equal bill number gives 0, and
	 * any other bill is ordered by comparing the bill numbers. It uses this bill's number, so
	 * that number must be non-null.
	 */
	@Override
	public int compareTo(UserBill another) {
		if (another == null) {
			return -1;
		}
		if (another instanceof UserBill
				&& this.billNo.equals(another.getBillNo()))
			return 0;
		// For example, the bill numbers "A1" and "B2" give 'A' minus 'B', which is -1 under
		// String.compareTo; if the other bill has a null number, the result is also -1.
		return another.getBillNo() == null ? -1 : this.billNo.compareTo(another.getBillNo());
	}

	@Override
	public Date getPayTime() {
		return this.payTime;
	}

	@Override
	public void setPayTime(Date payTime) {
		this.payTime = payTime;
		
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

	public List<DiscountItem> getDiscountItems() {
		return discountItems;
	}
	/**
	 * Returns false for a null list as well as an empty one; a list holding one item gives true.
	 */
	public boolean isHasDiscount() {
		return discountItems != null && discountItems.size() > 0;
	}

}
