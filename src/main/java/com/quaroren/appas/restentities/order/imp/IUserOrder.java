/*
 * Contract for a goods order: order and picture numbers, a remark, an OrderState, goods details of
 * type T, a total, a goods total and a payable amount, plus a paid flag. Every one of these values
 * has a setter.
 */
package com.quaroren.appas.restentities.order.imp;

import com.quaroren.appas.restentities.IGoods;
import com.quaroren.appas.restentities.order.bean.OrderState;

public interface IUserOrder<G extends IGoods, T extends IGoodsDetail<G>> {

	public String getOrderNo();

	public String getPictureNo();

	public String getRemark();

	public OrderState getState();
	
	public double getTotalAmount();

	public T[] getGoodsDetails();

	public double getGoodsTotalAmount(); 

	public double getPayableAmount();

	public boolean isPaid();

	public void setOrderNo(String orderNo);

	public void setPictureNo(String pictureNo);

	public void setRemark(String remark);

	public void setState(OrderState state);

	public void setTotalAmount(double totalAmount);

	public void setGoodsDetails(T[] goodsDetails);

	public void setGoodsTotalAmount(double goodsTotalAmount);

	public void setPayableAmount(double payableAmount);

	public void setPaid(boolean isPaid);

	/**
	 * Redeclaring toString here only documents it; the version inherited from Object still
	 * satisfies the interface.
	 */
	@Override
	public String toString();
}
