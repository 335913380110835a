/*
 * Mutable holder for uptn, tradeNo and mode that implements IUpacpParam and adds the setters the
 * interface lacks.
 */
package com.quaroren.appas.restentities.order.param;

import com.quaroren.appas.restentities.order.imp.IUpacpParam;

public class UpacpParam implements IUpacpParam {

	private String uptn;

	private String tradeNo;

	private String mode;

	/**
	 * This is the only constructor, so the class cannot be built without arguments. Arguments run
	 * uptn, tradeNo, mode; all three are Strings, so swapping tradeNo and mode still compiles.
	 */
	public UpacpParam(String uptn, String tradeNo, String mode) {
		this.uptn = uptn;
		this.tradeNo = tradeNo;
		this.mode = mode;
	}

	public String getUptn() {
		return uptn;
	}

	public void setUptn(String uptn) {
		this.uptn = uptn;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

}
