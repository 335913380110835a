package com.quaroren.app.communication.jsonclient;

/**
 * 数据包段的类型, code 为段头中的类型字节.
 */
public enum PacketType {
	JSON((byte) 0x01), BINARY((byte) 0x02);

	private final byte code;

	private PacketType(byte code) {
		this.code = code;
	}

	public byte getCode() {
		return code;
	}

	/**
	 * @return 类型字节对应的类型, 未知时为null
	 */
	public static PacketType fromCode(int code) {
		for (PacketType t : values()) {
			if (t.code == code) {
				return t;
			}
		}
		return null;
	}
}
