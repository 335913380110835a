/*
 * Carries the trade number and pay string handed over through IALIPayParam; both start null and
 * are filled only through the setters, since no constructor takes them.
 */
package com.quaroren.asclient.entities.payment.param;

import com.quaroren.appas.restentities.payment.imp.IALIPayParam;

public class AliPayParam implements IALIPayParam{
	private String tradeNo;
	
	private String payString;
	
	public String getTradeNo() {
		return tradeNo;
	}

	public String getPayString() {
		return payString;
	}


	public void setPayString(String payString) {
		this.payString = payString;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}


}
