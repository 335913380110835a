/*
 * Holds one IUserOrder, with Goods and GoodsDetail as the interface's type parameters. Every
 * accessor reads or writes its field directly. The three amounts are stored as given and never
 * derived from goodsDetails or from each other, so nothing here ensures that payableAmount or
 * totalAmount match the goods. toString prints all nine fields.
 */
package com.quaroren.asclient.entities.respone;

import com.quaroren.appas.restentities.order.bean.OrderState;
import com.quaroren.appas.restentities.order.imp.IUserOrder;

import java.util.Arrays;

/**
 * 用户订单: one order of a bill with its goods and amounts.
 */
public class UserOrder implements IUserOrder<Goods, GoodsDetail> {
	private String orderNo;
	private String pictureNo;
	private String remark;
	private OrderState state;
	/**
	 * The amounts are doubles, so 0.1 + 0.2 gives 0.30000000000000004 rather than 0.3. Compare
	 * them with a tolerance, not ==.
	 */
	private double totalAmount;
	/**
	 * The same array object is kept and returned, so a caller's changes to its elements show
	 * through here.
	 */
	private GoodsDetail[] goodsDetails;
	private double goodsTotalAmount;
	private double payableAmount;
	/**
	 * paid is independent of state; nothing here keeps the two consistent.
	 */
	private boolean paid;

	public UserOrder() {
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
	public String getRemark() {
		return remark;
	}

	@Override
	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public OrderState getState() {
		return state;
	}

	@Override
	public void setState(OrderState state) {
		this.state = state;
	}

	@Override
	public double getTotalAmount() {
		return totalAmount;
	}

	@Override
	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	@Override
	public GoodsDetail[] getGoodsDetails() {
		return goodsDetails;
	}

	/**
	 * Stores the reference without copying, and accepts null.
	 */
	@Override
	public void setGoodsDetails(GoodsDetail[] goodsDetails) {
		this.goodsDetails = goodsDetails;
	}

	@Override
	public double getGoodsTotalAmount() {
		return goodsTotalAmount;
	}

	@Override
	public void setGoodsTotalAmount(double goodsTotalAmount) {
		this.goodsTotalAmount = goodsTotalAmount;
	}

	@Override
	public double getPayableAmount() {
		return payableAmount;
	}

	@Override
	public void setPayableAmount(double payableAmount) {
		this.payableAmount = payableAmount;
	}

	@Override
	public boolean isPaid() {
		return paid;
	}

	@Override
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	@Override
	public String toString() {
		// Arrays.toString prints "null" for a null array instead of throwing. For a non-null array
		// it prints each element through its own toString.
		return "UserOrder [orderNo=" + orderNo + ", pictureNo=" + pictureNo + ", state=" + state
				+ ", totalAmount=" + totalAmount + ", goodsDetails=" + Arrays.toString(goodsDetails)
				+ ", goodsTotalAmount=" + goodsTotalAmount + ", payableAmount=" + payableAmount
				+ ", paid=" + paid + ", remark=" + remark + "]";
	}
}
