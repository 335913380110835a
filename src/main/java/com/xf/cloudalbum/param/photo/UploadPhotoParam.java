package com.xf.cloudalbum.param.photo;

/**
 * Data of photo/uploadPhoto and photo/uploadPhotoByWater: where the photo goes and what it is
 * called.
 */
public class UploadPhotoParam {
	private long albumId;
	private String name;
	private String title;
	private String desc;

	public UploadPhotoParam(long albumId, String name, String title, String desc) {
		this.albumId = albumId;
		this.name = name;
		this.title = title;
		this.desc = desc;
	}

	public long getAlbumId() {
		return albumId;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}
}
