/*
 * Groups a picture number, order number, certificate name and two dates for a printed receipt.
 */
package com.quaroren.asclient.entities;

import java.util.Date;

/**
 * 获取打印小票对象
 * 
 */
public class ReceiptPrint
{
	private String picNo;
	private String orderNo;
	private String certName;
	private Date createTime;
	private Date availbleTime;
	
}
