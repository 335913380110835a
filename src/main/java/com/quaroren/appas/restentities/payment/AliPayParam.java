/*
 * Holds a trade number and a pay string, both set only by the constructor and read back through
 * the IALIPayParam getters.
 */
package com.quaroren.appas.restentities.payment;

import com.quaroren.appas.restentities.payment.imp.IALIPayParam;

public class AliPayParam implements IALIPayParam {

	@Override
	public String getTradeNo() {
		return tradeNo;
	}

	private String payString;
	private String tradeNo;

	public AliPayParam(String payString , String tradeNo) {
		this.payString = payString;
		this.tradeNo = tradeNo;
	}

	@Override
	public String getPayString() {
		return payString;
	}
}
