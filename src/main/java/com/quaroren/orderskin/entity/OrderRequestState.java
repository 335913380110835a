/*
 * Enumerates four order request states that carry no fields or behavior.
 */
package com.quaroren.orderskin.entity;

public enum  OrderRequestState {
	ADDONE,
	PAYSELFSERVICE,
	PAYEXPRESS,
	PAYSELFPRINT

}
