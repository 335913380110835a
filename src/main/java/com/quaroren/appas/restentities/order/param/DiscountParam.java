package com.quaroren.appas.restentities.order.param;

import com.quaroren.appas.restentities.order.imp.IDiscountPram;

/**
 * A discount chosen (or declined) when creating an order.
 */
public class DiscountParam implements IDiscountPram {
	private long discountId;
	private boolean used;

	public DiscountParam() {
	}

	public DiscountParam(long discountId, boolean used) {
		this.discountId = discountId;
		this.used = used;
	}

	@Override
	public long getDiscountId() {
		return discountId;
	}

	@Override
	public void setDiscountId(long discountId) {
		this.discountId = discountId;
	}

	@Override
	public boolean isUsed() {
		return used;
	}

	@Override
	public void setUsed(boolean used) {
		this.used = used;
	}
}
