package com.quaroren.appas.restentities;

/**
 * 邮箱验证状态, compared with the int mailValidateState the server sends.
 */
public enum MailStateEnum {
	Not_Validation(0), Being_Validation(1), Finish_Validation(2);

	private int state;

	MailStateEnum(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public static MailStateEnum get(int state) {
		for (MailStateEnum e : values()) {
			if (e.state == state)
				return e;
		}
		return Not_Validation;
	}
}
