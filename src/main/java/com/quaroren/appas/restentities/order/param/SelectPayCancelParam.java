/*
 * Holds the chosen cancel reason ids and an imei string. There are no setters or constructor
 * arguments, so both fields stay null unless something writes them directly, for example through
 * reflection.
 */
package com.quaroren.appas.restentities.order.param;

import com.quaroren.appas.restentities.order.imp.ISelectPayCancelParam;

import java.util.List;

public class SelectPayCancelParam implements ISelectPayCancelParam {

	private List<Integer> selectPayCancelReasonIds;

	private String imei;

	@Override
	public List<Integer> getSelectPayCancelReasonIds() {
		return selectPayCancelReasonIds;
	}

	@Override
	public String getImei() {
		return imei;
	}

}
