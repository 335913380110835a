/*
 * Holds one cloud album record behind IAlbumInfo: the ids of the album, app and user, its naming
 * text, type, size, photo and use counts, and a cover photo. Every field except the cover has a
 * direct getter and setter. The cover is always stored as a PhotoInfo. setCoverPhoto keeps a
 * PhotoInfo or null as given and copies any other IPhotoInfo field by field, so getCoverPhoto
 * returns either a PhotoInfo or null.
 */
package com.xf.cloudalbum.bean;

/**
 * Album record as the album server returns it. The cover arrives as a PhotoInfo.
 */
public class AlbumInfo implements IAlbumInfo {
	private long albumId;
	private String name;
	private String title;
	private String desc;
	private String appId;
	private String userId;
	private int albumType;
	private long size;
	private int photoCount;
	private int useCount;
	/**
	 * Declared as the concrete PhotoInfo rather than IPhotoInfo, which is why setCoverPhoto
	 * converts its argument.
	 */
	private PhotoInfo coverPhoto;

	@Override
	public long getAlbumId() {
		return albumId;
	}

	@Override
	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getDesc() {
		return desc;
	}

	@Override
	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public String getAppId() {
		return appId;
	}

	@Override
	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public int getAlbumType() {
		return albumType;
	}

	@Override
	public void setAlbumType(int value) {
		this.albumType = value;
	}

	@Override
	public long getSize() {
		return size;
	}

	@Override
	public void setSize(long size) {
		this.size = size;
	}

	@Override
	public int getPhotoCount() {
		return photoCount;
	}

	@Override
	public void setPhotoCount(int photoCount) {
		this.photoCount = photoCount;
	}

	@Override
	public int getUseCount() {
		return useCount;
	}

	@Override
	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}

	@Override
	public IPhotoInfo getCoverPhoto() {
		return coverPhoto;
	}

	/**
	 * Any IPhotoInfo is copied into a PhotoInfo so the record stays a plain JSON bean.
	 */
	@Override
	public void setCoverPhoto(IPhotoInfo coverPhoto) {
		if (coverPhoto == null || coverPhoto instanceof PhotoInfo) {
			// The cast succeeds for null, so passing null clears the cover. A PhotoInfo is kept by
			// reference, not copied, so later changes to that object show here.
			this.coverPhoto = (PhotoInfo) coverPhoto;
			return;
		}
		// Copies all nine IPhotoInfo properties. createdTime is the same Date object, so changing
		// that Date later affects both records.
		PhotoInfo copy = new PhotoInfo();
		copy.setPhotoId(coverPhoto.getPhotoId());
		copy.setPhotoKey(coverPhoto.getPhotoKey());
		copy.setAlbumId(coverPhoto.getAlbumId());
		copy.setUserId(coverPhoto.getUserId());
		copy.setAppId(coverPhoto.getAppId());
		copy.setName(coverPhoto.getName());
		copy.setTitle(coverPhoto.getTitle());
		copy.setDesc(coverPhoto.getDesc());
		copy.setCreatedTime(coverPhoto.getCreatedTime());
		this.coverPhoto = copy;
	}
}
