/*
 * One priced unit: a list price and at most one discount, from which getAmount derives the charged
 * amount.
 */
package com.quaroren.appas.restentities.order.bean;

import com.quaroren.appas.restentities.order.imp.IPriceItem;
import com.quaroren.xfxg.bean.discount.DiscountItem;

public class PriceItem implements IPriceItem<DiscountItem> {
	private float listPrice = 0.0f;// 单价
	private DiscountItem discountItem;//折扣等信息 ，最多只有一个折扣
	private float amount;// 总金额，处理折扣，优惠、满减后的总金额

	/**
	 * The no-argument form leaves listPrice at 0.
	 */
	public PriceItem() {
	}

	public PriceItem(float listPrice) {
		this.listPrice = listPrice;
	}

	public float getListPrice() {
		return listPrice;
	}

	public void setListPrice(float listPrice) {
		this.listPrice = listPrice;
	}

	@Override
	public DiscountItem getDiscountItem() {
		return discountItem;
	}

	public void setDiscountItem(DiscountItem discountItem) {
		this.discountItem = discountItem;
	}

	/**
	 * Recomputed on every call: without a discount it equals listPrice, otherwise the result of
	 * processDiscount narrowed to float.
	 */
	public float getAmount() {
		if (discountItem == null)
			this.amount = listPrice;
		else
			this.amount = (float) discountItem.processDiscount(listPrice);

		return amount;
	}

}
