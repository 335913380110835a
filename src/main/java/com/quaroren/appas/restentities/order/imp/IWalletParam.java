/*
 * Read-only wallet request: a fee, a ballance and a trade number.
 */
package com.quaroren.appas.restentities.order.imp;

public interface IWalletParam {

	public float getFee();

	public float getBallance();

	public String getTradeNo();

}
