/*
 * Holds a trade number plus balance and fee amounts for IWalletParam; a new instance starts with a
 * null trade number and both amounts at zero.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.order.imp.IWalletParam;

/**
 * 钱包支付参数
 * 
 * 
 */
public class WalletParam implements IWalletParam
{
	private String tradeNo;// 云钱包交易号
	/**
	 * Amounts are floats, so decimal values such as 0.1 are held only approximately.
	 */
	private float  ballance;
	private float  fee;
	
	public WalletParam()
	{}

	@Override
	public float getFee()
	{
		return fee;
	}

	@Override
	public float getBallance()
	{
		return ballance;
	}

	@Override
	public String getTradeNo()
	{
		return tradeNo;
	}

	public void setFee( float fee )
	{
		this.fee = fee;
	}

	public void setBallance( float ballance )
	{
		this.ballance = ballance;
	}

	public void setTradeNo( String tradeNo )
	{
		this.tradeNo = tradeNo;
	}
}
