/*
 * Adds a list payload in data to the fields CommResponse holds; data is null until it is set.
 */
package com.quaroren.app.communication;

import java.util.List;

/**
 * 带数据列表的服务端响应: {"state":0,"message":...,"data":[...]}
 */
public class ResponseList<T> extends CommResponse {

	/**
	 * 响应数据列表
	 */
	private List<T> data;

	public ResponseList() {
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}
}
