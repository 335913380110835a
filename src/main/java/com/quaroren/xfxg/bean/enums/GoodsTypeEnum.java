/*
 * Goods constants, each bound to a fixed goods code string that getValue returns.
 */
package com.quaroren.xfxg.bean.enums;

public enum GoodsTypeEnum {
	PhotoHandleFee("G0001"), PhotoPrintFee("G0002");

	private String value;

	GoodsTypeEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
