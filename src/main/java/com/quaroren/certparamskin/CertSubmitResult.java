package com.quaroren.certparamskin;

/**
 * 提交工具调用后返回的事件作判断，如：提交成功|返回重拍|网络断开|退回首页
 *
 */
public enum CertSubmitResult {

	/**返回首页*/
	GOHOME,
	/**返回重拍*/
	RETAKE,
	/**网络断开*/
	DISCONNECT,
	/**提交成功*/
	SUBMITSUCCESS,
	
}
