/*
 * Contract for a user's bill as listed: bill number, total, paid flag, pay time, creation time,
 * shipping detail, ship amount, shipped flag, and its orders as T summaries.
 */
package com.quaroren.appas.restentities.order.imp;

import com.quaroren.xfxg.bean.ship.IShipDetail;

import java.util.Date;

public interface IUserBill<T extends IOrderMap, F extends IShipDetail> {

	public String getBillNo();

	public void setBillNo(String billNo);

	public double getAmount();

	public void setAmount(double amount);

	public boolean getIsPaid();

	public void setIsPaid(boolean value);

	public Date getPayTime();

	public void setPayTime(Date payTime);

	public Date getCtime();

	public void setCtime(Date ctime);

	/**
	 * The print count and the handling and printing amounts have no setters, unlike the total and
	 * the ship amount.
	 */
	public int getPrintNum();

	public T[] getOrders();

	public void setOrders(T[] orders);

	public F getShipping();

	public void setShipping(F shipping);

	public double getPhotoHandleAmount() ;


    public double getPhotoPrintAmount();

	public boolean getIsShipped();

	public void setIsShipped(boolean isShipped);

	public double getShipAmount();

	public void setShipAmount(double shipAmount);
}
