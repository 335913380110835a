package com.xf.cloudalbum.communication;

import com.xf.cloudalbum.bean.exception.CloudAlbumExceptionData;

/**
 * Response of the cloud album server without data. A response carrying an exception is an error.
 */
public class CAResponse {
	private CloudAlbumExceptionData exception;

	public CAResponse() {
	}

	public boolean isError() {
		return exception != null;
	}

	public CloudAlbumExceptionData getException() {
		return exception;
	}

	public void setException(CloudAlbumExceptionData exception) {
		this.exception = exception;
	}
}
