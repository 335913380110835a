/*
 * Holds the fields of an IWxPayParam. Only the getters override the interface, and the setters are
 * plain public methods. No field is derived from another here: sign and every other value are
 * stored exactly as set.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.order.imp.IWxPayParam;

/**
 * Parameters of a WeChat app payment request, signed by the server.
 */
public class WxPayParam implements IWxPayParam {
	private String appId;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	/**
	 * timeStamp is a long kept as set, and this class does no unit conversion on it.
	 */
	private long timeStamp;
	/**
	 * The value is held as packageValue because package is a Java keyword and cannot name a field.
	 */
	private String packageValue;
	private String sign;
	private String tradeNo;

	/**
	 * Leaves every string null and timeStamp at 0 until the setters run.
	 */
	public WxPayParam() {
	}

	@Override
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	@Override
	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	@Override
	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	@Override
	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	@Override
	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	@Override
	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	@Override
	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
}
