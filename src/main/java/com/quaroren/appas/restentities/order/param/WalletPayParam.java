/*
 * Mutable holder behind IWalletPayParam for product strings and a trade number; both start null.
 */
package com.quaroren.appas.restentities.order.param;

import com.quaroren.appas.restentities.order.imp.IWalletPayParam;

public class WalletPayParam implements IWalletPayParam {

	private String[] products;
	private String tradeNo;

	/**
	 * The array is stored as given, not copied, so later changes to the caller's array show
	 * through getProducts.
	 */
	public void setProducts(String[] products) {
		this.products = products;
	}

	@Override
	public String[] getProducts() {
		return products;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	@Override
	public String getTradeNo() {
		return tradeNo;
	}

}
