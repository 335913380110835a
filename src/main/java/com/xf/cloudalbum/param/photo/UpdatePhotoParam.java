/*
 * Carries a photo id with its new title and description; the constructor stores all three
 * unchecked and the getters return them, nulls included.
 */
package com.xf.cloudalbum.param.photo;

/**
 * Data of photo/updatePhoto.
 */
public class UpdatePhotoParam {
	private long photoId;
	private String title;
	private String desc;

	public UpdatePhotoParam(long photoId, String title, String desc) {
		this.photoId = photoId;
		this.title = title;
		this.desc = desc;
	}

	public long getPhotoId() {
		return photoId;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}
}
