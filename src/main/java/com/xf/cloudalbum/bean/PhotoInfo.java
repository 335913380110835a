/*
 * Mutable photo record behind IPhotoInfo whose identity is its photoId alone. equals and hashCode
 * ignore the key, names, album and time, so two records of the same photo count as one in a
 * HashSet or as a HashMap key.
 */
package com.xf.cloudalbum.bean;

import java.util.Date;

/**
 * Cloud photo record as the album server returns it. Two records are equal when their photo ids
 * are equal.
 */
public class PhotoInfo implements IPhotoInfo {
	private long photoId;
	private String photoKey;
	private long albumId;
	private String userId;
	private String appId;
	private String name;
	private String title;
	private String desc;
	/**
	 * Stored and returned as the same Date object, so a caller who changes it changes this record.
	 */
	private Date createdTime;

	@Override
	public long getPhotoId() {
		return photoId;
	}

	@Override
	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}

	@Override
	public String getPhotoKey() {
		return photoKey;
	}

	@Override
	public void setPhotoKey(String photoKey) {
		this.photoKey = photoKey;
	}

	@Override
	public long getAlbumId() {
		return albumId;
	}

	@Override
	public void setAlbumId(long albumId) {
		this.albumId = albumId;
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
	public String getAppId() {
		return appId;
	}

	@Override
	public void setAppId(String appId) {
		this.appId = appId;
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
	public Date getCreatedTime() {
		return createdTime;
	}

	@Override
	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	/**
	 * hashCode reads photoId, so changing the id of a record already in a hash set leaves it in
	 * the wrong bucket.
	 */
	@Override
	public int hashCode() {
		// Folds the 64-bit id into 32 bits the same way as Long.hashCode. For photoId 0x100000001,
		// the shifted value is 1, the XOR gives 0x100000000, and the int cast gives 0.
		return (int) (photoId ^ (photoId >>> 32));
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// instanceof also rejects null, and it lets a subclass compare equal to a PhotoInfo that
		// has the same id.
		if (!(obj instanceof PhotoInfo))
			return false;
		return photoId == ((PhotoInfo) obj).photoId;
	}
}
