/*
 * Holds the details of a cancelled payment: a trade number, an error code, an optional message and
 * extra error id, and an imei, read through the IPayCancelParam getters. The three-argument
 * constructor hands off to the five-argument one, so message and additionErrId start unset there.
 */
package com.quaroren.asclient.entities.payment.bean;

import com.quaroren.appas.restentities.payment.imp.IPayCancelParam;

public class PayCancelReason implements IPayCancelParam {

	/**
	 * 充值订单
	 */
	private String tradeNo;
	/**
	 * 错误异常
	 */
	private int errCode;
	private String message;
	private int additionErrId;

	private String imei;

	/**
	 * Passes null as message and 0 as additionErrId, so callers that need either must use the
	 * five-argument constructor or the setters afterwards.
	 */
	public PayCancelReason(String tradeNo, int errCode, String imei) {
		this(tradeNo, errCode, null, 0, imei);
	}

	public PayCancelReason(String tradeNo, int errCode, String message, int additionErrId, String imei) {
		this.tradeNo = tradeNo;
		this.errCode = errCode;
		this.message = message;
		this.additionErrId = additionErrId;
		this.imei = imei;
	}

	@Override
	public String getTradeNo() {
		return tradeNo;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public int getErrCode() {
		return errCode;
	}

	@Override
	public int getAdditionErrId() {
		return additionErrId;
	}

	public void setAdditionErrId(int additionErrId) {
		this.additionErrId = additionErrId;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	@Override
	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}
}
