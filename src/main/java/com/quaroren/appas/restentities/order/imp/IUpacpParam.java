/*
 * Read-only request carrying uptn, mode and trade number strings.
 */
package com.quaroren.appas.restentities.order.imp;

public interface IUpacpParam {

	public String getUptn();

	public String getMode();

	public String getTradeNo();
}
