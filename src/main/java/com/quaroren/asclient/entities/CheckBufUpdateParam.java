/*
 * Carries an IMEI string and a first-start flag for an ICheckBufUpdateParam request.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.buffer.ICheckBufUpdateParam;

/**
 * ICheckBufUpdateParam实现类
 * 
 * @see ICheckBufUpdateParam
 */
public class CheckBufUpdateParam implements ICheckBufUpdateParam {

	private String imei;
	/**
	 * This is a boxed Boolean, so firstStart can be null as well as true or false; the no-argument
	 * constructor leaves it null.
	 */
	private Boolean firstStart;

	public CheckBufUpdateParam() {

	}

	public CheckBufUpdateParam(String imei, Boolean firstStart) {
		this();
		this.imei = imei;
		this.firstStart = firstStart;
	}

	@Override
	public String getImei() {
		return this.imei;
	}

	@Override
	public void setImei(String imei) {
		this.imei = imei;

	}

	@Override
	public Boolean getFirstStart() {
		return this.firstStart;
	}

	@Override
	public void setFirstStart(Boolean firstStart) {
		this.firstStart = firstStart;
	}

}
