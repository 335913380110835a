/*
 * A price entry: a list price, a charged amount and its discount item of type D.
 */
package com.quaroren.appas.restentities.order.imp;

import com.quaroren.xfxg.bean.discount.IDiscountItem;

public interface IPriceItem<D extends IDiscountItem>  {


    public float getListPrice();


    public float getAmount();

    public D getDiscountItem() ;
}
