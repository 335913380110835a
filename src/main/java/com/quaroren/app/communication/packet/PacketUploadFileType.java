package com.quaroren.app.communication.packet;

/**
 * 上传的二进制段的文件类型; 段头中写 ordinal().
 */
public enum PacketUploadFileType {
	JPG, JPEG, PNG, BMP, GIF;
}
