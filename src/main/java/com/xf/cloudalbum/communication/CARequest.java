package com.xf.cloudalbum.communication;

/**
 * Request envelope of the cloud album server: the user, the app and the call's data.
 */
public class CARequest<T> {
	private String userId;
	private String appId;
	private T data;

	public CARequest(T data) {
		this.data = data;
	}

	public CARequest(String userId, String appId, T data) {
		this.userId = userId;
		this.appId = appId;
		this.data = data;
	}

	public String getUserId() {
		return userId;
	}

	public String getAppId() {
		return appId;
	}

	public T getData() {
		return data;
	}
}
