/*
 * Payment methods, each with a fixed numeric id from 1 to 8 that does not depend on declaration
 * order.
 */
package com.quaroren.appas.restentities.order.bean;

/**
 * 支付方式及其编号
 */
public enum PaymentEnum {
	ALIAPP(1), ALIWEB(2), ALIWAP(3), CFT(4), WXAPI(5), UPACP(6), WALLET(7),NEWWXAPI(8);//新的接口
	public final int id;

	private PaymentEnum(int id) {
		this.id = id;
	}
}
