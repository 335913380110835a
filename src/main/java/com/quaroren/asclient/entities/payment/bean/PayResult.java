/*
 * A mutable holder of one payment outcome, with no interface and no logic. Each accessor reads or
 * writes its field directly.
 */
package com.quaroren.asclient.entities.payment.bean;

/**
 * Result of a payment reported back by the client after the pay SDK returned.
 */
public class PayResult {
	private String tradeNo;
	/**
	 * successful and errCode are independent. Nothing here keeps errCode at 0 on success or sets
	 * successful from it.
	 */
	private boolean successful;
	private int errCode;
	private String message;

	public PayResult() {
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
