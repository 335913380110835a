package com.quaroren.appas.restentities.order.bean;

//支付回调状态
public enum PayCallbackState {
	ApplyPaying,// 申请支付中
	PayCallback// 支付回调处理中
}
