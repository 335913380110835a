/*
 * Carries one bill as exposed through IBillItem: its number, the orders it covers, the shipping
 * details, any discounts and a set of amounts. It is Parcelable so it can be passed between
 * Android components. writeToParcel and the Parcel constructor walk the fields in the same fixed
 * order, and CREATOR rebuilds instances from that stream. The amounts are stored exactly as read
 * and are never recomputed here, so amount is not derived from the other fees.
 */
package com.quaroren.asclient.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.appas.restentities.order.imp.IBillItem;
import com.quaroren.asclient.ParcelUtils;
import com.quaroren.asclient.entities.request.CertParamKeyValue;
import com.quaroren.asclient.entities.request.Certificate;

import java.util.List;

/**
 * IBillItem 实现类
 *
 * @see IBillItem
 */
public class BillItem implements IBillItem<CertParamKeyValue, Certificate,
        ProcessResult, PriceItem, DiscountItem>, Parcelable {

    private String billNo;
    private double shipAmount;
    private ShipDetail shipDetail;
    private List<DiscountItem> discountItems;
    private OrderItem[] orders;
    private double photoHandleAmount;
    private double photoPrintAmount;
    private double goodsAmount;
    private double amount;

    /**
     * Reads fields in exactly the order writeToParcel writes them: a string, a double, the order
     * array, the ship detail, the discount list, then four doubles. Parcel data carries no field
     * names, so adding or moving a field on one side without the other shifts every later read.
     */
    public BillItem(Parcel in) {
        this.billNo = in.readString();
        this.shipAmount = in.readDouble();
        this.orders = ParcelUtils.readParcelArray(in, OrderItem.CREATOR);
        // Passes ShipDetail's class loader so the nested Parcelable can be resolved while
        // unparcelling.
        this.shipDetail = in.readParcelable(ShipDetail.class.getClassLoader());
        this.discountItems = ParcelUtils.readList(in, DiscountItem.class.getClassLoader());
        this.photoHandleAmount = in.readDouble();
        this.photoPrintAmount = in.readDouble();
        this.goodsAmount = in.readDouble();
        this.amount = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.billNo);
        dest.writeDouble(this.shipAmount);
        ParcelUtils.writeParcel(dest, this.orders);
        dest.writeParcelable(this.shipDetail, flags);
        ParcelUtils.writeList(dest, this.discountItems);
        dest.writeDouble(this.photoHandleAmount);
        dest.writeDouble(this.photoPrintAmount);
        dest.writeDouble(this.goodsAmount);
        dest.writeDouble(this.amount);
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field to turn parcel data
     * back into BillItem instances and arrays.
     */
    public static final Parcelable.Creator<BillItem> CREATOR = new Creator<BillItem>() {
        @Override
        public BillItem[] newArray(int size) {
            return new BillItem[size];
        }

        @Override
        public BillItem createFromParcel(Parcel source) {
            return new BillItem(source);
        }
    };

    /**
     * 订单编号
     */
    @Override
    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    /**
     * 物流费用
     */
    @Override
    public double getShipAmount() {
        return shipAmount;
    }

    public void setShipAmount(double shipAmount) {
        this.shipAmount = shipAmount;
    }

    /**
     * 订单详细
     */
    @Override
    public OrderItem[] getOrders() {
        return orders;
    }

    public void setOrders(OrderItem[] orders) {
        this.orders = orders;
    }

    /**
     * 收货人信息
     */
    @Override
    public ShipDetail getShipDetail() {
        return shipDetail;
    }

    public void setShipDetail(ShipDetail shipDetail) {
        this.shipDetail = shipDetail;
    }

    /**
     * 是否有优惠政策
     */
    @Override
    public boolean isHasDiscount() {
        // True only when the list is non-null and holds at least one item; a null list and an
        // empty list both count as no discount.
        return this.discountItems != null && this.discountItems.size() > 0;
    }

    /**
     * 优惠政策（具体）
     */
    @Override
    public List<DiscountItem> getDiscountItems() {
        return discountItems;
    }

    public void setDiscountItems(List<DiscountItem> discountItems) {
        this.discountItems = discountItems;
    }

    /**
     * 照片处理费用
     */
    @Override
    public double getPhotoHandleAmount() {
        return photoHandleAmount;
    }

    /**
     * 打印费用
     */
    @Override
    public double getPhotoPrintAmount() {
        return photoPrintAmount;
    }

    /**
     * 商品费用
     */
    @Override
    public double getGoodsAmount() {
        return goodsAmount;
    }

    /**
     * 费用合计
     */
    @Override
    public double getAmount() {
        return amount;
    }
}
