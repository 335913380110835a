package com.quaroren.asclient.entities.request;

import java.io.File;

/**
 * 申请制度证件时要上传的图片数据
 */
public class HandlerPhotoRequestParam {
	
	/**
	 * 图片文件
	 */
	public File file;
	
}
