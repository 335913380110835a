package com.quaroren.appas.restentities;

/**
 * 手机验证状态, compared with the int mobileValidateState the server sends.
 */
public enum MobileStateEnum {
	Not_Validation(0), Being_Validation(1), Finish_Validation(2);

	private int state;

	MobileStateEnum(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public static MobileStateEnum get(int state) {
		for (MobileStateEnum e : values()) {
			if (e.state == state)
				return e;
		}
		return Not_Validation;
	}
}
