/*
 * Carries cloud-album lookup parameters between components as a Parcelable: writeToParcel flattens
 * the two strings, the photo id list as a long array and the two sizes, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.quaroren.commonskin.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud-album lookup parameters carried between the order screens: the album user and app, the
 * photo ids to look up and the thumbnail size (0 x 0 asks for full pictures).
 */
public class CloudPhotoParam implements Parcelable {
	private String userId;
	private String appId;
	private List<Long> photoIds;
	private int width;
	private int height;

	public CloudPhotoParam() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them; swapping any two reads would
	 * mix up values, e.g. width and height.
	 */
	protected CloudPhotoParam(Parcel source) {
		userId = source.readString();
		appId = source.readString();
		long[] ids = source.createLongArray();
		// A null array means the list was null when written, so photoIds stays null instead of
		// becoming empty.
		if (ids != null) {
			photoIds = new ArrayList<Long>(ids.length);
			for (long id : ids) {
				photoIds.add(id);
			}
		}
		width = source.readInt();
		height = source.readInt();
	}

	public static final Parcelable.Creator<CloudPhotoParam> CREATOR = new Parcelable.Creator<CloudPhotoParam>() {

		@Override
		public CloudPhotoParam createFromParcel(Parcel source) {
			return new CloudPhotoParam(source);
		}

		@Override
		public CloudPhotoParam[] newArray(int size) {
			return new CloudPhotoParam[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(appId);
		// Unboxes into a primitive array; a null list is written as a null array so it comes back
		// as null, and each element must be non-null to unbox.
		long[] ids = null;
		if (photoIds != null) {
			ids = new long[photoIds.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = photoIds.get(i);
			}
		}
		dest.writeLongArray(ids);
		dest.writeInt(width);
		dest.writeInt(height);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public List<Long> getPhotoIds() {
		return photoIds;
	}

	public void setPhotoIds(List<Long> photoIds) {
		this.photoIds = photoIds;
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
}
