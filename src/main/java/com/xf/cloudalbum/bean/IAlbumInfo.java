package com.xf.cloudalbum.bean;

/**
 * Read-write contract for an album record. Every property is a getter/setter pair, and the cover
 * is itself an IPhotoInfo. Album type is a bare int code, documented only for 0 and 1.
 */
public interface IAlbumInfo {

	/**
	 * 相册ID.
	 */
	public long getAlbumId();

	/**
	 * 相册ID.
	 */
	public void setAlbumId(long albumId);

	/**
	 * 相册名称.
	 */
	public String getName();

	/**
	 * 相册名称.
	 */
	public void setName(String name);

	/**
	 * 相册标题.
	 */
	public String getTitle();

	/**
	 * 相册标题.
	 */
	public void setTitle(String title);

	/**
	 * 相册描述.
	 */
	public String getDesc();

	/**
	 * 相册描述.
	 */
	public void setDesc(String desc);

	/**
	 * APP ID.
	 */
	public String getAppId();

	/**
	 * APP ID.
	 */
	public void setAppId(String appId);

	/**
	 * 用户ID.
	 */
	public String getUserId();

	/**
	 * 用户ID.
	 */
	public void setUserId(String userId);

	/**
	 * 相册类型<br/>
	 * 0：私有 <br/>
	 * 1：公共.
	 */
	public int getAlbumType();

	/**
	 * 相册类型<br/>
	 * 0：私有 <br/>
	 * 1：公共.
	 */
	public void setAlbumType(int value);

	/**
	 * 相册大小？.
	 */
	public long getSize();

	/**
	 * 相册大小？.
	 */
	public void setSize(long size);

	/**
	 * 照片数量.
	 */
	public int getPhotoCount();

	/**
	 * 照片数量.
	 */
	public void setPhotoCount(int photoCount);

	/**
	 * 相册引用次数.
	 */
	public int getUseCount();

	/**
	 * 相册引用次数.
	 */
	public void setUseCount(int useCount);

	/**
	 * 相册封面.
	 */
	public IPhotoInfo getCoverPhoto();

	/**
	 * 相册封面.
	 */
	public void setCoverPhoto(IPhotoInfo coverPhoto);

}
