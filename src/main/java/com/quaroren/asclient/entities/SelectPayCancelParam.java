/*
 * Carries a list of cancel-reason ids and a device string to code that reads them through
 * ISelectPayCancelParam; either constructor or the setters fill it, and nothing here checks for
 * null or empty values.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.order.imp.ISelectPayCancelParam;

import java.util.List;

public class SelectPayCancelParam implements ISelectPayCancelParam
{
	private List<Integer> selectPayCancelReasonIds;
	private String imei;
	
	public SelectPayCancelParam()
	{}
	
	public SelectPayCancelParam( List<Integer> selectPayCancelReasonIds, String imei)
	{
		this();
		// Keeps the caller's list itself, not a copy, so later changes to that list show through
		// getSelectPayCancelReasonIds.
		this.selectPayCancelReasonIds=selectPayCancelReasonIds;
		this.imei=imei;
	}
	@Override
	public List<Integer> getSelectPayCancelReasonIds()
	{
		return selectPayCancelReasonIds;
	}
	
	@Override
	public String getImei()
	{
		return imei;
	}
	
	/**
	 * Replaces the whole list at once despite the singular name.
	 */
	public void setSelectPayCancelReasonId( List<Integer> selectPayCancelReasonIds )
	{
		this.selectPayCancelReasonIds = selectPayCancelReasonIds;
	}
	
	public void setImei( String imei )
	{
		this.imei = imei;
	}

}
