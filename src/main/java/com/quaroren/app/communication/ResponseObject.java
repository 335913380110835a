/*
 * Adds a single payload object in data to CommResponse's fields; data is null until it is set.
 */
package com.quaroren.app.communication;

/**
 * 带单个数据对象的服务端响应: {"state":0,"message":...,"data":{...}}
 */
public class ResponseObject<T> extends CommResponse {

	/**
	 * 响应数据
	 */
	private T data;

	public ResponseObject() {
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
