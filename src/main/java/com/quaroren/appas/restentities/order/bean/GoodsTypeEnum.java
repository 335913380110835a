/*
 * Fee categories, each carrying a fixed string code returned by getValue.
 */
package com.quaroren.appas.restentities.order.bean;

public enum GoodsTypeEnum {
	/** 
	 * 照片处理费
	 */
	PhotoHandleFee("G0001"),
	
	/**
	 * 照片打印费
	 */
	PhotoPrintFee("G0002");
	private String value;
	GoodsTypeEnum(String value){
		this.value = value;
	}
	public String getValue(){
		return value;
	}
}
