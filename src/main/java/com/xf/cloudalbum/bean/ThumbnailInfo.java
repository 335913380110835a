package com.xf.cloudalbum.bean;

/**
 * One thumbnail of a photo: its size and the URL it is served at.
 */
public class ThumbnailInfo {
	private long photoId;
	private int width;
	private int height;
	private String thumbUrl;

	public long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
}
