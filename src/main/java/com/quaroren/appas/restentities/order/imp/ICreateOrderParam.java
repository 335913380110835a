/*
 * Contract for an order request: an array of item lines, a shipping detail and a list of discount
 * parameters, each with a setter. The type parameters fix the concrete item, shipping and discount
 * classes.
 */
package com.quaroren.appas.restentities.order.imp;

import com.quaroren.xfxg.bean.ship.IShipDetail;

import java.util.List;

public interface ICreateOrderParam<T extends IShipDetail, K extends ICreateOrderItemParam,F extends IDiscountPram> {

	public List<F> getDiscountParams();
	public void setDiscountParams(List<F> discountParams);

	public K[] getItem();

	public void setItem(K[] item);

	public T getShipDetail();

	public void setShipDetail(T shipDetail);
}
