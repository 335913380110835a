/*
 * Carries a cloud album failure with three values beside the message: a level, a category string
 * and a short code. Both constructors set all three, the second also keeps the underlying cause,
 * and the getters only read them back.
 */
package com.xf.cloudalbum.exception;

/**
 * Base of the cloud album errors: a level, a category ("systemError", "paramError") and a
 * negative code.
 */
public class CloudAlbumException extends Exception {

	private static final long serialVersionUID = -3207451830472160583L;

	private final int level;
	private final String category;
	private final short code;

	public CloudAlbumException(int level, String category, short code, String message) {
		super(message);
		this.level = level;
		this.category = category;
		this.code = code;
	}

	public CloudAlbumException(int level, String category, short code, String message, Throwable cause) {
		super(message, cause);
		this.level = level;
		this.category = category;
		this.code = code;
	}

	public int getLevel() {
		return level;
	}

	public String getCategory() {
		return category;
	}

	public short getCode() {
		return code;
	}

}
