package com.quaroren.appas.restentities.payment.imp;

/**
 * Read-only view of why a payment was cancelled; PayCancelReason implements it.
 */
public interface IPayCancelParam {
	/**
	 * @return  the tradeNo
	 */
	public abstract String getTradeNo();
	/**
	 * @return  the message
	 */
	public abstract String getMessage();
	/**
	 * @return  the errCode
	 */
	public abstract int getErrCode();
	/**
	 * @return  the imei
	 */
	public abstract String getImei();
	/**
	 * @return  the additionErrId
	 */
	public abstract int getAdditionErrId();
}
