package com.quaroren.appas.restentities.payment;

import com.quaroren.appas.restentities.payment.imp.IPayCancelParam;

/**
 * Mutable bean filled through setters after the no-arg constructor. Unset strings read back as
 * null, and unset errCode and additionErrId read back as 0, so 0 also means "not set".
 */
public class PayCancelReason implements IPayCancelParam {
	private String tradeNo;
	private String message;
	private int errCode;
	private String imei;
	public PayCancelReason() {}
	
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
	
	/**
	 * @param additionErrId the additionErrId to set
	 */
	public void setAdditionErrId(int additionErrId) {
		this.additionErrId = additionErrId;
	}
	private int additionErrId;

	/**
	 * @param errCode  the errCode to set
	 */
	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	
	/**
	 * @param message  the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * @param tradeNo  the tradeNo to set
	 */
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	@Override
	public String getImei() {
		return imei;
	}
	/**
	 * @param imei  the imei to set
	 */
	public void setImei(String imei) {
		this.imei = imei;
	}
	
}
