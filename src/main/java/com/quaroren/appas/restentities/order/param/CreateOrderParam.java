/*
 * Mutable order request that binds ICreateOrderParam to ShipDetail, CreateOrderItemParam and
 * DiscountParam, so its getters return those concrete types.
 */
package com.quaroren.appas.restentities.order.param;

import com.quaroren.appas.restentities.order.imp.ICreateOrderParam;
import com.quaroren.xfxg.bean.ship.ShipDetail;

import java.util.List;

public class CreateOrderParam implements
		ICreateOrderParam<ShipDetail, CreateOrderItemParam, DiscountParam> {

	/**
	 * All three fields start null. The getters return the stored array and list themselves, so a
	 * change made through a returned value also changes this object.
	 */
	private CreateOrderItemParam[] item;

	private ShipDetail shipDetail;

	private List<DiscountParam> discountParams;

	public CreateOrderItemParam[] getItem() {
		return item;
	}

	public void setItem(CreateOrderItemParam[] item) {
		this.item = item;
	}

	public ShipDetail getShipDetail() {
		return shipDetail;
	}

	public void setShipDetail(ShipDetail shipDetail) {
		this.shipDetail = shipDetail;
	}

	public List<DiscountParam> getDiscountParams() {
		return discountParams;
	}

	public void setDiscountParams(List<DiscountParam> discountParams) {
		this.discountParams = discountParams;
	}

}
