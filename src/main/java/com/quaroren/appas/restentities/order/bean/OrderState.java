package com.quaroren.appas.restentities.order.bean;

/**
 * Return marks a reversing entry (冲单), distinct from Canceled and Invalid.
 */
public enum OrderState {
	NotConfirmed,// 未确认
	Confirmed,// 已确认
	Canceled,// 已取消
	Invalid,// 作废
	Return,// 冲单
}
