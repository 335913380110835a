/*
 * Read-only set of payment fields: app id, timestamp, nonce, prepay id, signature, trade number,
 * package value and partner id.
 */
package com.quaroren.appas.restentities.order.imp;

public interface IWxPayParam {

	public String getAppId();

	public long getTimeStamp();

	public String getNonceStr();

	public String getPrepayId();

	public String getSign();

	public String getTradeNo();

	public String getPackageValue();

	public String getPartnerId();
}
