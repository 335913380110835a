package com.xf.cloudalbum.bean.exception;

/**
 * The error part of a cloud album response; it mirrors CloudAlbumException (level, category,
 * code, message). A null value in a response means success.
 */
public class CloudAlbumExceptionData {
	/** Code of errors made on the client side, such as a failed album creation. */
	public static final int CLIENT_ERROR_CODE = -1;

	private int level;
	private String category;
	private int code;
	private String message;

	public CloudAlbumExceptionData() {
	}

	public CloudAlbumExceptionData(String message) {
		this(0, "clientError", CLIENT_ERROR_CODE, message);
	}

	public CloudAlbumExceptionData(int level, String category, int code, String message) {
		this.level = level;
		this.category = category;
		this.code = code;
		this.message = message;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
