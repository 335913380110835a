/*
 * Read-only request: the chosen payment-cancel reason ids plus an imei string.
 */
package com.quaroren.appas.restentities.order.imp;

import java.util.List;

public interface ISelectPayCancelParam {

	public List<Integer> getSelectPayCancelReasonIds();

	public String getImei();
}
