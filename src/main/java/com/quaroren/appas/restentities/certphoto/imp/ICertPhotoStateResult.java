package com.quaroren.appas.restentities.certphoto.imp;

import com.quaroren.appas.restentities.certphoto.PhotoUploadState;

/**
 * 获取照片,每次都会返回处理结果
 * 
 * @param <T>
 */
public interface ICertPhotoStateResult<T> {

	/**
	 * 获取照片处理结果
	 * 
	 * @return
	 */
	public PhotoUploadState getState();

	/**
	 * 获取若干照片,错误提示信息等
	 * 
	 * @return
	 */
	public T getData();

}
