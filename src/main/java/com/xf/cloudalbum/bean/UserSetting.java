/*
 * Plain holder of one user's album settings: whether space size, app albums and thumbnails are
 * counted, plus the space size itself, each read and written as is.
 */
package com.xf.cloudalbum.bean;

/**
 * A user's album settings, the read side of SettingParam.
 */
public class UserSetting {
	private String userId;
	private boolean calcSpaceSize;
	/**
	 * 0 until set, and stored independently of calcSpaceSize, so it may hold a value even when
	 * that flag is false.
	 */
	private long spaceSize;
	private boolean calcAppAlbum;
	private boolean calcThumb;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isCalcSpaceSize() {
		return calcSpaceSize;
	}

	public void setCalcSpaceSize(boolean calcSpaceSize) {
		this.calcSpaceSize = calcSpaceSize;
	}

	public long getSpaceSize() {
		return spaceSize;
	}

	public void setSpaceSize(long spaceSize) {
		this.spaceSize = spaceSize;
	}

	public boolean isCalcAppAlbum() {
		return calcAppAlbum;
	}

	public void setCalcAppAlbum(boolean calcAppAlbum) {
		this.calcAppAlbum = calcAppAlbum;
	}

	public boolean isCalcThumb() {
		return calcThumb;
	}

	public void setCalcThumb(boolean calcThumb) {
		this.calcThumb = calcThumb;
	}
}
