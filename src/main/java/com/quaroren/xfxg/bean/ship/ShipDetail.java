/*
 * Shipping detail that keeps the consignee as a whole Consignee object, so the consignee-id
 * accessors reach through that object; the ship-type checks compare the stored id with
 * ShipTypeEnum ids.
 */
package com.quaroren.xfxg.bean.ship;

import com.quaroren.xfxg.bean.consignee.Consignee;
import com.quaroren.xfxg.bean.enums.ShipTypeEnum;

public class ShipDetail implements IShipDetail {
	private int shipTypeId;
	private long shippingId;
	private String value;
	private Consignee consignee;

	@Override
	public int getShipTypeId() {
		return shipTypeId;
	}

	@Override
	public void setShipTypeId(int shipTypeId) {
		this.shipTypeId = shipTypeId;
		
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;	
	}

	@Override
	public long getShippingId() {
		return this.shippingId;
	}

	@Override
	public void setShippingId(long shippingId) {
		this.shippingId=shippingId;	
	}

	/**
	 * Returns 0 when no consignee is set, so that result cannot be told apart from an explicit
	 * consignee id of 0.
	 */
	@Override
	public long getConsigneeId() {
		return consignee!=null ? consignee.getId() : 0L;
	}

	/**
	 * Creates an empty Consignee on the first call so the id has an object to live in; a later
	 * setConsignee replaces that object and the id with it.
	 */
	@Override
	public synchronized void setConsigneeId(long consigneeId) {
		if(consignee==null)
		{
			consignee=new Consignee();
		}
		consignee.setId(consigneeId);
	}
	
	public Consignee getConsignee() {
		return consignee;
	}

	public void setConsignee(Consignee consignee) {
		this.consignee = consignee;
	}
	
	/**
	 * True only for id 2; isNoPrintType likewise matches only id 3.
	 */
	public boolean isExpressType(){
		return shipTypeId==ShipTypeEnum.EXPRESS.getId();
	}
	public boolean isNoPrintType(){
		return shipTypeId==ShipTypeEnum.NO_PRINT.getId();
	}
}
