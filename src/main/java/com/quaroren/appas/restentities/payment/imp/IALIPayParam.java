package com.quaroren.appas.restentities.payment.imp;

/**
 * Read-only view of a payment request: its trade number and pay string.
 */
public interface IALIPayParam {
	
	/**
	 * @return the tradeNo
	 */
	String getTradeNo();
	
	/**
	 * @return the payString
	 */
	String getPayString();
}
