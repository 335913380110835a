/*
 * Pairs a product string array with a trade number for IWalletPayParam. The constructor and
 * setProducts keep the caller's array itself, so later edits to it show through getProducts.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.order.imp.IWalletPayParam;

public class WalletPayParam implements IWalletPayParam
{
	private String[] products;// 和云钱包协商的对象
	private String tradeNo;// 和云钱包协商的对象
	
	public WalletPayParam(  )
	{}
	
	public WalletPayParam( String[] products, String tradeNo )
	{
		this.products = products;
		this.tradeNo = tradeNo;
	}
	
	public void setProducts( String[] products )
	{
		this.products = products;
	}
	
	@Override
	public String[] getProducts()
	{
		return products;
	}
	
	public void setTradeNo( String tradeNo )
	{
		this.tradeNo = tradeNo;
	}
	
	@Override
	public String getTradeNo()
	{
		return tradeNo;
	}
}
