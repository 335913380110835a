/*
 * Holds a photo registration's result code, message and photo number.
 */
package com.quaroren.asclient.entities.respone;

public class HandlerPhotoResEntity {

	/**
	 * 照片登记处理结果码
	 */
	private int handlerCode;

	/**
	 * 提示信息
	 */
	private String handlerMsg;
	
	/**
	 * 照片编号， 唯一标识
	 */
	private String photoNumer;

}
