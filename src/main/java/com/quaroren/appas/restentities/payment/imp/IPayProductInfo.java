/*
 * Read-only view of a payment's product list and float amount.
 */
package com.quaroren.appas.restentities.payment.imp;

public interface IPayProductInfo {
	public abstract String[] getProducts();
	/**
	 * @return the amount
	 */
	public abstract float getAmount();

}
