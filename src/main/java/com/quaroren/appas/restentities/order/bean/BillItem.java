/*
 * Computes a bill total over a group of order items: photo handling and printing fees are summed
 * from each OrderItem, shipping is added, and an offset is subtracted when discounts are present.
 * The fee and total getters recompute from the orders array on every call and overwrite their
 * cached fields, so earlier values in those fields do not survive; shipAmount, offsetAmount and
 * the discount list are used as stored.
 */
package com.quaroren.appas.restentities.order.bean;

import com.quaroren.appas.restentities.certphoto.bean.ProcessResult;
import com.quaroren.appas.restentities.order.imp.IBillItem;
import com.quaroren.xfxg.bean.cert.CertParamKeyValue;
import com.quaroren.xfxg.bean.certype.Certificate;
import com.quaroren.xfxg.bean.discount.DiscountItem;
import com.quaroren.xfxg.bean.ship.ShipDetail;

import java.util.List;

public class BillItem implements IBillItem<CertParamKeyValue, Certificate, ProcessResult, PriceItem, DiscountItem> {
	private String billNo;
	private double amount;
	private double goodsAmount;
	private double photoHandleAmount;
	private double photoPrintAmount;
	private double shipAmount;
	private OrderItem[] orders;
	private ShipDetail shipDetail;
	private double offsetAmount;
	private List<DiscountItem> discountItems;// 已使用优惠信息 ，可能会有多个优惠信息

	@Override
	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public double getShipAmount() {
		return shipAmount;
	}

	public void setShipAmount(double shipAmount) {
		this.shipAmount = shipAmount;
	}

	public OrderItem[] getOrders() {
		return orders;
	}

	public void setOrders(OrderItem[] orders) {
		this.orders = orders;
	}

	public ShipDetail getShipDetail() {
		return shipDetail;
	}

	public void setShipDetail(ShipDetail shipDetail) {
		this.shipDetail = shipDetail;
	}

	@Override
	public boolean isHasDiscount() {
		return discountItems != null && discountItems.size() > 0;
	}

	@Override
	public List<DiscountItem> getDiscountItems() {
		return discountItems;
	}

	public void setDiscountItems(List<DiscountItem> discountItems) {
		this.discountItems = discountItems;
	}

	/**
	 * Sums each order's handling fee; a null or empty orders array gives 0.
	 */
	@Override
	public double getPhotoHandleAmount() {
		photoHandleAmount = 0;
		if (orders != null && orders.length > 0)
			for (OrderItem oi : orders) {
				photoHandleAmount += oi.getPhotoHandleAmount();
			}
		return photoHandleAmount;
	}

	@Override
	public double getPhotoPrintAmount() {
		photoPrintAmount = 0;
		if (orders != null && orders.length > 0)
			for (OrderItem oi : orders) {
				photoPrintAmount += oi.getPhotoPrintAmount();
			}
		return photoPrintAmount;
	}

	@Override
	public double getGoodsAmount() {
		goodsAmount = getPhotoHandleAmount() + getPhotoPrintAmount();
		return goodsAmount;
	}

	/**
	 * Example: handling 10 plus printing 5 plus shipping 8 is 23; with a non-empty discount list
	 * and offset 3 the result is 20. With no discount items the offset is ignored even if set.
	 */
	@Override
	public double getAmount() {
		amount = getGoodsAmount() + getShipAmount();
		if (isHasDiscount())
			amount = amount - offsetAmount;
		return amount;
	}

	/**
	 * Any value stored here is replaced the next time getAmount or process runs.
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getOffsetAmount() {
		return offsetAmount;
	}

	public void setOffsetAmount(double offsetAmount) {
		this.offsetAmount = offsetAmount;
	}

	public void process() {
		amount = this.getAmount();
	}

}
