/*
 * Discount choice in a request: a discount id and a used flag.
 */
package com.quaroren.appas.restentities.order.imp;

public interface IDiscountPram {  

	public long getDiscountId();

	public void setDiscountId(long discountId);

	public boolean isUsed();

	public void setUsed(boolean used);

}
