package com.quaroren.asclient.entities;

/**
 * A discount chosen (or declined) in the app client's CreateOrderParam.
 */
public class DiscountParam extends com.quaroren.appas.restentities.order.param.DiscountParam {

	public DiscountParam() {
	}

	public DiscountParam(long discountId, boolean used) {
		super(discountId, used);
	}
}
