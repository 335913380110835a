/*
 * Mutable holder of three payment strings, read through IUpacpParam and filled only by setters, so
 * each one stays null until its setter is called.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.order.imp.IUpacpParam;

/**
 * 银联控件支付参数
 * 
 * 
 */
public class UpacpParam implements IUpacpParam
{
	private String uptn;// 银联支付注册号
	private String mode;
	private String tradeNo;
	@Override
	public String getUptn()
	{
		return uptn;
	}
	public void setUptn( String uptn )
	{
		this.uptn = uptn;
	}

	@Override
	public String getMode()
	{
		return mode;
	}
	public void setMode( String mode )
	{
		this.mode = mode;
	}

	@Override
	public String getTradeNo()
	{
		return tradeNo;
	}
	public void setTradeNo( String tradeNo )
	{
		this.tradeNo = tradeNo;
	}
}
