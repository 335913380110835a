/*
 * Colour constants, each carrying a fixed int from the constructor that getValue returns.
 */
package com.quaroren.xfxg.bean.enums;

public enum BgColorEnum {
	Red(1), White(2), Blue(4);
	
	BgColorEnum(int value){
		this.value=value;
	}

	int value;

	public int getValue() {
		return value;
	}
}
