package com.quaroren.app.communication.packet;

import java.io.InputStream;

/**
 * 一个要上传的二进制段: 类型, 数据流和长度(未知时为 -1).
 */
public class FileTypeBinary {

	private final PacketUploadFileType type;
	private final InputStream inputStream;
	private final long length;

	public FileTypeBinary(PacketUploadFileType type, InputStream inputStream, long length) {
		this.type = type;
		this.inputStream = inputStream;
		this.length = length;
	}

	public PacketUploadFileType getType() {
		return type;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public long getLength() {
		return length;
	}
}
