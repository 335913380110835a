/*
 * Read-only view of a bill. It carries a bill number, a total split into goods, photo handling,
 * photo printing and shipping amounts, the shipping detail, the discounts applied and the orders
 * it groups.
 */
package com.quaroren.appas.restentities.order.imp;

import com.quaroren.appas.restentities.certphoto.imp.IProcessResult;
import com.quaroren.xfxg.bean.cert.imp.ICertParamItem;
import com.quaroren.xfxg.bean.certype.imp.ICertificate;
import com.quaroren.xfxg.bean.discount.IDiscountItem;
import com.quaroren.xfxg.bean.ship.IShipDetail;

import java.util.List;

public interface IBillItem<T extends ICertParamItem, C extends ICertificate<T>, I extends IProcessResult, P extends IPriceItem<? extends IDiscountItem>, M extends IDiscountItem> {


    public String getBillNo();

    public double getAmount();

    public double getGoodsAmount();

    public double getPhotoHandleAmount();

    public double getPhotoPrintAmount();

    public double getShipAmount();

    public IShipDetail getShipDetail();

    public IOrderItem<T, C, I, P>[] getOrders();

    public boolean isHasDiscount();

    public List<M> getDiscountItems();
}
