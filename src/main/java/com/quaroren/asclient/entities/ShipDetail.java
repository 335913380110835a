/*
 * Describes one shipment (ship type, a free string value, a shipping id and a Consignee) and
 * travels between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must keep the same field order: long, int, string, then the Consignee. The consignee id is not
 * stored on its own; getConsigneeId and setConsigneeId go through the held Consignee object.
 */
package com.quaroren.asclient.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaroren.xfxg.bean.ship.IShipDetail;

public class ShipDetail implements IShipDetail,Parcelable
{
	private long    shippingId;
	private Consignee consignee;
	private int     shipTypeId;
	private String  value;

	public ShipDetail(){}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering one side only would
	 * shift every later value.
	 */
	public ShipDetail(Parcel source){
		shippingId=source.readLong();
		shipTypeId=source.readInt();
		value=source.readString();
		// Consignee's class loader lets the Parcel build the nested Parcelable; a null consignee
		// written as null comes back as null.
		consignee=source.readParcelable(Consignee.class.getClassLoader());
	}
	
	/**
	 * Android finds this static CREATOR by name when unparcelling; createFromParcel just calls the
	 * Parcel constructor.
	 */
	public static Parcelable.Creator<ShipDetail> CREATOR = new Parcelable.Creator<ShipDetail>()
			{
				@Override
				public ShipDetail[] newArray( int size )
				{
					return new ShipDetail[size];
				}
				
				@Override
				public ShipDetail createFromParcel( Parcel source )
				{
					return new ShipDetail(source);
				}
			};
			
	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeLong(shippingId);
		dest.writeInt(shipTypeId);
		dest.writeString(value);
		dest.writeParcelable(consignee, flags);
	}


	@Override
	public int getShipTypeId()
	{
		return shipTypeId;
	}
	
	@Override
	public void setShipTypeId( int shipTypeId )
	{
		this.shipTypeId = shipTypeId;
	}
	
	@Override
	public String getValue()
	{
		return value;
	}
	
	@Override
	public void setValue( String value )
	{
		this.value = value;
	}

	@Override
	public long getShippingId()
	{
		return shippingId;
	}

	@Override
	public void setShippingId( long shippingId )
	{
		this.shippingId = shippingId;
	}

	public Consignee getConsignee()
	{
		return consignee;
	}

	public void setConsignee( Consignee consignee )
	{
		this.consignee = consignee;
	}

	@Override
	public long getConsigneeId()
	{
		// Returns 0 rather than throwing when no consignee is set.
		return this.consignee == null ? 0 : this.consignee.getId();
	}

	@Override
	public void setConsigneeId( long shippingManId )
	{
		// Creates an empty Consignee on demand, so on a fresh ShipDetail setConsigneeId(5)
		// followed by getConsigneeId() returns 5.
		if (this.consignee == null){
			this.consignee = new Consignee();
		}
		this.consignee.setId(shippingManId);
	}
}
