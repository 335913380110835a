package com.xf.cloudalbum.communication;

/**
 * Response of the cloud album server carrying one value.
 */
public class CAResponseObject<T> extends CAResponse {
	private T data;

	public CAResponseObject() {
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
