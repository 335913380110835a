/*
 * Read-only wallet payment request: an array of product strings and a trade number.
 */
package com.quaroren.appas.restentities.order.imp;

public interface IWalletPayParam {

	public String[] getProducts();

	public String getTradeNo();
}
