/*
 * Shipping modes with int ids 1 to 3; valueOf(int) scans the constants and returns null for any
 * other id, such as 0.
 */
package com.quaroren.xfxg.bean.enums;

public enum ShipTypeEnum {
	SELT_PRINT(1), EXPRESS(2),NO_PRINT(3);
		
	private ShipTypeEnum(int id){
		this.id = id;
	}
	
	private final int id;


	 public int getId() {
		return id;
	}
	 
	 public static ShipTypeEnum valueOf(int id){
		for(ShipTypeEnum ste : ShipTypeEnum.values()){
			if(ste.id==id){
				return ste;
			}
		}
		return null;
	}
}
