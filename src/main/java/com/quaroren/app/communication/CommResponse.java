package com.quaroren.app.communication;

/**
 * @description：服务端响应实体
 */
public class CommResponse {

	/**
	 * 错误码掩码
	 */
	private static final int MASK_CODE = 0x07FFFFFF;

	/**
	 * 错误模块掩码
	 */
	private static final int MASK_MODE = 0xF8000000;

	/**
	 * 请求流水号
	 */
	private String requestNo;
	/**
	 * 状态
	 */
	 
	private int state = 0;
	/**
	 * 错误消息
	 */
	private String message;

	/**
	 * @return 请求流水号
	 */
	public final String getRequestNo() {
		return requestNo;
	}

	/**
	 * @param requestNo 请求流水号
	 */
	public final void setRequestNo(String requestNo) {
		this.requestNo = requestNo;
	}

	/**
	 * @return 服务端状态码
	 */
	public final int getState() {
		return state;
	}

	/**
	 * @param state 服务端状态码
	 */
	public final void setState(int state) {
		this.state = state;
	}

	/**
	 * @return the message
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return 处理是否成功。
	 */
	public final boolean isSuccess() {
		// Success means state is exactly 0, so err(0, 0) also reads as success.
		return this.state == 0;
	}

	/**
	 * @return 失败方法模块ID,如果成功返回0
	 */
	public final int errMode() {
		// The top 5 bits hold the module. The unsigned shift returns module ids 0..31 as stored.
		return ((this.state & MASK_MODE) >>> 27);
	}

	/**
	 * @return 业务错误码,如果成功返回0
	 */
	public final int errCode() {
		return (this.state & MASK_CODE);
	}

	/**
	 * 生成错误信息
	 * 
	 * @param modeid 错误模块ID(高5位)
	 * @param code 错误码(低27位)
	 */
	public final void err(int modeid, int code) {
		// modeid fills the top 5 bits and its higher bits are lost; code is masked to 27 bits, so
		// err(1, 5) gives 0x08000005.
		this.state = modeid << 27;
		this.state |= ((MASK_CODE) & code);
	}

	/**
	 * 生成错误信息
	 * 
	 * @param modeid 错误模块ID(高5位)
	 * @param code 错误码(低27位)
	 * @param errMsg 错误消息
	 */
	public final void err(int modeid, int code, String errMsg) {
		this.state = modeid << 27;
		this.state |= ((MASK_CODE) & code);
		this.message = errMsg;
	}
}
