/*
 * Pairs a has-receipt flag with a valid-until date; both start false or null unless the
 * two-argument constructor or the setters set them.
 */
package com.quaroren.asclient.entities.certphoto.bean;

import java.util.Date;

public class DataByMachine
{
	private boolean hasReceipt;
	private Date    validTime;

	public DataByMachine()
	{}
	
	public DataByMachine( boolean hasReceipt, Date validTime )
	{
		this.hasReceipt = hasReceipt;
		this.validTime = validTime;
	}

	public boolean hasReceipt()
	{
		return hasReceipt;
	}
	
	public void setHasReceipt( boolean hasReceipt )
	{
		this.hasReceipt = hasReceipt;
	}
	
	public Date getValidTime()
	{
		return validTime;
	}
	
	public void setValidTime( Date validTime )
	{
		this.validTime = validTime;
	}

	/**
	 * Reads the same field as hasReceipt(); the two getters can never disagree.
	 */
	public boolean isHasReceipt()
	{
		return hasReceipt;
	}
}
