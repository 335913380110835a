package com.xf.cloudalbum.bean;

import java.util.Date;

/**
 * Read-write contract for a photo record of the cloud album.
 */
public interface IPhotoInfo {

	/**
	 * 照片ID.
	 */
	public long getPhotoId();

	public void setPhotoId(long photoId);

	/**
	 * 照片存储键，用于拼接原图和缩略图地址.
	 */
	public String getPhotoKey();

	public void setPhotoKey(String photoKey);

	/**
	 * 所属相册ID.
	 */
	public long getAlbumId();

	public void setAlbumId(long albumId);

	/**
	 * 用户ID.
	 */
	public String getUserId();

	public void setUserId(String userId);

	/**
	 * APP ID.
	 */
	public String getAppId();

	public void setAppId(String appId);

	/**
	 * 照片名称.
	 */
	public String getName();

	public void setName(String name);

	/**
	 * 照片标题.
	 */
	public String getTitle();

	public void setTitle(String title);

	/**
	 * 照片描述.
	 */
	public String getDesc();

	public void setDesc(String desc);

	/**
	 * 上传时间.
	 */
	public Date getCreatedTime();

	public void setCreatedTime(Date createdTime);
}
