/*
 * Device types whose int value is the ordinal, so reordering the constants changes every stored
 * number.
 */
package com.quaroren.xfxg.bean.enums;

public enum DeviceTypeEnum {
	Android, Ios, Wx;

	public int getValue() {
		return ordinal();
	}

	public static DeviceTypeEnum valueOf(int value) {
		for (DeviceTypeEnum devType : values()) {
			if (devType.ordinal() == value) {
				return devType;
			}
		}
		return null;
	}
}
