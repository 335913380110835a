/*
 * Contract for a cache-update check carrying a device IMEI and a first-start flag.
 */
package com.quaroren.appas.restentities.buffer;

public interface ICheckBufUpdateParam {
	String getImei();

	void setImei(String imei);

	/**
	 * The flag is a boxed Boolean, so it may be null as well as true or false.
	 */
	Boolean getFirstStart();

	void setFirstStart(Boolean firstStart);
}
