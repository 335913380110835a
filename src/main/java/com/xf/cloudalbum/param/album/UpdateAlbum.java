package com.xf.cloudalbum.param.album;

/**
 * Data of album/updateAlbum (title and description) and album/updateAlbumCover (cover photo).
 * Fields a call does not set are left out.
 */
public class UpdateAlbum {
	private long albumId;
	private String title;
	private String desc;
	private Long photoId;

	public UpdateAlbum(long albumId, String title, String desc) {
		this.albumId = albumId;
		this.title = title;
		this.desc = desc;
	}

	public UpdateAlbum(long albumId, long photoId) {
		this.albumId = albumId;
		this.photoId = photoId;
	}

	public long getAlbumId() {
		return albumId;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public Long getPhotoId() {
		return photoId;
	}
}
