/*
 * Declares a bill over an array of T orders and one F shipping record, with readable and writable
 * number, times, amounts, and paid and shipped flags.
 */
package com.quaroren.xfxg.bean.bill;

import com.quaroren.xfxg.bean.ship.IShipDetail;

import java.util.Date;

public interface IUserBill<T extends IOrderMap, F extends IShipDetail> {
    String getBillNo();

    void setBillNo(String billNo);

    Date getCtime();

    void setCtime(Date ctime);

    double getAmount();

    void setAmount(double amount);

    boolean getIsPaid();

    void setIsPaid(boolean isPaid);

    double getShipAmount();

    void setShipAmount(double count);

    T[] getOrders();

    void setOrders(T[] orders);

    boolean getIsShipped();

    void setIsShipped(boolean isShipped);

    Date getPayTime();

    void setPayTime(Date time);

    F getShipping();

    void setShipping(F ship);

    /**
     * These three have no setters, so implementations derive them, as UserBill does by summing
     * over its orders.
     */
    double getPhotoHandleAmount();

    double getPhotoPrintAmount();

    int getPrintNum();
}
