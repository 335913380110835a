package com.quaroren.app.communication;

/**
 * 客户端请求信封: 序列化为 {"requestNo":..., "param":...}, null 字段不输出.
 */
public class CommRequest<T> {

	/**
	 * 请求流水号
	 */
	private String requestNo;

	/**
	 * 请求参数
	 */
	private T param;

	public CommRequest() {
	}

	public CommRequest(T param) {
		this.param = param;
	}
}
