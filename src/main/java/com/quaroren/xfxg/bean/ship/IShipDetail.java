/*
 * Shipping contract linking a ship type id, a string value, a shipping id and a consignee id.
 */
package com.quaroren.xfxg.bean.ship;

public interface IShipDetail {
	int getShipTypeId();
	void setShipTypeId(int shipTypeId);
	
	String getValue();
	void setValue(String value);
	
	long getShippingId();
	void setShippingId(long shippingId);
	
	long getConsigneeId();
	void setConsigneeId(long consigneeId);
}
