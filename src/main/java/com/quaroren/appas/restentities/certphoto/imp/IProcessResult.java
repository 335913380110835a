package com.quaroren.appas.restentities.certphoto.imp;

import com.quaroren.appas.restentities.certphoto.ResultType;

/**
 * Outcome of processing one photo. The error code and message accompany the ResultType state.
 */
public interface IProcessResult {
	/**
	 * 获取状态
	 * 
	 * @return
	 */
	public ResultType getState();

	/**
	 * 获取处理结果解决方案
	 * 
	 * @return
	 */
	public String getSolution();

	/**
	 * 获取错误 消息
	 * 
	 * @return
	 */
	public String getMessage();

	/**
	 * 错误代码
	 * 
	 * @return
	 */
	public int getErrCode();

	/**
	 * 获取照片编号
	 */

	public String getPictureNo();

}
